/*
 * Caps an EditText's length and counts what is left: afterTextChanged trims anything beyond
 * maxLength and warns through ToastMaster, then showRemain writes maxLength minus the length into
 * remainView. The constructor does not register the watcher, so the caller must add it to the
 * EditText. It shows the count for the existing text at once, e.g. 3 characters with a limit of 10
 * show 7.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入字数限制：超过maxLength时截断并提示；remainView不为null时显示还能输入的字数
 */
public class MyTextWacher implements TextWatcher {

	private Context mContext;
	private EditText editText;
	private TextView remainView;
	private int maxLength;

	public MyTextWacher(Context context, EditText editText, TextView remainView, int maxLength) {
		this.mContext = context;
		this.editText = editText;
		this.remainView = remainView;
		this.maxLength = maxLength;
		showRemain(editText.getText().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting here fires this watcher again, but that pass sees exactly maxLength and stops;
		// pasting 13 characters with a limit of 10 drops the last 3 and shows 0 left.
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			// Keeps the cursor inside the shortened text.
			editText.setSelection(s.length());
			ToastMaster.showToast(mContext, "最多只能输入" + maxLength + "个字");
		}
		showRemain(s.length());
	}

	private void showRemain(int length) {
		if (remainView != null) {
			remainView.setText(String.valueOf(maxLength - length));
		}
	}
}
