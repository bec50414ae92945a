package com.welrirel.fitopia.sports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.service.CheckDataService;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.StorageUtils;
import com.welrirel.fitopia.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sports tests' start: a registered user, saved as the login screen saves it, opens the app.
 * A tall screen, so that lists show all of the small catalogue's rows.
 */
@Config(qualifiers = "h2000dp")
public abstract class SportsAppTest extends AppTest {

	/** No downloads left by an earlier test: the app's database and queue outlive a test in one JVM. */
	@Before
	public void noDownloads() throws Exception {
		MyApplication.trainList.clear();
		AppConfiguration.getDbUtils().deleteAll(TrainDownloadBean.class);
		AppConfiguration.getDbUtils().deleteAll(VideoInfoBean.class);
		FileTools.deleteFolderFile(StorageUtils.getExternalVideoDir(RuntimeEnvironment.getApplication()), false);
		FileTools.deleteFolderFile(((MyApplication) RuntimeEnvironment.getApplication()).getVideoCachePath(), false);
	}

	/** The last dialog on screen that shows this view, or null. */
	protected static Dialog shown(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** Goes on when the app asks whether to use mobile data (as on a phone without wifi). */
	protected static void allowMobileData() {
		Dialog ask = shown(R.id.btn_cancel);
		if (ask != null) {
			ask.findViewById(R.id.btn_confirm).performClick();
		}
	}

	/** The token of the signed-in user. */
	protected String token;

	/** Registers the mobile and saves its user as a login does; the app is not started yet. */
	protected void signIn(String mobile) throws Exception {
		UserUtils.logout();
		MainActivity.visitor = false;
		JsonObject data = register(mobile, "secret1");
		token = data.get("token").getAsString();
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(token);
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
	}

	/**
	 * Starts the app from its icon up to MainActivity's home tab and runs the services it started
	 * (CheckDataService fills the local catalogue) until their replies are in.
	 */
	protected MainActivity openHome() throws Exception {
		launch();
		idleFor(2000);
		MainActivity main = (MainActivity) next();
		services.clear();
		CheckDataService sync = (CheckDataService) runServices().get(CheckDataService.class.getName());
		waitFor(() -> shadowOf(sync).isStoppedBySelf());
		return main;
	}

	private final Map<String, Service> services = new HashMap<>();

	/** Starts the services the app asked for, as Android would: created once, then each start handed to it. */
	@SuppressWarnings("unchecked")
	protected Map<String, Service> runServices() throws Exception {
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
				services.put(name, service);
			}
			service.onStartCommand(intent, 0, 1);
		}
		return services;
	}

	/** call() with the signed-in user's token first. */
	protected JsonObject as(String path, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "token";
		all[1] = token;
		System.arraycopy(params, 0, all, 2, params.length);
		return call(path, all);
	}

	/** The shown TextView (not a field being typed in) with this text under root, or null. */
	protected static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString().trim())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The 收藏 box on the list row that shows this name. */
	protected static View boxOf(Activity activity, String name) {
		return ((View) withText(activity.getWindow().getDecorView(), name).getParent()).findViewById(R.id.cb_practice_collected_state);
	}

	/** Taps the text as a person would: the view that shows it, or the row around it that takes the tap. */
	protected static void tap(Activity activity, String text) {
		View view = withText(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("not shown: " + text + " in " + visibleTexts(activity));
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				list.performItemClick(view, list.getPositionForView(view), 0);
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
