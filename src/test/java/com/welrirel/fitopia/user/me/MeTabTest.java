/*
 * Drives the me tab against the test server. Each test registers users with user, then seeds
 * records with as calls before launch, so the screens find them when they first load. It opens the
 * app on the me tab with meTab and clicks into each record's screen with open, checking what that
 * screen shows. The main activity and the child screens keep their views after a later screen
 * starts, so open can start again from an earlier one. Where a screen saves something, the test
 * waits for its toast and then reads the value back from the server.
 */
package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.AchieveDetailActivity;
import com.welrirel.fitopia.user.LoveIndexActivity;
import com.welrirel.fitopia.user.LoveIndexGainActivity;
import com.welrirel.fitopia.user.ModalActivity;
import com.welrirel.fitopia.user.MyCalorineActivity;
import com.welrirel.fitopia.user.MyRunHistoryActivity;
import com.welrirel.fitopia.user.MyRunningActivity;
import com.welrirel.fitopia.user.MyTrainAdviceActivity;
import com.welrirel.fitopia.user.MyWeightActivity;
import com.welrirel.fitopia.user.MyWodActivity;
import com.welrirel.fitopia.user.RankingRunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The me tab: the profile and my data, with each record's screen, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeAppTest {

	/**
	 * Seeds one user with a lover, a height, a run target, a weight and target weight, one
	 * training and two runs, so every record under my data has a value to show.
	 */
	@Test
	public void myDataShowsTheRecordsAndEachDetail() throws Exception {
		JsonObject me = user("13915000101");
		JsonObject lover = user("13915000103");
		as(me, "friend/addLover", "friend", id(lover));
		as(lover, "friend/passLover", "friend", id(me));
		as(lover, "sports/finishTrain", "train", "202", "calorie", "100");
		as(me, "nuser/updateUserInfo", "height", "170");
		as(me, "nuser/updateUserInfo", "targetRun", "5");
		as(me, "nuser/setUserWeight", "weight", "65");
		as(me, "nuser/setUertTargetWeight", "weight", "55");
		as(me, "sports/finishTrain", "train", "201", "calorie", "150");
		as(me, "atpr/run", "distance", "2.14", "calorie", "120", "persist", "800", "type", "跑步");
		as(me, "atpr/run", "distance", "1.44", "calorie", "80", "persist", "400", "type", "跑步", "areaName", "奥林匹克公园");
		Activity main = meTab(me, "用户0101");
		// 350 is my own 150 from training 201 plus 120 and 80 from the two runs; the lover's 100
		// is left out of this figure.
		assertEquals("350", text(main, R.id.tv_my_data_calorine));
		// 3.58 is the two runs' distances added, 2.14 plus 1.44.
		assertEquals("3.58", text(main, R.id.tv_my_data_running));
		assertEquals("65", text(main, R.id.tv_my_current_weight));
		// the love index: the trainings done by the two lovers
		assertEquals("2", text(main, R.id.tv_my_love_index));
		// my data lies in the tab's scrolling layer, each record under its own name
		assertTrue(seen(main.findViewById(R.id.rb_my_data)));
		// the back arrow is only for another user's page
		assertEquals(View.GONE, main.findViewById(R.id.iv_back).getVisibility());
		assertFalse(seenWord(main, "返回"));
		assertWordsSeen(main, "编辑资料", "设置");
		// The record names are checked against all visible texts at once, so their order on screen
		// is not tested.
		assertTrue(visibleTexts(main).containsAll(List.of("卡路里", "跑步", "训练偏好", "健身指数", "体重")));

		Activity calorie = open(main, R.id.ll_my_data_calorine);
		assertTrue(calorie instanceof MyCalorineActivity);
		shows(calorie, "350");

		Activity running = open(main, R.id.ll_my_data_running);
		assertTrue(running instanceof MyRunningActivity);
		// Only the second run carries an area name, so seeing it means the run list has loaded
		// from the server.
		shows(running, "奥林匹克公园");
		// the chart, and under it the numbers, the target and the history as the screen scrolls
		assertTrue(seen(running.findViewById(R.id.my_calorine_view)));
		assertTrue(seen(find(running.getWindow().getDecorView(), "奥林匹克公园")));
		// The target dialog is confirmed as it opens, which resends the 5 already set; once the
		// toast shows, the server hands it back as 5.0.
		running.findViewById(R.id.ll_target_kilometer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5.0", as(me, "nuser/getUserInfo").getAsJsonObject("data").get("targetRun").getAsString());
		// History and ranking both open from the running screen, which still holds its views after
		// the history screen has started.
		Activity history = open(running, R.id.ll_run_history_more);
		assertTrue(history instanceof MyRunHistoryActivity);
		shows(history, "奥林匹克公园");
		Activity rank = open(running, R.id.ll_calorie_ranking);
		assertTrue(rank instanceof RankingRunActivity);
		shows(rank, "用户0101");

		Activity weight = open(main, R.id.ll_my_data_weight);
		assertTrue(weight instanceof MyWeightActivity);
		shows(weight, "65");
		// each weight by its name in the area a tap edits, the back button under the charts
		assertTrue(find(weight.findViewById(R.id.ll_currentWeight), "当前体重") != null && find(weight.findViewById(R.id.ll_targetWeight), "55") != null);
		assertTrue(seen(weight.findViewById(R.id.ll_back)));
		// Both weight dialogs are confirmed unchanged, so each saves the value it opened with and
		// the test checks only that the save succeeds.
		weight.findViewById(R.id.ll_currentWeight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> weight.getString(R.string.update_ok).equals(ShadowToast.getTextOfLatestToast()));
		// Both saves show the same toast text, so the last toast is cleared here; without it, the
		// second wait would pass at once on the first save's toast.
		ShadowToast.reset();
		weight.findViewById(R.id.ll_targetWeight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> weight.getString(R.string.update_ok).equals(ShadowToast.getTextOfLatestToast()));

		Activity love = open(main, R.id.ll_my_data_love_index);
		assertTrue(love instanceof LoveIndexActivity);
		shows(love, "心动");
		assertTrue(open(love, R.id.ll_loveindex_gain) instanceof LoveIndexGainActivity);

		Activity advice = open(main, R.id.ll_my_data_train_prefer);
		assertTrue(advice instanceof MyTrainAdviceActivity);
		// The advice is matched inside the joined list of visible texts, since no single view's
		// exact text is fixed by the seed.
		waitFor(() -> visibleTexts(advice).toString().contains("训练"));
	}

	@Test
	public void achievementsShowTheMedalsAndTodaysWorkouts() throws Exception {
		// One training, one action of 2 groups of 10 and one 2.5 run each give a row in today's
		// workouts.
		JsonObject me = user("13915000102");
		as(me, "sports/finishTrain", "train", "201", "calorie", "150");
		as(me, "sports/finishAction", "action", "103", "group", "2", "count", "10");
		as(me, "atpr/run", "distance", "2.5", "calorie", "120", "persist", "900", "type", "跑步");
		Activity main = meTab(me, "用户0102");
		main.findViewById(R.id.rb_my_achieve).performClick();
		shows(main, "新手燃脂训练");

		ViewGroup medals = main.findViewById(R.id.ll_my_medal_container);
		assertTrue(medals.getChildCount() > 0);
		// The first medal opens a modal web screen; the test expects medal id 1 in its address for
		// this user.
		medals.getChildAt(0).performClick();
		Activity medal = next();
		assertTrue(medal instanceof ModalActivity);
		String page = shadowOf((WebView) medal.findViewById(R.id.wv)).getLastLoadedUrl();
		assertEquals(SERVER.url() + "/home/share/medal/uid/" + id(me) + "/medalId/1", page);
		// Robolectric's WebView only records the URL it was given, so the page is fetched from the
		// server directly to check its content.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("初次训练"));
		}

		// tap clicks a list row through its AdapterView as the list would, and main keeps its list
		// while each detail screen is open, so the three rows are tapped from it in turn.
		tap(main, "新手燃脂训练");
		Activity detail = next();
		assertTrue(detail instanceof AchieveDetailActivity);
		shows(detail, "新手燃脂训练");
		tap(main, "俯卧撑");
		// 2组x10次 is built from the action's group 2 and count 10 sent above.
		shows(next(), "2组x10次");
		tap(main, "跑步");
		shows(next(), "2.5");

		Activity wod = open(main, R.id.tv_my_wod_all);
		assertTrue(wod instanceof MyWodActivity);
		shows(wod, "新手燃脂训练");
		assertWordsSeen(wod, "返回");
	}

	/**
	 * Returns the text untrimmed, unlike find, so the numbers asserted with it must match exactly.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
