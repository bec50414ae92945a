package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 地区、生日选择里的滚轮，用 WheelView 的默认样式。
 */
public class MutiWheelView extends WheelView {

	public MutiWheelView(Context context) {
		super(context);
	}

	public MutiWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MutiWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
