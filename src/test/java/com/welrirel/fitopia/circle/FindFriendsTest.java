/*
 * Covers two ways of finding people. The first is the circle tab's AddFriendActivity: a same-city
 * group, search by mobile, follow, and invite through sharing. The second is
 * SearchFriendActivity's city search, with paging and a user page. Users are set up beforehand
 * through the server API, with area codes chosen so that some share the logged-in user's city.
 * Follows are verified through friend/getFollowList rather than on screen.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.user.SearchFriendActivity;
import com.welrirel.fitopia.user.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding friends: from the circle tab (same city and recommended users, search, follow, invite by share), and the city friends search. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest extends CircleApp {

	@Test
	public void listsSameCitySearchesFollowsAndInvites() throws Exception {
		JsonObject neighbour = register("13912000601", "secret1");
		// The neighbour and the logged-in user share area 30102, which places the neighbour in the
		// same-city group. User 0603 is given no area and is found only by search.
		call("nuser/updateUserInfo", "token", neighbour.get("token").getAsString(), "area", "30102");
		JsonObject found = register("13912000603", "secret1");
		JsonObject me = login("13912000602");
		call("nuser/updateUserInfo", "token", me.get("token").getAsString(), "area", "30102");

		Activity main = openCircle();
		// the tabs' replies fill in the user's city
		waitForReplies();
		assertWordsSeen(main, "找朋友", "发帖");
		main.findViewById(R.id.iv_findfriend).performClick();
		Activity find = next();
		assertTrue(find instanceof AddFriendActivity);
		ExpandableListView groups = find.findViewById(R.id.ll_expandlistview);
		// the same-city group opens on a tap
		waitFor(() -> groups.getAdapter().getCount() > 2);
		groups.performItemClick(row(groups, 0), 0, groups.getItemIdAtPosition(0));
		waitFor(() -> listShows(groups, "用户0601"));

		((EditText) find.findViewById(R.id.et_friend)).setText("13912000603");
		// Typing the number into et_friend is enough to start the search; no button is pressed
		// before the results are awaited.
		ListView results = find.findViewById(R.id.lv_friend_listing);
		waitFor(() -> listShows(results, "用户0603"));
		row(results, 0).findViewById(R.id.iv_follow).performClick();
		// The server is polled until exactly one follow exists; it must be the searched user, not
		// the neighbour.
		waitFor(() -> call("friend/getFollowList", "token", me.get("token").getAsString()).getAsJsonArray("data").size() == 1);
		assertEquals(found.get("id").getAsString(), call("friend/getFollowList", "token", me.get("token").getAsString())
				.getAsJsonArray("data").get(0).getAsJsonObject().get("userID").getAsString());

		find.findViewById(R.id.ll_tv_invite).performClick();
		// Invite does not start the share screen at once, so the test waits until an intent is
		// queued.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity share = next();
		assertTrue(share instanceof ShareActivity);
		// The second element of the share data is the invite link, SERVER.url() + "/share/0/",
		// with nothing after it.
		assertEquals(SERVER.url() + "/share/0/", share.getIntent().getStringArrayExtra("data")[1]);

		find.findViewById(R.id.ll_title_back).performClick();
		assertTrue(find.isFinishing());
	}

	@Test
	public void searchesCityFriendsFollowsAndLoadsMore() throws Exception {
		JsonObject me = login("13912000900");
		call("nuser/updateUserInfo", "token", me.get("token").getAsString(), "area", "30202");
		// ids[i] holds user i and index 0 is unused. Mobiles are "139120009" plus 10 + i, so user
		// 1 is 13912000911 and user 11 is 13912000921.
		String[] ids = new String[12];
		for (int i = 1; i <= 11; i++) {
			JsonObject u = register("139120009" + (10 + i), "secret1");
			call("nuser/updateUserInfo", "token", u.get("token").getAsString(), "area", "30202", "nick", "阿强" + i);
			ids[i] = u.get("id").getAsString();
		}

		Activity search = startFrom(new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class));
		waitForReplies();
		((EditText) search.findViewById(R.id.et_friend_name_input)).setText("阿强");
		ListView list = search.findViewById(R.id.lv_city_friend);
		waitFor(() -> listShows(list, "阿强10"));
		// The first page holds 阿强1 and 阿强10 but stops before 阿强11.
		assertTrue(listShows(list, "阿强1") && !listShows(list, "阿强11"));

		// Row 0 is 阿强1, whose id the follow list must then contain.
		row(list, 0).findViewById(R.id.item_relation_btn).performClick();
		waitFor(() -> call("friend/getFollowList", "token", me.get("token").getAsString()).toString().contains(ids[1]));

		// the footer loads the next page
		((View) search.findViewById(R.id.xlistview_footer_hint_textview).getParent().getParent()).performClick();
		// The footer's clickable view sits two parents above its hint text. Tapping it loads the
		// next page, which brings in 阿强11.
		waitFor(() -> listShows(list, "阿强11"));

		// Position 1 is passed for row 0, which comes after the list's header. The started page
		// carries the first user's id as its "id" extra.
		list.performItemClick(row(list, 0), 1, 0);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(ids[1], page.getStringExtra("id"));
	}
}
