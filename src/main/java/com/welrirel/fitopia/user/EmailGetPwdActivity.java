/*
 * Handles password recovery by email. The user asks for a code to be sent to an entered address,
 * then types that code and, if it matches, moves on to set a new password. getMobileToSend checks
 * the address and posts it with the app's cookies under request key 46. The reply handler stores
 * the code found in the response's data field in emailCheckCode. doNext re-reads and re-checks the
 * email, requires that a code has been received, and compares the typed code with the stored one.
 * On a match it starts NewPwdSetActivity with type, value and code extras.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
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
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_email_get_pwd)
public class EmailGetPwdActivity extends BaseActivity {
	@InjectAll
	Views ui;
	MyLog log = new MyLog(EmailGetPwdActivity.class);
	private String email;
	/**
	 * The code returned by the server. It stays empty until a successful key-46 reply, and doNext
	 * refuses to continue while it is empty.
	 */
	private String emailCheckCode;
	private String checkCode;

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_get_checkcode;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_next;
		EditText et_checkcode_input;
		EditText et_email_input;
		TextView tv_base_title;

	}

	@InjectInit
	private void init() {
		activityTaskManager.putActivity(EmailGetPwdActivity.class.getSimpleName(), this);
		ui.tv_base_title.setText("密码找回");
	}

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

	/**
	 * 下一步检查邮件验证码是否已经发送
	 */
	private void doNext() {
		// The email is re-read from the field here, so the extras carry the address currently
		// typed.
		email = ui.et_email_input.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			showToast("请输入邮箱!");
		} else if (!Utility.isEmail(email)) {
			showToast("请输入正确的邮箱!");
		} else if (TextUtils.isEmpty(emailCheckCode)) {
			showToast("请获取验证码!");
		} else {
			checkCode = ui.et_checkcode_input.getText().toString().trim();
			if (TextUtils.isEmpty(checkCode)) {
				showToast("请输入验证码!");
			} else {
				// An exact, case-sensitive comparison of the trimmed input with the code from the
				// server.
				if (!emailCheckCode.equals(checkCode)) {
					showToast("验证码不正确!!");
				} else {
					Intent intent = new Intent(this, NewPwdSetActivity.class);
					// NewPwdSetActivity receives "email" as the recovery type, the address as the
					// value, and the verified code.
					intent.putExtra("type", "email");
					intent.putExtra("value", email);
					intent.putExtra("code", checkCode);
					startActivity(intent);
				}
			}
		}
	}

	private void getMobileToSend() {
		email = ui.et_email_input.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			showToast("请输邮箱!");

		} else if (!Utility.isEmail(email)) {
			showToast("请输入正确的邮箱!");
		} else {
			sendEmail(email);
		}

	}

	private void sendEmail(String email) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		// The app's stored cookies are sent as request headers.
		Map<String, String> header = mApp.getCookies();
		// 46 is the key that dispatcherResponse switches on to recognize this reply.
		requestMapNet(46, "/interface/login/recallEmailCode", params, header);
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 46: // 发送邮箱验证码
			try {
				log.info(response.toString());
				TypeMap<String, Object> map = JsonHandler.interface_login_recallEmailCode(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					// The code comes from the data field. If it is empty, no confirmation toast is
					// shown and doNext keeps asking the user to get a code.
					emailCheckCode = map.getString("data");
					if (!TextUtils.isEmpty(emailCheckCode)) {
						showToast("验证码已发送到您邮箱中，请查收!");
					}
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				// Exceptions here are only printed; no message is shown to the user.
				e.printStackTrace();
			}
			break;
		}
	}
}
