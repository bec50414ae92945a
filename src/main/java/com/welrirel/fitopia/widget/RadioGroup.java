/*
 * A plain LinearLayout for CheckBoxes; it keeps no selection logic, so checking is left to each
 * box and callers read them.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 举报原因的容器：子项可放在任意层级的布局里(android.widget.RadioGroup 只认直接子项)，
 * 各 CheckBox 自行勾选，由调用方在提交时读取。
 */
public class RadioGroup extends LinearLayout {

	public RadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
