/*
 * Checks the invite list of the message centre against the server. Other users create invites and
 * a lover request through call(), then the test opens the list through invites() and acts on rows
 * it finds with MessageTest.row. The first test takes a plan invite through a confirm dialog and
 * checks that both the server's current plan and the started plan screen name plan 301. The second
 * takes a lover request, then refuses a training invite and deletes it, checking the server after
 * each step.
 */
package com.welrirel.fitopia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invites: a friend's invite to a plan is taken and the plan joined; lover requests and refused invites. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTest {

	/**
	 * Beyond the user, message count and visitor flag, this also clears the stored plan, so a plan
	 * joined in one test cannot show up in another.
	 */
	@Before
	public void noUser() {
		UserUtils.logout();
		LoginCurrentConf.getInstance().setMsgCount(null);
		LoginCurrentConf.getInstance().setPlanBean(null);
		MainActivity.visitor = false;
		MyApplication.activitDestroyed();
	}

	/** From the app's start: the me tab, the message centre, its invites. */
	private static Activity invites() {
		// The same path as ChatTest.letters, ending on the invites button instead of private
		// letters.
		MainActivity main = MessageTest.meTab();
		main.findViewById(R.id.rl_my_messages).performClick();
		Activity centre = next();
		centre.findViewById(R.id.rbtn_invitation_msg).performClick();
		return next();
	}

	@Test
	public void aPlanInviteIsTakenAndThePlanJoined() throws Exception {
		JsonObject me = MessageTest.signIn("13914000201");
		JsonObject friend = register("13914000202", "secret2");
		// The friend invites the signed-in user to plan 301; the rows checked below are the ones
		// this invite produces.
		call("invite/plan", "token", friend.get("token").getAsString(), "plan", "301", "friend", me.get("id").getAsString());

		Activity invites = invites();
		ListView list = invites.findViewById(R.id.lv_social_invite);
		// The test waits on the invite's message because the list fills after the screen opens; it
		// then finds the same row again by the plan's name, which that row also shows.
		waitFor(() -> MessageTest.row(list, "我觉得动享国14天减脂计划太棒了，快来接受我的挑战吧！") != null);
		View row = MessageTest.row(list, "14天减脂计划");
		assertTrue(MessageTest.texts(row).contains("用户0202|"));
		assertTrue(seenWord(row, "删除"));
		// The begin button asks for confirmation in a dialog instead of joining at once.
		row.findViewById(R.id.btn_begin_now).performClick();

		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否加入当前计划？", ((android.widget.TextView) ask.findViewById(R.id.tv_dialog_message_text)).getText().toString());
		ask.findViewById(R.id.btn_dialog_ok).performClick();
		String token = me.get("token").getAsString();
		// The plan is joined only after OK; the test polls until the current plan has a planId and
		// then checks that it is 301.
		waitFor(() -> call("home/currentPlanv2", "token", token).getAsJsonObject("data").has("planId"));
		assertEquals("301", call("home/currentPlanv2", "token", token).getAsJsonObject("data").get("planId").getAsString());
		waitFor(() -> "已加入计划：14天减脂计划".equals(ShadowToast.getTextOfLatestToast()));

		// Joining also starts the plan's detail screen, with the plan id passed as the extra "id".
		Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlanDetailActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("301", plan.getStringExtra("id"));
		waitFor(() -> MessageTest.row(list, "已接受") != null);
	}

	@Test
	public void aLoverRequestIsTakenWhileARefusedInviteIsShownAndCanBeDeleted() throws Exception {
		JsonObject me = MessageTest.signIn("13914000211");
		JsonObject lover = register("13914000212", "secret2");
		JsonObject friend = register("13914000213", "secret3");
		String myId = me.get("id").getAsString();
		// The same user gets two kinds of request: a training invite from one user and a lover
		// request from another.
		call("invite/train", "token", friend.get("token").getAsString(), "train", "201", "friend", myId);
		call("friend/addLover", "token", lover.get("token").getAsString(), "friend", myId);

		Activity invites = invites();
		ListView list = invites.findViewById(R.id.lv_social_invite);
		waitFor(() -> MessageTest.row(list, "我是 用户0212 ，你愿意做我的动享国情侣吗？") != null);
		// The partial text "用户0212 ，" is enough to find the lover request, because row() matches
		// any row whose texts contain it.
		MessageTest.row(list, "用户0212 ，").findViewById(R.id.btn_begin_now).performClick();
		waitFor(() -> "你们已成为情侣".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> MessageTest.texts(MessageTest.row(list, "用户0212 ，")).contains("已接受"));
		// After acceptance the signed-in user's info carries the lover's id as lover.userID.
		assertEquals(lover.get("id").getAsString(), call("nuser/getUserInfo", "token", me.get("token").getAsString())
				.getAsJsonObject("data").getAsJsonObject("lover").get("userID").getAsString());

		// isShown is false while the view or any of its ancestors is hidden, so the test waits
		// until the deny button can actually be seen before clicking it.
		waitFor(() -> MessageTest.row(list, "新手燃脂训练") != null && MessageTest.row(list, "新手燃脂训练").findViewById(R.id.btn_deny_invitation).isShown());
		MessageTest.row(list, "新手燃脂训练").findViewById(R.id.btn_deny_invitation).performClick();
		waitFor(() -> "已拒绝邀请".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> MessageTest.texts(MessageTest.row(list, "新手燃脂训练")).contains("已拒绝"));

		// Deleting the refused invite removes its row and also drops it from the server's invite
		// page.
		MessageTest.row(list, "新手燃脂训练").findViewById(R.id.ll_iv_delete).performClick();
		waitFor(() -> MessageTest.row(list, "新手燃脂训练") == null);
		assertFalse(call("invite/page", "token", me.get("token").getAsString()).toString().contains("新手燃脂训练"));
	}
}
