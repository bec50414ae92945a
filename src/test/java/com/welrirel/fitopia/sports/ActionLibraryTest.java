/*
 * Walks the action library from the home screen: it checks the category names and opens one
 * category. It then uses the front and back muscle maps to open an action list for a muscle, and
 * finally searches by name. Routes end on an action screen whose actionId extra is checked, tying
 * the names shown to ids 103 and 105.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The action library: categories, the muscle maps, search, on to an action's screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionLibraryTest extends SportsAppTest {

	@Test
	public void actionsAreFoundByCategoryMuscleAndSearch() throws Exception {
		signIn("13910000301");
		MainActivity main = openHome();
		main.findViewById(R.id.ll_action_more).performClick();
		next().findViewById(R.id.ll_training_single).performClick();
		Activity library = next();
		assertTrue(library instanceof HealthLibraryActivity);
		idleFor(100);
		// The message argument prints the visible texts when the check fails.
		assertTrue(visibleTexts(library).toString(), visibleTexts(library).containsAll(List.of("有氧训练", "拉伸放松", "核心训练")));

		tap(library, "有氧训练");
		idleFor(100);
		assertTrue(visibleTexts(library).toString(), visibleTexts(library).containsAll(List.of("开合跳", "高抬腿")));

		library.findViewById(R.id.top_action).performClick();
		library.findViewById(R.id.btn_muscle_xfj).performClick();
		Activity chest = next();
		assertTrue(chest instanceof LibraryActionActivity);
		idleFor(100);
		assertTrue(visibleTexts(chest).toString(), visibleTexts(chest).contains("俯卧撑"));
		tap(chest, "俯卧撑");
		Activity action = next();
		assertTrue(action instanceof ActionDetailInfoActivity);
		// The push-up name shown in the chest list must lead to action id 103.
		assertEquals("103", action.getIntent().getStringExtra("actionId"));

		assertWordsSeen(library, "正面", "背面");
		// The back view of the map must be switched to before the gluteus button is pressed.
		library.findViewById(R.id.iv_muscle_back).performClick();
		idleFor(100);
		library.findViewById(R.id.btn_muscle_tdj).performClick();
		Activity glutes = next();
		// The muscle's name is passed on in the "muscle" extra.
		assertEquals("臀大肌", glutes.getIntent().getStringExtra("muscle"));
		assertTrue(visibleTexts(glutes).toString(), visibleTexts(glutes).contains("深蹲"));

		((EditText) library.findViewById(R.id.et_search)).setText("深蹲");
		idleFor(100);
		tap(library, "深蹲");
		assertEquals("105", next().getIntent().getStringExtra("actionId"));
	}
}
