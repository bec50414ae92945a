package com.welrirel.fitopia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.BaseManagerImpl;
import com.welrirel.fitopia.server.FitopiaServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * What the app's tests share: one replacement server per run, which the fitopia.server setting
 * points the app at before its classes load, and the way Android hands screens on.
 */
public abstract class AppTest {

	public static final FitopiaServer SERVER = startServer();

	private static FitopiaServer startServer() {
		FitopiaServer server = FitopiaServer.start(0);
		System.setProperty("fitopia.server", server.url());
		return server;
	}

	/**
	 * The request managers are singletons that keep the request queue of the application they were
	 * made with, and Robolectric makes a new application for each test: a request still under way
	 * when a test ends never finishes in that queue, which then holds back every later request to
	 * the same address. So each test starts with the managers on its own application's queue.
	 */
	@Before
	public void freshManagers() throws Exception {
		Field queue = BaseManagerImpl.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		for (BaseManagerImpl manager : new BaseManagerImpl[] {BaseManagerFactory.getBaseManager(),
				BaseManagerFactory.getCircleManager(), BaseManagerFactory.getCoachManager(),
				BaseManagerFactory.getMessageManager(), BaseManagerFactory.getSportsManager(),
				BaseManagerFactory.getUserManager()}) {
			queue.set(manager, FitopiaApplication.getApp().getRequestQueue());
		}
	}

	/**
	 * A reply still under way when a test ends would be handed, on the same main looper, to the
	 * next test's app (a user's info saved over the next one's): such requests are cancelled.
	 */
	@After
	public void cancelRequests() {
		FitopiaApplication.getApp().getRequestQueue().cancelAll(request -> true);
	}

	/** Runs the main looper until the callable holds (network replies come back on it), 10 s at most. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Like waitFor, but lets screen frames pass too (lists lay out their rows on a frame), 20 s at most. */
	public static void waitShown(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			idleFor(20);
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Runs the main looper until the app has no request under way: each reply has been handled. */
	public static void waitForReplies() throws Exception {
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		Set<?> requests = (Set<?>) current.get(FitopiaApplication.getApp().getRequestQueue());
		waitFor(() -> {
			synchronized (requests) {
				return requests.isEmpty();
			}
		});
	}

	/** Lets the main looper's delayed work (splash, timers) run as time passes. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the manifest's launcher activity, as Android does when the app's icon is tapped. */
	public static Activity launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		return startFrom(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** Calls the server as another client would: params are name, value pairs; returns the reply. */
	public static JsonObject call(String path, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL(SERVER.url() + "/interface/" + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Registers a user on the server with a code it sent; returns its data: {id, token}. */
	public static JsonObject register(String mobile, String password) throws Exception {
		call("nlogin/mobileCode", "mobile", mobile);
		return call("nlogin/register", "nick", "用户" + mobile.substring(7), "mobile", mobile, "password", password,
				"vcode", SERVER.lastCode(mobile)).getAsJsonObject("data");
	}

	/** Starts the activity that the last startActivity asked for, as Android would; null if none. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		return startFrom(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity startFrom(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a person sees on the screen, in order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Whether a person sees a text with this word (see {@link #seen}), as the word on or beside a control. */
	public static boolean seenWord(Activity activity, String word) {
		return seenWord(activity.getWindow().getDecorView(), word);
	}

	/** Fails unless a person sees each of these words. */
	public static void assertWordsSeen(Activity activity, String... words) {
		for (String word : words) {
			assertTrue(word, seenWord(activity, word));
		}
	}

	public static boolean seenWord(View view, String word) {
		if (view instanceof TextView && word.equals(((TextView) view).getText().toString()) && seen(view)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (seenWord(group.getChildAt(i), word)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a person sees the view once the screen is scrolled to it: shown, and some of it inside the window. */
	public static boolean seen(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}
}
