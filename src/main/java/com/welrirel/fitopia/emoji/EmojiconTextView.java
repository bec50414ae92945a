/*
 * Shows emoji in a TextView as images by routing every setText through Emojicon.addEmojis at the
 * current text size.
 */
package com.welrirel.fitopia.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示表情的 TextView: 文字中的 emoji 以表情图片显示, 大小与字号相同。
 */
public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null) {
			// Copying into a builder gives plain Strings room for spans and leaves the caller's
			// text unchanged; null goes to the superclass as it is.
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			Emojicon.addEmojis(getContext(), builder, (int) getTextSize());
			text = builder;
		}
		super.setText(text, type);
	}
}
