/*
 * Drives the workout share screen against the test server that the CircleApp helpers call. Two
 * users follow each other, one finishes an action, and the first action of that user's workout
 * list is handed straight to ShareResultActivity. The test walks the mention flow through
 * ChooseFriendActivity and passes the chooser's result back to the share screen by hand. It then
 * checks on the server that the action is marked shared with the typed text.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.WodActionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share screen for a finished workout, launched directly: a friend mentioned, the text shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareResultTest extends CircleApp {

	@Test
	public void sharesAFinishedActionWithAMention() throws Exception {
		JsonObject friend = register("13912000801", "secret1");
		JsonObject me = login("13912000802");
		String token = me.get("token").getAsString();
		// Follows are set up in both directions before any screen opens, so the friend list the
		// chooser loads already holds the friend.
		call("friend/followUser", "token", token, "friend", friend.get("id").getAsString());
		call("friend/followUser", "token", friend.get("token").getAsString(), "friend", me.get("id").getAsString());
		call("sports/finishAction", "token", token, "action", "101", "group", "2", "count", "20");
		// The bean is rebuilt with Gson from the first entry of the server's wod list, so the
		// screen gets the action in the server's own JSON shape.
		WodActionBean action = new Gson().fromJson(call("nuser/wod", "token", token).getAsJsonObject("data")
				.getAsJsonArray("action").get(0), WodActionBean.class);

		Activity share = startFrom(new Intent(RuntimeEnvironment.getApplication(), ShareResultActivity.class)
				.putExtra("actionBean", action));
		share.findViewById(R.id.rl_send_post_at).performClick();
		// The click only asks for the chooser. Its intent is taken from the application's queue
		// and started here, and the same intent is kept as the request when the result is
		// replayed.
		Intent atIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity choose = startFrom(atIntent);
		assertTrue(choose instanceof ChooseFriendActivity);
		ListView friends = choose.findViewById(R.id.lv_my_follows);
		waitFor(() -> listShows(friends, "用户0801"));
		row(friends, 0).performClick();
		choose.findViewById(R.id.tv_title_finish).performClick();
		// The chooser was started on its own, so its result code and intent are replayed into the
		// share screen against the request intent, as onActivityResult would receive them.
		shadowOf(share).receiveResult(atIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// One child in the first mention icon row means exactly one friend was picked.
		assertEquals(1, ((LinearLayout) share.findViewById(R.id.ll_post_at_icon_1)).getChildCount());

		((EditText) share.findViewById(R.id.et_posts_input)).setText("今天状态不错");
		share.findViewById(R.id.btn_posts_send).performClick();
		// Sending is asynchronous. The screen finishing marks that the send has ended, and only
		// then are the toast and the stored share checked.
		waitFor(share::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The action is read back from the server rather than the UI, so the assertions prove the
		// share was stored.
		JsonObject shared = call("nuser/wod", "token", token).getAsJsonObject("data").getAsJsonArray("action").get(0).getAsJsonObject();
		assertEquals("true", shared.get("isshare").getAsString());
		assertEquals("今天状态不错", shared.getAsJsonObject("share").get("content").getAsString());
	}
}
