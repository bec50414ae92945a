/*
 * Tests the circle's recommend tab: the featured posts, the recommended-users list with its follow
 * button and load-more foot, and the banner pager that opens PrefectureActivity. Posts and likes
 * are created first through the server, so the tab has data to rank.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circle's recommend tab: banners, featured posts and users; following a user; a banner opens its zone. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends CircleApp {

	@Test
	public void showsFeaturedPostsAndUsersFollowsAndOpensBanner() throws Exception {
		// the most active poster: three posts, the first with a picture and a like
		JsonObject other = poster("13912000101", "晨跑五公里", "img/circle/tag_2.png");
		call("posts/sendPost", "token", other.get("token").getAsString(), "content", "拉伸十分钟");
		call("posts/sendPost", "token", other.get("token").getAsString(), "content", "早睡早起");
		JsonObject me = login("13912000102");
		// The viewer's like makes the picture post the most liked. The first featured slot must
		// then show its poster's nick.
		call("discuss/nlove", "token", me.get("token").getAsString(), "postID", other.get("postID").getAsString());

		Activity main = openCircle();
		// the first featured post is the most liked
		waitFor(() -> main.findViewById(R.id.item_social_reco_1) != null && "用户0101".equals(((TextView) main
				.findViewById(R.id.item_social_reco_1).findViewById(R.id.socail_reco_post_name)).getText().toString()));
		assertTrue(visibleTexts(main).containsAll(java.util.List.of("精选帖子", "推荐用户")));

		ListView users = main.findViewById(R.id.item_social_reco_list);
		assertTrue(listShows(users, "用户0101"));
		View row = null;
		// Rows are scanned until one shows 用户0101. listShows has already found such a row, so the
		// loop ends.
		for (int i = 0; row == null; i++) {
			View r = row(users, i);
			if (((TextView) r.findViewById(R.id.reco_user_name_tv)).getText().toString().equals("用户0101")) {
				row = r;
			}
		}
		row.findViewById(R.id.iv_follow_btn).performClick();
		JsonArray follows = new JsonArray();
		// The lambda appends to a final array because it cannot assign a local. An empty reply
		// adds nothing and the wait goes on.
		waitFor(() -> {
			follows.addAll(call("friend/getFollowList", "token", me.get("token").getAsString()).getAsJsonArray("data"));
			return follows.size() > 0;
		});
		assertEquals(other.get("id").getAsString(), follows.get(0).getAsJsonObject().get("userID").getAsString());

		ViewPager banners = main.findViewById(R.id.social_reco_viewpager);
		// Only the child whose left edge equals the pager's scroll offset is on screen, so only
		// the current banner is tapped.
		for (int i = 0; i < banners.getChildCount(); i++) {
			View b = banners.getChildAt(i);
			if (b.getLeft() == banners.getScrollX()) {
				b.performClick();
			}
		}
		Activity zone = next();
		assertTrue(zone instanceof PrefectureActivity);
		// The banner opens zone 1 at SERVER.url() + "/zone/1", and the text 标题 does not appear on
		// that screen.
		assertEquals(SERVER.url() + "/zone/1", zone.getIntent().getStringExtra("url"));
		assertFalse(visibleTexts(zone).contains("标题"));
	}

	@Test
	public void loadsMoreRecommendedUsersFromTheListsFoot() throws Exception {
		// Eleven posters, 13912000110 to 13912000120, with one post each: one more user than the
		// first ten rows hold.
		for (int i = 10; i < 21; i++) {
			poster("139120001" + i, "第" + i + "帖", null);
		}
		login("13912000121");
		Activity main = openCircle();
		waitFor(() -> main.findViewById(R.id.item_social_reco_list) != null);
		ListView users = main.findViewById(R.id.item_social_reco_list);
		// Header and footer views are subtracted, so only user rows are counted; exactly ten are
		// expected at first.
		int chrome = users.getHeaderViewsCount() + users.getFooterViewsCount();
		waitFor(() -> users.getAdapter().getCount() - chrome == 10);

		// the list's foot: "load more"
		users.getAdapter().getView(users.getAdapter().getCount() - 1, null, users).performClick();
		// The adapter's last position is the foot. Clicking a view built for it must grow the user
		// rows past ten.
		waitFor(() -> users.getAdapter().getCount() - chrome > 10);
	}
}
