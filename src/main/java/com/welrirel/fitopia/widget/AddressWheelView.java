/*
 * Adds nothing to WheelView: each of the three constructors passes straight to the parent, so it
 * only gives layouts a separate type name.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 地址、生日、身高体重等对话框里的滚轮，用 WheelView 的默认样式。
 */
public class AddressWheelView extends WheelView {

	public AddressWheelView(Context context) {
		super(context);
	}

	public AddressWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddressWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
