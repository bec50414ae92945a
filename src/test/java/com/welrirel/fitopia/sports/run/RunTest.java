package com.welrirel.fitopia.sports.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.service.MapLocateDependService;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.welrirel.fitopia.sports.RunResultActivity;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.widget.GpsDialog;
import com.welrirel.fitopia.widget.ModalDialog;
import com.welrirel.fitopia.widget.SliderRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A run or ride with GPS: from the home tab's train dialog, with fixes fed through
 * android.location, to the record on the server and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest extends AppTest {

	/** Metres per degree of latitude, near enough. */
	private static final double DEG = 1 / 111195.0;

	private ShadowLocationManager gps;

	@Before
	public void noUser() {
		UserUtils.logout();
		SliderRelativeLayout.isPause = false;
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		gps = shadowOf(lm);
	}

	/** Registers mobile and opens the tabs for it, as for a saved login; returns its token. */
	static String loggedIn(String mobile) throws Exception {
		JsonObject data = register(mobile, "secret1");
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(data.get("token").getAsString());
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		LoginCurrentConf.getInstance().setToken(null);
		return data.get("token").getAsString();
	}

	/** The app's start, then the home tab's train dialog → 跑步. */
	static Activity openRun() throws Exception {
		launch();
		idleFor(2000);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		// the tabs' replies fill in the saved user (the run reads its weight)
		waitForReplies();
		main.findViewById(R.id.iv_training).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_run).performClick();
		Activity run = next();
		assertTrue(run instanceof RunAndWalkActivity);
		return run;
	}

	/**
	 * Draws the screen once, as the display would: Robolectric renders no frames, and the map
	 * hands on its screenshot only while it draws.
	 */
	static void drawFrame(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * A GPS fix at metresNorth of the start. The run asks for one every 15 s at most, so the
	 * device clock moves on 15 s first (the run's own timer runs on real time).
	 */
	private void fix(double metresNorth) {
		idleFor(15000);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9 + metresNorth * DEG);
		fix.setLongitude(116.4);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(fix);
		idleFor(1);
	}

	/** Lets the run's one-second timer reach seconds (it runs on real time). */
	private static void runTo(Activity run, int seconds) throws Exception {
		TextView clock = run.findViewById(R.id.tv_time_count);
		String until = String.format("00:00:%02d", seconds);
		while (clock.getText().toString().compareTo(until) < 0) {
			Thread.sleep(20);
			idleFor(1);
		}
	}

	/** Slides the lock window's slider across: the run pauses. */
	private static void unlock() {
		idleFor(1);
		View slider = ShadowDialog.getLatestDialog().findViewById(R.id.slider_lock);
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 470, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 470, 10, 0));
		idleFor(1);
	}

	/** Pauses and goes on: the route is drawn again a second later. */
	private static void pauseAndGoOn(Activity run) throws Exception {
		unlock();
		run.findViewById(R.id.btn_run_pause).performClick();
		Thread.sleep(1100);
		idleFor(1);
	}

	private static List<Intent> startedServices() {
		List<Intent> services = new ArrayList<>();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service.getComponent().getClassName().equals(MapLocateDependService.class.getName())) {
				services.add(service);
			}
		}
		return services;
	}

	@Test
	public void rideFromHomeIsStoredAndShownOnResult() throws Exception {
		String token = loggedIn("13911000001");
		// 9.99 km run before: this ride passes 10 km, which earns the 跑步达人 medal
		call("atpr/run", "token", token, "type", "跑步", "speed", "10", "calorie", "600", "persist", "3600", "distance", "9.99");
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity run = openRun();
		run.findViewById(R.id.rb_sports_bike).performClick();
		run.findViewById(R.id.btn_run_start).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		List<Intent> services = startedServices();
		assertEquals(1, services.get(0).getIntExtra("runFlag", 0));
		ServiceController<MapLocateDependService> service = Robolectric.buildService(MapLocateDependService.class, services.get(0)).create();
		Service running = service.get();
		service.startCommand(0, 1);
		waitFor(() -> shadowOf(running).getLastForegroundNotification() != null);

		// 17 m a second, within a bike's 20 m/s
		fix(0);
		for (int s = 1; s <= 7; s++) {
			runTo(run, s);
			fix(s * 17);
		}
		pauseAndGoOn(run);
		runTo(run, 8);
		fix(8 * 17);
		pauseAndGoOn(run);
		unlock();
		TextView distance = run.findViewById(R.id.tv_run_distance);
		TextView speed = run.findViewById(R.id.tv_run_speed);
		assertNotEquals(0f, Float.parseFloat(distance.getText().toString()), 0f);
		assertNotEquals(0f, Float.parseFloat(speed.getText().toString()), 0f);
		String shownDistance = distance.getText().toString();
		String shownTime = ((TextView) run.findViewById(R.id.tv_time_count)).getText().toString();

		run.findViewById(R.id.btn_run_end).performClick();
		// the camera fits the route, then the map hands on its screenshot at the next frame
		idleFor(2000);
		drawFrame(run);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ModalDialog);
		Dialog medal = ShadowDialog.getLatestDialog();
		assertEquals("跑步达人", ((TextView) medal.findViewById(R.id.tv_birthday_title)).getText().toString());
		medal.findViewById(R.id.btn_confirm).performClick();
		for (Intent flag : startedServices()) {
			service.withIntent(flag).startCommand(0, 2);
		}
		waitFor(() -> shadowOf(running).isForegroundStopped());

		Activity result = next();
		assertTrue(result instanceof RunResultActivity);
		List<String> texts = visibleTexts(result);
		assertTrue(texts.toString(), texts.containsAll(List.of(shownTime, shownDistance)));
		JsonObject stored = call("nuser/wod", "token", token).getAsJsonObject("data").getAsJsonArray("run").get(1).getAsJsonObject();
		assertEquals("自行车", stored.get("type").getAsString());
		assertEquals(Float.parseFloat(shownDistance), stored.get("distance").getAsFloat(), 0.001f);
		assertFalse(stored.get("map").getAsString().isEmpty());
	}

	@Test
	public void withGpsOffStartAsksForGpsSettings() throws Exception {
		loggedIn("13911000002");
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity run = openRun();
		run.findViewById(R.id.btn_run_start).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GpsDialog && dialog.isShowing());
		assertEquals(View.VISIBLE, run.findViewById(R.id.btn_run_start).getVisibility());
		assertTrue(startedServices().isEmpty());
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void endingWithoutAFixStoresNothing() throws Exception {
		String token = loggedIn("13911000003");
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity run = openRun();
		run.findViewById(R.id.btn_run_start).performClick();
		unlock();
		run.findViewById(R.id.btn_run_end).performClick();
		idleFor(2000);
		assertEquals("跑走距离不能为0", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, call("nuser/wod", "token", token).getAsJsonObject("data").getAsJsonArray("run").size());
	}
}
