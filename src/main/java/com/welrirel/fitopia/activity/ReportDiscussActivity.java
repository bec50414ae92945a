/*
 * Lets a user report a discussion post. The author name and post id come from the launching
 * Intent, and a radio group sets a reason code. The submit button sends the post id and reason as
 * request 268. The reply to that request code is parsed into a StringResultBean, and on status 0
 * the server's message is shown and the screen closes.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @ClassName: ReportDiscussActivity
 * @Description: 举报页面
 */
@InjectLayer(R.layout.ac_report_discuss)
public class ReportDiscussActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@InjectView(R.id.rg_report_btn_group)
	private RadioGroup reportRg;
	@InjectView(R.id.tv_report_title)
	private TextView reportUserName;
	@InjectView(R.id.btn_report_submit)
	private Button submitBtn;

	private String userName; // 举报的用户名
	private String discussId; // 贴子id

	/**
	 * 0 means no reason is chosen; onCheckedChanged maps the seven radio buttons to 1 through 7,
	 * and submit is refused while this stays 0.
	 */
	private int mReason = 0; // 举报理由

	private p log = new p(getClass());

	@InjectInit
	private void init() {
		dealIntent();
	}

	/**
	 * 处理Intent
	 */
	private void dealIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			userName = intent.getStringExtra("userName");
			discussId = intent.getStringExtra("discussId");

			reportUserName.setText(userName);
		}
		// The listener is attached even when there is no Intent, so a reason can still be picked
		// while userName and discussId stay null.
		reportRg.setOnCheckedChangeListener(this);
	}

	/**
	 * 提交帖子举报
	 * 
	 * @param discussId
	 */
	private void reportPost(String discussId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("discuss", discussId);
		// The reason is sent as a decimal string; for example, the third button gives "3".
		params.put("reason", mReason + "");

		// 268 must match the case in dispatcherResponse, which is where the reply to this call is
		// handled.
		requestMapNet(268, "/interface/discuss/report", params, mApp.f());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here leaves the previous reason in place.
		switch (checkedId) {
		case R.id.rb_report_btn1:
			mReason = 1;
			break;
		case R.id.rb_report_btn2:
			mReason = 2;
			break;
		case R.id.rb_report_btn3:
			mReason = 3;
			break;
		case R.id.rb_report_btn4:
			mReason = 4;
			break;
		case R.id.rb_report_btn5:
			mReason = 5;
			break;
		case R.id.rb_report_btn6:
			mReason = 6;
			break;
		case R.id.rb_report_btn7:
			mReason = 7;
			break;
		default:
			break;
		}
	}

	@InjectMethod(@InjectListener(ids = { 2131361960, 2131362076 }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_posts_back:
			finish();
			break;
		case R.id.btn_report_submit:
			if (mReason > 0) {
				reportPost(discussId);
			} else {
				showToast("请选择举报原因");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response, f<String, Object> baseMap) {
		super.dispatcherResponse(requestCode, response, baseMap);
		switch (requestCode) {
		case 268: // 提交帖子举报
			try {
				StringResultBean report = gson.a(response.toString(), StringResultBean.class);
				// Any nonzero status leaves the screen open with no message, so the user can
				// submit again.
				if (report.getStatus() == 0) {
					showToast(report.getData());
					finish();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
