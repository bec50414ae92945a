/*
 * Exercises MainActivity's coach tab and the coach screens reached from it, against the test
 * server from AppTest. Static helpers, also used by the other coach tests, build the usual path:
 * login registers and saves a user, start launches the app to MainActivity, coachTab opens the tab
 * and waits for the coaches, and firstCoach opens the first coach's page. noUser runs before each
 * test and logs out and resets the static home index, so no saved user or tab choice carries over
 * between tests.
 */
package com.welrirel.fitopia.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.circle.SendPostsActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The coach tab: the coaches and banners, a coach's page, an article. */
@RunWith(RobolectricTestRunner.class)
public class CoachTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		AppConfiguration.homeIndex = 0;
	}

	/** A registered user, saved as logged in. */
	static void login(String mobile) throws Exception {
		// The register reply supplies the id and token, and those two fields are all the saved
		// user gets.
		JsonObject data = register(mobile, "secret1");
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(data.get("token").getAsString());
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		LoginCurrentConf.getInstance().setToken(null);
	}

	/** The app's start for the saved user: MainActivity. */
	static MainActivity start() {
		launch();
		// Two seconds of idle let the launch screen hand over before the next started activity is
		// taken as MainActivity.
		idleFor(2000);
		return (MainActivity) next();
	}

	/** A user logged in; the app's start, MainActivity, its coach tab once the coaches are in. */
	static MainActivity coachTab(String mobile) throws Exception {
		login(mobile);
		return coachTab(start());
	}

	static MainActivity coachTab(MainActivity main) throws Exception {
		main.findViewById(R.id.rbtn_coach).performClick();
		// A coach name among the visible texts marks that the coach list has come back from the
		// server.
		waitFor(() -> visibleTexts(main).contains("李教练"));
		return main;
	}

	/** The coach tab's row of the first coach → GodInfoActivity, once its detail is in. */
	static Activity firstCoach(MainActivity main) throws Exception {
		ListView list = main.findViewById(R.id.lv_social_god);
		// rows 0 and 1: the pull-to-refresh header and the banners
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity god = next();
		// Waiting for the city text means the coach's detail has filled in the page before callers
		// use it.
		waitFor(() -> visibleTexts(god).contains("北京"));
		return god;
	}

	@Test
	public void coachTabListsCoachesAndTheirPageFollowsAndShowsArticles() throws Exception {
		MainActivity main = coachTab("13913000001");
		ListView list = main.findViewById(R.id.lv_social_god);
		// The expected count is 6: the two header rows, three rows and one more.
		assertEquals(2 + 3 + 1, list.getAdapter().getCount());
		assertTrue(visibleTexts(main).containsAll(List.of("国家认证健身教练，擅长减脂塑形。", "减脂,塑形")));

		assertWordsSeen(main, "约练");

		Activity god = firstCoach(main);
		assertTrue(visibleTexts(god).containsAll(List.of("李教练", "减脂,塑形", "国家认证健身教练，擅长减脂塑形。")));
		assertWordsSeen(god, "私信", "发帖", "播放");
		god.findViewById(R.id.rl_add_follow).performClick();
		// The fan count changing to 1 confirms that the follow went through and the page shows the
		// new count.
		waitFor(() -> "1".equals(((TextView) god.findViewById(R.id.ll_tv_fan)).getText().toString()));

		god.findViewById(R.id.tv_essence).performClick();
		waitFor(() -> visibleTexts(god).contains("HIIT训练：20分钟高效燃脂"));
		assertTrue(visibleTexts(god).contains("减脂期怎么吃：三餐搭配指南"));
	}

	@Test
	public void theCoachsVideoTurnsFullScreenOnTheSamePage() throws Exception {
		Activity god = firstCoach(coachTab("13913000005"));
		// A second activity is built through a controller from the same intent, because only the
		// controller can drive the configuration change below.
		ActivityController<GodInfoActivity> page = Robolectric.buildActivity(GodInfoActivity.class, god.getIntent()).setup();
		waitFor(() -> visibleTexts(page.get()).contains("北京"));
		page.get().findViewById(R.id.cb_fullscreen).performClick();
		// The landscape qualifier is set before configurationChange, so the page is recreated in
		// landscape after full screen was turned on.
		RuntimeEnvironment.setQualifiers("+land");
		page.configurationChange();
		assertTrue(page.get().findViewById(R.id.ll_master_video_container).isShown());
	}

	@Test
	public void anArticleShowsItsPageAndShares() throws Exception {
		Activity god = firstCoach(coachTab("13913000002"));
		god.findViewById(R.id.tv_essence).performClick();
		ListView articles = god.findViewById(R.id.lv_article_listing);
		waitFor(() -> visibleTexts(god).contains("HIIT训练：20分钟高效燃脂"));
		// row 0: the pull-to-refresh header
		articles.performItemClick(articles.getChildAt(1), 1, 1);
		Activity article = next();
		assertTrue(visibleTexts(article).contains("HIIT训练：20分钟高效燃脂"));
		String url = shadowOf((WebView) article.findViewById(R.id.ac_web_about_us)).getLastLoadedUrl();
		// The loaded URL is fetched directly, so the heading check is on what the server serves
		// for the article.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("<h1>HIIT训练：20分钟高效燃脂</h1>"));
		}

		article.findViewById(R.id.tv_base_title_share).performClick();
		// Peeking waits for the share screen without taking it off the queue, so next() still
		// finds it.
		waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
		Activity share = next();
		assertTrue(share instanceof ShareActivity);
		String[] data = share.getIntent().getStringArrayExtra("data");
		// Index 2 of the data array carries the article title.
		assertEquals("HIIT训练：20分钟高效燃脂", data[2]);
	}

	@Test
	public void aCoachsFansAndFollowsListedWhenLaunchedDirectly() throws Exception {
		login("13913000003");
		// Following coach 502 first makes the new user one of that coach's fans, so the fans list
		// must show them.
		call("friend/followUser", "token", LoginCurrentConf.getInstance().getToken(), "friend", "502");
		Activity fans = startFrom(new Intent(RuntimeEnvironment.getApplication(), GodFollowOrFansActivityV110.class)
				.putExtra("id", "502").putExtra("tag", "fans"));
		waitFor(() -> visibleTexts(fans).contains("用户0003"));
		assertTrue(visibleTexts(fans).contains("Ta的粉丝"));

		Activity follows = startFrom(new Intent(RuntimeEnvironment.getApplication(), GodFollowOrFansActivityV110.class)
				.putExtra("id", LoginCurrentConf.getInstance().getUserId()).putExtra("tag", "follow"));
		waitFor(() -> visibleTexts(follows).contains("王教练"));
		assertEquals("Ta的关注", ((TextView) follows.findViewById(R.id.god_info_title)).getText().toString());
	}

	@Test
	public void offlineACoachsPageShowsWhatWasLastLoaded() throws Exception {
		Activity god = firstCoach(coachTab("13913000004"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the reopened page rely on what was kept from the first
		// load.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = startFrom(new Intent(god.getIntent()));
		idleFor(100);
		assertTrue(visibleTexts(offline).containsAll(List.of("李教练", "北京", "减脂,塑形")));
		// a coach whose page never loaded: posting to them still opens the post screen
		Activity unseen = startFrom(new Intent(god.getIntent()).putExtra("masterId", "502"));
		unseen.findViewById(R.id.iv_at).performClick();
		assertEquals(SendPostsActivity.class.getName(), shadowOf(unseen).getNextStartedActivity().getComponent().getClassName());
	}
}
