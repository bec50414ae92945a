/*
 * Handles sign-up by phone number. Requesting a code sends request 13, whose reply stores the
 * server's hashed code in rightTel and starts a per-second countdown on the code button through
 * mHandler. Submitting runs getRegisterInfo, which checks every field in a fixed order and
 * compares the hashed entered code with rightTel, and then sends request 1. The reply to request 1
 * saves the login details and current user and opens ChooseGoalActivity. A text watcher enables
 * submit only while the code, phone and both password fields hold text.
 */
package com.welrirel.fitopia.user;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
@InjectLayer(R.layout.ac_register)
public class RegisterActivity extends DXGBaseActivity implements
		View.OnFocusChangeListener {

	MyLog log = new MyLog(RegisterActivity.class);
	UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
	private String nick;
	private String username;
	private String pwd;
	private String tel_pwd;
	private String repwd;
	private String rightTel;
	@InjectAll
	Views ui;
	private boolean usernameRepeat = false;
	private boolean nicknameRepeat = false;
	/** 是否已发送注册请求 */
	private boolean isRegistered = false;
	/**
	 * Each message's what value is the number of seconds left; it is shown, and the message is
	 * posted again one second later with what minus one, until a negative value restores the
	 * button. For example, a successful code reply posts 60, so the label counts from 60 down to
	 * 0, and the -1 message re-enables the button about 62 seconds after the reply.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				ui.btn_tel_pwd.setText(Html.fromHtml("重新发送<br>(" + msg.what
						+ "s)"));
				ui.btn_tel_pwd.setTextSize(9);
				mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
			} else {
				ui.btn_tel_pwd.setEnabled(true);
				ui.btn_tel_pwd.setText("获取");
				ui.btn_tel_pwd.setTextSize(12);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler does not update views of a destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 网络请求用户注册
	 */
	private void register() {
		// Set before the request so that repeated submit taps do not send a second registration;
		// the reply handler clears it on any failure so the user can retry.
		isRegistered = true;
		Map<String, String> params = new HashMap<String, String>();
		tel_pwd = ui.tv_tel_pwd.getText().toString().trim();
		params.put("nick", nick);
		params.put("mobile", username);
		params.put("password", pwd);
		// The raw code is sent here, while getRegisterInfo compared its hashed form.
		params.put("vcode", tel_pwd);
		userManager.Register(this, params);
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 */
	private void getTelPwd(String mobile) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		userManager.getTelPwd(this, params);
	}

	@InjectInit
	private void init() {
		activityTaskManager.putActivity(RegisterActivity.class.getSimpleName(), this);
		addFocusChangeListener();
		// Starts disabled; checkBtnSubmitStatus enables it once the watched fields have text.
		ui.btn_submit.setEnabled(false);
		addTextWatcher();

	}

	private void addFocusChangeListener() {
	}

	private void addTextWatcher() {
		CheckTextWatcher watcher = new CheckTextWatcher();
		ui.et_pwd_input.addTextChangedListener(watcher);
		ui.et_confirm_pwd_input.addTextChangedListener(watcher);
		ui.tv_user_name.addTextChangedListener(watcher);
		ui.tv_tel_pwd.addTextChangedListener(watcher);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:// 返回
			finish();
			break;
		case R.id.btn_tel_pwd:// 获取验证码
			username = ui.tv_user_name.getText().toString().trim();
			// An empty or malformed number unticks the phone check box, and no code request is
			// sent.
			if (TextUtils.isEmpty(username) || !Utility.isTelephone(username)) {
				ui.cb_username_ok.setChecked(false);
				return;
			}
			getTelPwd(username);
			break;
		case R.id.btn_submit:// 提交注册
			if (getRegisterInfo()) {
				if (!isRegistered) {
					register();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only when every check passes, stopping at the first failure and showing a toast
	 * for it; along the way it stores nick, username, pwd and repwd for register and the reply
	 * handler.
	 */
	private boolean getRegisterInfo() {
		nick = ui.tv_user_nick.getText().toString().trim();
		if (TextUtils.isEmpty(nick)) {
			showToast("昵称不能为空!");

		} else if (!Utility.isUsername(nick)) {
			showToast("昵称格式不正确!");
		} else {
			username = ui.tv_user_name.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				showToast("手机号不能为空!");

			} else if (!Utility.isTelephone(username)) {
				showToast("手机号格式不正确");
			} else {
				pwd = ui.et_pwd_input.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					showToast("密码不能为空!");

				} else {
					tel_pwd = ui.tv_tel_pwd.getText().toString().trim();
					if (!TextUtils.isEmpty(tel_pwd)) {
						// The entered code is hashed with a fixed prefix and suffix so it can be
						// compared with rightTel, which the code reply stores in hashed form.
						tel_pwd = Utility.Md5("mobile_" + tel_pwd + "_dxg");
					}
					// rightTel stays null until a code request has succeeded, so every submission
					// stops here until then.
					if (TextUtils.isEmpty(tel_pwd) || TextUtils.isEmpty(rightTel) || !tel_pwd.equals(rightTel)) {
						showToast("验证码不正确");	
					} else {
						repwd = ui.et_confirm_pwd_input.getText().toString().trim();
						if (TextUtils.isEmpty(repwd)) {

							showToast("确认密码不能为空!");

						} else {
							if (!pwd.equals(repwd)) {
								showToast("两次密码不一致!");
							} else {
								// The password format is checked last, after the confirmation has
								// matched.
								if (!Utility.isPassword(pwd)) {
									showToast("密码格式有误，只可填写6-20位数字或英文字母");
								} else {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.tv_user_name: {
			ui.cb_username_ok.setVisibility(View.VISIBLE);
			username = ui.tv_user_name.getText().toString().trim();
			if (!TextUtils.isEmpty(username) && Utility.isTelephone(username)) {
				ui.cb_username_ok.setChecked(true);
			} else {
				ui.cb_username_ok.setChecked(false);
			}
			break;
		}
		case R.id.tv_tel_pwd: {
			ui.cb_tel_number_ok.setVisibility(View.VISIBLE);
			tel_pwd = ui.tv_tel_pwd.getText().toString().trim();
			if (!TextUtils.isEmpty(tel_pwd)) {
				tel_pwd = Utility.Md5("mobile_" + tel_pwd + "_dxg");
			}
			if (TextUtils.isEmpty(tel_pwd) || TextUtils.isEmpty(rightTel) || !tel_pwd.equals(rightTel)) {
				ui.cb_tel_number_ok.setChecked(false);
			} else {
				ui.cb_tel_number_ok.setChecked(true);
			}
			break;
		}
		case R.id.et_pwd_input: {
			pwd = ui.et_pwd_input.getText().toString().trim();
			if (!ui.et_pwd_input.hasFocus()) {
				if (TextUtils.isEmpty(pwd) || !Utility.isPassword(pwd)) {
					ui.cb_pwd_ok.setVisibility(View.VISIBLE);
					ui.cb_pwd_ok.setChecked(false);
				} else {
					ui.cb_pwd_ok.setVisibility(View.VISIBLE);
					ui.cb_pwd_ok.setChecked(true);
				}
			}
			break;
		}
		case R.id.tv_user_nick: {
			ui.cb_nick_ok.setVisibility(View.VISIBLE);
			nick = ui.tv_user_nick.getText().toString().trim();
			if (!TextUtils.isEmpty(nick) && Utility.isUsername(nick)) {
				ui.cb_nick_ok.setChecked(true);
			} else {
				ui.cb_nick_ok.setChecked(false);
			}
			break;
		}
		case R.id.et_confirm_pwd_input: {
			repwd = ui.et_confirm_pwd_input.getText().toString().trim();
			if (!ui.et_confirm_pwd_input.hasFocus()) {
				// Compares against pwd as last stored, which is updated when the password field
				// changes focus or the form is submitted.
				if (TextUtils.isEmpty(repwd) || !repwd.equals(pwd)) {
					ui.cb_confirm_pwd_ok.setVisibility(View.VISIBLE);
					ui.cb_confirm_pwd_ok.setChecked(false);
				} else {
					ui.cb_confirm_pwd_ok.setVisibility(View.VISIBLE);
					ui.cb_confirm_pwd_ok.setChecked(true);
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 根据输入内容更新提交按钮状态
	 */
	private void checkBtnSubmitStatus() {
		// The nickname field is not part of this check; it is validated on submit in
		// getRegisterInfo.
		boolean isEnable = true;
		if (ui.tv_tel_pwd.getText().length() > 0
				&& ui.tv_user_name.getText().length() > 0
				&& ui.et_pwd_input.getText().length() > 0
				&& ui.et_confirm_pwd_input.getText().length() > 0) {
			isEnable = true;
		} else {
			isEnable = false;
		}
		ui.btn_submit.setEnabled(isEnable);
	}

	/**
	 * Holds the injected views; the three annotated ones send their clicks to onClick.
	 */
	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		Button btn_tel_pwd;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		Button btn_submit;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;
		CheckBox cb_pwd_ok;
		CheckBox cb_confirm_pwd_ok;
		CheckBox cb_tel_number_ok;
		CheckBox cb_username_ok;
		CheckBox cb_nick_ok;
		EditText tv_user_name;
		EditText tv_user_nick;
		EditText et_pwd_input;
		EditText et_confirm_pwd_input;
		EditText tv_tel_pwd;
	}

	public class CheckTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit in a watched field re-evaluates the submit button.
			checkBtnSubmitStatus();
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(final int requestCode,
			T respModel, Map<String, Object> baseMap) {
		super.dispatcherResponse(requestCode, respModel, baseMap);
		// If the data is not valid JSON, response stays null and is passed as null to the
		// JsonHandler parsers below.
		JSONObject response = null;
		try {
			response = new JSONObject(((StringResultBean) respModel).getData());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		switch (requestCode) {
		// Registration reply, per the case label.
		case 1:// 请求用户注册
			try {
				TypeMap<String, Object> result = JsonHandler
						.interface_login_register(response);
				// A null parse result and any exception both clear isRegistered and show the
				// network-failure message, so submit works again.
				if (result == null) {
					isRegistered = false;
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) result.get("status");
				String token = (String) result.get("token");
				String userId = (String) result.get("id");
				if (status == 0) {
					showToast("注册成功");
					// The phone number, password and token are kept under the autologin and token
					// keys, and the new user becomes current in LoginCurrentConf before the next
					// screen opens.
					setting.setEdit("autologinusername", username);
					setting.setEdit("autologinpassword", pwd);
					setting.setEdit("token", token);
					UserBean user = new UserBean();
					user.setUserID(userId);
					user.setNick(nick);
					user.setPhone(username);
					user.setToken(token);
					user.setId(userId);
					LoginCurrentConf.getInstance().setUser(user);
					LoginCurrentConf.getInstance().setToken(token);
					startActivity(ChooseGoalActivity.class);
					finish();
				} else {
					isRegistered = false;
					String msg = (String) result.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isRegistered = false;
				showToast(R.string.net_access_failure);
			}
			break;
		// Reply to the code request: on status 0 the data field holds the hashed code, which is
		// kept in rightTel, and the button stays disabled while the countdown from 60 runs.
		case 13:
			TypeMap<String, Object> result = JsonHandler
					.interface_login_mobilecode(response);
			if (result == null) {
				showToast(R.string.net_access_failure);
				return;
			}
			int status = (Integer) result.get("status");
			if (status == 0) {// 成功
				rightTel = (String) result.get("data");
				// 验证码获取成功，更改按钮状态，开启60秒倒计时
				ui.btn_tel_pwd.setEnabled(false);
				mHandler.sendEmptyMessageDelayed(60, 1000);
			} else {
				String msg = (String) result.get("msg");
				showToast(msg);
			}
			break;
		}
	}
}
