/*
 * Feeds pass-through push payloads to PushTransmissionReceiver and checks which screens follow,
 * both when the app is closed and while MainActivity runs. push() builds the broadcast with action
 * 10001 and the payload's UTF-8 bytes, and puts a fresh receiver in place before each send. Each
 * payload has four comma-separated fields: an image path, a user id, a name and a number, and the
 * tests check the number's effect. With 13 the chat with the named user opens, 4 marks the circle
 * tab, 1 opens the message centre, and 9 opens the invites.
 */
package com.welrirel.fitopia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.SplashActivity;
import com.welrirel.fitopia.broadcastReceiver.PushTransmissionReceiver;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;

/** Push: the push service hands the app a pass-through payload, which opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		LoginCurrentConf.getInstance().setMsgCount(null);
		MainActivity.visitor = false;
		MyApplication.activitDestroyed();
	}

	/** The broadcast the push service sends for a pass-through message (action 10001, the payload's bytes). */
	private static void push(String payload) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClass(app, PushTransmissionReceiver.class)
				.putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		// Android makes the manifest's receiver anew for each broadcast; Robolectric keeps the one it
		// made with the application (and this receiver notes when made whether MainActivity runs)
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof PushTransmissionReceiver) {
				app.unregisterReceiver(w.getBroadcastReceiver());
			}
		}
		// The new receiver is registered only after every earlier PushTransmissionReceiver is
		// removed, so one freshly made receiver handles each broadcast.
		app.registerReceiver(new PushTransmissionReceiver(), new IntentFilter());
		app.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast and runs what it posts before the test
		// looks for started screens.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLetterPushStartsTheAppAndOpensTheChat() throws Exception {
		JsonObject me = MessageTest.signIn("13914000401");
		JsonObject friend = register("13914000402", "secret2");
		String friendId = friend.get("id").getAsString();
		call("letter/send", "token", friend.get("token").getAsString(), "friend", me.get("id").getAsString(), "content", "在吗");

		// The name in the third field is what the chat's title must show.
		push("img/head.png," + friendId + ",用户0402,13");
		Activity splash = next();
		assertTrue(splash instanceof SplashActivity);
		idleFor(2000);
		// From a closed app the screens come in the order splash, MainActivity, then the chat.
		assertTrue(next() instanceof MainActivity);
		Activity chat = next();
		assertTrue(chat instanceof ChatActivity);
		assertEquals("用户0402", ((TextView) chat.findViewById(R.id.ll_tv_name)).getText().toString());
		ListView talk = chat.findViewById(R.id.lv_chat_list);
		waitFor(() -> MessageTest.row(talk, "在吗") != null);
	}

	@Test
	public void whileTheAppRunsACommentPushMarksTheCircleTabAndAMessagePushOpensTheMessages() throws Exception {
		MessageTest.signIn("13914000411");
		launch();
		idleFor(2000);
		MainActivity main = (MainActivity) next();
		// The circle marker must start hidden, so showing it can only come from the push.
		assertTrue(!main.findViewById(R.id.rl_circle).isShown());

		push("img/head.png,7,用户0412,4");
		assertTrue(main.findViewById(R.id.rl_circle).isShown());
		// While the app runs, a comment push only shows the marker and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		push("img/head.png,7,用户0412,1");
		Activity centre = next();
		assertTrue(centre instanceof MessageActivity);
		// no count stored yet: a count view shows a number or nothing
		for (int count : new int[] {R.id.tv_system_num, R.id.tv_invite_num, R.id.tv_letter_num, R.id.tv_comment_num}) {
			assertTrue(((TextView) centre.findViewById(count)).getText().toString().matches("\\d*"));
		}
	}

	@Test
	public void aCommentOrInvitePushOnAClosedAppOpensTheCircleTabOrTheInvites() throws Exception {
		MessageTest.signIn("13914000421");
		// The home tab index is reset to 0 first, so a checked circle button afterwards comes from
		// the push.
		AppConfiguration.homeIndex = 0;

		push("img/head.png,7,用户0422,4");
		assertTrue(next() instanceof SplashActivity);
		idleFor(2000);
		MainActivity main = (MainActivity) next();
		idleFor(100);
		assertTrue(((RadioButton) main.findViewById(R.id.rbtn_socail_contact)).isChecked());
		assertTrue(main.findViewById(R.id.tv_system_msg_count2).isShown());
		// The main screen is finished and MyApplication.activitDestroyed() is called, so the
		// second push again meets a closed app.
		main.finish();
		MyApplication.activitDestroyed();

		push("img/head.png,7,用户0422,9");
		assertTrue(next() instanceof SplashActivity);
		idleFor(2000);
		assertTrue(next() instanceof MainActivity);
		assertTrue(next() instanceof InviteMessageActivity);
	}
}
