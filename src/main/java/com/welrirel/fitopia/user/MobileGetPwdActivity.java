/*
 * Runs the phone step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then types the code in and moves on. getMobileToSend checks the number and
 * sendMobile posts it through userManager. The reply comes back later in dispatcherResponse, which
 * stores the server's code value in mobileCheckCode and starts the resend countdown in mHandler.
 * doNext passes the typed code through Utility.checkCode and compares it with that stored value,
 * so it can succeed only after a successful request reply. On a match it opens NewPwdSetActivity
 * with the phone number and the typed code.
 */
package com.welrirel.fitopia.user;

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
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.utils.FontUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码的界面
 */
@InjectLayer(R.layout.ac_mobile_get_pwd)
public class MobileGetPwdActivity extends DXGBaseActivity {

    /**
     * Filled by the injection library from the Views holder; the fields that carry InjectBinder
     * send their clicks to onClick.
     */
    @InjectAll
    Views ui;

    MyLog log = new MyLog(MobileGetPwdActivity.class);

    /**
     * Holds the number most recently read from the input by either check path.
     */
    private String mobile;
    /**
     * Set only by a status-0 reply, so it stays null until a code request succeeds.
     */
    private String mobileCheckCode;
    private String checkCode;
    /**
     * Holds the typed code after Utility.checkCode, which is the form compared with
     * mobileCheckCode.
     */
    private String md5checkCode;

    /**
     * Shared user manager; requests made through it report back via dispatcherResponse on this
     * activity.
     */
    UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
            .getInstance(ManagerType.USER);

    @InjectInit
    private void init() {
        // Registers this instance in activityTaskManager, keyed by its simple class name.
        activityTaskManager.putActivity(MobileGetPwdActivity.class.getSimpleName(), this);
        FontUtils.applyFont(mContext,ui.ll_main);
    }

    /**
     * 获取验证码倒计时60秒！
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the number of seconds left. The reply handler posts 60 one second after
            // the reply, and each value of zero or more shows "(Ns)" and posts N-1 a second later.
            // So 60, 59, … 0 are shown, and the -1 message re-enables the button. The text is size
            // 8 while the two-line countdown label shows and goes back to 9 afterwards.
            if (msg.what >= 0) {
                // 倒计时显示
                ui.btn_get_checkcode.setEnabled(false);
                ui.btn_get_checkcode.setText(Html.fromHtml("重新发送<br>("
                        + msg.what + "s)"));
                ui.btn_get_checkcode.setTextSize(8f);
                mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            } else {
                ui.btn_get_checkcode.setEnabled(true);
                ui.btn_get_checkcode.setText("获取验证码");
                ui.btn_get_checkcode.setTextSize(9f);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops every pending countdown message, so the self-reposting chain stops and nothing
        // touches the button after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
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
        // Checks the phone the same way getMobileToSend does: the error line is made visible first
        // and hidden only once the number is non-empty and passes Utility.isTelephone.
        mobile = ui.et_cellphone_num_input.getText().toString().trim();
        ui.tv_username_error.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mobile)) {
            ui.tv_username_error.setText("请输入手机号!");
        } else if (!Utility.isTelephone(mobile)) {
            ui.tv_username_error.setText("请输入正确的手机号!");
        } else {
            ui.tv_username_error.setVisibility(View.GONE);
            checkCode = ui.et_checkcode_input.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                ui.tv_checkcode_error.setText("请输入验证码!");
            } else {
                // The typed code is not compared as typed; its Utility.checkCode form must equal
                // the value the server returned.
                md5checkCode = Utility.checkCode(checkCode);
                // 未获取过验证码时也视为不正确
                if (mobileCheckCode == null || !mobileCheckCode.equals(md5checkCode)) {
                    ui.tv_checkcode_error.setText("验证码不正确!!");
                } else {
                    // Passes on the raw typed code, not its transformed form, with type "mobile"
                    // and the number as value.
                    Intent intent = new Intent(this, NewPwdSetActivity.class);
                    intent.putExtra("type", "mobile");
                    intent.putExtra("value", mobile);
                    intent.putExtra("code", checkCode);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 获取手机验证码，并进行回显
     */
    private void getMobileToSend() {
        mobile = ui.et_cellphone_num_input.getText().toString().trim();
        ui.tv_username_error.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mobile)) {
            ui.tv_username_error.setText("请输入手机号!");
        } else if (!Utility.isTelephone(mobile)) {
            ui.tv_username_error.setText("请输入正确的手机号!");
        } else {
            ui.tv_username_error.setVisibility(View.GONE);
            // Reached only with a non-empty number that passed Utility.isTelephone.
            sendMobile(mobile);
        }
    }

    /**
     * 发送手机验证码的数据
     *
     * @param mobile
     */
    private void sendMobile(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // Nothing waits here; the reply arrives later in dispatcherResponse.
        userManager.recallMobileCode(this, params);

    }

    /**
     * 收到回复，展示数据～
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            // Action key 45 carries the code-request reply. A null bean gives the network-failure
            // toast, and status 0 with non-empty data stores the code and starts the countdown.
            // Status 0 with empty data does nothing, and any other status shows the server's
            // message.
            case 45:
                try {
                    StringResultBean bean = (StringResultBean) respModel;
                    if (bean == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        if (bean.getStatus() == 0) {
                            mobileCheckCode = bean.getData();
                            if (!TextUtils.isEmpty(mobileCheckCode)) {
                                showToast("验证码已发送到您手机上，请查收!");

                                // The first countdown message arrives one second later and shows
                                // 60s.
                                mHandler.sendEmptyMessageDelayed(60, 1000);
                            }
                        } else {
                            String msg = bean.getMsg();
                            showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a failed cast, is printed and the reply is
                    // otherwise ignored.
                    e.printStackTrace();
                }
                break;
        }
    }

    class Views {
        //忘记密码的第一步，手机
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_title_back;

        EditText et_cellphone_num_input,et_checkcode_input;//手机的号码和验证码
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        Button btn_get_checkcode,btn_next;
        TextView tv_username_error;//号码错误！
        TextView tv_checkcode_error;//验证码错误
        LinearLayout ll_main;
    }

}
