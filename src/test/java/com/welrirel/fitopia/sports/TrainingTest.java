/*
 * Drives one training screen from start to end and checks each step on the server. The favour
 * toggle is checked against the favour list, the download against the cache label, and the invite
 * against the friend's invite list. The two users follow each other before the screen opens.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.user.ChooseFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A training's screen, from the home tab's recommendation: its actions, favour, download, invite. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends SportsAppTest {

	@Test
	public void trainingIsFavouredDownloadedAndSharedWithAFriend() throws Exception {
		// The friend is registered but never signed in, and its token drives its side through
		// call.
		String friend = register("13910000602", "secret1").get("token").getAsString();
		signIn("13910000601");
		String friendId = call("nuser/getUserInfo", "token", friend).getAsJsonObject("data").get("userID").getAsString();
		as("friend/addfollow", "friend", friendId);
		// The friend follows back with its own token, taking the signed-in user's id from that
		// user's profile.
		call("friend/addfollow", "token", friend, "friend", as("nuser/getUserInfo").getAsJsonObject("data").get("userID").getAsString());

		openHome().findViewById(R.id.rl_train_area).performClick();
		Activity training = next();
		assertTrue(training instanceof TrainDetailActivity);
		waitShown(() -> visibleTexts(training).containsAll(List.of("新手燃脂训练", "开合跳", "高抬腿", "平板支撑")));
		assertWordsSeen(training, "播放");

		// Replies still outstanding are let land before each tap, so the toggle acts on a settled
		// screen.
		waitForReplies();
		training.findViewById(R.id.cb_practice_collected_state).performClick();
		// The favour list is read back from the server, and the second tap must remove the
		// training from it again.
		waitFor(() -> as("atpr/listFavorTrain").toString().contains("新手燃脂训练"));
		waitForReplies();
		training.findViewById(R.id.cb_practice_collected_state).performClick();
		waitFor(() -> !as("atpr/listFavorTrain").toString().contains("新手燃脂训练"));

		// a queued training without actions finishes at once, and the queue goes on
		TrainDownloadBean gone = new TrainDownloadBean();
		gone.setId("0");
		gone.setTrainId("0");
		MyApplication.trainList.add(gone);
		training.findViewById(R.id.ll_cache).performClick();
		// The download only goes on once mobile data is allowed and the started services are run.
		allowMobileData();
		runServices();
		TextView cache = training.findViewById(R.id.tv_cache);
		waitFor(() -> "已缓存".equals(cache.getText().toString()));

		training.findViewById(R.id.btn_invite).performClick();
		waitFor(() -> shadowOf(training).peekNextStartedActivity() != null);
		// Robolectric only records the started intent, so the share screen is taken from it and
		// started by hand.
		Intent share = shadowOf(training).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		Activity sharing = startFrom(share);
		shown(R.id.ll_fitopia).findViewById(R.id.ll_fitopia).performClick();
		// back from the friends, the share screen offers to share again
		assertTrue(sharing.findViewById(R.id.tv_share_again).isShown());
		Activity choose = next();
		assertTrue(choose instanceof ChooseFriendActivity);
		// The friend registered with 13910000602 is listed as 用户0602, by the last four digits of
		// its number.
		waitShown(() -> visibleTexts(choose).contains("用户0602"));
		tap(choose, "用户0602");
		choose.findViewById(R.id.tv_title_finish).performClick();
		// The invite is checked from the friend's side, with the friend's own token.
		waitFor(() -> call("invite/page", "token", friend).toString().contains("新手燃脂训练"));
	}
}
