/*
 * Registration step that collects the user's sex from a radio group and a birth date from three
 * scroll wheels, then sends both to the user manager. Radio and wheel listeners update shared
 * fields (sex, yearPos, curMonth, dayPos). When a year or month scroll ends, the day wheel is
 * rebuilt with that month's length. The next button runs checkData, which turns those fields into
 * a birth value, then updateUserInfo sends it. dispatcherResponse then either opens
 * RegisterFourActivity or shows the server's message.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.AddressWheelView;
import com.welrirel.fitopia.widget.DateWheelAdapter;
import com.welrirel.fitopia.widget.OnWheelChangedListener;
import com.welrirel.fitopia.widget.OnWheelScrollListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.ac_register_three)
public class RegisterThreeActivity extends DXGBaseActivity implements RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.ll_address_choose)
	private LinearLayout ll_address_choose;

	@InjectView(R.id.rg_sex)
	RadioGroup rg_sex;

	/**
	 * Holds "1" or "0" as set by onCheckedChanged; it stays null until a button is checked, and
	 * checkData refuses to continue while it is empty.
	 */
	private String sex;
	private String birthStamp;
	/**
	 * curMonth is 1-based (1 to 12); dayLength is the number of items the day wheel was last built
	 * with.
	 */
	private int curMonth, dayLength, curYear;
	private Calendar cYear;
	/**
	 * yearPos counts back from the current calendar year, so the chosen year is the current year
	 * minus yearPos; dayPos is 0-based, so the day of the month is dayPos + 1.
	 */
	protected int yearPos, dayPos;
	private AddressWheelView wheelYear, wheelMonth, wheelDay;

	UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);

	@InjectInit
	public void init() {
		// add activityTaskManager
		activityTaskManager.putActivity(RegisterThreeActivity.class.getSimpleName(), this);
		rg_sex.setOnCheckedChangeListener(this);
		showBirthdayWheel();
	}

	private void showBirthdayWheel() {

		yearPos = CalendarUtils.getDayOfYear() - 1989;
		dayPos = 0;
		// months are 1-based; the month wheel starts on its first item
		curMonth = 1;
		cYear = Calendar.getInstance();
		LinearLayout birthdayContent = new LinearLayout(mContext);
		birthdayContent.setOrientation(LinearLayout.HORIZONTAL);

		wheelYear = new AddressWheelView(mContext);
		wheelYear.setVisibleItems(3);
		wheelYear.setCyclic(false);
		wheelYear.setTextSize((int) getResources().getDimension(R.dimen.personal_birthday));
		wheelMonth = new AddressWheelView(mContext);
		wheelMonth.setVisibleItems(3);
		wheelMonth.setCyclic(false);
		wheelDay = new AddressWheelView(mContext);
		wheelDay.setVisibleItems(3);
		wheelDay.setCyclic(false);
		// The year wheel has 90 positions; every reader of yearPos turns a position into a year by
		// subtracting it from the current year.
		wheelYear.setAdapter(new DateWheelAdapter(90, "year"));
		wheelYear.setCurrentItem(yearPos);
		wheelMonth.setAdapter(new DateWheelAdapter(12, "month"));
		wheelMonth.setCurrentItem(0);
		curYear = cYear.get(Calendar.YEAR);
		// At first the day wheel is sized for month 1 of the current year; it is resized only when
		// the year or month wheel stops scrolling.
		dayLength = Utility.getMonthLength(curYear, curMonth);
		wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
		wheelDay.setCurrentItem(0);
		LinearLayout.LayoutParams paramsYear = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
		paramsYear.gravity = Gravity.LEFT;
		paramsYear.setMargins(20, 0, 20, 0);
		LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
		paramsMonth.gravity = Gravity.CENTER_HORIZONTAL;
		paramsMonth.setMargins(20, 0, 20, 0);
		LinearLayout.LayoutParams paramsDay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
		paramsDay.gravity = Gravity.RIGHT;
		paramsDay.setMargins(20, 0, 20, 0);
		birthdayContent.addView(wheelYear, paramsYear);
		birthdayContent.addView(wheelMonth, paramsMonth);
		birthdayContent.addView(wheelDay, paramsDay);
		// Changing listeners only record positions; the day wheel is rebuilt in the scrolling
		// listeners, once a scroll has finished.
		wheelYear.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {

				yearPos = newValue;

			}
		});
		wheelMonth.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				// Wheel index 0 is month 1, so index 11 gives 12.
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

				// Recomputes the year and the month's length from the last recorded positions and
				// clamps a day beyond the new length to the last day, e.g. dayPos 30 (the 31st)
				// becomes 29 for a 30-day month; a new adapter carries the new day count.
				curYear = cYear.get(Calendar.YEAR) - yearPos;
				dayLength = Utility.getMonthLength(curYear, curMonth);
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
				// Same rebuild as for the year wheel, so the day count also follows a change of
				// month.
				curYear = cYear.get(Calendar.YEAR) - yearPos;
				dayLength = Utility.getMonthLength(curYear, curMonth);
				if (dayPos + 1 > dayLength) {
					dayPos = dayLength - 1;
				}
				wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
				wheelDay.setCurrentItem(dayPos);
			}
		});
		// Removes anything already in the container so only the one three-wheel row is shown.
		ll_address_choose.removeAllViews();
		ll_address_choose.addView(birthdayContent);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the checked id from the group; an id other than the two buttons leaves sex
		// unchanged.
		int id = group.getCheckedRadioButtonId();
		switch (id) {
		case R.id.rb_male:// 男
			sex = "1";
			break;
		case R.id.rb_female:// 女
			sex = "0";
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false only when no sex is chosen, after a toast; otherwise it fills birthStamp from
	 * the wheels and returns true.
	 */
	private boolean checkData() {
		boolean flag = true;
		if (TextUtils.isEmpty(sex)) {
			showToast("请选择性别");
			flag = false;
		} else {
			// Builds a yyyy-MM-dd string with zero padding, e.g. curMonth 3 and dayPos 4 give the
			// month and day parts "03" and "05".
			String currentYear = String.valueOf((cYear.get(Calendar.YEAR) - yearPos) + "");
			String currentMonth;
			if (curMonth < 10) {
				currentMonth = "0" + curMonth;
			} else {
				currentMonth = String.valueOf(curMonth + "");
			}
			String currentDay;
			if (dayPos + 1 < 10) {
				currentDay = "0" + (dayPos + 1);
			} else {
				currentDay = String.valueOf((dayPos + 1) + "");
			}
			String changeStamp = new StringBuilder(String.valueOf(currentYear)).append("-").append(currentMonth).append("-").append(currentDay)
					.toString();
			// If conversion throws, the trace is printed and birthStamp keeps its earlier value
			// while the check still returns true.
			try {
				birthStamp = Utility.dateToString(changeStamp);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * The reply to this request comes back through dispatcherResponse with this activity as the
	 * receiver.
	 */
	private void updateUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sex", sex);
		params.put("birth", birthStamp);
		userManager.updateUserInfo(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// Every response is cast to StringResultBean: status 0 moves on to RegisterFourActivity,
		// any other status shows the server's msg.
		StringResultBean bean = (StringResultBean) respModel;
		if (bean.getStatus() == 0) {
			Intent intent = new Intent(mContext, RegisterFourActivity.class);
			startActivity(intent);
		} else {
			String msg = ((StringResultBean) respModel).getMsg();
			showToast(msg);
		}
	}

	/**
	 * Back closes the screen; next sends the data only after checkData passes.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.iv_back, R.id.btn_next }, listeners = OnClick.class) })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next:
			if (checkData()) {
				updateUserInfo();
			}
			break;
		default:
			break;
		}

	}  

}
