/*
 * Covers an action's detail screen. The first test sets up two users who follow each other and
 * reaches action 101 through the library. There it plays the video and fetches its URL, favours
 * the action, records a set, and invites the friend through the choose-friend screen, checking the
 * server after each step. The other tests start the screen directly with actionId 102. One turns
 * the video full screen in landscape, one has the record dialog refuse counts and groups out of
 * range, and one stores a record whose time is left empty.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.ChooseFriendActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An action's screen: shown from the library, its demo video, favour, record it done, invite a friend. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest extends SportsAppTest {

	@Test
	public void actionIsPlayedFavouredRecordedAndSharedWithAFriend() throws Exception {
		// The friend is registered first and signIn runs after, so the signed-in user is 0401 and
		// the friend is reached only through its own token.
		String friend = register("13910000402", "secret1").get("token").getAsString();
		signIn("13910000401");
		String friendId = call("nuser/getUserInfo", "token", friend).getAsJsonObject("data").get("userID").getAsString();
		// The follows go both ways: as() for the signed-in user, and call() with the friend's
		// token for the friend.
		as("friend/addfollow", "friend", friendId);
		call("friend/addfollow", "token", friend, "friend", as("nuser/getUserInfo").getAsJsonObject("data").get("userID").getAsString());

		openHome().findViewById(R.id.ll_action_more).performClick();
		next().findViewById(R.id.ll_training_single).performClick();
		Activity library = next();
		tap(library, "有氧训练");
		idleFor(100);
		tap(library, "开合跳");
		Activity action = next();
		waitShown(() -> visibleTexts(action).contains("开合跳"));
		assertWordsSeen(action, "播放");

		action.findViewById(R.id.iv_action_detail_play).performClick();
		VideoView video = action.findViewById(R.id.vv_action_detail_video);
		String played = shadowOf(video).getVideoURIString();
		assertTrue(played, played.endsWith("/act101.mp4"));
		// Opening the URL and reading at least one byte shows the video is actually served, not
		// just named.
		try (InputStream in = new URL(played).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		action.findViewById(R.id.cb_practice_collected_state).performClick();
		waitFor(() -> as("atpr/listFavorAction").toString().contains("开合跳"));

		action.findViewById(R.id.btn_action_detail_record).performClick();
		// shown() gives back the dialog that holds the given view, here the record dialog with its
		// add button.
		Dialog record = shown(R.id.btn_record_addwod);
		((EditText) record.findViewById(R.id.et_record_time_input)).setText("40");
		((EditText) record.findViewById(R.id.et_record_count_input)).setText("20");
		((EditText) record.findViewById(R.id.et_record_group_input)).setText("2");
		record.findViewById(R.id.btn_record_addwod).performClick();
		// A saved record brings up the dialog with the PK button, and the server then counts one
		// record for action 101.
		waitFor(() -> shown(R.id.btn_record_pk) != null);
		assertEquals("1", as("nlogin/atpdoCount", "actionid", "101").getAsJsonArray("data").get(0).getAsJsonObject().get("count").getAsString());

		// The PK button leads to choosing a friend; finishing the choice sends the friend an
		// invite that names the action.
		shown(R.id.btn_record_pk).findViewById(R.id.btn_record_pk).performClick();
		Activity choose = next();
		assertTrue(choose instanceof ChooseFriendActivity);
		waitShown(() -> visibleTexts(choose).contains("用户0402"));
		tap(choose, "用户0402");
		choose.findViewById(R.id.tv_title_finish).performClick();
		waitFor(() -> call("invite/page", "token", friend).toString().contains("开合跳"));
	}

	@Test
	public void theVideoTurnsFullScreenOnTheSamePage() throws Exception {
		signIn("13910000405");
		ActivityController<ActionDetailInfoActivity> page = Robolectric.buildActivity(ActionDetailInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ActionDetailInfoActivity.class).putExtra("actionId", "102")).setup();
		// The replies for the page are waited on before the full-screen box is pressed.
		waitForReplies();
		page.get().findViewById(R.id.cb_fullscreen).performClick();
		// The qualifier change to landscape is handed to the page by configurationChange, and
		// page.get() is read afterwards.
		RuntimeEnvironment.setQualifiers("+land");
		page.configurationChange();
		// the title makes way for the video
		assertEquals(View.GONE, page.get().findViewById(R.id.rl_title).getVisibility());
	}

	@Test
	public void recordOutsideItsLimitsIsRefused() throws Exception {
		signIn("13910000403");
		openHome();
		Activity action = startFrom(new Intent(RuntimeEnvironment.getApplication(), ActionDetailInfoActivity.class)
				.putExtra("actionId", "102"));
		action.findViewById(R.id.btn_action_detail_record).performClick();
		Dialog record = shown(R.id.btn_record_addwod);
		((EditText) record.findViewById(R.id.et_record_time_input)).setText("40");
		((EditText) record.findViewById(R.id.et_record_count_input)).setText("31");
		((EditText) record.findViewById(R.id.et_record_group_input)).setText("2");
		record.findViewById(R.id.btn_record_addwod).performClick();
		assertEquals("请输入1-30的次数值", ShadowToast.getTextOfLatestToast());
		assertTrue(record.isShowing());

		((EditText) record.findViewById(R.id.et_record_count_input)).setText("30");
		((EditText) record.findViewById(R.id.et_record_group_input)).setText("6");
		record.findViewById(R.id.btn_record_addwod).performClick();
		assertEquals("请输入1-5的组数值", ShadowToast.getTextOfLatestToast());
		assertTrue(record.isShowing());
	}

	@Test
	public void recordWithItsTimeLeftEmptyIsStored() throws Exception {
		signIn("13910000404");
		openHome();
		Activity action = startFrom(new Intent(RuntimeEnvironment.getApplication(), ActionDetailInfoActivity.class)
				.putExtra("actionId", "102"));
		// Replies are waited on before the record dialog is opened, unlike the test above, which
		// only checks the dialog's own limits.
		waitForReplies();
		action.findViewById(R.id.btn_action_detail_record).performClick();
		Dialog record = shown(R.id.btn_record_addwod);
		((EditText) record.findViewById(R.id.et_record_count_input)).setText("20");
		((EditText) record.findViewById(R.id.et_record_group_input)).setText("2");
		// The time input is never touched, yet the record is saved, and the server counts one for
		// action 102.
		record.findViewById(R.id.btn_record_addwod).performClick();
		waitFor(() -> shown(R.id.btn_record_pk) != null);
		assertEquals("1", as("nlogin/atpdoCount", "actionid", "102").getAsJsonArray("data").get(0).getAsJsonObject().get("count").getAsString());
	}
}
