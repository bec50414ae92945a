/*
 * Checks where the launcher screen sends the user. With no saved user it reaches the pre-login
 * screen and its three buttons. With a saved user it reaches MainActivity and its four tab labels.
 * When the launcher is taken down early, no further screen is started. Each test starts logged
 * out, launches, lets two seconds pass and then takes the next started activity.
 */
package com.welrirel.fitopia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.activity.SplashActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.PreLoginActivity;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's start: the launcher hands on to the pre-login screen, or to the tabs for a saved user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * Runs before each test so that a user saved by an earlier test cannot send the launch to the
	 * tabs.
	 */
	@Before
	public void noUser() {
		UserUtils.logout();
	}

	@Test
	public void freshInstallGoesOnToPreLogin() {
		launch();
		idleFor(2000);
		Activity next = next();
		assertTrue(next instanceof PreLoginActivity);
		assertEquals(List.of("登录", "创建账号", "游客模式"), visibleTexts(next));
	}

	@Test
	public void leavingTheLauncherBeforeItHandsOnOpensNothing() {
		// The splash screen goes through its whole lifecycle before the 2000 ms pass.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		idleFor(2000);
		// Nothing may be queued for starting once the splash screen has been destroyed.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void savedUserOpensMainWithItsFourTabs() throws Exception {
		JsonObject data = register("13800000001", "secret1");
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(data.get("token").getAsString());
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		// The token held by LoginCurrentConf is cleared after saving, so the launch has to find
		// the user through what saveUser stored.
		LoginCurrentConf.getInstance().setToken(null);

		launch();
		idleFor(2000);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		assertTrue(visibleTexts(main).containsAll(List.of("首页", "社交圈", "教练", "我的")));
	}
}
