/*
 * Checks the circle's zones tab against the test server. Opening the third zone loads its page by
 * tag id in a WebView, and a post written from that page carries the zone's tagID. A second test
 * shows that the zone list from an earlier online open is shown again once the network is gone.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The circle's zones: the list of zones, a zone's page in a WebView, posting in the zone. */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest extends CircleApp {

	@Test
	public void opensAZonePageAndPostsInTheZone() throws Exception {
		JsonObject me = login("13912000301");
		Activity main = openCircle();
		// The third menu button switches to the zones list. A short idle lets the switch settle
		// before the list is polled.
		main.findViewById(R.id.rb_social_menu3).performClick();
		idleFor(100);
		ListView zones = main.findViewById(R.id.lv_social_prefecture);
		waitFor(() -> listShows(zones, "增肌"));
		assertTrue(seenWord(row(zones, 2), "进入"));

		// the third zone, 增肌 (tagID 3)
		zones.performItemClick(row(zones, 2), zones.getHeaderViewsCount() + 2, 2);
		Activity zone = next();
		assertTrue(zone instanceof PrefectureActivity);
		assertTrue(shows(zone, "增肌"));
		WebView page = zone.findViewById(R.id.ac_web_about_us);
		// The URL is the server base plus the zone's tagID, so zone 3 loads /zone/3.
		assertEquals(SERVER.url() + "/zone/3", shadowOf(page).getLastLoadedUrl());

		assertWordsSeen(zone, "发帖");
		// The zone page offers posting but not sharing.
		assertFalse(seenWord(zone, "分享"));
		zone.findViewById(R.id.iv_card_prefecture).performClick();
		Activity send = next();
		assertTrue(send instanceof SendPostsActivity);
		((EditText) send.findViewById(R.id.et_posts_input)).setText("增肌第一天");
		send.findViewById(R.id.btn_posts_send).performClick();
		// Waits for the dialog with a close button that appears after sending. Only then is the
		// post read back from the server.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
		JsonObject post = call("posts/getAttentionPostList", "token", me.get("token").getAsString())
				.getAsJsonObject("data").getAsJsonArray("posts").get(0).getAsJsonObject();
		assertEquals("增肌第一天", post.get("content").getAsString());
		// A tagID of 3 proves the post carried the zone it was written from.
		assertEquals("3", post.getAsJsonObject("tag").get("tagID").getAsString());
	}

	@Test
	public void zonesShowOfflineFromTheLastList() throws Exception {
		login("13912000302");
		Activity online = openCircle();
		online.findViewById(R.id.rb_social_menu3).performClick();
		idleFor(100);
		ListView zones = online.findViewById(R.id.lv_social_prefecture);
		waitFor(() -> listShows(zones, "增肌"));

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the next open cannot reach the server, so a list that still shows
		// the zone must come from what the first open kept.
		shadowOf(network).setActiveNetworkInfo(null);
		Activity offline = openCircle();
		offline.findViewById(R.id.rb_social_menu3).performClick();
		idleFor(100);
		assertTrue(listShows(offline.findViewById(R.id.lv_social_prefecture), "增肌"));
	}
}
