/*
 * A TextWithDatePop variant that keeps the parent's setup and then restyles itself for birthday
 * entry.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/** 
 * 选择生日
 */
public class TextWithBirthdayPop extends TextWithDatePop {
	
    public TextWithBirthdayPop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextWithBirthdayPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextWithBirthdayPop(Context context) {
        super(context);
    }

	@Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(15, 0, 0, 0);
        setTextSize(20);
    }
}
