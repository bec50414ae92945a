/*
 * Keeps three wheels in step: year index i stands for the current year minus i, month index 0 is
 * January as in Calendar, and day index d is day d + 1. A change on the year or month wheel calls
 * updateDays, which rebuilds the day wheel only when the month length changes.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择；年从今年往前 150 年，日数随年月变化。
 * getDateSignStr() 返回 "yyyy-MM-dd"。
 */
public class DateWheelView extends LinearLayout {

	private WheelView wheelYear, wheelMonth, wheelDay;
	private int dayLength;

	public DateWheelView(Context context) {
		super(context);
		init(context);
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		wheelYear = createWheel(context);
		wheelMonth = createWheel(context);
		wheelDay = createWheel(context);
		wheelYear.setAdapter(new DateWheelAdapter(150, "year"));
		wheelMonth.setAdapter(new DateWheelAdapter(12, "month"));
		// dayLength starts at 0, so this first call always installs the day adapter.
		updateDays();

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The year matters as well as the month because February's length depends on leap years.
		wheelYear.addChangingListener(listener);
		wheelMonth.addChangingListener(listener);
	}

	private WheelView createWheel(Context context) {
		WheelView wheel = new WheelView(context);
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		// Zero width with weight 1 gives the three wheels equal shares of the row.
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return wheel;
	}

	private int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR) - wheelYear.getCurrentItem();
	}

	/** 选中年月的天数变了就换日滚轮的适配器，日超出时停在月末 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(getYear(), wheelMonth.getCurrentItem(), 1);
		int length = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (length != dayLength) {
			dayLength = length;
			// Moving from the 31st to a 28-day February turns index 30 into 27, the 28th.
			int day = Math.min(wheelDay.getCurrentItem(), length - 1);
			wheelDay.setAdapter(new DateWheelAdapter(length, "day"));
			wheelDay.setCurrentItem(day);
		}
	}

	/** 选中的日期，如 "1990-05-08" */
	public String getDateSignStr() {
		int month = wheelMonth.getCurrentItem() + 1;
		int day = wheelDay.getCurrentItem() + 1;
		return getYear() + "-" + (month < 10 ? "0" + month : "" + month) + "-"
				+ (day < 10 ? "0" + day : "" + day);
	}
}
