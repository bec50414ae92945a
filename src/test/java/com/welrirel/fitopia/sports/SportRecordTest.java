/*
 * Records a sport by hand, starting from the home tab's training button. A dialog offers 运动记录,
 * which opens the local sports list with icons. Badminton's screen shows 209千卡/小时 and records the
 * sport, after which the server's last calorie day holds 105. The test then opens the muscle map
 * screen, rebuilds it to check both faces, and uses the chest button to open the action list.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Recording a sport by hand, from the home tab's training button: the sports of the local list, the muscle maps. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest extends SportsAppTest {

	@Test
	public void sportIsRecordedWithHalfAnHoursCalories() throws Exception {
		signIn("13910000901");
		Activity home = openHome();
		assertWordsSeen(home, "训练", "更多");
		home.findViewById(R.id.iv_training).performClick();
		Dialog train = shown(R.id.iv_sportrecord);
		// shown() finds the dialog by its record button, and idling lets the dialog lay out its
		// words before they are checked.
		idleFor(100);
		for (String word : new String[] {"跑步", "训练", "运动记录"}) {
			assertTrue(word, seenWord(train.getWindow().getDecorView(), word));
		}
		train.findViewById(R.id.iv_sportrecord).performClick();
		Activity sports = next();
		assertTrue(sports instanceof SportRecordActivity);
		assertTrue(visibleTexts(sports).toString(), visibleTexts(sports).containsAll(List.of("爬楼梯", "羽毛球", "肌肉训练", "做家务")));
		assertNotNull(((ImageView) sports.findViewById(R.id.iv_icon)).getDrawable());

		tap(sports, "羽毛球");
		Activity sport = next();
		assertTrue(visibleTexts(sport).containsAll(List.of("羽毛球", "209千卡/小时")));
		assertNotNull(((ImageView) sport.findViewById(R.id.iv_icon)).getDrawable());
		sport.findViewById(R.id.btn_record).performClick();
		// Recording finishes the sport screen, so the test waits for that before reading the
		// toast.
		waitFor(sport::isFinishing);
		assertEquals("运动已记录", ShadowToast.getTextOfLatestToast());
		JsonArray days = as("nuser/calorieDay").getAsJsonArray("data");
		// Half an hour at 209 kcal per hour is 104.5, and the day's total is 105.
		assertEquals(105, days.get(days.size() - 1).getAsJsonObject().get("calorie").getAsInt());

		// The sports list is still under the finished screen, so it can be tapped again.
		tap(sports, "肌肉训练");
		Activity muscles = next();
		assertTrue(muscles instanceof RecordMuscleActivity);
		idleFor(100);
		assertWordsSeen(muscles, "正面", "背面");
		// turned, the screen is rebuilt with the front map, then with the back one
		ActivityController<RecordMuscleActivity> turned = Robolectric.buildActivity(RecordMuscleActivity.class).setup().recreate();
		// The back button switches the rebuilt screen to the back map before it is rebuilt a
		// second time.
		turned.get().findViewById(R.id.iv_muscle_back).performClick();
		idleFor(100);
		assertWordsSeen(turned.recreate().get(), "正面", "背面");
		// The original muscle screen's chest button opens LibraryActionActivity, which lists 俯卧撑.
		muscles.findViewById(R.id.btn_muscle_xfj).performClick();
		Activity chest = next();
		assertTrue(chest instanceof LibraryActionActivity);
		assertTrue(visibleTexts(chest).contains("俯卧撑"));
	}
}
