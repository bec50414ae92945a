/*
 * Drives the app under Robolectric against the server that call() and register() reach: a second
 * user sends the signed-in user a letter, and the test opens the private-letter list from the me
 * tab. It then opens the chat, replies, and checks both the screen and the server's counts. Each
 * test begins from the state noUser() resets, and letters() is the path to the list that both
 * tests share. The second test checks that a long press clears the talk in the signed-in user's
 * index and leaves the friend's index as it was.
 */
package com.welrirel.fitopia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Private letters: a letter one user sends reaches the other, who reads it and answers. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

	/**
	 * Resets static state that would otherwise carry from one test into the next: the logged-in
	 * user, the stored message count and the visitor flag; it then calls
	 * MyApplication.activitDestroyed().
	 */
	@Before
	public void noUser() {
		UserUtils.logout();
		LoginCurrentConf.getInstance().setMsgCount(null);
		MainActivity.visitor = false;
		MyApplication.activitDestroyed();
	}

	/** From the app's start: the me tab, the message centre, its private letters. */
	static Activity letters() {
		// Each next() picks up the screen the previous click opened, so the two clicks must run in
		// this order: my messages first, then the private-letter button.
		MainActivity main = MessageTest.meTab();
		main.findViewById(R.id.rl_my_messages).performClick();
		Activity centre = next();
		centre.findViewById(R.id.rbtn_private_letter_msg).performClick();
		return next();
	}

	@Test
	public void aLetterReachesTheFriendWhoReadsItAndAnswers() throws Exception {
		JsonObject me = MessageTest.signIn("13914000301");
		JsonObject friend = register("13914000302", "secret2");
		String myToken = me.get("token").getAsString();
		String friendToken = friend.get("token").getAsString();
		// The friend sends with its own token and names the signed-in user's id as the recipient.
		call("letter/send", "token", friendToken, "friend", me.get("id").getAsString(), "content", "周末一起跑步吗");

		Activity letters = letters();
		ListView list = letters.findViewById(R.id.lv_private_letter);
		// texts() joins a view's visible texts with "|", so this expects these fields in this
		// order within the list's texts.
		waitFor(() -> MessageTest.texts(list).contains("用户0302|周末一起跑步吗|1|"));

		// Child 1 is used, not child 0, matching MessageTest.row, which also starts scanning at
		// position 1.
		list.getChildAt(1).performClick();
		Activity chat = next();
		assertTrue(chat instanceof ChatActivity);
		assertEquals("用户0302", ((TextView) chat.findViewById(R.id.ll_tv_name)).getText().toString());
		ListView talk = chat.findViewById(R.id.lv_chat_list);
		waitFor(() -> MessageTest.texts(talk).contains("周末一起跑步吗"));
		// a row shows its one letter only
		assertEquals("周末一起跑步吗|", MessageTest.texts(MessageTest.row(talk, "周末一起跑步吗")));
		// The test expects opening the chat to mark the letter read, so it polls until the
		// signed-in user's letter count on the server reaches 0.
		waitFor(() -> call("nuser/message", "token", myToken).getAsJsonObject("data").get("letter").getAsInt() == 0);

		// Pressing send while the input is still empty must give a toast instead of sending.
		chat.findViewById(R.id.btn_send_chat_content).performClick();
		assertEquals("请输入聊天内容!", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.et_chat_content)).setText("好的，七点见");
		chat.findViewById(R.id.btn_send_chat_content).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> MessageTest.row(talk, "好的，七点见") != null);
		assertEquals("好的，七点见|", MessageTest.texts(MessageTest.row(talk, "好的，七点见")));
		// After a successful send the input is emptied, so its text is "".
		assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_content)).getText().toString());

		// Read from the friend's side at offset 0, the first item is the reply just sent, which
		// shows it reached the server for this pair.
		JsonObject older = call("letter/older", "token", friendToken, "friend", me.get("id").getAsString(), "offset", "0");
		assertEquals("好的，七点见", older.getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
		// The friend now has exactly one unread letter, the reply.
		assertEquals(1, call("nuser/message", "token", friendToken).getAsJsonObject("data").get("letter").getAsInt());
	}

	@Test
	public void aLongPressClearsTheTalkOnMySideOnly() throws Exception {
		JsonObject me = MessageTest.signIn("13914000311");
		JsonObject friend = register("13914000312", "secret2");
		String friendToken = friend.get("token").getAsString();
		call("letter/send", "token", friendToken, "friend", me.get("id").getAsString(), "content", "明天练胸");

		Activity letters = letters();
		ListView list = letters.findViewById(R.id.lv_private_letter);
		// the screen loads its list twice as it opens (init and onResume): let the second reply land
		waitForReplies();
		assertTrue(MessageTest.texts(list).contains("明天练胸"));
		// A long press on the first letter row clears the talk with that friend.
		list.getChildAt(1).performLongClick();
		waitFor(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
		// A short idle lets the list redraw after the toast before its texts are read.
		idleFor(100);
		assertFalse(MessageTest.texts(list).contains("明天练胸"));
		// The signed-in user's index is now empty while the friend's still holds one entry, so
		// clearing acts on one side only.
		assertEquals(0, call("letter/index", "token", me.get("token").getAsString()).getAsJsonArray("data").size());
		assertEquals(1, call("letter/index", "token", friendToken).getAsJsonArray("data").size());
	}
}
