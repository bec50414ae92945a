package com.welrirel.fitopia.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.message.ChatActivity;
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
 * leads to the orders, and the space of a coach without a paid plan offers only a chat.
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
		String title = call("atpr/getSchedule", "token", LoginCurrentConf.getInstance().getToken())
				.getAsJsonObject("data").get("textTitle").getAsString();
		MainActivity main = CoachTest.start();
		TextView bar = main.findViewById(R.id.tv_schedule_title);
		waitFor(() -> title.equals(bar.getText().toString()));
		CoachTest.coachTab(main);
		assertEquals(View.GONE, main.findViewById(R.id.rl_privateCoach).getVisibility());
		main.findViewById(R.id.rbtn_home).performClick();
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
}
