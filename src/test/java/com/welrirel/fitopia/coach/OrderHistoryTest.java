/*
 * Tests the order history reached from the coach tab and the screens it leads to. An unpaid order
 * can be closed or paid through a prefilled order form, a user with no orders starts a new survey,
 * and a rating is refused without a star or before the plan ends. order places a survey order
 * directly on the server, and history opens the list and waits for a given text. CustomSpaceTest
 * reuses both, and the form steps use OrderTest's helpers.
 */
package com.welrirel.fitopia.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.pay.PayActivity;
import com.welrirel.fitopia.sports.BeforeStartSuurveyActivity;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The orders of custom plans: their list, paying or closing an unpaid one, rating, a new survey. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		AppConfiguration.homeIndex = 0;
	}

	/** The logged-in user orders coach 501's plan, as the survey sends it; returns the order id. */
	static String order() throws Exception {
		// The answer is a JSON string with one question and one chosen answer, and the reply's
		// data.orderid is returned.
		return call("custom/survey", "token", LoginCurrentConf.getInstance().getToken(), "coachId", "501",
				"answer", "[{\"q\":{\"qId\":0,\"qName\":\"减脂\"},\"alList\":[{\"AId\":0,\"AName\":\"全身减脂\"}]}]",
				"isChanllenge", "0", "buidType", "中级", "buidBg", "家庭", "cycleTime", "2周")
				.getAsJsonObject("data").get("orderid").getAsString();
	}

	/** The coach tab's 订单 → OrderHistoryActivity, once it shows this text. */
	static Activity history(MainActivity main, String shows) throws Exception {
		main.findViewById(R.id.tv_coach_history).performClick();
		Activity history = next();
		// Callers pass the text that shows the list loaded in the state they expect, such as 付款
		// for an unpaid order or 暂无订单 for none.
		waitFor(() -> visibleTexts(history).contains(shows));
		return history;
	}

	@Test
	public void anUnpaidOrderIsListedAndCanBeClosed() throws Exception {
		MainActivity main = CoachTest.coachTab("13913000201");
		// The order is created after the tab loads, so the history screen opened next is what
		// first shows it.
		order();
		Activity history = history(main, "付款");
		// 14 天 is the ordered cycle of 2周 counted in days, and 299 元 is the plan's fee.
		assertTrue(visibleTexts(history).containsAll(List.of("李教练", "14 天", "299 元")));

		history.findViewById(R.id.rl_content).performClick();
		Activity ready = next();
		waitFor(() -> visibleTexts(ready).contains("299元"));
		assertTrue(visibleTexts(ready).containsAll(List.of("李教练", "14")));
		ready.findViewById(R.id.tv_close).performClick();
		// Closing asks for confirmation. Pressing OK sends the close, and the screen finishes when
		// it is done.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(ready::isFinishing);
		assertEquals("订单关闭成功", ShadowToast.getTextOfLatestToast());
		// Reopening the history shows the order as closed, and its pay action is gone.
		Activity again = history(main, "已关闭");
		assertTrue(!visibleTexts(again).contains("付款"));
	}

	@Test
	public void payingAListedOrderOpensItsOrderFormFilledIn() throws Exception {
		MainActivity main = CoachTest.coachTab("13913000202");
		String id = order();
		// The row's action button, not the row itself, opens the order form for this unpaid order.
		history(main, "付款").findViewById(R.id.tv_action).performClick();
		Activity form = next();
		assertTrue(form instanceof SurveyAndOrderActivity);
		waitFor(() -> visibleTexts(form).contains("13913000202"));
		// the coach shows half a second after the order's details are in
		waitShown(() -> visibleTexts(form).containsAll(List.of("李教练", "299")));
		assertWordsSeen(form, "关闭");

		// The phone came filled in from the order, so the SMS code, the address and the agreement
		// are what the form still needs.
		OrderTest.code(form, "13913000202", true);
		((EditText) OrderTest.step(form, R.id.et_address)).setText("上海市");
		((android.widget.CheckBox) OrderTest.step(form, R.id.cb_agree)).setChecked(true);
		OrderTest.step(form, R.id.btn).performClick();
		// The pay screen is only asked for, so its intent is peeked and must carry the same order
		// id that order returned.
		waitFor(() -> OrderTest.asked() != null);
		Intent pay = OrderTest.asked();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("orderId"));
	}

	@Test
	public void withoutOrdersASurveyStartsAndTheServerFindsACoach() throws Exception {
		MainActivity main = CoachTest.coachTab("13913000203");
		// A fresh user has no orders, so the list shows its empty text and its order button.
		Activity history = history(main, "暂无订单");
		history.findViewById(R.id.tv_order).performClick();
		Activity before = next();
		assertTrue(before instanceof BeforeStartSuurveyActivity);
		assertWordsSeen(before, "关闭");
		before.findViewById(R.id.btn_start).performClick();
		Activity survey = next();
		OrderTest.survey(survey, "13913000203");
		// The server picks the coach after the survey is sent, and the coach's name on the step's
		// name view proves the match.
		waitFor(() -> "李教练".equals(((TextView) OrderTest.step(survey, R.id.tv_name)).getText().toString()));
	}

	@Test
	public void aRatingNeedsAStarAndAPlanThatIsOver() throws Exception {
		CoachTest.coachTab("13913000204");
		String id = order();
		// as the orders list opens it for a plan to rate
		Activity rating = startFrom(new Intent(RuntimeEnvironment.getApplication(), CoachRatingActivity.class)
				.putExtra("orderId", id).putExtra("masterID", "501"));
		waitFor(() -> visibleTexts(rating).contains("李教练"));
		assertTrue(visibleTexts(rating).containsAll(List.of("VIP专属定制计划", "14")));
		assertWordsSeen(rating, "关闭");
		// The first submit, with no stars set, is refused with a toast.
		rating.findViewById(R.id.tv_submit).performClick();
		assertEquals("大爷至少赏一星吧~", ShadowToast.getTextOfLatestToast());
		((RatingBar) rating.findViewById(R.id.rb_coach_rating)).setProgress(4);
		rating.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "计划结束后才能评价".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!rating.isFinishing());
	}
}
