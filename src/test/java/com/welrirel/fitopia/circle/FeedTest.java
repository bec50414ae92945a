/*
 * Exercises the circle tab's following feed against the test server. Each test registers a poster
 * through the server API and logs in a second user. openFeed makes that user follow the poster and
 * opens the feed, and the test then drives rows of lv_social_posts with clicks. Results are
 * checked on screen through row texts, toasts, popups and started activities. They are also
 * checked on the server, through info or posts/getPostComments.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circle's following feed: like, comment, likers, delete one's own post, report another's. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends CircleApp {

	/**
	 * Fetches a post's server record as the given user. Callers read data.likeNum and data.commNum
	 * from it, and the top-level status after a delete.
	 */
	private static JsonObject info(JsonObject user, String postID) throws Exception {
		return call("posts/getPostInfo", "token", user.get("token").getAsString(), "postID", postID);
	}

	/** Logs in, follows the poster, opens the following feed and waits for the poster's post. */
	private static Activity openFeed(JsonObject me, JsonObject poster, String text) throws Exception {
		// The follow is what puts the poster's post into the following feed that rb_social_menu2
		// switches to; without it there would be nothing to wait for.
		call("friend/followUser", "token", me.get("token").getAsString(), "friend", poster.get("id").getAsString());
		Activity main = openCircle();
		main.findViewById(R.id.rb_social_menu2).performClick();
		// The feed fills only after the server replies, so the post's text is waited for rather
		// than asserted at once.
		waitFor(() -> shows(main, text));
		return main;
	}

	@Test
	public void likesCommentsAndShowsLikers() throws Exception {
		JsonObject other = poster("13912000201", "今天练腿", null);
		Activity main = openFeed(login("13912000202"), other, "今天练腿");
		ListView feed = main.findViewById(R.id.lv_social_posts);
		// a post without a workout shows its zone, and no calorie row
		assertTrue(shows(main, "打卡"));
		// Row 0 is the poster's post, because the newly logged-in user follows only this one
		// poster.
		assertFalse(row(feed, 0).findViewById(R.id.tv_post_calorine).isShown());

		row(feed, 0).findViewById(R.id.ll_post_option_zan).performClick();
		// The count is read again through row() on each check, so a row view rebuilt after the
		// like reply is still found.
		waitFor(() -> "1".equals(((android.widget.TextView) row(feed, 0).findViewById(R.id.tv_post_zan_count)).getText().toString()));
		// The like must also have reached the server, which is read here as the poster.
		assertEquals("1", info(other, other.get("postID").getAsString()).getAsJsonObject("data").get("likeNum").getAsString());

		row(feed, 0).findViewById(R.id.ll_post_option_comment).performClick();
		((EditText) main.findViewById(R.id.et_post_comment_input)).setText("加油！");
		main.findViewById(R.id.btn_post_comment_send).performClick();
		// A comment shows as nick:content. A registered user's nick is 用户 plus the last four
		// digits of the mobile, so 13912000202 gives 用户0202.
		waitFor(() -> shows(main, "用户0202:加油！"));
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

		row(feed, 0).findViewById(R.id.ll_post_zan_detail).performClick();
		// The like-detail area starts CheerActivity. Its only liker is the logged-in user.
		Activity likers = next();
		assertTrue(likers instanceof CheerActivity);
		waitFor(() -> shows(likers, "用户0202"));
		likers.findViewById(R.id.ll_back).performClick();
		// Back finishes the likers screen instead of starting another one.
		assertTrue(likers.isFinishing());
	}

	@Test
	public void repliesToTheAuthorOfAComment() throws Exception {
		JsonObject other = poster("13912000231", "跑了十公里", null);
		JsonObject third = register("13912000232", "secret1");
		// A third user comments directly on the post with type 2. This gives the feed row a first
		// comment line by someone who is neither the poster nor the viewer.
		call("discuss/nreply", "token", third.get("token").getAsString(), "discuss", other.get("postID").getAsString(),
				"type", "2", "content", "真快");
		Activity main = openFeed(login("13912000233"), other, "跑了十公里");
		ListView feed = main.findViewById(R.id.lv_social_posts);

		row(feed, 0).findViewById(R.id.tv_post_comment_content1).performClick();
		EditText input = main.findViewById(R.id.et_post_comment_input);
		// Tapping a comment line turns the input into a reply to that comment's author, shown as
		// the hint "@nick:".
		assertEquals("@用户0232:", input.getHint().toString());
		input.setText("怎么练的");
		main.findViewById(R.id.btn_post_comment_send).performClick();
		waitFor(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Index 0 holds the reply just sent, since comments come newest first. A reply is stored
		// with type 1 and the replied-to nick in toNick.
		JsonObject reply = call("posts/getPostComments", "postID", other.get("postID").getAsString())
				.getAsJsonObject("data").getAsJsonArray("comments").get(0).getAsJsonObject();
		assertEquals("1", reply.get("type").getAsString());
		assertEquals("用户0232", reply.get("toNick").getAsString());
		assertEquals("怎么练的", reply.get("content").getAsString());
	}

	@Test
	public void refusesAnEmptyCommentAndStopsTheInputAt100() throws Exception {
		JsonObject other = poster("13912000241", "平板支撑三分钟", null);
		Activity main = openFeed(login("13912000242"), other, "平板支撑三分钟");
		ListView feed = main.findViewById(R.id.lv_social_posts);

		row(feed, 0).findViewById(R.id.ll_post_option_comment).performClick();
		// Sending with nothing typed is refused with a toast.
		main.findViewById(R.id.btn_post_comment_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		EditText input = main.findViewById(R.id.et_post_comment_input);
		// A 101-char array of '\0' with each '\0' replaced gives 101 copies of one character. The
		// input keeps 100 and shows the limit toast.
		input.setText(new String(new char[101]).replace('\0', '好'));
		assertEquals("最多只能输入100个字", ShadowToast.getTextOfLatestToast());
		assertEquals(100, input.getText().length());
		// Half a second passes before the server is checked. commNum 0 then shows that neither
		// attempt added a comment.
		idleFor(500);
		assertEquals("0", info(other, other.get("postID").getAsString()).getAsJsonObject("data").get("commNum").getAsString());
	}

	@Test
	public void deletesOwnPost() throws Exception {
		JsonObject other = poster("13912000211", "别人的帖子", null);
		JsonObject me = login("13912000212");
		// The user's own post is sent straight through the API. Row 0 is taken to be this post,
		// which the hidden report button and the delete confirm.
		String mine = call("posts/sendPost", "token", me.get("token").getAsString(), "content", "我的帖子")
				.getAsJsonObject("data").get("postID").getAsString();
		Activity main = openFeed(me, other, "我的帖子");
		ListView feed = main.findViewById(R.id.lv_social_posts);

		row(feed, 0).findViewById(R.id.ll_post_option_more).performClick();
		PopupWindow more = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// For one's own post the more-menu hides report and offers delete.
		assertEquals(View.GONE, more.getContentView().findViewById(R.id.btn_report_post).getVisibility());
		more.getContentView().findViewById(R.id.btn_delete_post).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> !shows(main, "我的帖子"));
		// After the confirmed delete, the post's record, read by another user, has status 1.
		assertEquals(1, info(other, mine).get("status").getAsInt());
	}

	@Test
	public void reportsAnotherUsersPostOnlyWithAReason() throws Exception {
		JsonObject other = poster("13912000221", "可疑的帖子", null);
		Activity main = openFeed(login("13912000222"), other, "可疑的帖子");
		ListView feed = main.findViewById(R.id.lv_social_posts);

		row(feed, 0).findViewById(R.id.ll_post_option_more).performClick();
		PopupWindow more = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// For another user's post the menu hides delete instead.
		assertEquals(View.GONE, more.getContentView().findViewById(R.id.btn_delete_post).getVisibility());
		more.getContentView().findViewById(R.id.btn_report_post).performClick();
		Activity report = next();
		assertTrue(report instanceof ReportDiscussActivity);

		report.findViewById(R.id.btn_report_submit).performClick();
		// Submitting before a reason is picked is refused with a toast. After the first reason is
		// chosen, the submit goes through and the report screen finishes.
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.rb_report_btn1).performClick();
		report.findViewById(R.id.btn_report_submit).performClick();
		waitFor(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}
}
