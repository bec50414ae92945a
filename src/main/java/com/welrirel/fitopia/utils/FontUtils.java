/*
 * Applies one custom typeface to a view tree and measures text with a Paint. The typeface is
 * loaded once from assets and kept in a static field, then set on every TextView found by
 * recursing through ViewGroups. Views added after the call keep their own typeface.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 字体：给页面中的文字设置应用字体（assets/fonts/app_font.ttf），以及计算文字的宽高
 */
public class FontUtils {

	private static final String FONT_PATH = "fonts/app_font.ttf";

	private static Typeface typeface;

	/**
	 * 给view及其所有子view中的TextView设置应用字体
	 */
	public static void applyFont(Context context, View view) {
		setFont(view, getTypeface(context));
	}

	private static void setFont(View view, Typeface font) {
		// TextView subclasses such as Button and EditText match here too; a TextView's own
		// children are not visited, since it is not a ViewGroup.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(font);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setFont(group.getChildAt(i), font);
			}
		}
	}

	private static Typeface getTypeface(Context context) {
		// Loaded on first use and then reused for the rest of the process.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
		}
		return typeface;
	}

	/**
	 * 文字高度（像素）
	 */
	public static int calcTextHeight(Paint paint, String text) {
		Rect rect = new Rect();
		// getTextBounds measures the inked glyph box, so the height depends on the characters:
		// text without descenders measures shorter than text with them.
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}

	/**
	 * 文字宽度（像素）
	 */
	public static int calcTextWidth(Paint paint, String text) {
		// measureText gives the advance width as a float; the cast truncates, so 42.7 becomes 42.
		return (int) paint.measureText(text);
	}
}
