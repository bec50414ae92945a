/*
 * Covers how the home screen's schedule bar and the custom space behave at each payment stage of a
 * plan order. OrderHistoryTest.order creates the order, and CoachTest's helpers log in and start
 * the app. An unpaid order turns the bar into a dialog that leads to the order history, and
 * without a paid plan the space offers only a chat. A paid order lets the space start the plan and
 * list its tasks.
 */
package com.welrirel.fitopia.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.server.BillingNotice;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The custom space sits behind the payment check: an order the payment stand-in leaves unpaid
 * leads to the orders, and the space of a coach without a paid plan offers only a chat. Behind
 * it (the order marked paid as the billing service's notice would), the plan starts in the space.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSpaceTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		AppConfiguration.homeIndex = 0;
	}

	@Test
	public void anUnpaidOrderLeadsToTheOrdersNotToTheCustomSpace() throws Exception {
		CoachTest.login("13913000301");
		OrderHistoryTest.order();
		// The schedule title is read from the server first, so the bar is checked against what the
		// unpaid state returns rather than against a fixed text.
		String title = call("atpr/getSchedule", "token", LoginCurrentConf.getInstance().getToken())
				.getAsJsonObject("data").get("textTitle").getAsString();
		MainActivity main = CoachTest.start();
		TextView bar = main.findViewById(R.id.tv_schedule_title);
		waitFor(() -> title.equals(bar.getText().toString()));
		CoachTest.coachTab(main);
		// With the order unpaid, the private coach panel stays gone on the coach tab.
		assertEquals(View.GONE, main.findViewById(R.id.rl_privateCoach).getVisibility());
		main.findViewById(R.id.rbtn_home).performClick();
		// Back on the home tab, tapping the bottom bar brings up the pending-order dialog instead
		// of opening the space.
		main.findViewById(R.id.ll_home_botbar).performClick();
		assertEquals("您有尚未处理的订单\n请前往服务历史处理",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_text)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		assertTrue(next() instanceof OrderHistoryActivity);
	}

	@Test
	public void withoutAPaidPlanTheCustomSpaceOffersAChatWithTheCoach() throws Exception {
		CoachTest.coachTab("13913000302");
		OrderHistoryTest.order();
		// as the coach tab's panel of one's coach opens it
		Activity space = startFrom(new Intent(RuntimeEnvironment.getApplication(), CustomSpaceActivity.class)
				.putExtra("masterID", "501"));
		waitFor(() -> visibleTexts(space).contains("咨询教练"));
		assertTrue(visibleTexts(space).containsAll(List.of("定制空间", "还没有定制计划\n先和教练聊聊吧")));
		space.findViewById(R.id.tv_action).performClick();
		Activity chat = next();
		assertTrue(chat instanceof ChatActivity);
		assertEquals("501", chat.getIntent().getStringExtra("friendId"));
		assertEquals("李教练", chat.getIntent().getStringExtra("friendNick"));
	}

	@Test
	public void aPaidPlanStartsInTheCustomSpaceAndItsTasksOpen() throws Exception {
		CoachTest.login("13913000303");
		// The order is marked paid before the app starts, so the first schedule load already sees
		// a paid plan.
		BillingNotice.paid(SERVER, OrderHistoryTest.order());
		MainActivity main = CoachTest.start();
		TextView bar = main.findViewById(R.id.tv_schedule_title);
		// This is the bar text for a paid plan not yet started. From here the bar opens the space
		// itself instead of a dialog.
		waitFor(() -> "计划正在定制中……".equals(bar.getText().toString()));
		main.findViewById(R.id.ll_home_botbar).performClick();
		Activity space = next();
		assertTrue(space instanceof CustomSpaceActivity);
		waitFor(() -> visibleTexts(space).contains("开启计划"));
		space.findViewById(R.id.tv_action).performClick();
		// The task view exists only after the plan is started, so the test waits for it to appear.
		waitFor(() -> space.findViewById(R.id.rl_main) != null);
		ViewGroup tasks = space.findViewById(R.id.rl_main);
		// The started plan must show exactly two task rows.
		assertEquals(2, tasks.getChildCount());
		assertTrue(tasks.isShown());
		assertEquals("完成减脂第一天：唤醒身体练习", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_task)).getText().toString());
		assertWordsSeen(space, "聊天", "发帖", "关闭");
		tasks.getChildAt(0).findViewById(R.id.rl_task).performClick();
		Activity training = next();
		assertTrue(training instanceof TrainDetailActivity);
		// The first task opens training 205, passed as a string extra.
		assertEquals("205", training.getIntent().getStringExtra("trainId"));
	}
}
