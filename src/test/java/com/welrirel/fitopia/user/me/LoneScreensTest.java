/*
 * Opens four user screens straight from intents, on top of a me tab set up through MeAppTest with
 * two finished trainings recorded so that the workout detail has entries, and checks what each
 * screen shows or returns.
 */
package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.AccumulateScoreRuleActivity;
import com.welrirel.fitopia.user.SearchFriendActivity;
import com.welrirel.fitopia.user.WodDetailActivity;
import com.welrirel.fitopia.user.fragment.HistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The user screens that nothing in the newer version opens, launched directly. */
@RunWith(RobolectricTestRunner.class)
public class LoneScreensTest extends MeAppTest {

	/**
	 * Builds an explicit intent against the application context, for startFrom to launch.
	 */
	static Intent to(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void scoreRulesSearchWodDetailAndHistory() throws Exception {
		JsonObject me = user("13915000901");
		as(me, "sports/finishTrain", "train", "201", "calorie", "150");
		as(me, "sports/finishTrain", "train", "202", "calorie", "50");
		Activity main = meTab(me, "用户0901");

		Activity rules = startFrom(to(AccumulateScoreRuleActivity.class));
		shows(rules, "完成一次跑步或走路");

		Activity search = startFrom(to(SearchFriendActivity.class));
		((EditText) search.findViewById(R.id.et_friend_name_input)).setText("用户");
		idleFor(500);
		search.findViewById(R.id.tv_title_back).performClick();
		// Backing out of search must finish the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertTrue(search.isFinishing());

		// Today's date, in the yyyy-MM-dd form the detail screen takes as its day extra.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Activity wod = startFrom(to(WodDetailActivity.class).putExtra("id", id(me)).putExtra("day", today));
		waitFor(() -> visibleTexts(wod).contains("完成了动享国 新手燃脂训练"));
		// the day's trainings one under the other
		idleFor(100);
		// A second row with a positive top shows it was laid out below the first rather than over
		// it.
		assertTrue(((ViewGroup) wod.findViewById(R.id.ll_wod_train_layout)).getChildAt(1).getTop() > 0);

		HistoryFragment history = new HistoryFragment();
		((MainActivity) main).getSupportFragmentManager().beginTransaction().add(R.id.rl_body_content, history).commitNow();
		idleFor(500);
		assertEquals("动享国", main.getTitle().toString());
	}
}
