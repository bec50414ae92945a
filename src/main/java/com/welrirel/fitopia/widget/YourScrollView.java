/*
 * A ScrollView whose constructors all turn over-scrolling off, so the view shows no over-scroll
 * effect whether it is created from code or inflated from XML.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class YourScrollView extends ScrollView {
	public YourScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
	}

	public YourScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
	}

	public YourScrollView(Context context) {
		super(context);
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
	}

}
