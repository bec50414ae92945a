/*
 * Drives ordering a custom plan from a coach's page: the ten-question survey, the fee step, the
 * plan-type and place picks, the order form with its SMS code, and the pay screen. step, survey
 * and code walk the multi-step survey screen, and orderFromCoachTab chains them up to the request
 * for PayActivity. OrderHistoryTest reuses these helpers too. PayActivity.payService is a static
 * hook that one test replaces, so it is saved when the test object is built and put back after
 * each test, keeping later payments unpaid.
 */
package com.welrirel.fitopia.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.pay.PayActivity;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Ordering a coach's custom plan: the survey, the fees, the order form, the payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

	/**
	 * This field is captured before any test can replace the static service, and unpaidAgain
	 * restores it from here.
	 */
	private final PayActivity.PayService unpaid = PayActivity.payService;

	@Before
	public void noUser() {
		UserUtils.logout();
		AppConfiguration.homeIndex = 0;
	}

	@After
	public void unpaidAgain() {
		PayActivity.payService = unpaid;
	}

	/** The shown step's view with this id. */
	static <T extends View> T step(Activity survey, int id) {
		// The lookup is limited to rl_content, so an id that another step also uses matches only
		// in the step now shown.
		return survey.findViewById(R.id.rl_content).findViewById(id);
	}

	/** Answers the questions, picks the normal plan, 中级 at home: the order form (step 4) with its phone and address. */
	static void survey(Activity survey, String mobile) throws Exception {
		// Every one of q1 to q10 gets an answer. These are the ten questions the empty-answer
		// toast numbers.
		for (int q : new int[] {R.id.q1, R.id.q2, R.id.q3, R.id.q4, R.id.q5, R.id.q6, R.id.q7, R.id.q8, R.id.q9, R.id.q10}) {
			View item = step(survey, q);
			// the body-shape and flexibility options, each under its word
			if (q == R.id.q5 || q == R.id.q9) {
				assertTrue(seenWord(item, q == R.id.q5 ? "匀称" : "一般"));
			}
			// Questions use checkboxes, radio buttons or rows, so only the first of cb1, rb1 and
			// rl1 found in the question is clicked.
			for (int first : new int[] {R.id.cb1, R.id.rb1, R.id.rl1}) {
				if (item.findViewById(first) != null) {
					item.findViewById(first).performClick();
					break;
				}
			}
			// Question 3 gets a second option, cb4, as well.
			if (q == R.id.q3) {
				item.findViewById(R.id.cb4).performClick();
			}
		}
		step(survey, R.id.btn_next).performClick();
		idleFor(100);
		// The fee 299 appears once the fee step has loaded from the server.
		waitFor(() -> "299".equals(((TextView) step(survey, R.id.tv_normal_fees)).getText().toString()));
		// the coach gives the first gift only: the second one's word goes with it
		assertTrue(seenWord((View) step(survey, R.id.tv_dalibao1).getParent(), "大礼包"));
		assertFalse(seenWord((View) step(survey, R.id.tv_dalibao2).getParent(), "大礼包"));
		// The first plan row is picked before moving on to the type and place step.
		step(survey, R.id.rl1).performClick();
		step(survey, R.id.btn_next).performClick();
		idleFor(100);
		// Before a place is picked, the field shows only its hint.
		assertEquals("请选择", ((TextView) step(survey, R.id.tv_addr)).getHint().toString());
		step(survey, R.id.tv_type).performClick();
		// Each pick opens a dialog, and the choice is clicked in the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhongji).performClick();
		step(survey, R.id.tv_addr).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_home).performClick();
		step(survey, R.id.btn_next).performClick();
		// The phone field exists only after the order form step loads, so the test waits for it.
		waitFor(() -> step(survey, R.id.et_phone) != null);
		((EditText) step(survey, R.id.et_phone)).setText(mobile);
		((EditText) step(survey, R.id.et_address)).setText("北京市海淀区");
		((CheckBox) step(survey, R.id.cb_agree)).setChecked(true);
	}

	/** The order form's SMS code: asks for it, and types it in (or another one). */
	static void code(Activity survey, String mobile, boolean right) throws Exception {
		// The last code for this mobile is read first, so the wait ends only once the request has
		// produced a new one.
		String before = SERVER.lastCode(mobile);
		step(survey, R.id.tv_getveri).performClick();
		waitFor(() -> !before.equals(SERVER.lastCode(mobile)));
		String code = SERVER.lastCode(mobile);
		((EditText) step(survey, R.id.et_veri)).setText(right ? code : code.charAt(0) == '1' ? "2222" : "1111");
	}

	/** Coach tab → the first coach → 预约 → the survey, its steps, the order form sent: PayActivity. */
	static Activity orderFromCoachTab(String mobile) throws Exception {
		Activity god = CoachTest.firstCoach(CoachTest.coachTab(mobile));
		god.findViewById(R.id.tv_book).performClick();
		Activity survey = next();
		survey(survey, mobile);
		code(survey, mobile, true);
		step(survey, R.id.btn).performClick();
		// The pay intent is peeked, not taken, so the caller's next() can still start PayActivity.
		waitFor(() -> asked() != null && asked().getComponent().getClassName().equals(PayActivity.class.getName()));
		return survey;
	}

	/** The activity the last startActivity asked for, not started yet. */
	static Intent asked() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	static JsonObject lastOrder() throws Exception {
		// The first entry of the history page at offset 0 is taken as the order just made. Each
		// test uses a fresh mobile, so that user has only this order.
		JsonObject history = call("master/servHistory", "token", LoginCurrentConf.getInstance().getToken(), "offset", "0", "length", "10");
		return history.getAsJsonObject("data").getAsJsonArray("historyList").get(0).getAsJsonObject();
	}

	@Test
	public void aSurveyMakesAnOrderThatStaysUnpaid() throws Exception {
		orderFromCoachTab("13913000101");
		Activity pay = next();
		assertTrue(pay instanceof PayActivity);
		// 299 is the normal plan's fee, carried into the pay screen.
		assertEquals("299", ((TextView) pay.findViewById(R.id.tv_total_fee)).getText().toString());
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().length() > 0);
		// With the default service the payment does not complete, and the order's planStatus stays
		// 0.
		assertEquals("未支付：支付没有完成", ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().toString());

		JsonObject order = lastOrder();
		assertEquals("0", order.get("planStatus").getAsString());
		assertEquals("501", order.get("masterID").getAsString());
	}

	@Test
	public void onlyAPaidPaymentClosesTheSurveyAndTheAppTellsTheServerNothing() throws Exception {
		// The replaced service reports success only when the pay string holds total_fee=299, so
		// the test also checks that the fee reaches the payment request.
		PayActivity.payService = payString -> payString.contains("total_fee=299");
		Activity survey = orderFromCoachTab("13913000102");
		Intent asked = asked();
		Activity pay = next();
		pay.findViewById(R.id.btn_pay).performClick();
		// Either finishing or a result text ends the wait, so a failure shows in the assertion
		// rather than as a timeout.
		waitFor(() -> pay.isFinishing() || ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().length() > 0);
		assertEquals("支付成功", ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// The pay screen's result is handed back to the survey against the asked intent, and
		// RESULT_OK makes the survey finish.
		shadowOf(survey).receiveResult(asked, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(survey.isFinishing());
		// planStatus is still 0 after a successful payment, because the app sends the server
		// nothing about it.
		assertEquals("0", lastOrder().get("planStatus").getAsString());
	}

	@Test
	public void theSurveyAndTheOrderFormRefuseWhatIsMissingOrWrong() throws Exception {
		Activity god = CoachTest.firstCoach(CoachTest.coachTab("13913000103"));
		god.findViewById(R.id.tv_book).performClick();
		Activity survey = next();
		assertTrue(visibleTexts(survey).containsAll(List.of("2. 训练经验", "没有经验")));
		// the question's box folds its options away and opens them again; one choice at a time
		View fold = step(survey, R.id.q2).findViewById(R.id.iv_right);
		// After these two clicks the options are hidden. The third click below shows them again
		// for the answers.
		fold.performClick();
		fold.performClick();
		assertFalse(visibleTexts(survey).contains("没有经验"));
		fold.performClick();
		step(survey, R.id.q2).findViewById(R.id.cb2).performClick();
		step(survey, R.id.q2).findViewById(R.id.cb1).performClick();
		assertFalse(((Checkable) step(survey, R.id.q2).findViewById(R.id.cb2)).isChecked());
		// the mark of an answered question
		assertTrue(step(survey, R.id.q2).findViewById(R.id.iv_left).isShown() && !step(survey, R.id.q3).findViewById(R.id.iv_left).isShown());
		step(survey, R.id.btn_next).performClick();
		// The toast lists every unanswered question, here all but question 2, each followed by a
		// comma.
		assertEquals("第1,3,4,5,6,7,8,9,10,题没有选择答案", ShadowToast.getTextOfLatestToast());

		survey(survey, "13913000103");
		// A wrong code must be refused with a toast, and no pay screen may be asked for.
		code(survey, "13913000103", false);
		step(survey, R.id.btn).performClick();
		waitFor(() -> "手机验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, asked());
	}
}
