/*
 * Tests PostsCommentsActivity, the single-post screen that openFirstPost reaches from the
 * following feed. Posts and comments by several users are created first through server calls. The
 * test then uses the screen's like, comment, share and more-menu controls. Results are checked
 * through the comment list, toasts, popups and further server queries. popup() returns whichever
 * PopupWindow appeared last, so it must be called after the tap that opens the menu.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post's own screen, opened from the feed: its comments, like, comment, share; deleting and reporting. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends CircleApp {

	private static String token(JsonObject user) {
		return user.get("token").getAsString();
	}

	/** Opens the following feed and taps its first post. */
	private static Activity openFirstPost(String text) throws Exception {
		Activity main = openCircle();
		main.findViewById(R.id.rb_social_menu2).performClick();
		waitFor(() -> shows(main, text));
		// Row 0 of the feed must be the wanted post; its rl_socia_post area opens the post screen.
		row((ListView) main.findViewById(R.id.lv_social_posts), 0).findViewById(R.id.rl_socia_post).performClick();
		Activity post = next();
		assertTrue(post instanceof PostsCommentsActivity);
		// The new screen must itself show the post text once loaded, and the 分享 label.
		waitFor(() -> shows(post, text));
		assertWordsSeen(post, "分享");
		return post;
	}

	/**
	 * Read again after each tap, since each menu tap can show a new popup.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void showsCommentsLikesCommentsAndShares() throws Exception {
		JsonObject other = poster("13912000401", "深蹲一百个", null);
		JsonObject third = register("13912000402", "secret1");
		// A third user comments before the viewer arrives, so the comment list has an entry and
		// commNum starts at 1.
		call("discuss/nreply", "token", token(third), "discuss", other.get("postID").getAsString(), "type", "2", "content", "厉害");
		JsonObject me = login("13912000403");
		// The follow puts the poster's post into the viewer's following feed.
		call("friend/followUser", "token", token(me), "friend", other.get("id").getAsString());
		Activity post = openFirstPost("深蹲一百个");
		assertTrue(shows(post, "打卡"));
		ListView comments = post.findViewById(R.id.lv_posts_comments);
		waitFor(() -> listShows(comments, "厉害"));

		post.findViewById(R.id.ll_post_option_zan).performClick();
		waitFor(() -> "1".equals(((TextView) post.findViewById(R.id.tv_post_zan_count)).getText().toString()));

		post.findViewById(R.id.ll_post_option_comment).performClick();
		((EditText) post.findViewById(R.id.et_post_comment_input)).setText("一起练");
		post.findViewById(R.id.btn_post_comment_send).performClick();
		waitFor(() -> listShows(comments, "一起练"));
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// Read without a token, commNum is now 2: the third user's comment plus the viewer's.
		assertEquals("2", call("posts/getPostInfo", "postID", other.get("postID").getAsString())
				.getAsJsonObject("data").get("commNum").getAsString());

		post.findViewById(R.id.tv_base_title_share).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity share = next();
		assertTrue(share instanceof ShareActivity);
		String[] data = share.getIntent().getStringArrayExtra("data");
		// A post's share link is SERVER.url() + "/share/3/" + postID, so post 42 would give
		// ".../share/3/42".
		assertEquals(SERVER.url() + "/share/3/" + other.get("postID").getAsString(), data[1]);
	}

	@Test
	public void deletesOwnCommentReportsAnotherAndDeletesThePost() throws Exception {
		JsonObject other = register("13912000411", "secret1");
		JsonObject me = login("13912000412");
		String postID = call("posts/sendPost", "token", token(me), "content", "我的训练")
				.getAsJsonObject("data").get("postID").getAsString();
		// The other user comments first and the owner second. With newest first, the owner's
		// comment is row 0.
		call("discuss/nreply", "token", token(other), "discuss", postID, "type", "2", "content", "广告评论");
		call("discuss/nreply", "token", token(me), "discuss", postID, "type", "2", "content", "写错了");
		Activity post = openFirstPost("我的训练");
		ListView comments = post.findViewById(R.id.lv_posts_comments);
		waitFor(() -> listShows(comments, "写错了"));

		// comments come newest first: mine, then the other user's
		row(comments, 0).findViewById(R.id.rl_post_delcomment).performClick();
		// On one's own comment the menu hides report and offers delete.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.btn_report_post).getVisibility());
		popup().getContentView().findViewById(R.id.btn_delete_post).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		// Both conditions are awaited, so the list has refreshed rather than merely emptied.
		waitFor(() -> !listShows(comments, "写错了") && listShows(comments, "广告评论"));

		// After the delete, the other user's comment is row 0, and its menu offers report with the
		// comment-specific label.
		row(comments, 0).findViewById(R.id.rl_post_delcomment).performClick();
		assertEquals("举报这条评论", ((TextView) popup().getContentView().findViewById(R.id.btn_report_post)).getText().toString());
		popup().getContentView().findViewById(R.id.btn_report_post).performClick();
		Activity report = next();
		assertTrue(report instanceof ReportDiscussActivity);
		report.findViewById(R.id.rb_report_btn2).performClick();
		report.findViewById(R.id.btn_report_submit).performClick();
		waitFor(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		// The post's own more-menu deletes the whole post. The screen then finishes and the server
		// reports status 1.
		post.findViewById(R.id.ll_post_option_more).performClick();
		popup().getContentView().findViewById(R.id.btn_delete_post).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(post::isFinishing);
		assertEquals(1, call("posts/getPostInfo", "postID", postID).get("status").getAsInt());
	}
}
