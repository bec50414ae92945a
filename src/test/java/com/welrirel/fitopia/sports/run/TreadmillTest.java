/*
 * Drives the treadmill screen from the run screen to a stored run, with Robolectric's Bluetooth
 * socket shadow as the machine. connected() opens and connects TreadmillActivity, and then each
 * test writes status frames built by status() into the socket's input feeder and reads the app's
 * own writes from its output sink with sentBy(). send() pairs each frame with the status text it
 * must bring, so a test moves on only once the screen has caught up. The tests cover a full run
 * sent to the server, an end with no run recorded, and a failed write that sends the screen back
 * to scanning.
 */
package com.welrirel.fitopia.sports.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.RunResultActivity;
import com.welrirel.fitopia.sports.treadmill.client.TreadmillActivity;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.widget.SliderRelativeLayout;
import com.welrirel.fitopia.widget.TimePickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * A treadmill run: the treadmill (a Kingsmith, played by Robolectric's Bluetooth) is found and
 * connected, the time is set, it counts down and runs, and the run goes to the server and the
 * result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TreadmillTest extends AppTest {

	private static final String ADDRESS = "00:11:22:AA:BB:CC";

	@Before
	public void noUser() {
		// Each test starts logged out; the tests that need an account log in themselves through
		// RunTest.loggedIn.
		UserUtils.logout();
		// A static flag, so a value left by an earlier test in the same JVM would otherwise carry
		// over.
		SliderRelativeLayout.isPause = false;
	}

	/** A status frame (command 0x51) of the treadmill: 18 bytes, status at 2. */
	private static byte[] status(int status, int speedTenths, int seconds, int distance, int calTenths, int pulse) {
		// Layout as built here: bytes 0 and 17 are fixed, byte 1 is the command and byte 2 the
		// status, and byte 3 is the speed in tenths. Seconds, distance and calories in tenths are
		// two-byte little-endian values at 5-6, 7-8 and 9-10, and the pulse is at 13. Bytes 4, 11,
		// 12 and 14-16 stay zero. Speed and pulse get one byte, so only 0 to 255 survive the cast,
		// while the two-byte fields hold 0 to 65535.
		byte[] b = new byte[18];
		b[0] = 0x02;
		b[1] = 0x51;
		b[2] = (byte) status;
		b[3] = (byte) speedTenths;
		b[5] = (byte) seconds;
		// The high byte: for 600 s, b[5] gets 0x58 and b[6] gets 0x02, since 600 = 2 × 256 + 88.
		b[6] = (byte) (seconds >> 8);
		b[7] = (byte) distance;
		b[8] = (byte) (distance >> 8);
		b[9] = (byte) calTenths;
		b[10] = (byte) (calTenths >> 8);
		b[13] = (byte) pulse;
		b[17] = 0x03;
		return b;
	}

	/**
	 * Writes into the stream the app reads from the socket, then waits until the given view shows
	 * the expected text, so each step is paced by the app's own handling rather than by fixed
	 * delays.
	 */
	private static void send(OutputStream treadmill, byte[] frame, TextView shows, String text) throws Exception {
		treadmill.write(frame);
		treadmill.flush();
		waitFor(() -> text.equals(shows.getText().toString()));
	}

	/**
	 * Looks for part as a contiguous run anywhere in all, because the app's output may hold other
	 * frames before or after the one a test expects. An empty part matches at 0, and a part longer
	 * than all never matches.
	 */
	private static boolean contains(byte[] all, byte[] part) {
		for (int i = 0; i + part.length <= all.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(all, i, i + part.length), part)) {
				return true;
			}
		}
		return false;
	}

	/** The way from the app's start to the treadmill screen, connected to the treadmill; returns its line. */
	private static ShadowBluetoothSocket connected(Activity[] screen) throws Exception {
		// The screen is expected to be discovering as soon as it opens, so Bluetooth has to be
		// switched on in the shadow before the run screen is opened.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity run = RunTest.openRun();
		run.findViewById(R.id.rb_sports_treadmill).performClick();
		Activity treadmill = next();
		assertTrue(treadmill instanceof TreadmillActivity);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		// discovery finds a phone and the treadmill; only the treadmill is listed
		BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(phone).setName("Phone");
		BluetoothDevice kingsmith = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		shadowOf(kingsmith).setName("KINGSMITH WalkingPad");
		// Both devices arrive as ACTION_FOUND broadcasts, and the count of 1 below shows that the
		// phone is filtered out of the list.
		for (BluetoothDevice device : new BluetoothDevice[] {phone, kingsmith}) {
			treadmill.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
		idleFor(1);
		ListView list = treadmill.findViewById(R.id.lv_treadmill);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping the only row connects, and the included treadmill panel becomes visible once the
		// connection is up; the wait watches for that.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> treadmill.findViewById(R.id.include_treadmill).getVisibility() == View.VISIBLE);
		screen[0] = treadmill;
		// the app's socket to the treadmill: Robolectric's Bluetooth plays the other end
		BluetoothSocket socket = ReflectionHelpers.getField(treadmill, "socket");
		ShadowBluetoothSocket line = shadowOf(socket);
		// An idle frame with status 0 and every reading zero must bring the standby text before
		// this returns, so every test starts from a connected, idle treadmill.
		send(line.getInputStreamFeeder(), status(0, 0, 0, 0, 0, 0), treadmill.findViewById(R.id.tv_treadmill_status), "待机中……");
		return line;
	}

	/**
	 * Drains only what the app has written so far, because available() counts bytes already
	 * waiting. The result is empty if nothing was written, and each call consumes its bytes, so a
	 * later call sees only newer writes.
	 */
	private static byte[] sentBy(InputStream fromApp) throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		while (fromApp.available() > 0) {
			sent.write(fromApp.read());
		}
		return sent.toByteArray();
	}

	@Test
	public void treadmillRunIsStoredAndShownOnResult() throws Exception {
		String token = RunTest.loggedIn("13911000021");
		Activity[] screen = new Activity[1];
		ShadowBluetoothSocket line = connected(screen);
		Activity treadmill = screen[0];
		OutputStream toApp = line.getInputStreamFeeder();
		TextView status = treadmill.findViewById(R.id.tv_treadmill_status);

		// 30 minutes on the time picker: the countdown frame carries 1800 s and its check byte
		treadmill.findViewById(R.id.tv_target).performClick();
		idleFor(1);
		Dialog picker = ShadowDialog.getLatestDialog();
		((RadioButton) picker.findViewById(R.id.tv_countdown_time)).setChecked(true);
		((TimePickerView) picker.findViewById(R.id.second_pv)).setSelected(30);
		picker.findViewById(R.id.tv_confirm).performClick();
		// Compared byte for byte right after confirming, so any change to how the chosen time or
		// the check byte is encoded fails here.
		assertTrue(contains(sentBy(line.getOutputStreamSink()),
				new byte[] {0x02, 0x53, 0x01, 0, 0, 0, 0, 0x01, 0, 0x08, 0x07, 0x5C, 0x03}));

		// Status 2 with 3 in the speed byte brings the three-second countdown text, so during the
		// countdown byte 3 is shown as the seconds left.
		send(toApp, status(2, 3, 0, 0, 0, 0), status, "开始倒计时：3秒");
		// Worked example: 600 s shows as 00:10:00, a distance of 1500 as 1.5, 130 tenths as 13.0,
		// 455 tenths as 45.5, and pulse 142 as 142.
		send(toApp, status(3, 130, 600, 1500, 455, 142), status, "跑步中");
		assertTrue(visibleTexts(treadmill).containsAll(List.of("00:10:00", "1.5", "13.0", "45.5", "142")));

		// Ending asks for confirmation; after it the app must write the frame checked below and
		// start the result screen, and the wait holds until an activity has been asked for.
		treadmill.findViewById(R.id.tv_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(contains(sentBy(line.getOutputStreamSink()), new byte[] {0x02, 0x53, 0x03, 0x50, 0x03}));
		Activity result = next();
		assertTrue(result instanceof RunResultActivity);
		// The result screen shows 46 for the 45.5 calories the treadmill screen showed.
		assertTrue(visibleTexts(result).containsAll(List.of("00:10:00", "1.5", "13.0", "46")));
		// The server keeps the run: persist holds the 600 s, distance and speed match the screen,
		// and the map field must not be empty.
		JsonObject stored = call("nuser/wod", "token", token).getAsJsonObject("data").getAsJsonArray("run").get(0).getAsJsonObject();
		assertEquals("跑步机", stored.get("type").getAsString());
		assertEquals("1.5", stored.get("distance").getAsString());
		assertEquals("600", stored.get("persist").getAsString());
		assertEquals("13.0", stored.get("speed").getAsString());
		assertFalse(stored.get("map").getAsString().isEmpty());
	}

	@Test
	public void endingBeforeTheTreadmillRanStoresNothing() throws Exception {
		String token = RunTest.loggedIn("13911000022");
		Activity[] screen = new Activity[1];
		connected(screen);
		// Only the idle frame from connected() has arrived, so ending at once must give the
		// too-short toast, start no result screen and leave the server's run list empty.
		screen[0].findViewById(R.id.tv_end).performClick();
		idleFor(100);
		assertEquals("距离过短 \n请重新操作跑步机", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertEquals(0, call("nuser/wod", "token", token).getAsJsonObject("data").getAsJsonArray("run").size());
	}

	@Test
	public void aLostTreadmillStopsThePollingAndClosesTheLine() throws Exception {
		RunTest.loggedIn("13911000023");
		Activity[] screen = new Activity[1];
		ShadowBluetoothSocket line = connected(screen);
		// Kept here so the last wait can check that the app's own socket ends up disconnected.
		BluetoothSocket socket = ReflectionHelpers.getField(screen[0], "socket");
		// the treadmill goes away: the app's next status poll cannot be written
		line.getOutputStreamSink().close();
		// The failed write must bring back the scan view with its retry message, and the socket
		// must then be disconnected.
		waitFor(() -> screen[0].findViewById(R.id.include_scan).getVisibility() == View.VISIBLE);
		assertEquals("连接异常，请点击重试", ((TextView) screen[0].findViewById(R.id.tv_scan_status)).getText().toString());
		waitFor(() -> !socket.isConnected());
	}
}
