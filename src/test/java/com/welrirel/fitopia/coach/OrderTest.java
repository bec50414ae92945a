package com.welrirel.fitopia.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.pay.PayActivity;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ordering a coach's custom plan: the survey, the fees, the order form, the payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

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
		return survey.findViewById(R.id.rl_content).findViewById(id);
	}

	/** Coach tab → the first coach → 预约 → the survey, its steps, the order form sent: PayActivity. */
	static Activity orderFromCoachTab(String mobile) throws Exception {
		Activity god = CoachTest.firstCoach(CoachTest.coachTab(mobile));
		god.findViewById(R.id.tv_book).performClick();
		Activity survey = next();
		for (int q : new int[] {R.id.q1, R.id.q2, R.id.q3, R.id.q4, R.id.q5, R.id.q6, R.id.q7, R.id.q8, R.id.q9, R.id.q10}) {
			View item = step(survey, q);
			for (int first : new int[] {R.id.cb1, R.id.rb1, R.id.rl1}) {
				if (item.findViewById(first) != null) {
					item.findViewById(first).performClick();
					break;
				}
			}
			if (q == R.id.q3) {
				item.findViewById(R.id.cb4).performClick();
			}
		}
		step(survey, R.id.btn_next).performClick();
		idleFor(100);
		waitFor(() -> "299".equals(((TextView) step(survey, R.id.tv_normal_fees)).getText().toString()));
		step(survey, R.id.rl1).performClick();
		step(survey, R.id.btn_next).performClick();
		idleFor(100);
		step(survey, R.id.tv_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhongji).performClick();
		step(survey, R.id.tv_addr).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_home).performClick();
		step(survey, R.id.btn_next).performClick();
		waitFor(() -> step(survey, R.id.et_phone) != null);
		((EditText) step(survey, R.id.et_phone)).setText(mobile);
		step(survey, R.id.tv_getveri).performClick();
		waitFor(() -> SERVER.lastCode(mobile).length() == 4);
		((EditText) step(survey, R.id.et_veri)).setText(SERVER.lastCode(mobile));
		((EditText) step(survey, R.id.et_address)).setText("北京市海淀区");
		((CheckBox) step(survey, R.id.cb_agree)).setChecked(true);
		step(survey, R.id.btn).performClick();
		waitFor(() -> shadowOf(survey).peekNextStartedActivityForResult() != null);
		return survey;
	}

	@Test
	public void aSurveyMakesAnOrderThatStaysUnpaid() throws Exception {
		Activity survey = orderFromCoachTab("13913000101");
		Activity pay = next();
		assertTrue(pay instanceof PayActivity);
		assertEquals("299", ((TextView) pay.findViewById(R.id.tv_total_fee)).getText().toString());
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().length() > 0);
		assertEquals("未支付：支付没有完成", ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().toString());

		JsonObject history = call("master/servHistory", "token", LoginCurrentConf.getInstance().getToken(), "offset", "0", "length", "10");
		JsonObject order = history.getAsJsonObject("data").getAsJsonArray("historyList").get(0).getAsJsonObject();
		assertEquals("0", order.get("planStatus").getAsString());
		assertEquals("501", order.get("masterID").getAsString());
	}
}
