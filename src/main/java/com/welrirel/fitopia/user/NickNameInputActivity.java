/*
 * Collects a nickname and hands it back to the calling screen as an activity result. The finish
 * button checks the trimmed text and either returns it or shows a toast. Title back and the
 * hardware Back key close the screen without setting a result, so the caller gets the default
 * cancelled result.
 */
package com.welrirel.fitopia.user;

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
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.common.ConstantValues;
import com.welrirel.fitopia.utils.Utility;

@InjectLayer(R.layout.ac_nickname_input)
public class NickNameInputActivity extends BaseActivity {
	
	@InjectAll
	Views ui;
	
	@InjectInit
	private void init() {
		activityTaskManager.putActivity(NickNameInputActivity.class
				.getSimpleName(), NickNameInputActivity.this);
	}
	
	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		Button btn_finish;
		EditText et_nickname_input;
	}
	
	public void onClick(View v) {
		// Ids other than the two bound views match no case and do nothing.
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_finish:
			// The trimmed text must be non-empty and pass Utility.isUsername; either failure shows
			// the same toast and keeps the screen open.
			String nickName = ui.et_nickname_input.getText().toString().trim();
			if(!TextUtils.isEmpty(nickName) && Utility.isUsername(nickName)){
				Intent data = new Intent();
				data.putExtra("nickname", nickName);
				// The nickname result code with the "nickname" extra is what the calling screen
				// receives on success.
				setResult(ConstantValues.MODIFY_NICKNAME_RESULT_OK, data);
				finish();
			}else{
				showToast("用户名输入有误");
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed and finishes the screen; other keys and events go
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
