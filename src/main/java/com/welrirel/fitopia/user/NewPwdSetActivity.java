/*
 * Lets the user set a new password after verification, sending it with the mobile number and code
 * that the previous screen passed in. init registers the screen, applies the font and copies the
 * intent extras into fields. The submit button runs local checks, then sends the request through
 * userManager. The reply arrives in dispatcherResponse, which on success opens the login screen
 * and closes this one.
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
 * 设置新密码页面
 */
@InjectLayer(value = R.layout.ac_newpwd_set)
public class NewPwdSetActivity extends DXGBaseActivity {
    MyLog               log		    = new MyLog(NewPwdSetActivity.class);
    UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
    @InjectAll
    Views               ui;
    private String type;
    private String value;
    private String code;

    @InjectInit
    private void init() {
        // Registered under its simple class name, which is the key activityTaskManager uses for
        // this screen.
        activityTaskManager.putActivity(NewPwdSetActivity.class
                .getSimpleName(), NewPwdSetActivity.this);
        FontUtils.applyFont(mContext, ui.ll_main);
        dealIntent();
    }


    /**
     * 处理获取到的Intent
     */
    private void dealIntent() {
        Intent intent = getIntent();
        // Without an intent or with missing extras, the fields stay null, and the submit path
        // later sends nothing because value or code is empty.
        if (intent != null) {
            type = intent.getStringExtra("type");
            value = intent.getStringExtra("value");
            code = intent.getStringExtra("code");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_submit:
                getNewPwdToSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取新密码进行提交
     */
    private void getNewPwdToSubmit() {
        String newpwd = ui.et_pwd_input.getText().toString().trim();
        String confirmPwd = ui.et_confirm_pwd_input.getText().toString().trim();
        // Both error labels are cleared first so a message from an earlier attempt does not stay
        // beside a field that now passes.
        ui.tv_pwd_error.setText("");
        ui.tv_confirm_pwd_error.setText("");
        // Checks run in this order and only the first failure is shown; for example new "abc123"
        // with confirmation "abc124" passes both emptiness checks and stops at the mismatch
        // message under the confirmation field.
        if (TextUtils.isEmpty(newpwd)) {
            ui.tv_pwd_error.setText("新密码不能为空!");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ui.tv_confirm_pwd_error.setText("确认新密码不能为空!");
        } else if (!newpwd.equals(confirmPwd)) {
            ui.tv_confirm_pwd_error.setText("新密码和确认新密码不一致!");
        } else if (!Utility.isPassword(newpwd)){
            ui.tv_pwd_error.setText("密码格式有误，只可填写6-20位数字或英文字母");
        } else {
            // If either extra is empty, nothing is sent and no message appears.
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(code)){
                //通过手机号提交
                setNewPwdByMobile(value,code,newpwd);
            }
        }
    }

    private void setNewPwdByMobile(String value, String code, String pwd) {
        Map<String,String> params = new HashMap<>();
        // The request carries three entries: the mobile number, the verification code and the new
        // password.
        params.put("mobile",value);
        params.put("vcode",code);
        params.put("password",pwd);
        userManager.recallMobile(NewPwdSetActivity.this,params);

    }

    class Views {
        LinearLayout ll_main;
        @InjectBinder(listeners = {OnClick.class}, method = "onClick")
        LinearLayout ll_title_back;
        @InjectBinder(listeners = {OnClick.class}, method = "onClick")
        Button btn_submit;
        EditText et_pwd_input;
        EditText et_confirm_pwd_input;
        TextView tv_pwd_error;
        TextView tv_confirm_pwd_error;
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey,
                                                        T respModel, Map<String, Object> takeObj) {
        // The base class handles the response first, then action key 48 is treated as the reply to
        // this screen's new-password request.
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            // 设置新密码的响应
            case 48:
                StringResultBean setNewPwdBean = (StringResultBean) respModel;
                // A null bean or a failing getter is caught here and only printed, so the screen
                // stays open with no toast.
                try {
                    int code = setNewPwdBean.getStatus();
                    // Status 0 means success; any other status shows the server's message as a
                    // toast.
                    if (code == 0) {
                        showToast("设置新密码成功!");
                        // After the login screen is started, its entry is removed from
                        // activityTaskManager and this screen finishes, so Back does not return to
                        // the password form.
                        startActivity(LoginActivity.class);
                        activityTaskManager.removeActivity(LoginActivity.class.getSimpleName());
                        finish();
                    } else {
                        String msg = setNewPwdBean.getMsg();
                        showToast(msg);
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
