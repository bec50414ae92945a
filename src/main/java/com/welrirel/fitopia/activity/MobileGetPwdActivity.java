/*
 * Runs the mobile-number step of password recovery. The get-code button validates the number and
 * posts it to the server. The reply stores a code and starts a one-minute countdown on that
 * button. The next button checks the typed code against the stored one before opening
 * NewPwdSetActivity. mobileCheckCode is the state these steps share: it stays null until a reply
 * with status 0 carries non-empty data, so next cannot pass before a code has been requested
 * successfully.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

@InjectLayer(R.layout.ac_mobile_get_pwd)
public class MobileGetPwdActivity extends BaseActivity {

	/**
	 * Last trimmed number read from the input; both the get-code path and the next path rewrite
	 * it.
	 */
	private String mobile;
	private String checkCode;
	private String md5checkCode;
	/**
	 * Set only in dispatcherResponse, from the data field of the server reply.
	 */
	private String mobileCheckCode;

	@InjectAll
	Views ui;

	class Views {

		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		TextView tv_base_title;
		EditText et_cellphone_num_input, et_checkcode_input;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_get_checkcode, btn_next;
	}

	p log = new p(MobileGetPwdActivity.class);

	@InjectInit
	private void init() {

		// 把当前的activity保存到Activitymanager中
		activityTaskManager.a(MobileGetPwdActivity.class.getSimpleName(), this);

		// 设置标题
		ui.tv_base_title.setText("密码找回");

	}

	/**
	 * Bound through the InjectBinder annotations on the back, get-code and next views.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_get_checkcode:
			getMobileToSend();
			break;
		case R.id.btn_next:
			doNext();
			break;

		default:
			break;

		}
	}

	private void doNext() {
		// 1.判断是否输入手机号
		mobile = ui.et_cellphone_num_input.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号!");
			return;
		}
		// 2.判断输入是否合法
		if (!ae.b(mobile)) {
			showToast("请输入正确的手机号!");
			return;
		}
		// 3.判断是否获取了验证码
		if (TextUtils.isEmpty(mobileCheckCode)) {
			showToast("请获取验证码!");
			return;
		}
		// 4.判断是否输入验证码
		checkCode = ui.et_checkcode_input.getText().toString().trim();
		if (TextUtils.isEmpty(checkCode)) {
			showToast("请输入验证码!");
			return;
		}
		// 5.验证输入的验证码和收到的是否对应
		md5checkCode = ae.g(checkCode);
		if (!mobileCheckCode.equals(md5checkCode)) {
			showToast("验证码不正确!!");
			return;
		}
		// 6.满足条件
		Intent intent = new Intent(this, NewPwdSetActivity.class);
		intent.putExtra("type", "mobile");// 从手机号获取验证码获取的手机号类型为mobile
		intent.putExtra("value", mobile);
		// This extra carries the code as typed, not the ae.g result.
		intent.putExtra("code", checkCode);
		startActivity(intent);

	}

	private void getMobileToSend() {
		// 1.判断是否输入
		mobile = ui.et_cellphone_num_input.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号!");
			return;
		}
		// 2.判断输入是否合法
		if (!ae.f(mobile)) {
			showToast("请输入正确的手机号!");
			return;
		}
		// 3.如果满足前两个条件,发送手机号到服务器
		sendMobile(mobile);

	}

	private void sendMobile(String mobile) {
		// 封装提交信息
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		// 发送请求
		requestMapNet(45, "/interface/nlogin/recallMobileCode", map, mApp.f());
	}

	/**
	 * The passed-in response is replaced by the a_2.U result on the raw JSON, and a null result is
	 * treated as a network failure. A missing status unboxes to a NullPointerException and a wrong
	 * type throws ClassCastException; both are caught and only printed.
	 */
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject json_response, f<String, Object> response) {
		super.dispatcherResponse(requestCode, json_response, response);
		switch (requestCode) {
		case 45:
			try {
				log.a(json_response.toString());
				response = a_2.U(json_response);
				if (response == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				if ((Integer) response.get("status") == 0) {
					mobileCheckCode = (String) response.b("data");
					if (!TextUtils.isEmpty(mobileCheckCode)) {
						showToast("验证码已发送到您手机上，请查收!");
						// Starts the countdown: one second later the handler receives what = 60.
						mHandler.sendEmptyMessageDelayed(60, 1000);
					}
				} else {
					showToast((String) response.get("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so none reaches the button after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 更新发送验证码按钮处倒计时.
	 */
	Handler mHandler = new Handler() {
		// msg.what is the seconds left. Each message with what >= 0 shows that count and posts
		// what - 1 a second later, so the count runs from 60 down to 0. The following -1 restores
		// the button, about 61 seconds after the reply.
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				ui.btn_get_checkcode.setEnabled(false);
				ui.btn_get_checkcode.setText(Html.fromHtml("重新发送<br>(" + msg.what + "s)"));
				ui.btn_get_checkcode.setTextSize(8);
				mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
			} else {
				// 恢复按钮可用
				ui.btn_get_checkcode.setEnabled(true);
				// 恢复获取验证码文本
				ui.btn_get_checkcode.setText("获取验证码");
				// 恢复字体大小
				ui.btn_get_checkcode.setTextSize(9);
			}
			super.handleMessage(msg);
		}
	};

}
