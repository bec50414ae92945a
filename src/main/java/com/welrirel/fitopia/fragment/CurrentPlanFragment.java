/*
 * Shows the user's current training plan. onCreateView injects the views and sends one request,
 * and dispatcherResponse handles request type 52 by storing the index, plan and train beans in
 * fields and calling refreshViews, which fills the texts, radar, progress bar and calendar.
 * getCalendarData resets the shared mCalendar and the current year, month and day fields, and
 * getDayOfMonth then reads them, so the two must run in that order. Tapping a calendar cell or the
 * start button opens TrainDetailActivity with "from" 0, a position and a train id.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.IndexBean;
import com.welrirel.fitopia.bean.IndexPlanBean;
import com.welrirel.fitopia.bean.IndexTrainListBean;
import com.welrirel.fitopia.bean.IndexTrainsBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.CalendarView;
import com.welrirel.fitopia.widget.PlanProgressBar;
import com.welrirel.fitopia.widget.RadarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CurrentPlanFragment extends _BaseFragment implements
		CalendarView.OnItemClickListener {
	@InjectView(R.id.tv_training_name)
	private TextView planNameTv;
	@InjectView(R.id.tv_training_duration)
	private TextView planTimeTv;
	@InjectView(R.id.tv_training_type)
	private TextView planPicTypeTv;
	@InjectView(R.id.tv_plan_time)
	private TextView planPicTimeTv;
	@InjectView(R.id.tv_plan_cal)
	private TextView planPicCalTv;
	@InjectView(R.id.iv_current_plan_image)
	private ImageView planPicIv;
	@InjectView(R.id.tv_next_traing_date)
	private TextView nextPlanTimeTv;
	@InjectView(R.id.tv_next_training_type)
	private TextView nextPlanNameTv;
	@InjectView(R.id.tv_current_plan_type)
	private TextView planTypeTv;
	@InjectView(R.id.tv_current_plan_source)
	private TextView planSourceTv;
	@InjectView(R.id.tv_current_plan_people)
	private TextView planPeopleTv;
	@InjectView(R.id.rv_current_plan_radar)
	private RadarView planRadar;
	@InjectView(R.id.pb_current_progress)
	private PlanProgressBar planProgress;
	@InjectView(R.id.tv_current_plan_progress)
	private TextView planProgressTextTv;
	@InjectView(R.id.cv_current_plan_calendar)
	private CalendarView mCalendarView;

	/**
	 * Shared scratch calendar. getCalendarData creates it afresh, and getDayOfMonth then
	 * overwrites its time for each train date, so after a refresh it no longer holds the current
	 * time once any train has been checked.
	 */
	private Calendar mCalendar;
	private int currentYear, currentMonth, currentDay;
	private IndexBean infoBean;
	private IndexPlanBean planBean;
	/**
	 * Month-long list handed to the calendar view, with one entry per day and index 0 for the 1st.
	 */
	private List<IndexTrainsBean> trainList;
	/**
	 * Month and day only, with no year, used for the next training day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	/**
	 * Trains from the last successful response. It is replaced only when a response carries a
	 * trains bean, so an earlier list survives a response without one.
	 */
	private List<IndexTrainsBean> dataList;
	private p log = new p(getClass());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_current_plan, container,
				false);
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	private void init() {
		mCalendarView.setOnItemClickListener(this);
		getIndexData();
	}

	private void refreshViews() {
		// Both beans come from the same successful response; if either is missing, no view is
		// touched.
		if (infoBean == null || planBean == null) {
			return;
		}
		// 封面图片
		ae.a(b_2.c + planBean.getIcon(), planPicIv,
				getResources().getDrawable(R.drawable.long_default_bg));
		planTimeTv.setText(planBean.getDays());
		planNameTv.setText(planBean.getNick());
		planPicCalTv.setText(planBean.getCalorie() + "千卡");
		String ptype = planBean.getType();
		if (TextUtils.isEmpty(ptype)) {
			ptype = "";
		}
		planPicTypeTv.setText(ptype);
		planTypeTv.setText("训练类型:" + ptype);
		// getNextDay holds seconds, so it is multiplied by 1000 to give the milliseconds Date
		// expects; the long literal keeps the product in long range.
		nextPlanTimeTv.setText(sdf.format(new Date(Long.parseLong(planBean
				.getNextDay()) * 1000L)));
		nextPlanNameTv.setText(planBean.getNextName());
		planSourceTv.setText("发起人:" + planBean.getSource());
		planPeopleTv.setText("参与人次:" + planBean.getTimes() + "人");
		// Each of these parse calls throws on non-numeric text. refreshViews runs inside
		// dispatcherResponse's try, so such an exception is printed and the progress and calendar
		// views stay as they were.
		planRadar.setData(Double.parseDouble(planBean.getSpiderHeart()),
				Double.parseDouble(planBean.getSpiderAgile()),
				Double.parseDouble(planBean.getSpiderConcert()),
				Double.parseDouble(planBean.getSpiderBalance()),
				Double.parseDouble(planBean.getSpiderFlexible()),
				Double.parseDouble(planBean.getSpiderStrength()));
		double over = Double.parseDouble(planBean.getOver());
		double total = Double.parseDouble(planBean.getCountTrain());
		// Completed over total as a whole-number percentage truncated toward zero: 7 of 20 gives
		// 35, and 2 of 3 gives 66.
		int percent = (int) (over / total * 100);
		planProgress.setProgress(percent);
		planProgressTextTv.setText("已完成 " + percent + "%");

		// The calendar is rebuilt from dataList on every refresh.
		trainList = getCalendarData();
		mCalendarView.setCalendarData(trainList);
	}

	/**
	 * 通过接口 解析方法 获取 planbean, trainbean, trianlist
	 */
	private void getIndexData() {
		requestMapNet(52, "/interface/user/index", new HashMap<String, String>(), mApp.f());
	}

	/**
	 * 获取日历所需数据
	 * 
	 * @return
	 */
	private List<IndexTrainsBean> getCalendarData() {
		// A fresh instance on each call, so the year, month and day reflect the moment of the
		// refresh.
		mCalendar = Calendar.getInstance();
		currentMonth = mCalendar.get(Calendar.MONTH);// 获取系统的月
		// 获取系统的日
		currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		currentYear = mCalendar.get(Calendar.YEAR); // 获取系统的年
		// Calendar.MONTH is zero-based, so 1 is added before passing the month to ae.a; the
		// returned count sets how many day slots the list gets.
		int maxDay = ae.a(currentYear, currentMonth + 1);
		List<IndexTrainsBean> calendarData = new ArrayList<IndexTrainsBean>();
		// Every day starts as an empty bean, so a day without training still has a non-null entry.
		for (int i = 0; i < maxDay; i++) {
			calendarData.add(new IndexTrainsBean());
		}
		if (dataList != null) {
			for (IndexTrainsBean bean : dataList) {
				// Bean dates are parsed as second timestamps, and dates outside the current month
				// come back as -1 and are dropped. A train on the 5th lands at index 4, and a
				// second train on the same day replaces the first.
				int day = getDayOfMonth(Long.parseLong(bean.getDate()));
				if (day > 0) {
					calendarData.set(day - 1, bean);
				}
			}
			return calendarData;
		} else {
			return calendarData;
		}
	}

	/**
	 * Returns the 1-based day of month for a seconds timestamp, or -1 when it falls in another
	 * month or year. It reuses mCalendar and the current fields, so getCalendarData must have run
	 * first.
	 */
	private int getDayOfMonth(long timestamp) {
		mCalendar.setTime(new Date(timestamp * 1000L));
		int thisMonth  =mCalendar.get(Calendar.MONTH);
		return currentMonth == thisMonth
				&& currentYear == mCalendar.get(Calendar.YEAR) ? mCalendar
				.get(Calendar.DAY_OF_MONTH) : -1;
	}

	@Override
	protected void dispatcherResponse(int requestType, JSONObject json, f<String, Object> paramMap) {
		super.dispatcherResponse(requestType, json, paramMap);
		switch (requestType) {
		case 52:
			try {
				log.a(json.toString());
				f<String, Object> map = a_2.Z(json);
				// A null result counts as a network failure. Status 0 is the success path, and any
				// other status shows the server message.
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				if ((Integer) (map.get("status")) == 0) {
					infoBean = (IndexBean) map.get("index");
					planBean = (IndexPlanBean) map.get("plan");
					IndexTrainListBean bean = (IndexTrainListBean) map
							.get("trains");
					if (bean != null) {
						dataList = bean.getTrains();
					}
					refreshViews();
				} else {
					showToast((String) map.get("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnItemClick(int position, IndexTrainsBean bean) {
		log.b("downIndex = " + position);
		// Empty day slots carry no train id, so tapping them does nothing.
		if (bean != null && !TextUtils.isEmpty(bean.getTrainId())) {
			// Counts from 1: index ends as the position of the first dataList entry with the same
			// train id, so a match in the third entry sends 3.
			int index = 0;
			for (IndexTrainsBean ibean : dataList) {
				index += 1;
				if (ibean.getTrainId().equals(bean.getTrainId())) {
					break;
				}
			}
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			intent.putExtra("from", 0);
			intent.putExtra("position", index);
			intent.putExtra("trainId", bean.getTrainId());
			mActivity.startActivity(intent);
		}
	}

	@InjectMethod(@InjectListener(ids = { R.id.btn_current_plan_start }, listeners = { OnClick.class }))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.btn_current_plan_start:
			if (planBean != null) {
				Intent intent = new Intent(mActivity, TrainDetailActivity.class);
				intent.putExtra("from", 0);
				// The position comes from the plan's next-position text, which parseInt needs to
				// be numeric.
				intent.putExtra("position",
						Integer.parseInt(planBean.getNextPosition()));
				intent.putExtra("trainId", planBean.getNextTrain());
				mActivity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
