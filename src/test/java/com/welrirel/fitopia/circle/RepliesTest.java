/*
 * Follows a comment notification from push to screen. Another user comments on the viewer's post
 * through the API, and the message id is read from message/comment. A hand-built push intent then
 * goes straight to PushTransmissionReceiver. The feed tab then shows a new-message banner whose
 * tap opens NewReplyActivity. A reply row there opens the commented post.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.broadcastReceiver.PushTransmissionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Replies to me: a comment on my post comes as a push; the feed's banner opens the replies screen. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest extends CircleApp {

	@Test
	public void aPushedCommentShowsInTheRepliesScreen() throws Exception {
		JsonObject other = register("13912000701", "secret1");
		JsonObject me = login("13912000702");
		String postID = call("posts/sendPost", "token", me.get("token").getAsString(), "content", "周末爬山")
				.getAsJsonObject("data").get("postID").getAsString();
		call("discuss/nreply", "token", other.get("token").getAsString(), "discuss", postID, "type", "2", "content", "带上我");
		// The newest comment message for the viewer is data.data[0]; its id goes into the push
		// payload.
		String msgId = call("message/comment", "token", me.get("token").getAsString())
				.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();

		Activity main = openCircle();
		// the push service hands the comment's message id on: "icon,id,nick,type" (4 a comment)
		new PushTransmissionReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()
				.putExtra("action", 10001).putExtra("payload", (",".concat(msgId) + ",用户0701,4").getBytes(StandardCharsets.UTF_8)));
		// A short idle lets the receiver's work settle before the tab switch.
		idleFor(100);
		main.findViewById(R.id.rb_social_menu2).performClick();
		// One pushed comment gives the banner text 1条新消息.
		waitFor(() -> shows(main, "1条新消息"));

		main.findViewById(R.id.ll_news).performClick();
		Activity replies = next();
		assertTrue(replies instanceof NewReplyActivity);
		ListView list = replies.findViewById(R.id.lv_posts_comments_new);
		// The adapter is set only once the replies load, so it is checked for null before
		// listShows reads it.
		waitFor(() -> list.getAdapter() != null && listShows(list, "用户0701"));
		// when it came, as month-day hour:minute
		assertTrue(visibleTexts(replies).stream().anyMatch(t -> t.matches("\\d{2}-\\d{2} \\d{2}:\\d{2}")));
		// Position 1 is passed for row 0, which comes after the header; it opens
		// PostsCommentsActivity for the commented post.
		list.performItemClick(row(list, 0), 1, 0);
		Activity post = next();
		assertTrue(post instanceof PostsCommentsActivity);
		waitFor(() -> shows(post, "周末爬山"));
	}
}
