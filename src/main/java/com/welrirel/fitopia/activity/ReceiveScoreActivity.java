/*
 * Shows a score message taken from the launching intent and lets the user claim the score. init
 * registers the activity with activityTaskManager under its simple class name, then dealIntent
 * fills the text from the intent's score and time extras and keeps msgId. The claim button posts
 * msgId under request code 96, and dispatcherResponse answers that code with a toast built from
 * the parsed result.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ClassName: ReceiveScoreActivity <br>
 * Function: 领取积分页面. <br>
 */
@InjectLayer(R.layout.ac_receive_score)
public class ReceiveScoreActivity extends BaseActivity {

	@InjectAll
	Views ui;

	private String msgId;

	/**
	 * Field names match the view ids that onClick tests, such as ll_title_back and btn_get_score;
	 * the two annotated fields send their clicks to onClick.
	 */
	class Views {
		@InjectBinder(method = "onClick", listeners = { OnClick.class })
		LinearLayout ll_title_back;

		@InjectBinder(method = "onClick", listeners = { OnClick.class })
		Button btn_get_score;

		TextView tv_date_time;

		TextView tv_content;

		TextView tv_score_content;
	}

	p log = new p(ReceiveScoreActivity.class);

	@InjectInit
	private void init() {
		activityTaskManager.a(ReceiveScoreActivity.class.getSimpleName(),
				this);
		dealIntent();
	}

	private void dealIntent() {
		Intent intent = getIntent();
		if (null != intent) {
			String time = intent.getStringExtra("time");
			msgId = intent.getStringExtra("msgId");
			String score = intent.getStringExtra("score");

			// With no score extra the content view keeps its layout text.
			if (!TextUtils.isEmpty(score)) {
				ui.tv_content.setText("亲爱的用户您好，动享国送您" + score
						+ "积分，请领取!");
			}

			// Any exception from ae.m is only printed, and an empty result is skipped; either way
			// the date view keeps its layout text.
			try {
				String dateTime = ae.m(time);
				if (!TextUtils.isEmpty(dateTime)) {
					ui.tv_date_time.setText(dateTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_get_score:
			getScore();
			break;
		}
	}

	/**
	 * 
	 * getScore(用户领取积分) <br>
	 */
	private void getScore() {
		Map<String, String> paramsInput = new HashMap<String, String>();
		paramsInput.put("message", msgId);
		// 96 is the code that dispatcherResponse switches on to handle this reply.
		requestMapNet(96, "/interface/message/score",
				paramsInput, mApp.f());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dispatcherResponse(final int what, JSONObject response,
			f<String, Object> headers) {
		super.dispatcherResponse(what, response, headers);
		switch (what) {
		case 96:
			try {
				log.a(response.toString());
				f<String, Object> result = a_2.aI(response);
				// A null result ends with the network failure toast and returns before the
				// switch's break.
				if (null == result) {
					showToast(R.string.net_access_failure);
					return;
				}
				// If status is missing or not an Integer, the cast or unboxing throws and the
				// catch below only prints it, so no toast appears.
				int status = (Integer) result.get("status");
				if (status == 0) {
					// Success shows the data entry through result.b; any other status shows the
					// msg text instead.
					showToast(result.b("data"));
				} else {
					showToast((String) result.get("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
