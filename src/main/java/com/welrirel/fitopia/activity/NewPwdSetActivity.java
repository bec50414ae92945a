/*
 * Sets a new password using the type, target value and verification code passed in the starting
 * intent. On submit the two fields are checked, and the request goes to the email or the mobile
 * endpoint depending on type, as codes 47 and 48. dispatcherResponse handles both codes the same
 * way. On status 0 it opens the login screen and closes this one; otherwise it shows the server
 * message.
 */
package com.welrirel.fitopia.activity;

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
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述:设置新密码
 */
@InjectLayer(R.layout.ac_newpwd_set)
public class NewPwdSetActivity extends BaseActivity {
    class Views {
        // 标题栏
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_title_back;
        TextView tv_base_title;
        EditText et_new_pwd_input, et_confirm_new_pwd_input;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        Button btn_submit;

    }

    @InjectAll
    Views ui;
    p log = new p(NewPwdSetActivity.class);

    @InjectInit
    private void init() {
        activityTaskManager.a(NewPwdSetActivity.class.getSimpleName(), this);
        ui.tv_base_title.setText("新密码");
        dealIntent();

    }

    /**
     * Read once in dealIntent; they stay null when the intent lacks them, and submit then does
     * nothing.
     */
    private String type, value, code;

    /**
     * 功能描述 : 处理外界传递过来的数据
     */
    private void dealIntent() {
        Intent intent = getIntent();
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
            getNewPwdToSubmit();// 获取到输入的新密码，提交到服务，设置新的密码
            break;
        }
    }

    /**
     * 功能描述 : 获取到输入的新密码，提交到服务，设置新的密码
     */
    private void getNewPwdToSubmit() {
        // Both inputs are trimmed, so whitespace-only entries count as empty and surrounding
        // spaces never become part of the password.
        String new_pwd = ui.et_new_pwd_input.getText().toString().trim();
        String confirm_new_pwd = ui.et_confirm_new_pwd_input.getText().toString().trim();
        if (TextUtils.isEmpty(new_pwd)) {
            showToast("新密码不能为空!");
        } else if (TextUtils.isEmpty(confirm_new_pwd)) {
            showToast("确认新密码不能为空!");
        } else if (!new_pwd.equals(confirm_new_pwd)) {
            showToast("新密码和确认新密码不一致!");
        } else {
            // If any intent value is missing, or type is neither "email" nor "mobile", a valid
            // entry is dropped with no message.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(code)) {
                if ("email".equals(type)) {
                    setNewPwdByEmail(value, code, new_pwd);
                } else if ("mobile".equals(type)) {
                    setNewPwdByMobile(value, code, new_pwd);
                }
            }
        }
    }

    private void setNewPwdByMobile(String mobile, String vcode, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The mobile endpoint takes the code as "vcode" and the email one as "vCode"; keep each
        // spelling as it is.
        params.put("vcode", vcode);
        params.put("password", password);
        // Code 48 routes the reply to the mobile case in dispatcherResponse, and 47 to the email
        // case.
        requestMapNet(48, "/interface/nlogin/recallMobile", params, mApp.f());

    }

    private void setNewPwdByEmail(String email, String vCode, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("vCode", vCode);
        params.put("password", password);
        requestMapNet(47, "/interface/login/recallEmail", params, mApp.f());
    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject resultJson, f<String, Object> result) {
        super.dispatcherResponse(requestCode, resultJson, result);
        switch (requestCode) {
        case 47: // 重设新密码【邮件】
            try {
                log.a(resultJson.toString());
                result = a_2.W(resultJson);
                if (result == null) {
                    showToast(R.string.net_access_failure);
                } else {
                    // A missing or non-Integer status throws and is only printed by the catch.
                    int status = (Integer) result.get("status");
                    if (status == 0) {
                        showToast("设置新密码成功!");
                        // The login screen is started before this activity finishes, and the task
                        // manager call in between gets the login screen's simple name.
                        startActivity(LoginActivity.class);
                        activityTaskManager.d(LoginActivity.class.getSimpleName());
                        finish();
                    } else {
                        String error = (String) result.get("msg");
                        showToast(error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        case 48: // 重设新密码【手机】
            try {
                log.a(resultJson.toString());
                result = a_2.X(resultJson);
                if (result == null) {
                    showToast(R.string.net_access_failure);
                } else {
                    int status = (Integer) result.get("status");
                    if (status == 0) {
                        showToast("设置新密码成功!");
                        startActivity(LoginActivity.class);
                        activityTaskManager.d(LoginActivity.class.getSimpleName());
                        finish();
                    } else {
                        String error = (String) result.get("msg");
                        showToast(error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
