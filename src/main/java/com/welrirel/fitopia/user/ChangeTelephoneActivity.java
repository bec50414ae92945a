/*
 * Binds a new mobile number to the account in two steps. Tapping get-code checks the entered
 * number and sends it to "/interface/nuser/sendCode" under key 161. On status 0 the button is
 * disabled and a 60-second countdown runs through Handler messages. Tapping submit checks that a
 * code was entered and sends the number and code to "/interface/nuser/updateMobile" under key 162.
 * On success the screen returns result code 8 with the number under "telephone" and closes.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.google.gson.JsonParseException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：绑定手机号Activity
 */
@InjectLayer(R.layout.ac_changephone)
public class ChangeTelephoneActivity extends DXGBaseActivity {
        @InjectAll
        ViewAll ui;
        /**
         * Set by checkPhoneNum on each get-code tap. Submit does not read the number field again,
         * so it sends the number captured by the last get-code tap.
         */
        private String phoneNum;
        private String identifyCode;
        private String rightIdentifyCode;

        @InjectInit
        public void init(){

        }

        /**
         * The message's what field is the number of seconds left. For example, 60 shows "60s" and
         * posts 59 a second later, down to 0, which posts -1. That value then re-enables the
         * button and restores its "获取" label.
         */
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what >= 0) {
                    ui.btn_tel_pwd.setText(Html.fromHtml("重新发送<br>("+msg.what+"s)"));
                    mHandler.sendEmptyMessageDelayed(msg.what-1, 1000);
                } else {
                    ui.btn_tel_pwd.setEnabled(true);
                    ui.btn_tel_pwd.setText("获取");
                }
                super.handleMessage(msg);
            }
        };

        @Override
        protected void onDestroy() {
            // Dropping the pending countdown messages keeps the handler from updating the button
            // after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            super.onDestroy();
        }

        class ViewAll {
            @InjectBinder(listeners = OnClick.class, method = "onClick")
            LinearLayout ll_title_back;
            TextView tv_user_name;
            @InjectBinder(listeners = OnClick.class,method = "onClick")
            Button btn_tel_pwd;
            TextView tv_tel_pwd;
            @InjectBinder(listeners = OnClick.class,method = "onClick")
            Button btn_submit;

        }

    private void getIdentifyCode(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The code request is sent with no header, unlike the score list, which sends cookies.
        Map<String, String> header = null;
        requestMapNet(161, "/interface/nuser/sendCode",
                params, header);
    }


    private void updateMobile(String mobile,String code){
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code",code);
        // The update also goes out with no header; the server matches the number with the code it
        // sent.
        requestMapNet(162, "/interface/nuser/updateMobile",
                params, null);
    }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_back:
                    finish();
                    break;
                case R.id.btn_tel_pwd:
                    // checkPhoneNum also stores the trimmed number in phoneNum, which both
                    // requests then use.
                    if(checkPhoneNum()){
                        getIdentifyCode(phoneNum);
                    }
                    break;
                case R.id.btn_submit:
                    if(checkIdentifyCode()){
                        updateMobile(phoneNum,identifyCode);
                    }
                    break;
                default:
                    break;
            }
        }

    /**
     * 校验验证码是否为空
     */
    private boolean checkIdentifyCode(){
        boolean b = true;
        // Trimming makes a code of only spaces count as empty.
        identifyCode = ui.tv_tel_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(identifyCode)){
            showToast("验证码不能为空");
            b = false;
        }
        return b;
    }

    /**
     * 校验手机号是否符合要求
     */
    private boolean checkPhoneNum() {
            // This starts false and becomes true only for a non-empty number that
            // Utility.isTelephone accepts; each failure shows its own toast.
            boolean b = false;
            phoneNum = ui.tv_user_name.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号不能为空!");
            }else{
                if(!Utility.isTelephone(phoneNum)){
                    showToast("手机号格式不正确");
                }else{
                    b = true;
                }
            }
            return b;
        }

    @Override
    protected void dispatcherResponse(int key, JSONObject response,
                                      TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            // Key 13 falls through and is handled the same way as the code-sending reply.
            case 13:
            case 161:
                TypeMap<String, Object> map = JsonHandler.interface_login_mobilecode(response);
                if (map == null) {
                    showToast(R.string.net_access_failure);
                    return;
                }
                int status = (Integer) map.get("status");
                String msg;
                if (status == 0) {
                    ui.btn_tel_pwd.setEnabled(false);
                    // The first tick arrives after one second with 60 seconds left; the button
                    // stays disabled until the count passes zero.
                    mHandler.sendEmptyMessageDelayed(60, 1000);
                    rightIdentifyCode = (String) map.get("data");
                } else {
                    msg = (String) map.get("msg");
                    showToast(msg);
                }
                break;
            case 162:
                try {
                    // The reply is parsed with the inherited gson; a parse failure is only printed
                    // and the screen stays open.
                    StringResultBean resultBean = gson.fromJson(response.toString(),StringResultBean.class);
                    if(resultBean.getStatus() == 0){
                        showToast(resultBean.getData());
                        // Result code 8 with the "telephone" extra hands the new number back to
                        // the calling screen.
                        setResult(8, new Intent().putExtra("telephone", phoneNum));
                        finish();
                    }else{
                        showToast(resultBean.getMsg());
                    }

                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
