package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A guided workout from the home tab's current plan: each action's demo and main video, its record
 * or its count, rest timers, music, then the training's result, medals and the plan's end.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest extends SportsAppTest {

	/** Starts the current plan's next training from the home tab, as a person taps it. */
	private VideoPlayActivity startPlan(String plan) throws Exception {
		// the music of R.raw plays as a one-minute track
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainActivity main = openHome();
		TextView current = main.findViewById(R.id.tv_training_name);
		waitShown(() -> plan.equals(current.getText().toString()) && visibleTexts(main).contains("开始计划"));
		waitFor(() -> shown(R.id.tv_birthday_title) != null);
		shown(R.id.tv_birthday_title).findViewById(R.id.btn_confirm).performClick();
		tap(main, "开始计划");
		allowMobileData();
		return (VideoPlayActivity) next();
	}

	/** The action's demo video ends, its main video gets ready and plays for a few seconds, then ends. */
	private static void playAction(VideoPlayActivity play) {
		ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.vv_video_view));
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith("p.mp4"));
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith(".mp4"));
		video.getOnPreparedListener().onPrepared(null);
		idleFor(3000);
		video.getOnCompletionListener().onCompletion(null);
	}

	/** How many users did each of these actions, by id. */
	private Map<String, Integer> doers(String actionIds) throws Exception {
		Map<String, Integer> counts = new HashMap<>();
		for (JsonElement action : as("nlogin/atpdoCount", "actionid", actionIds).getAsJsonArray("data")) {
			counts.put(action.getAsJsonObject().get("actionid").getAsString(), action.getAsJsonObject().get("count").getAsInt());
		}
		return counts;
	}

	@Test
	public void recordedTrainingIsStoredWithItsActionsAndShared() throws Exception {
		signIn("13910000701");
		as("nuser/planv2", "plan", "302");
		Map<String, Integer> before = doers("103,106,104");
		VideoPlayActivity play = startPlan("增肌入门计划");
		// paused, the video shows its controls, each with its word; then it plays on
		assertFalse(seenWord(play, "上一个"));
		play.findViewById(R.id.iv_video_play_btn).performClick();
		idleFor(100);
		assertWordsSeen(play, "上一个", "下一个", "音量");
		play.findViewById(R.id.iv_video_play_btn).performClick();

		for (String action : List.of("俯卧撑", "哑铃弯举", "卷腹")) {
			playAction(play);
			Dialog record = shown(R.id.ll_video_repeat);
			assertEquals(action, ((TextView) record.findViewById(R.id.tv_video_name)).getText().toString());
			record.findViewById(R.id.ll_video_next).performClick();
			if (!"卷腹".equals(action)) {
				waitFor(() -> shown(R.id.tv_rest_time) != null);
				Dialog rest = shown(R.id.tv_rest_time);
				int seconds = Integer.parseInt(((TextView) rest.findViewById(R.id.tv_rest_time)).getText().toString());
				idleFor(seconds * 1000 + 1000);
				// (work queued beside the count can put the clock a little past its last tick)
				waitShown(() -> !rest.isShowing());
			}
		}
		assertTrue(List.of("Take Control", "Self Destruction", "Party of Your Own")
				.contains(((TextView) play.findViewById(R.id.tv_music_name)).getText().toString()));

		waitFor(() -> shown(R.id.iv_modal) != null);
		Dialog medal = shown(R.id.iv_modal);
		assertEquals("初次训练", ((TextView) medal.findViewById(R.id.tv_birthday_title)).getText().toString());
		medal.findViewById(R.id.btn_confirm).performClick();
		Dialog result = shown(R.id.btn_train_share);
		// the finished workout's panel has no close button
		assertFalse(seenWord(result.getWindow().getDecorView(), "关闭"));
		result.findViewById(R.id.btn_train_share).performClick();
		Activity share = next();
		assertTrue(share instanceof RunResultActivity);
		String history = as("atpr/getTrainHistoryList").toString();
		assertTrue(history, history.contains("增肌第一天：上肢"));
		// each action counts one more doer (other tests' users may have done them too)
		Map<String, Integer> after = doers("103,106,104");
		for (String id : before.keySet()) {
			assertEquals(id, before.get(id) + 1, (int) after.get(id));
		}
	}

	@Test
	public void lastTrainingOfThePlanEndsThePlanAndGoesHome() throws Exception {
		signIn("13910000702");
		as("nuser/planv2", "plan", "301");
		as("sports/finishTrain", "train", "206", "calorie", "50", "plan", "301");
		VideoPlayActivity play = startPlan("14天减脂计划");

		playAction(play);
		Dialog rest = shown(R.id.tv_rest_time);
		assertEquals("下一个动作：猫式伸展", ((TextView) rest.findViewById(R.id.tv_action_name)).getText().toString());
		rest.findViewById(R.id.rl_rest).performClick();
		playAction(play);
		waitFor(() -> shown(R.id.btn_confirm) != null);
		Dialog planEnd = shown(R.id.btn_confirm);
		assertTrue(withText(planEnd.getWindow().getDecorView(), "恭喜你完成了整个计划！") != null);
		planEnd.findViewById(R.id.btn_confirm).performClick();
		Dialog result = shown(R.id.btn_train_share);
		assertEquals("8", ((TextView) result.findViewById(R.id.tv_train_cal)).getText().toString());
		result.cancel();
		idleFor(100);
		assertTrue(next() instanceof MainActivity);
		assertTrue(as("atpr/getPlanHistoryList").toString().contains("14天减脂计划"));
	}
}
