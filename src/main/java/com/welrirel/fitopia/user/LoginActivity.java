/*
 * Runs the login screen for password, QQ, WeChat and Sina logins. On start it registers the social
 * sign-on handlers. If the network is up and saved credentials exist, it fills the fields and logs
 * in at once. A manual login checks the two fields and then calls doLogin. A social login runs
 * OAuth authorization, then a profile fetch, then doThirdLogin. The user manager sends both
 * requests and returns replies to dispatcherResponse, which stores the user, may register the push
 * client id through setDevice, and then opens goal setup or the main screen.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.FontUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 登录页面
 *
 */
@InjectLayer(R.layout.ac_login)
public class LoginActivity extends DXGBaseActivity {
	MyLog log = new MyLog(LoginActivity.class);
	@InjectAll
	Views ui;
	/**
	 * Credentials of the current attempt. init fills them from saved settings and checkInofRight
	 * from the trimmed fields. They are written back to settings only after a successful password
	 * login reply.
	 */
	private String username;
	private String pwd;
	private List<String> purpose;// 目标
	private String weight;
	private UserBean user;
	// 首先在您的Activity中添加如下成员变量
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	// 第三方授权
	private UMSsoHandler ssoHandler;
	// 是否是第三方登录
	private boolean thirdLogin = false;
	private String mobile = "";
	private String calorie = "";
	/**
	 * Set once in the constructor. doLogin, doThirdLogin and setDevice all send through it and
	 * pass this activity, whose dispatcherResponse handles the replies.
	 */
	UserManagerImpl userManager;
	private UMQQSsoHandler qqSsoHandler;
	private QZoneSsoHandler qZoneSsoHandler;
	private UMWXHandler wxHandler;
	private SinaSsoHandler sinaHandler;

	public LoginActivity() {
		super();
		// The factory returns the USER manager as a base type, so it is cast to reach login,
		// login_fast and setDeivce.
		userManager = (UserManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.USER);
	}

	@InjectInit
	private void init() {

		// 设置下划线
		ui.tv_forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ui.tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		FontUtils.applyFont(mContext, ui.rl_input);
		addPlatforms();
		// Saved by a previous successful password login. Both default to an empty string, which
		// skips auto-login below.
		username = (String) setting
				.getEdit("autologinusername", "");
		pwd = (String) setting.getEdit("autologinpassword", "");
		// Auto-login needs the network and a non-empty saved name and password. The fields are
		// filled first, so the attempt shows the same values a manual login would use.
		if (Utility.isNetworkAvailable(mActivity) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			setUsernameAndPwd(username, pwd);
			doLogin();
		}
	}

	private void setUsernameAndPwd(String username, String pwd) {
		ui.et_login_username_input.setText(username);
		ui.et_pwd_input.setText(pwd);
	}

