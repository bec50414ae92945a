/*
 * Adds nothing to TextView: each of the three constructors passes straight to the parent, so it
 * only gives layouts a separate type name.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 品牌文字(体重页的品牌名、滤镜名)用的 TextView。
 */
public class BrandTextView extends TextView {

	public BrandTextView(Context context) {
		super(context);
	}

	public BrandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrandTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
