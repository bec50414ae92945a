/*
 * Walks the typed text code point by code point and drops characters outside the Basic
 * Multilingual Plane, such as most emoji, when the app has no drawable named emoji_ plus the
 * lowercase hex code point. Two such code points are kept together when a drawable named for both
 * exists. If anything was dropped it shows a toast and returns the filtered text; otherwise it
 * returns null.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入内容过滤：去掉应用没有表情图片（drawable emoji_<码点>）的系统表情，并提示。
 * 表情面板里的表情都有图片，不受影响。
 */
public class ContentInputFillter implements InputFilter {

	private Context mContext;

	public ContentInputFillter(Context context) {
		this.mContext = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		StringBuilder sb = new StringBuilder();
		boolean removed = false;
		int i = start;
		while (i < end) {
			// codePointAt joins a surrogate pair into one code point, so len is 2 exactly for
			// supplementary characters; all BMP characters are kept.
			int cp = Character.codePointAt(source, i);
			int len = Character.charCount(cp);
			if (len == 2) {
				// Names use lowercase hex: code point 0x1F600 looks up drawable emoji_1f600.
				String name = "emoji_" + Integer.toHexString(cp);
				// Only looks ahead when another character lies inside the range; a pair such as
				// 0x1F1E8 then 0x1F1F3 is kept whole when emoji_1f1e8_1f1f3 exists, and the first
				// half is then not checked alone.
				if (i + len < end) {
					// 两个码点组成的表情，如国旗
					int next = Character.codePointAt(source, i + len);
					int nextLen = Character.charCount(next);
					if (nextLen == 2 && hasIcon(name + "_" + Integer.toHexString(next))) {
						sb.append(source, i, i + len + nextLen);
						i += len + nextLen;
						continue;
					}
				}
				if (!hasIcon(name)) {
					removed = true;
					i += len;
					continue;
				}
			}
			sb.append(source, i, i + len);
			i += len;
		}
		if (!removed) {
			// Under the InputFilter contract, null accepts the source as typed, so the toast
			// appears only when something was removed.
			return null;
		}
		ToastMaster.showToast(mContext, "暂不支持输入该表情");
		return sb;
	}

	private boolean hasIcon(String name) {
		// getIdentifier returns 0 when no resource of that name and type exists in this package.
		return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName()) != 0;
	}
}
