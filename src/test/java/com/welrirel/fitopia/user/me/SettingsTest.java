/*
 * Tests the settings screen, reached from the me tab through the settings helper. It covers the
 * push switches saved on back, the update check with no newer version and with one, the web pages,
 * feedback, and two switches kept in shared preferences. Web pages are fetched from the test
 * server directly, because the shadowed WebView only records its URL. For the newer version, the
 * server's catalogue is edited in place through reflection and put back in a finally block, so
 * later tests get the seed's offer again.
 */
package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.DisclaimerActivity;
import com.welrirel.fitopia.activity.FeedbackActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.user.AboutUsActivity;
import com.welrirel.fitopia.user.PushSettingActivity;
import com.welrirel.fitopia.user.SettingActivity;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.widget.NoVersionDialog;
import com.welrirel.fitopia.widget.VersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The settings screen: push switches, the version check, the about pages, feedback, the switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MeAppTest {

	static Activity settings(JsonObject me, String nick) throws Exception {
		Activity main = meTab(me, nick);
		Activity settings = open(main, R.id.iv_system_edit);
		assertTrue(settings instanceof SettingActivity);
		return settings;
	}

	/** The page a web screen loads: on the server, and what the server serves there. */
	static String page(Activity web, int id) throws Exception {
		// The assert message is the URL itself, so a failure shows the address the screen loaded.
		String url = shadowOf((WebView) web.findViewById(id)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(SERVER.url() + "/"));
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void pushVersionPagesFeedbackAndSwitches() throws Exception {
		JsonObject me = user("13915000801");
		Activity settings = settings(me, "用户0801");

		Activity push = open(settings, R.id.rl_push_setting);
		assertTrue(push instanceof PushSettingActivity);
		// Train push starts enabled on the server, so the box is checked once the settings have
		// loaded; clicking it turns it off, and pressing back saves.
		waitFor(() -> ((CheckBox) push.findViewById(R.id.csb_train_push)).isChecked());
		assertWordsSeen(push, "训练提醒", "邀请消息", "返回");
		push.findViewById(R.id.csb_train_push).performClick();
		push.onBackPressed();
		waitFor(() -> "推送设置保存".equals(ShadowToast.getTextOfLatestToast()));
		// The first entry of the push config is the train push, expected to be 0 after the save.
		JsonObject train = as(me, "nuser/getPushConfInfo").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(0, train.get("isPushEnable").getAsInt());

		settings.findViewById(R.id.rl_software_update).performClick();
		// With the seed's version unchanged, the update check shows the dialog for no newer
		// version.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoVersionDialog);

		Activity disclaimer = open(settings, R.id.rl_no_responsibility_declare);
		assertTrue(disclaimer instanceof DisclaimerActivity);
		assertTrue(page(disclaimer, R.id.ac_web_about_us).contains("免责声明"));
		Activity about = open(settings, R.id.rl_about_us);
		assertTrue(about instanceof AboutUsActivity);
		assertTrue(page(about, R.id.ac_web_about_us).contains("关于我们"));

		Activity feedback = open(settings, R.id.rl_feedback);
		assertTrue(feedback instanceof FeedbackActivity);
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多一些瑜伽训练");
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// The feedback screen closes itself once the server accepts the text.
		assertTrue(feedback.isFinishing());

		settings.findViewById(R.id.cb_wifi_watch_video).performClick();
		settings.findViewById(R.id.cb_privacy_setting).performClick();
		SharedPreferencesTool prefs = new SharedPreferencesTool(settings);
		// Both boxes write to shared preferences at once; passing true as the default means a
		// false value was actually written.
		assertEquals(false, prefs.getEdit("wifiwatchvideo", true));
		assertEquals(false, prefs.getEdit("privacysetting", true));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		Activity settings = settings(user("13915000811"), "用户0811");
		Activity feedback = open(settings, R.id.rl_feedback);
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		assertEquals("请输入反馈意见!", ShadowToast.getTextOfLatestToast());
		assertTrue(!feedback.isFinishing());
	}

	@Test
	public void aNewerVersionDownloadsFromTheServer() throws Exception {
		// the server's seed offers a newer version, with its package
		Field field = SERVER.getClass().getDeclaredField("catalogue");
		field.setAccessible(true);
		Object catalogue = field.get(SERVER);
		Field rootField = catalogue.getClass().getDeclaredField("root");
		rootField.setAccessible(true);
		JsonObject android = ((JsonObject) rootField.get(catalogue)).getAsJsonObject("version").getAsJsonObject("android");
		String offered = android.toString();
		// The package name carries the app's channel, so the file the server serves is the one the
		// app asks for.
		String apk = "fitopia_" + AppConfiguration.getChannel() + ".apk";
		android.addProperty("version", "2");
		android.addProperty("introduce", "新增训练计划");
		android.addProperty("path", apk);
		// the phone's storage is there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Activity settings = settings(user("13915000821"), "用户0821");
			// the screen in front has the window's focus, as on a phone
			Object root = ReflectionHelpers.callInstanceMethod(settings.getWindow().getDecorView(), "getViewRootImpl");
			// windowFocusChanged is called through reflection on the decor view's ViewRootImpl,
			// giving the settings screen the window focus.
			ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged", ClassParameter.from(boolean.class, true));
			idleFor(10);
			settings.findViewById(R.id.rl_software_update).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_confirm).performClick();
			// The app saves the package under this fixed name in external storage.
			File file = new File(Environment.getExternalStorageDirectory(), "MovingEnjoyCountry.apk");
			byte[] served;
			try (InputStream in = new URL(SERVER.url() + "/" + apk).openStream()) {
				served = in.readAllBytes();
			}
			// Polls for up to 1000 times 10 ms until the file is as long as the served package; if
			// time runs out, the byte comparison after the loop fails.
			for (int i = 0; i < 1000 && file.length() < served.length; i++) {
				Thread.sleep(10);
			}
			assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		} finally {
			// Each of the saved keys is put back with add, which replaces the edited values.
			JsonObject back = com.google.gson.JsonParser.parseString(offered).getAsJsonObject();
			for (String key : back.keySet()) {
				android.add(key, back.get(key));
			}
		}
	}
}
