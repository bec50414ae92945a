/*
 * Recovers a password by email in two steps. The first button sends request 46 for the typed
 * address, and a reply with status 0 stores the server's data as emailCheckCode. The next button
 * then compares the typed code with that stored value on the device and, when they match, opens
 * NewPwdSetActivity with the email and code as extras. Until emailCheckCode is set, the next step
 * only shows a toast.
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
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过邮箱找回密码
 */
@InjectLayer(R.layout.ac_email_get_pwd)
public class EmailGetPwdActivity extends BaseActivity {

    class Views {
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_title_back;

        @InjectBinder(method = "onClick", listeners = OnClick.class)
        Button btn_next;

        TextView tv_base_title;
        EditText et_email_input;
        EditText et_checkcode_input;

        @InjectBinder(method = "onClick", listeners = OnClick.class)
        Button btn_get_checkcode;
    }

    p log = new p(EmailGetPwdActivity.class);
    private String email;
    /**
     * Null until a request 46 reply succeeds. doNext compares the typed code against it.
     */
    private String emailCheckCode;
    private String checkCode;

    @InjectAll
    Views ui;

    @InjectInit
    private void init() {
        activityTaskManager.a(EmailGetPwdActivity.class.getSimpleName(),
                this);
        ui.tv_base_title.setText("密码找回");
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
        }
    }

    /**
     * Checks run in order: the email is non-empty, ae.e accepts it, a code has been received, the
     * typed code is non-empty, and it equals the stored code. The first check that fails shows its
     * toast and stops.
     */
    private void doNext() {
        email = ui.et_email_input.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast("请输入邮箱!");
        } else if (!ae.e(email)) {
            showToast("请输入正确的邮箱!");
        } else if (TextUtils.isEmpty(emailCheckCode)) {
            showToast("请获取验证码!");
        } else {
            checkCode = ui.et_checkcode_input.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                showToast("请输入验证码!");
            } else if (!emailCheckCode.equals(checkCode)) {
                showToast("验证码不正确!!");
            } else {
                // Passes "email" as the type, together with the address and the code, so the next
                // screen knows which recovery path was used.
                Intent it = new Intent(EmailGetPwdActivity.this, NewPwdSetActivity.class);
                it.putExtra("type", "email");
                it.putExtra("value", email);
                it.putExtra("code", checkCode);
                startActivity(it);
            }
        }
    }

    /**
     * Applies the same two email checks as doNext before sending the request, so no request goes
     * out for an empty address.
     */
    private void getMobileToSend() {
        email = ui.et_email_input.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast("请输邮箱!");
        } else if (!ae.e(email)) {
            showToast("请输入正确的邮箱!");
        } else {
            sendEmail(email);
        }
    }

    private void sendEmail(String email) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        // Code 46 is what dispatcherResponse switches on to handle this reply.
        requestMapNet(46, "/interface/login/recallEmailCode", params, mApp.f());
    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject jsonObject,
                                      f<String, Object> resultMap) {
        super.dispatcherResponse(requestCode, jsonObject, resultMap);
        switch (requestCode) {
            case 46:
                try {
                    log.a(jsonObject.toString());
                    resultMap = a_2.V(jsonObject);
                    // A null result is shown as a network failure, and nothing is stored.
                    if (resultMap == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    // On status 0, data becomes the expected code. The confirmation toast appears
                    // only when that code is non-empty.
                    if ((Integer) resultMap.get("status") == 0) {
                        emailCheckCode = (String) resultMap.b("data");
                        if (!TextUtils.isEmpty(emailCheckCode)) {
                            showToast("验证码已发送到您邮箱中，请查收!");
                        }
                    } else {
                        // On any other status, the server's msg is shown and emailCheckCode keeps
                        // its earlier value.
                        showToast((String) resultMap.get("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

}
