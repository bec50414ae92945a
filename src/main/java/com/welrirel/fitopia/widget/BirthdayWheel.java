/*
 * Shows a birthday picker in an AddressDialog with year, month and day wheels, and reports the
 * chosen date to the listener given at construction. Year position n means the current year minus
 * n, month position n is month n+1, and day position n is day n+1. The wheels' changing listeners
 * record positions while the wheels move. When the year or month wheel stops, the day wheel is
 * rebuilt for that month's length and the day is clamped to it. On confirm, the date is converted
 * with Utility.dateToString and passed on as the confirm button's tag.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.Utility;

import java.util.Calendar;

public class BirthdayWheel {
	private Context mContext;
	private AddressDialog regionDialog;
	private TextView tv_dialog_title;
	private LinearLayout ll_choose_whell;
	private Button btn_confirm, btn_cancel;
	private MutiWheelView wheelYear, wheelMonth, wheelDay;
	private View.OnClickListener clickListener;

	/**
	 * Offset back from the current year; 0 means this year.
	 */
	protected int yearPos = 0;
	/**
	 * Month numbered from 1, unlike the positions beside it, which start at 0.
	 */
	protected int curMonth = 1;
	protected int dayPos = 0;

	private String birthStamp;
	private Calendar cYear;
	private int curYear, dayLength;

	public BirthdayWheel(Context mContext, View.OnClickListener listener) {
		this.mContext = mContext;
		this.clickListener = listener;
	}

	/**
	 * Builds a new dialog on every call, so each showBirthdayDialog starts fresh.
	 */
	private void initAddressDialog() {
		regionDialog = new AddressDialog(mContext);
		tv_dialog_title = (TextView) regionDialog
				.findViewById(R.id.tv_address_title);
		ll_choose_whell = (LinearLayout) regionDialog
				.findViewById(R.id.ll_address_choose);
		btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);
	}

	private void showBirthdayWheel() {
		cYear = Calendar.getInstance();
		// The selection resets to this year, January, day 1 each time the dialog opens.
		yearPos = 0;
		curMonth = 1;
		dayPos = 0;
		LinearLayout birthdayContent = new LinearLayout(mContext);
		birthdayContent.setOrientation(LinearLayout.HORIZONTAL);

		// 年、月选择器
		wheelYear = new MutiWheelView(mContext);
		wheelYear.setVisibleItems(3);
		wheelYear.setCyclic(false);
		wheelYear.setTextSize((int) mContext.getResources().getDimension(
				R.dimen.personal_birthday));

		wheelMonth = new MutiWheelView(mContext);
		wheelMonth.setVisibleItems(3);
		wheelMonth.setCyclic(false);

		wheelDay = new MutiWheelView(mContext);
		wheelDay.setVisibleItems(3);
		wheelDay.setCyclic(false);

		// 150 entries cover the current year and the 149 years before it.
		wheelYear.setAdapter(new DateWheelAdapter(150, "year"));
		wheelYear.setCurrentItem(0);

		wheelMonth.setAdapter(new DateWheelAdapter(12, "month"));
		wheelMonth.setCurrentItem(0);

		curYear = cYear.get(Calendar.YEAR);
		// The first day count is for January of the current year, to match the reset month.
		dayLength = Utility.getMonthLength(curYear, curMonth);
		wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
		wheelDay.setCurrentItem(0);

		// 年
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
		params1.gravity = Gravity.LEFT;
		params1.setMargins(20, 0, 20, 0);

		// 月
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
		params2.gravity = Gravity.CENTER_HORIZONTAL;
		params2.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
		params3.gravity = Gravity.RIGHT;
		params3.setMargins(20, 0, 20, 0);

		birthdayContent.addView(wheelYear, params1);
		birthdayContent.addView(wheelMonth, params2);
		birthdayContent.addView(wheelDay, params3);

		wheelYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				yearPos = newValue;
			}
		});

		wheelMonth.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				curMonth = newValue + 1;
			}
		});

		wheelDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				dayPos = newValue;
			}
		});

		wheelYear.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(View wheel) {
			}

			@Override
			public void onScrollingFinished(View wheel) {
				curYear = cYear.get(Calendar.YEAR) - yearPos;
				dayLength = Utility.getMonthLength(curYear, curMonth);

				// Example: if the day was 31 (dayPos 30) and the new month has 30 days, dayPos
				// becomes 29. A new adapter is needed because the item count changes.
				if (dayPos + 1 > dayLength) {
					dayPos = dayLength - 1;
				}
				wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
				wheelDay.setCurrentItem(dayPos);
			}
		});

		wheelMonth.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(View wheel) {
			}

			@Override
			public void onScrollingFinished(View wheel) {
				// Same recomputation as for the year wheel, because the month length depends on
				// both year and month.
				curYear = cYear.get(Calendar.YEAR) - yearPos;
				dayLength = Utility.getMonthLength(curYear, curMonth);

				if (dayPos + 1 > dayLength) {
					dayPos = dayLength - 1;
				}
				wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
				wheelDay.setCurrentItem(dayPos);
			}
		});

		// Replaces any earlier content in the container.
		ll_choose_whell.removeAllViews();
		ll_choose_whell.addView(birthdayContent);
	}

	public void showBirthdayDialog() {
		initAddressDialog();
		tv_dialog_title.setText("生日");
		showBirthdayWheel();

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String currentYear = String.valueOf(new StringBuilder(
						String.valueOf(cYear.get(Calendar.YEAR) - yearPos)
								.toString()));
				String currentMonth = null;
				// Month and day are zero-padded to two digits, so 3 becomes "03".
				if (curMonth < 10) {
					currentMonth = "0" + curMonth;
				} else {
					currentMonth = String.valueOf(curMonth);
				}
				String currentDay = null;
				if (dayPos + 1 < 10) {
					currentDay = "0" + (dayPos + 1);
				} else {
					currentDay = String.valueOf(dayPos + 1);
				}
				String birthdayDate = new StringBuilder(
						String.valueOf(currentYear)).append("年")
						.append(currentMonth).append("月").append(currentDay)
						.append("日").toString();
				String changeStamp = new StringBuilder(
						String.valueOf(currentYear)).append("-")
						.append(currentMonth).append("-").append(currentDay)
						.toString();
				// The year-month-day text is converted by Utility.dateToString, and the result is
				// set as the button's tag for the listener to read with getTag().
				birthStamp = Utility.dateToString(changeStamp);

				v.setTag(birthStamp);
				// The listener is called before the dialog is dismissed, with the confirm button
				// as its view.
				clickListener.onClick(v);

				hideRegionDiaLog();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		if (regionDialog != null)
			regionDialog.show();
	}

	public void hideRegionDiaLog() {
		if (regionDialog != null && regionDialog.isShowing()) {
			regionDialog.dismiss();
		}
	}
}