	private void noNetLogin() {
		showToast("登录成功");
		startActivity(MainActivity.class);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 添加各个第三方授权 */
	private void addPlatforms() {
		// Must run before any social login button is tapped, because onClick reads the handler
		// fields these methods create.
		addQZoneQQPlatform();
		addWeiXinPlatform();
		addSinaPlatform();
	}

	private void addSinaPlatform() {
		// 添加新浪SSO授权
		sinaHandler = new SinaSsoHandler(mActivity);
		sinaHandler.addToSocialSDK();
		// Sets the shared flag only when the client app is present; nothing here sets it back to
		// false.
		if (sinaHandler.isClientInstalled()) {
			LoginCurrentConf.isWEIBOClientAdd = true;
		}
		
	}

	private void addWeiXinPlatform() {
		// 添加微信平台
		String weiXinappId = "YOUR_WEIXIN_APP_ID";
		String weiXinAppSecret = "YOUR_WEIXIN_APP_SECRET";
		wxHandler = new UMWXHandler(mActivity, weiXinappId, weiXinAppSecret);
		wxHandler.addToSocialSDK();
		if (wxHandler.isClientInstalled()) {
			LoginCurrentConf.isWEIXINClientAdd = true;
		}
		
	}

	private void addQZoneQQPlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// QQ and QZone are registered with the same id and key, and only the QQ client check sets
		// the shared QQ flag.
		qqSsoHandler = new UMQQSsoHandler(mActivity, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QQ空间SSO授权
		qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
		if (qqSsoHandler.isClientInstalled()) {
			LoginCurrentConf.isQQClientAdd = true;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_register:
			startActivity(RegisterActivity.class);
			break;
		case R.id.btn_login:
			// Clears a flag left from an earlier social attempt before a password login.
			thirdLogin = false;
			// Nothing is sent when a field is empty; the error label explains why.
			if (checkInofRight()) {
				doLogin();
			}
			break;
		case R.id.tv_forget_pwd:// 忘记密码
			startActivity(MobileGetPwdActivity.class);;
			break;
		case R.id.iv_qq_login:
			if (qqSsoHandler.isClientInstalled()) {
				thirdLogin = true;
				// The button stays disabled until onResume enables it again, so a second
				// authorization cannot start on top of a running one.
				v.setEnabled(false);
				login(SHARE_MEDIA.QQ);
			} else {
				showToast("请先安装QQ");
			}
			
			break;
		case R.id.iv_wechat_login:
			if (wxHandler.isClientInstalled()) {
				thirdLogin = true;
				v.setEnabled(false);
				login(SHARE_MEDIA.WEIXIN);
			} else {
				showToast("请先安装微信");
			}
			
			break;
		case R.id.iv_sina_login:
			if (sinaHandler.isClientInstalled()) {
				thirdLogin = true;
				v.setEnabled(false);
				login(SHARE_MEDIA.SINA);
			} else {
				showToast("请先安装微博");
			}
			
			break;

		case R.id.tv_visitor:
			// Visitor mode opens the main screen with the extra flag set to visitor. Unlike the
			// login paths, it does not finish this screen.
			Intent intent = new Intent(LoginActivity.this,MainActivity.class);
			intent.putExtra("flag", "visitor");
			startActivity(intent);
			break;
			
		default:
			break;
		}

	}

	/** 检测用户名、密码正确性 */
	private boolean checkInofRight() {
		// Clears both error labels, then checks the name before the password, so only the first
		// empty field gets a message. For example, if both are empty only the name error shows.
		// Values are trimmed, so a password of spaces counts as empty.
		boolean ischecked = false;
		ui.tv_username_error.setText("");
		ui.tv_pwd_error.setText("");
		// This also stores the trimmed values in username and pwd, which doLogin sends and the
		// login reply later saves.
		username = ui.et_login_username_input.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ui.tv_username_error.setText("用户名不能为空!");
			return ischecked;
		}
		pwd = ui.et_pwd_input.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ui.tv_pwd_error.setText("密码不能为空!");
			return ischecked;
		}
		ischecked = true;
		return ischecked;
	}

	private void doLogin() {
		// The reply is handled by the login case of dispatcherResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		params.put("password", pwd);
		userManager.login(this, params);
	}

	private void login(final SHARE_MEDIA platform) {

		// Starts OAuth for the chosen platform. On success, the uid in the returned bundle is
		// passed to getUserInfo.
		mController.doOauthVerify(mActivity, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onComplete(Bundle value,
							SHARE_MEDIA platform) {
						// Without a uid no profile fetch happens, and only a failure toast is
						// shown.
						String uid = value.getString("uid");
						if (!TextUtils.isEmpty(uid)) {
							getUserInfo(platform,uid);
						} else {
							Toast.makeText(mActivity, "授权失败...", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						// Cancelling only clears the flag; the disabled button comes back in
						// onResume.
						thirdLogin = false;
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}
				});
	}

	private void getUserInfo(
			final SHARE_MEDIA platform, final String uid) {
		// Fetches the platform profile. A null info map ends the login here with no message.
		mController.getPlatformInfo(mActivity, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (info != null) {
					
					doThirdLogin(info,platform,uid);
				}
			}

		});

	}
	/** 第三方登录 */
	private void doThirdLogin(Map<String, Object> info,SHARE_MEDIA platform,String uid) {
		// Each platform names its fields differently: QQ and Sina use screen_name, gender and
		// profile_image_url, while WeChat uses nickname, sex and headimgurl. Only QQ maps gender
		// text to 1 or 0, or to empty for anything else. For any other platform the defaults are
		// sent, with an empty source.
		String loginPlatForm = "";
		String userNick = "";
		String sex = "未知";
		String icon = "";
		log.error(info.toString());
		log.error(uid);
		if(platform.equals(SHARE_MEDIA.QQ)){
			loginPlatForm="QQ";
			// Here a missing key throws from toString. The Sina branch instead catches it and
			// keeps whatever it read before the failing key.
			userNick = info.get("screen_name").toString();
			sex = info.get("gender").toString();
			if(sex.equals("男")){
				sex="1";
			}else if(sex.equals("女")){
				sex="0";
			}else{
				sex="";
			}
			icon = info.get("profile_image_url").toString(); 
		} else if(platform.equals(SHARE_MEDIA.WEIXIN)){
			loginPlatForm="weixin";
			userNick = info.get("nickname").toString();
			sex = info.get("sex").toString(); 
			icon = info.get("headimgurl").toString(); 
		}else if(platform.equals(SHARE_MEDIA.SINA)){
			loginPlatForm="weibo";
			try {
				userNick = info.get("screen_name").toString();
				sex = info.get("gender").toString(); 
				icon = info.get("profile_image_url").toString(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// openId carries the authorization uid, and the device IMEI and channel are added. The
		// reply goes to the third-party case of dispatcherResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", loginPlatForm);
		params.put("openId", uid);
		params.put("nick", userNick);
		params.put("sex", sex);
		params.put("icon", icon);
		params.put("imei", AppConfiguration.getIMEI());
		params.put("channel", AppConfiguration.getChannel());
		userManager.login_fast(this, params);
	}

	@Override
	protected void onResume() {
		// Enables again the three social buttons that onClick disables, so they work again after a
		// return from the platform app or a cancelled attempt.
		thirdLogin = false;
		ui.iv_qq_login.setEnabled(true);
		ui.iv_sina_login.setEnabled(true);
		ui.iv_wechat_login.setEnabled(true);
		super.onResume();
	}

	/**
	 * Each field must match a layout view id. Every annotated view sends its clicks to the one
	 * onClick switch. btn_third_login has no case there, so its clicks fall to default.
	 */
	class Views {
		EditText et_login_username_input;
		EditText et_pwd_input;
		TextView tv_username_error; // 用户名错误错误提示
		TextView tv_pwd_error;// 密码错误错误提示
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		Button btn_login;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		ImageView iv_back;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		Button btn_third_login;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		TextView tv_register;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		TextView tv_forget_pwd;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		ImageView iv_qq_login;// qq登录
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		ImageView iv_wechat_login;// 微信登录
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		ImageView iv_sina_login;// 新浪微博
		RelativeLayout rl_input;//对字体的操作
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		TextView tv_visitor;//游客模式
	}

	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finds the SSO handler by request code and passes the result to it, which is what lets
		// the auth listener in login complete. An unknown request code only clears thirdLogin.
		ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}else{
			thirdLogin=false;
		}
	}
	
	
	
	
	/**
	 * Registers the push client id together with a device type. After a login with a client id,
	 * this reply is the one that leaves the screen.
	 */
	private void setDevice(String device_token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientid", device_token);
		params.put("device", getDeviceType());
		userManager.setDeivce(this, params);
	}
	private String getDeviceType() {
		// A temporary WebView is created only to read its default user agent; creating one
		// requires the UI thread.
		WebView webview = new WebView(LoginActivity.this);
		webview.layout(0, 0, 0, 0);
		WebSettings settings = webview.getSettings();
		String ua = settings.getUserAgentString();
		if (ua.indexOf("Mobile") > -1) // android手机
		{
			return "6";
		} else {
			return "7";
		}

	}
	
	
	
	
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2500 ms exits the app. For example, presses at 10000 and 11500
			// ms exit, while presses at 10000 and 13000 ms only show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2500) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				mApp.exitApp(false);
			}
		} else {
			return super.onKeyDown(keyCode, event);

		}
		// Back presses are always consumed here, so the default back handling never closes this
		// screen.
		return true;
	}
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		 // Every reply is cast to StringResultBean and its data parsed as JSON. Text that fails to
		 // parse shows a network failure toast and returns before any case runs.
		 String result = ((StringResultBean) respModel).getData();
		 JSONObject response = null;
		 try {
			 response = new JSONObject(result);
	 	} catch (JSONException e1) {
	 		e1.printStackTrace();
	 		showToast(R.string.net_access_failure);
	 		return;
	 	}
		switch (actionKey) {
		case 2: // 登录
			try {
				TypeMap<String, Object> map = JsonHandler
						.interface_login_login(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// Status 0 means success; any other status shows the server's msg.
				int status = (Integer) map.get("status");
				if (status == 0) {
					user = (UserBean) map.get("user");
					LoginCurrentConf.getInstance().setUser(user);
					// Saved only after a successful password login, so the next init can log in
					// automatically.
					setting.setEdit("autologinusername", username);
					setting.setEdit("autologinpassword", pwd);
				
					//设置设备
					String device_token = PushManager.getInstance().getClientid(mContext); 
					// With a push client id, the screen stays open until the set-device reply
					// arrives; without one it leaves now. An empty or "0" height sends the user to
					// goal setup instead of the main screen.
					if(!TextUtils.isEmpty(device_token)){
						setDevice(device_token);
					}else{
						finish();
						if(TextUtils.isEmpty(user.getHeight()) || "0".equals(user.getHeight())){
							startActivity(ChooseGoalActivity.class);
						}else{
							startActivity(MainActivity.class);
						}
					}
				
					
					
					
					
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.net_access_failure);
			}
			break;
		// Depends on user having been set by the preceding login reply, and picks the same next
		// screen as the path without a client id. The success toast appears only when going to the
		// main screen.
		case 40: // 设置设备
			try {
				log.info(response.toString());
				TypeMap<String, Object> map = JsonHandler
						.interface_user_setDevice(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// Leaves the screen for any non-null parsed map, whatever it contains.
				finish();
				if(TextUtils.isEmpty(user.getHeight()) || "0".equals(user.getHeight())){
					startActivity(ChooseGoalActivity.class);
				}else{
					showToast("登录成功");
					startActivity(MainActivity.class);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 86: // 第三方登录
			try {
				log.info("thirdlogin == "+response.toString());
				TypeMap<String, Object> map = JsonHandler
						.interface_login_fast(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// Same flow as the password login, except that no credentials are saved, so the
				// next start does not log in automatically after a social login.
				int status = (Integer) map.get("status");
				if (status == 0) {
					user = (UserBean) map.get("user");
					LoginCurrentConf.getInstance().setUser(user);
					weight = user.getWeight();
					
					//设置设备
					String device_token = PushManager.getInstance().getClientid(mContext); 
					if(!TextUtils.isEmpty(device_token)){
						setDevice(device_token);
					}else{
						if(TextUtils.isEmpty(user.getHeight()) || "0".equals(user.getHeight())){
							startActivity(ChooseGoalActivity.class);
						}else{
							startActivity(MainActivity.class);
						}
						finish();
					}
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		}
	}

}
