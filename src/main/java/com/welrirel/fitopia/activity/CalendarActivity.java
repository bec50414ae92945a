/*
 * Shows the current month as a grid of days, where each day holds the training scheduled for it,
 * using the plan held in static fields of HomeFragment. On init the header gets the current year
 * and month, and the training name is filled in. A list with one slot per day of the month is
 * built, and trainings dated in this month replace the blank slot for their day, and the list is
 * handed to CalendarView. Tapping a day cell or the start button opens TrainDetailActivity with a
 * position and a train id. When today's id is "0", a dialog offers the next training instead.
 */
package com.welrirel.fitopia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.IndexTrainsBean;
import com.welrirel.fitopia.fragment.HomeFragment;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@InjectLayer(R.layout.ac_calendar)
public class CalendarActivity extends BaseActivity implements CalendarView.OnItemClickListener {

	@InjectView(R.id.cv_calendar_calendar)
	private CalendarView mCalendarView;
	@InjectView(R.id.tv_calendar_name)
	private TextView trainNameTv;
	@InjectView(R.id.tv_calendar_time)
	private TextView todayTimeTv;

	private Calendar mCalendar;
	private int currentDay;
	private int currentMonth;
	private int currentYear;
	/**
	 * The pattern holds only a four-digit year and a two-digit month, so the header names the
	 * month rather than the day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
	private String todayId;
	private List<IndexTrainsBean> trainList;
	/**
	 * Stays null when HomeFragment has no plan, and getCalendarData then returns only blank slots.
	 */
	private List<IndexTrainsBean> dataList = null;

	@InjectInit
	private void init() {
		mCalendarView.setOnItemClickListener(this);
		initViews();
	}

	private void initViews() {
		todayTimeTv.setText(sdf.format(new Date()));
		// All of the calendar data depends on this plan; without it the view is given no data and
		// the start button does nothing.
		if (HomeFragment.mIndexPlan != null) {
			if (HomeFragment.mIndexPlan.getTodayTrainNick() != null) {
				trainNameTv.setText(HomeFragment.mIndexPlan.getTodayTrainNick());
			}
			dataList = HomeFragment.trainsPlan.getTrains();
			todayId = HomeFragment.mIndexPlan.getTodayTrain();
			nextid = HomeFragment.mIndexPlan.getNextTrain();
			// The next position arrives as a string, and a non-numeric value throws
			// NumberFormatException here.
			nextTrainPos = Integer.parseInt(HomeFragment.mIndexPlan.getNextPosition());
			trainList = getCalendarData();
			mCalendarView.setCalendarData(trainList);
		}
	}

	/**
	 * Resets mCalendar to now and records the month and year that getDayOfMonth compares against,
	 * so these assignments must come before any getDayOfMonth call. The list gets exactly as many
	 * entries as the day count ae.a gives for the year and the one-based month; MONTH is
	 * zero-based, hence the +1.
	 */
	private List<IndexTrainsBean> getCalendarData() {
		mCalendar = Calendar.getInstance();
		currentMonth = mCalendar.get(Calendar.MONTH);
		currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		currentYear = mCalendar.get(Calendar.YEAR);
		int days = ae.a(currentYear, currentMonth + 1);
		List<IndexTrainsBean> list = new ArrayList<IndexTrainsBean>();
		for (int i = 0; i < days; i++) {
			list.add(new IndexTrainsBean());
		}
		if (dataList != null) {
			for (final IndexTrainsBean trian : dataList) {
				// The date is a decimal string of seconds; null or non-numeric text throws here.
				long date = Long.parseLong(trian.getDate());
				int day = getDayOfMonth(date);
				// Other months give -1 and are skipped. Day 5 goes to index 4, and a later
				// training on the same day overwrites an earlier one.
				if (day > 0) {
					list.set(day - 1, trian);
				}
			}
		}
		return list;
	}

	/***
	 * 获得日期的日,日期格式:秒
	 * 
	 * @param date
	 *            日期格式:秒
	 * @return day or -1
	 */
	private int getDayOfMonth(long date) {
		// Seconds are turned into milliseconds; this overwrites mCalendar, so it no longer holds
		// the current time afterwards.
		mCalendar.setTime(new Date(date * 1000));
		int m = mCalendar.get(Calendar.MONTH);
		if (currentMonth == m && currentYear == mCalendar.get(Calendar.YEAR)) {
			return mCalendar.get(Calendar.DAY_OF_MONTH);
		}
		return -1;
	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back, R.id.btn_calendar_start }, listeners = { OnClick.class }))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_calendar_start:
			if (todayId == null) {
				break;
			}
			// A today id of "0" means nothing is scheduled today, so the user is offered the next
			// training.
			if (todayId.equals("0")) {
				showPromptDialog();
			} else {
				Intent intent = new Intent(mActivity, TrainDetailActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("position", nextTrainPos - 1);
				intent.putExtra("trainId", todayId);
				mActivity.startActivity(intent);
			}
			break;
		}
	}

	Dialog dialog;
	String nextid;
	/**
	 * Cancels a dialog that is still showing, so only one is on screen. OK opens the next training
	 * (nextid at nextTrainPos), and back only dismisses.
	 */
	private void showPromptDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_no_train);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.findViewById(R.id.btn_dg_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				Intent intent = new Intent(mActivity, TrainDetailActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("position", nextTrainPos);
				intent.putExtra("trainId", nextid);
				mActivity.startActivity(intent);
			}
		});
		window.findViewById(R.id.btn_dg_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});

		dialog.show();
	}

	int nextTrainPos=0;
	@Override
	public void OnItemClick(int position, IndexTrainsBean dateItem) {
		if (dateItem == null || TextUtils.isEmpty(dateItem.getTrainId())) {
			return;
		} else{
			int pos=0;
			for(IndexTrainsBean item:dataList){
				pos=pos+1;
				if(item.getTrainId().equals(dateItem.getTrainId())){
					break;
				}
			}
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			intent.putExtra("from", 0);
			intent.putExtra("position", pos);
			intent.putExtra("trainId", dateItem.getTrainId());
			mActivity.startActivity(intent);
		}
	}
}
