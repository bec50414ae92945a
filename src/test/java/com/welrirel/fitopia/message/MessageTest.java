/*
 * Holds the helpers the message tests share, plus one test of system messages. signIn registers a
 * user and saves it as the app's user, meTab starts the app and moves to the me tab, and texts and
 * row read what a list shows. The test has a second user follow the signed-in user and comment on
 * a post. It then checks the unread badge, the system list, the comment list, and that tapping the
 * comment opens the post. After each screen opens, the server's read counts are polled until they
 * reach 0.
 */
package com.welrirel.fitopia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System messages: the badge of the me tab, the message centre, the comment and like messages and the post they open. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		LoginCurrentConf.getInstance().setMsgCount(null);
		MainActivity.visitor = false;
		MyApplication.activitDestroyed();
	}

	/** Registers a user on the server and keeps it as the app's saved user; returns its {id, token}. */
	static JsonObject signIn(String mobile) throws Exception {
		// Every user made here has the same password; the returned object carries at least "id"
		// and "token", which the tests read.
		JsonObject data = register(mobile, "secret1");
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(data.get("token").getAsString());
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		LoginCurrentConf.getInstance().setToken(null);
		return data;
	}

	/** The app from its start to the me tab. */
	static MainActivity meTab() {
		launch();
		// Two seconds of idle let the splash screen hand over, so the screen next() returns can be
		// cast to MainActivity.
		idleFor(2000);
		MainActivity main = (MainActivity) next();
		main.findViewById(R.id.rbtn_my_info).performClick();
		idleFor(100);
		return main;
	}

	/** The texts a view shows, each followed by "|" ("" for no view). */
	static String texts(View view) {
		// For a view whose visible TextViews show "a" and then "b", the result is "a|b|"; a null
		// view gives "", so callers can pass a row that row() did not find.
		StringBuilder texts = new StringBuilder();
		if (view != null) {
			collect(view, texts);
		}
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE is skipped together with all its children, so only visible
		// text counts; a TextView subclass such as a button adds its text too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The row that shows the text, scrolling the list down to it as a person would; null if none. */
	static View row(ListView list, String text) {
		// Position 0 is skipped. Each position is scrolled into view because the list only holds
		// child views for visible rows, and the child index is the position minus the first
		// visible position: with the first visible position at 3 and p at 5, child 2 is read.
		for (int p = 1; p < list.getCount(); p++) {
			list.setSelection(p);
			// The short idle lets the list lay out after setSelection before its children are
			// read.
			idleFor(20);
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			if (row != null && texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aFollowAndACommentReachTheMessageCentreAndOpenThePost() throws Exception {
		JsonObject me = signIn("13914000101");
		String token = me.get("token").getAsString();
		String post = call("posts/sendPost", "token", token, "content", "今天练腿").getAsJsonObject("data")
				.get("postID").getAsString();
		JsonObject other = register("13914000102", "secret2");
		String otherToken = other.get("token").getAsString();
		// A follow and a comment on the post make the two unread items the badge is expected to
		// count.
		call("friend/followUser", "token", otherToken, "friend", me.get("id").getAsString());
		call("discuss/nreply", "token", otherToken, "discuss", post, "content", "练得不错");

		MainActivity main = meTab();
		waitFor(() -> main.findViewById(R.id.rl_rl_tv_unread).isShown());
		assertEquals("2", ((TextView) main.findViewById(R.id.rl_tv_unread)).getText().toString());

		main.findViewById(R.id.rl_my_messages).performClick();
		Activity centre = next();
		ListView system = centre.findViewById(R.id.lv_system_message);
		waitFor(() -> texts(system).contains("新的粉丝"));
		assertTrue(texts(system).contains("用户0102 关注了你"));
		// the pull-to-refresh header stays out of sight until pulled
		assertFalse(seen(centre.findViewById(R.id.xlistview_header_hint_textview)));
		// Opening the centre should bring the server's message count to 0, while the comment count
		// below still shows the one unread comment.
		waitFor(() -> call("nuser/message", "token", token).getAsJsonObject("data").get("message").getAsInt() == 0);
		assertEquals("1", ((TextView) centre.findViewById(R.id.tv_comment_num)).getText().toString());

		centre.findViewById(R.id.rbtn_commenzan_msg).performClick();
		Activity comments = next();
		ListView list = comments.findViewById(R.id.lv_commen_message);
		waitFor(() -> texts(list).contains("练得不错"));
		// Only after the comment list opens does the server's overall count reach 0.
		waitFor(() -> call("nuser/message", "token", token).getAsJsonObject("data").get("all").getAsInt() == 0);

		View row = list.getChildAt(1);
		// Position 1 and id 1 stand for a tap on the first comment row, which should start the
		// post's comment screen with the post id as "id".
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PostsCommentsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(post, open.getStringExtra("id"));
	}
}
