/*
 * Lets the user enter a new phone number, request an SMS code for it, and send the number and code
 * back to the caller. The get-code button checks the number with ae.b and sends request 13.
 * dispatcherResponse stores the server's value in rightTel, disables the button and starts a
 * 60-second countdown run by mHandler. The typed code is wrapped, passed through ae.h and compared
 * with rightTel, both when the field loses or gains focus (ticking a check box) and on submit.
 * Submit returns result 8 with the number and code, then finishes.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改手机号码
 */
@InjectLayer(R.layout.ac_changephone)
public class ChangeTelephoneActivity extends BaseActivity implements
		View.OnFocusChangeListener {
	@InjectAll
	ViewAll ui;
	
	private String username;
	private String tel_pwd;
	/**
	 * Null until a code request succeeds, so every comparison fails before then.
	 */
	private CharSequence rightTel;

	@InjectInit
	public void init() {
		addFocusChangeListener();

	}

	/*************** 网络请求 *******************/

	private void getTelPwd(String number) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", number);
		requestMapNet(13, "/interface/nlogin/mobileCode", params, null);
	}

	/*************** 网络请求 *******************/

	private void addFocusChangeListener() {
		ui.tv_user_name.setOnFocusChangeListener(this);
		ui.tv_tel_pwd.setOnFocusChangeListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_tel_pwd:
			username = ui.tv_user_name.getText().toString().trim();
			// A number that is empty or fails ae.b sends no request and only clears the number
			// check box.
			if (!TextUtils.isEmpty(username) && ae.b(username)) {
				getTelPwd(username);
			} else {
				ui.cb_username_ok.setChecked(false);
			}
			break;
		case R.id.btn_submit:
			if (getRegisterInfo()) {
				// Re-read from the field because getRegisterInfo left the transformed value in
				// tel_pwd; the "code" extra carries what the user typed.
				tel_pwd = ui.tv_tel_pwd.getText().toString().trim();
				Intent intent = new Intent(this, PersonalInfoEditActivity.class);
				intent.putExtra("telephone", username);
				intent.putExtra("code", tel_pwd);
				setResult(8, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * 验证文本框
	 */
	private boolean getRegisterInfo() {
		
		username = ui.tv_user_name.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showToast("用户名不能为空!");
			return false;
		} else if (!ae.b(username)) {
			showToast("手机号格式不正确");
			return false;
		}
		tel_pwd = ui.tv_tel_pwd.getText().toString().trim();
		if (!TextUtils.isEmpty(tel_pwd)) {
			// The digits get a fixed prefix and suffix before ae.h: typing 1234 compares
			// ae.h("mobile_1234_dxg") with rightTel.
			tel_pwd = ae.h("mobile_" + tel_pwd + "_dxg");
		}
		if (TextUtils.isEmpty(tel_pwd)) {
			showToast("验证码不正确");
			return false;
		} else if (TextUtils.isEmpty(rightTel)) {
			showToast("验证码不正确");
			return false;
		} else if (!tel_pwd.equals(rightTel)) {
			showToast("验证码不正确");
			return false;
		}

		return true;
	}

	/**
	 * Fields are bound by the injection framework; the three annotated ones route clicks to
	 * onClick.
	 */
	class ViewAll {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_submit;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_tel_pwd;
		TextView tv_user_name;
		TextView tv_tel_pwd;
		CheckBox cb_username_ok;
		CheckBox cb_tel_number_ok;
	}

	/** 检测转换秒 */
	Handler mHandler = new Handler() {
		// msg.what carries the seconds left. Each tick shows it and reposts what-1 one second
		// later: 60 counts down to 0s, then -1 re-enables the button and restores its label.
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				ui.btn_tel_pwd.setText(Html
						.fromHtml("重新发送<br>(" + msg.what + "s)"));
				mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
			} else {
				ui.btn_tel_pwd.setEnabled(true);
				ui.btn_tel_pwd.setText("获取");
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so the handler no longer touches the views after destroy.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.tv_user_name:
			username = ui.tv_user_name.getText().toString().trim();
			if (!TextUtils.isEmpty(username) && ae.b(username)) {
				ui.cb_username_ok.setChecked(true);
			} else {
				ui.cb_username_ok.setChecked(false);
			}
			break;
		case R.id.tv_tel_pwd:
			tel_pwd = ui.tv_tel_pwd.getText().toString().trim();
			if (!TextUtils.isEmpty(tel_pwd)) {
				tel_pwd = ae.h("mobile_" + tel_pwd + "_dxg");
			}
			if (!TextUtils.isEmpty(tel_pwd) && !TextUtils.isEmpty(rightTel)
					&& tel_pwd.equals(rightTel)) {
				ui.cb_tel_number_ok.setChecked(true);
			} else {
				ui.cb_tel_number_ok.setChecked(false);
			}
			break;
		}
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject jsonObj,
			f<String, Object> mHashMap) {
		super.dispatcherResponse(requestCode, jsonObj, mHashMap);
		switch (requestCode) {
		case 13:
			f<String, Object> mGetTelPwd = a_2
					.b(jsonObj);
			if (mGetTelPwd == null) {
				showToast(R.string.net_access_failure);
			} else {
				// Status 0 means the code was sent; the cast assumes the parsed status is an
				// Integer.
				if ((Integer) mGetTelPwd.get("status") == 0) {
					ui.btn_tel_pwd.setEnabled(false);
					// The first tick arrives one second after the response, starting the countdown
					// at 60.
					mHandler.sendEmptyMessageDelayed(60, 1000);
					rightTel = (String) mGetTelPwd.get("data");

				} else {
					showToast((String) mGetTelPwd.get("msg"));
				}
			}
			break;
		}
	}

}
