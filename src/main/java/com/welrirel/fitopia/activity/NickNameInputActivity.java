/*
 * Collects a nickname and returns it to the calling screen. The finish button accepts the trimmed
 * text only if it is non-empty and passes ae.a, then returns result code 4 with a "nickname"
 * extra. The back row and the hardware back key close the screen without a result.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.g.ae;

/**
 * 类描述:昵称输入页面 功能描述: 该页面用在用户信息编辑页面中，在编辑用户信息页面，点击昵称跳转该页面，在此页面输入昵称，输入后保存并返回编辑页
 */
@InjectLayer(R.layout.ac_nickname_input)
public class NickNameInputActivity extends BaseActivity {
    class Views {
        // 标题栏
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_title_back;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        Button btn_finish;
        EditText et_nickname_input;
    }

    @InjectAll
    Views ui;

    @InjectInit
    private void init() {
        activityTaskManager.a(NickNameInputActivity.class.getSimpleName(), this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;
        case R.id.btn_finish:
            String nickName = ui.et_nickname_input.getText().toString().trim();
            // The text is trimmed first, so spaces alone fail the empty check; either failed check
            // shows the same toast.
            if (!TextUtils.isEmpty(nickName) && ae.a(nickName)) {
                Intent date = new Intent();
                date.putExtra("nickname", nickName);
                // The caller must check for result code 4, not RESULT_OK, to pick up the nickname.
                setResult(4, date);
                finish();
            } else {
                showToast("用户名输入有误");
            }
            break;
        }
    }

    /**
     * 功能描述 : 监听实体键盘上的返回键，只在按下时处理，直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = false;
        // 当keyCode是返回键并且action是按下去的时候
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

}
