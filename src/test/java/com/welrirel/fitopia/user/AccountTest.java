/*
 * Drives the login screens against the server: phone login into the tabs or into onboarding, the
 * saved password signing in again, the third-party buttons with no client installed plus a direct
 * login_fast call, logout from settings, and the catalogue sync the tabs start. Its static
 * helpers, which open the login screen, fill it and wait for the next screen, are reused by the
 * other user tests, so changing them changes those flows too. Each test begins logged out with the
 * visitor flag cleared, because both are static state that would otherwise carry over between
 * tests.
 */
package com.welrirel.fitopia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.JsonCacheBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.service.CheckDataService;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionTypeBean;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.Map;

/** Logging in by phone, the third-party buttons, the saved password and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/**
	 * Primary key under which the user-info reply is cached in the JsonCacheBean table;
	 * savedUser() looks it up to tell whether a user is still stored on the device.
	 */
	private static final String USER_CACHE = "/interface/nuser/getUserInfo";

	@Before
	public void noUser() {
		UserUtils.logout();
		MainActivity.visitor = false;
	}

	/** A user on the server who has been through onboarding (has a height). */
	static void onboardedUser(String mobile, String password) throws Exception {
		// The height is what marks a user as onboarded: loginRules shows that a user registered
		// without one is sent to ChooseGoalActivity instead of the tabs.
		String token = register(mobile, password).get("token").getAsString();
		call("nuser/updateUserInfo", "token", token, "height", "172");
	}

	/** PreLogin (from the launcher) → its login button → LoginActivity. */
	static LoginActivity openLogin() {
		// The idle lets the launcher move on to the pre-login screen before that screen is taken.
		launch();
		idleFor(2000);
		next().findViewById(R.id.btn_login).performClick();
		return (LoginActivity) next();
	}

	/**
	 * Only fills the fields and taps; the answer comes asynchronously, so callers follow this with
	 * awaitNext or with a wait on a toast.
	 */
	static void logIn(Activity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.et_login_username_input)).setText(mobile);
		((EditText) login.findViewById(R.id.et_pwd_input)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the screen the last one asks for, and starts it. */
	static Activity awaitNext() throws Exception {
		// Peeking leaves the started intent in place, so next() can still take it once some screen
		// has been asked for.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	private static JsonCacheBean savedUser() throws Exception {
		// Returns null once logout has removed the cached user info.
		return AppConfiguration.getDbUtils().findById(JsonCacheBean.class, USER_CACHE);
	}

	@Test
	public void phoneAndPasswordOpenTheTabs() throws Exception {
		onboardedUser("13909000001", "secret1");
		logIn(openLogin(), "13909000001", "secret1");
		assertTrue(awaitNext() instanceof MainActivity);
		// The phone is read from the user that the login reply stored in LoginCurrentConf.
		assertEquals("13909000001", LoginCurrentConf.getInstance().getUser().getPhone());
	}

	@Test
	public void loginRules() throws Exception {
		register("13909000002", "secret2");
		LoginActivity login = openLogin();
		// The back label and the three third-party labels must be on screen before any login.
		assertWordsSeen(login, "返回", "QQ", "微信", "微博");
		logIn(login, "13909000002", "wrong22");
		// A wrong password gives a toast and leaves the login screen open.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		// a user without a height goes on to the onboarding's first screen
		logIn(login, "13909000002", "secret2");
		assertTrue(awaitNext() instanceof ChooseGoalActivity);
	}

	@Test
	public void savedPasswordLogsInAgainWhenTheLoginScreenReopens() throws Exception {
		onboardedUser("13909000003", "secret3");
		logIn(openLogin(), "13909000003", "secret3");
		awaitNext();
		// the tabs' replies come in first, or they would ask the logged-out app for a new login
		waitForReplies();
		// Ending the session while keeping the saved password is what lets the reopened login
		// screen sign in again by itself.
		UserUtils.logout();

		// as when the server asks for a new login
		startFrom(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Nothing is typed here: the screen signs in on its own with the saved credentials.
		assertTrue(awaitNext() instanceof MainActivity);
		assertEquals("13909000003", LoginCurrentConf.getInstance().getUser().getPhone());
	}

	@Test
	public void thirdPartyButtonsEndInTheirNoClientPathAndFastLoginIsServed() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.iv_qq_login).performClick();
		// Under Robolectric none of the QQ, WeChat or Weibo clients is installed, so each button
		// ends in its install-first toast.
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.iv_wechat_login).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.iv_sina_login).performClick();
		assertEquals("请先安装微博", ShadowToast.getTextOfLatestToast());

		// what LoginActivity sends once a platform has answered
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", "QQ");
		params.put("openId", "qq-13909000004");
		params.put("nick", "QQ用户");
		params.put("sex", "1");
		params.put("icon", "");
		((UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER)).login_fast(login, params);
		assertTrue(awaitNext() instanceof ChooseGoalActivity);
		assertEquals("QQ用户", LoginCurrentConf.getInstance().getUser().getNick());
	}

	@Test
	public void logoutFromSettingsGoesBackToLoginWithoutTheSavedUser() throws Exception {
		onboardedUser("13909000005", "secret5");
		logIn(openLogin(), "13909000005", "secret5");
		MainActivity main = (MainActivity) awaitNext();
		// Waits until the tabs have cached the user, so the null check at the end shows that
		// logout removed it rather than that it was never written.
		waitFor(() -> savedUser() != null);
		main.findViewById(R.id.rbtn_my_info).performClick();
		idleFor(100);
		main.findViewById(R.id.iv_system_edit).performClick();
		Activity settings = next();
		assertTrue(settings instanceof SettingActivity);
		// the me tab's reply would save its user again
		waitForReplies();

		// Logging out needs the dialog's confirm. Afterwards the password field must be empty, the
		// cached user gone and the token cleared.
		settings.findViewById(R.id.rl_login_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		// no auto-login with the password of the user who left
		assertEquals("", ((EditText) login.findViewById(R.id.et_pwd_input)).getText().toString());
		assertEquals(null, savedUser());
		assertEquals(null, LoginCurrentConf.getInstance().getToken());
	}

	@Test
	public void theTabsFillTheLocalCatalogueFromTheSync() throws Exception {
		onboardedUser("13909000006", "secret6");
		logIn(openLogin(), "13909000006", "secret6");
		assertTrue(awaitNext() instanceof MainActivity);
		// Takes the start request the tabs made and runs the service by hand, because Robolectric
		// records started services without running them.
		Intent sync = startedService(CheckDataService.class);
		Robolectric.buildService(CheckDataService.class, sync).create().startCommand(0, 1);

		DbUtils db = FitopiaApplication.getDb();
		// The null checks cover tables the sync has not filled yet, and the action count must
		// match the size of the server's full list.
		waitFor(() -> db.findAll(ActionDetailBean.class) != null && db.findAll(TrainDetailBean.class) != null
				&& db.findAll(PlanDetailBean.class) != null && db.findAll(ActionTypeBean.class) != null
				&& db.findAll(ActionDetailBean.class).size() == served("nlogin/actionAllDetail"));
		assertEquals(served("nlogin/getplan2"), db.findAll(PlanDetailBean.class).size());
		assertEquals(served("nlogin/getTrain2"), db.findAll(TrainDetailBean.class).size());
		assertEquals(served("nlogin/actionType3"), db.findAll(ActionTypeBean.class).size());
	}

	/** The intent of the service of this class that was asked to start, or null. */
	static Intent startedService(Class<?> type) {
		// Takes started-service intents in order until one for the given class turns up, so any
		// earlier ones are consumed and lost. Null means none was asked for, which VisitorTest
		// relies on.
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && !started.getComponent().getClassName().equals(type.getName()));
		return started;
	}

	/**
	 * Counts the add array of the server's reply for timestamp 0, to compare with the rows the
	 * service stored.
	 */
	private static int served(String path) throws Exception {
		return call(path, "timestamp", "0").getAsJsonObject("data").getAsJsonArray("add").size();
	}
}
