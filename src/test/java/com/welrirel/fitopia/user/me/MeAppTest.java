package com.welrirel.fitopia.user.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Set;

/** What the me tab's tests share: a user of their own, the app started on the me tab, clicks. */
public abstract class MeAppTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		MainActivity.visitor = false;
		AppConfiguration.homeIndex = 0;
	}

	/**
	 * Lets the replies still under way reach the screens before the test ends (a reply that comes
	 * back during the next test would hand the old screens' user to LoginCurrentConf), and leaves
	 * the app to open on its first tab again.
	 */
	@After
	public void repliesDelivered() throws Exception {
		AppConfiguration.homeIndex = 0;
		Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
		field.setAccessible(true);
		Set<?> current = (Set<?>) field.get(MyApplication.getApp().getRequestQueue());
		waitFor(() -> {
			idleFor(10);
			synchronized (current) {
				return current.isEmpty();
			}
		});
	}

	/** Registers a user: {id, token}. */
	static JsonObject user(String mobile) throws Exception {
		return register(mobile, "secret1");
	}

	/** Calls the server as that user. */
	static JsonObject as(JsonObject user, String path, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "token";
		all[1] = user.get("token").getAsString();
		System.arraycopy(params, 0, all, 2, params.length);
		return call(path, all);
	}

	static String id(JsonObject user) {
		return user.get("id").getAsString();
	}

	/** Saves the user as the app's login (as StartTest does), launches the app and opens the me tab. */
	static Activity meTab(JsonObject data, String nick) throws Exception {
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(data.get("token").getAsString());
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		LoginCurrentConf.getInstance().setToken(null);
		launch();
		idleFor(2000);
		Activity main = next();
		main.findViewById(R.id.rbtn_my_info).performClick();
		waitFor(() -> visibleTexts(main).contains(nick));
		return main;
	}

	/** Clicks the view and starts the screen it asks for. */
	static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return next();
	}

	/** Waits until the text shows on the screen, letting the screen lay out as time passes. */
	static void shows(Activity activity, String text) throws Exception {
		shows(activity.getWindow(), text);
	}

	static void shows(Dialog dialog, String text) throws Exception {
		shows(dialog.getWindow(), text);
	}

	private static void shows(Window window, String text) throws Exception {
		waitFor(() -> {
			idleFor(20);
			return find(window.getDecorView(), text) != null;
		});
	}

	/** The shown view with this text. */
	static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the row or view showing the text: a list's row as the list does, else the nearest clickable. */
	static void tap(Activity activity, String text) {
		tap(activity.getWindow(), text);
	}

	static void tap(Dialog dialog, String text) {
		tap(dialog.getWindow(), text);
	}

	private static void tap(Window window, String text) {
		View v = find(window.getDecorView(), text);
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				if (!row.hasOnClickListeners()) {
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
					return;
				}
			}
			if (row.isClickable() || row.hasOnClickListeners()) {
				row.performClick();
				return;
			}
		}
		v.performClick();
	}

	/** Hands the finished screen's result back to the screen that asked for it, as Android does. */
	static void result(Activity from, Activity child) {
		ShadowActivity c = shadowOf(child);
		shadowOf(from).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
	}
}
