/*
 * Shows emoji in an EditText as images: each constructor attaches the same watcher, which reruns
 * Emojicon.addEmojis over the whole text at the current text size in pixels after every change.
 */
package com.welrirel.fitopia.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的 EditText: 每次文字改变后, 其中的 emoji 以表情图片显示, 大小与字号相同。
 */
public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context) {
		super(context);
		init();
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Works in place on the Editable; adding spans does not change the text, so this
				// does not loop back into afterTextChanged.
				Emojicon.addEmojis(getContext(), s, (int) getTextSize());
			}
		});
	}
}
