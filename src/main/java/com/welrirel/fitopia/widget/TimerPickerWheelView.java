/*
 * A WheelView with no overrides, only constructors, so it looks and behaves exactly like the base
 * wheel.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 运动时间(时、分)选择的滚轮，用 WheelView 的默认样式。
 */
public class TimerPickerWheelView extends WheelView {

	public TimerPickerWheelView(Context context) {
		super(context);
	}

	public TimerPickerWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerPickerWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
