/*
 * Pairs emoji text with drawables found by scanning R.drawable once for the emoji_ prefix and
 * caching them in a sorted map. all turns each name back into text for the picker, while addEmojis
 * walks a Spannable and covers each emoji that has a drawable with an ImageSpan; hex builds names
 * in the same form so both directions meet.
 */
package com.welrirel.fitopia.emoji;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.welrirel.fitopia.R;

/**
 * 表情: emoji 字符及其图片。图片是名为 emoji_<码点> 的 drawable (如 emoji_1f604,
 * 国旗两个码点 emoji_1f1e8_1f1f3); 数字和 # 的图片 (emoji_0030 等) 对应键帽字符 (数字 + U+20E3)。
 */
public class Emojicon {

	private static final String PREFIX = "emoji_";
	/** 键帽组合符 */
	private static final int KEYCAP = 0x20e3;

	/** 码点名 (如 "1f604") 到 drawable id, 按名排序 */
	private static Map<String, Integer> icons;

	private final String emoji;
	private final int icon;

	public Emojicon(String emoji, int icon) {
		this.emoji = emoji;
		this.icon = icon;
	}

	/** 表情的文字, 插入输入框的就是它 */
	public String getEmoji() {
		return emoji;
	}

	/** 表情图片的 drawable id */
	public int getIcon() {
		return icon;
	}

	/** 所有有图片的表情, 按码点排序 */
	static List<Emojicon> all() {
		List<Emojicon> list = new ArrayList<Emojicon>();
		// The list follows the map's string order of names, so for example "0023" comes before
		// "1f604".
		for (Map.Entry<String, Integer> e : icons().entrySet()) {
			StringBuilder text = new StringBuilder();
			for (String hex : e.getKey().split("_")) {
				text.appendCodePoint(Integer.parseInt(hex, 16));
			}
			// A single ASCII character, such as "0" from the name "0030", gets U+20E3 appended, so
			// the text is the keycap sequence that addEmojis matches back to the same drawable.
			if (text.length() == 1 && text.charAt(0) < 0x80) {
				text.appendCodePoint(KEYCAP);
			}
			list.add(new Emojicon(text.toString(), e.getValue()));
		}
		return list;
	}

	/**
	 * 把 text 中有图片的表情换成 size 像素见方的图片 (ImageSpan), 先去掉旧的。
	 */
	static void addEmojis(Context context, Spannable text, int size) {
		// Every ImageSpan is cleared first, not only emoji ones, so a rerun after an edit leaves
		// no span over shifted or deleted text.
		for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
			text.removeSpan(span);
		}
		Map<String, Integer> icons = icons();
		int i = 0;
		while (i < text.length()) {
			int cp = Character.codePointAt(text, i);
			int len = Character.charCount(cp);
			Integer icon = null;
			int iconLen = len;
			// A two-code-point match is tried first: a keycap after cp looks up cp alone but
			// covers both, otherwise the pair name is tried, for example "1f1e8_1f1f3".
			if (i + len < text.length()) {
				int next = Character.codePointAt(text, i + len);
				int nextLen = Character.charCount(next);
				if (next == KEYCAP) {
					icon = icons.get(hex(cp));
					iconLen = len + nextLen;
				} else {
					icon = icons.get(hex(cp) + "_" + hex(next));
					iconLen = len + nextLen;
				}
			}
			// ASCII without a keycap is never turned into an image, so plain digits and # stay
			// text.
			if (icon == null && cp >= 0x80) {
				icon = icons.get(hex(cp));
				iconLen = len;
			}
			if (icon != null) {
				Drawable d = context.getResources().getDrawable(icon);
				d.setBounds(0, 0, size, size);
				text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), i, i + iconLen,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				i += iconLen;
			} else {
				i += len;
			}
		}
	}

	/** 码点的小写十六进制, 至少 4 位, 与 drawable 名一致 */
	private static String hex(int cp) {
		// For example 0x23 becomes "0023", while 0x1f604 stays "1f604" because it already has five
		// digits.
		String hex = Integer.toHexString(cp);
		while (hex.length() < 4) {
			hex = "0" + hex;
		}
		return hex;
	}

	/** 从 R.drawable 中取出所有 emoji_ 图片 */
	private static synchronized Map<String, Integer> icons() {
		// Synchronized so two first callers cannot both fill the map; a field that cannot be read
		// is skipped after its stack trace.
		if (icons == null) {
			icons = new TreeMap<String, Integer>();
			for (Field f : R.drawable.class.getFields()) {
				if (f.getName().startsWith(PREFIX)) {
					try {
						icons.put(f.getName().substring(PREFIX.length()), f.getInt(null));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return icons;
	}
}
