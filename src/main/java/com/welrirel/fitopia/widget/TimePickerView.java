/*
 * A WheelView fed from a list of strings: setData wraps the list in an adapter that reads it on
 * every call, and the selection methods forward to WheelView.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 跑步机时间/里程选择的滚轮，条目来自 setData 的字符串列表(直接读列表，之后对列表的修改再次 setData 即显示)。
 */
public class TimePickerView extends WheelView {

	public TimePickerView(Context context) {
		super(context);
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(final List<String> data) {
		setAdapter(new WheelAdapter() {
			@Override
			public String getItem(int index) {
				// Out-of-range indexes give null, which WheelView draws as an empty slot.
				return index >= 0 && index < data.size() ? data.get(index) : null;
			}

			@Override
			public int getItemsCount() {
				return data.size();
			}

			@Override
			public int getMaximumLength() {
				// Longest string length in characters, recomputed on each call.
				int max = 0;
				for (String s : data) {
					max = Math.max(max, s.length());
				}
				return max;
			}
		});
	}

	/** 选中第 selected 条 */
	public void setSelected(int selected) {
		// Before setData the index is only stored; after it, an out-of-range index is ignored
		// unless the wheel is cyclic.
		setCurrentItem(selected);
	}

	public int getmCurrentSelected() {
		return getCurrentItem();
	}
}
