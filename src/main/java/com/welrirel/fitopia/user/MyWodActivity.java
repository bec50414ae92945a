/*
 * Shows a month calendar of the user's workouts, lets the user step between months by arrows or
 * horizontal swipe, and lists a chosen day's workouts below it. bindAdapter sets up the adapter,
 * the two calendars and the listeners, then getWodList requests the shown month as a JSON call
 * whose reply fills the grid. When the shown month is the current one, a posted runnable clicks
 * today's cell, and that click runs the same path as a user tap. A tap on a day with a workout
 * highlights its number and requests that day's list, and the reply (action 158) builds one row
 * per workout in lv_calander. cal_show, isNext and preTv carry the month, the forward-arrow gate
 * and the highlighted label across these steps.
 */
package com.welrirel.fitopia.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.FavorWodBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.MyWodAdapter;
import com.welrirel.fitopia.user.bean.TodayWodBean;
import com.welrirel.fitopia.user.bean.TodayWodResultBean;
import com.welrirel.fitopia.utils.ToastMaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的wod界面。
 * 
 */
@InjectLayer(value = R.layout.ac_mywod)
public class MyWodActivity extends DXGBaseActivity {

	@InjectView(value = R.id.lv_calander)
	private LinearLayout lv_calander;
	@InjectView(value = R.id.iv_back)
	private ImageView iv_back;
	@InjectView(value = R.id.iv_next)
	private ImageView iv_next;
	@InjectView(value = R.id.btn_showoff)
	private Button btn_showoff;
	@InjectView(value = R.id.ll_root)
	private LinearLayout ll_root;
	@InjectView(value = R.id.gv_list)
	private GridView gv_list;
	@InjectView(value = R.id.tv_wod_month)
	private TextView tv_wod_month;
	@InjectView(value = R.id.tv_base_title)
	private TextView tv_base_title;
	@InjectView(value = R.id.tv_today)
	private TextView tv_today;

	private MyWodAdapter adapter;
	/**
	 * Latest day list from action 158, rebuilt into rows by fillWodView.
	 */
	private List<TodayWodBean> wodBeans;

	/**
	 * Reused across months: cleared and refilled on each month reply, then handed to the adapter
	 * with cal_show.
	 */
	private List<FavorWodBean> beanList = new ArrayList<FavorWodBean>();
	/**
	 * Set true by stepping back a month and false once getWodList finds the shown month is the
	 * current one or later; the forward arrow does nothing while it is false.
	 */
	private boolean isNext = false;
	/**
	 * Fixed when bindAdapter runs and used as "today" for hiding the forward arrow and for the
	 * auto-select of today.
	 */
	private Calendar cal_now;
	private Calendar cal_show;
	/**
	 * Day-number label highlighted last; it is un-bolded when another day is picked or the month
	 * changes.
	 */
	private TextView preTv;

	@InjectInit
	private void init() {
		bindAdapter();
	}

	private void bindAdapter() {
		adapter = new MyWodAdapter(mContext);
		cal_now = Calendar.getInstance();
		cal_show = Calendar.getInstance();
		gv_list.setAdapter(adapter);
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 点击日期后判断当天是否有wod
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				log.info("onitemclick");
				FavorWodBean bean = (FavorWodBean) adapter.getItem(position);
				// Only days the adapter reports as having a workout react; other days show a toast
				// and keep the current highlight.
				if (bean != null && bean.isWod()) {
					TextView curTv = (TextView) view.findViewById(R.id.tv_num);
					if (preTv != null) {
						// The previous label takes the tapped label's color before that label is
						// recolored, which restores the unselected color.
						preTv.setTextColor(curTv.getCurrentTextColor());
						preTv.getPaint().setFakeBoldText(false);
					}
					curTv.setTextColor(mContext.getResources().getColor(
							R.color.color_n4));
					curTv.getPaint().setFakeBoldText(true);
					preTv = curTv;
					// Old rows are cleared now so they do not stay on screen while the new day's
					// list loads.
					lv_calander.removeAllViews();
					// The request sends the day's start as seconds since the epoch, built by
					// convertDate.
					getDateDetail(convertDate(bean) + "");
				} else
					ToastMaster.replacebleToast(mContext, "这天没有训练哦");
			}
		});
		MYGestureListener gesture = new MYGestureListener(mContext);
		gv_list.setOnTouchListener(gesture);
		getWodList();

	}

	@InjectMethod(value = {

			@InjectListener(listeners = OnClick.class, ids = { R.id.ll_title_back, R.id.iv_back, R.id.iv_next,
					R.id.tv_today, R.id.btn_showoff }) })
	public void onClick(View v) {
		switch (v.getId()) {
		/** back **/
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.iv_back:
			// Going back always makes a later month reachable, so the forward arrow is shown and
			// enabled.
			cal_show.add(Calendar.MONTH, -1);
			iv_next.setVisibility(View.VISIBLE);
			isNext = true;
			if (preTv != null) {
				preTv.setTextColor(Color.rgb(0, 0, 0));
				preTv.getPaint().setFakeBoldText(false);
			}
			getWodList();
			break;
		case R.id.iv_next:
			if (isNext) {
				// getWodList hides the arrow again if this step reaches the current month.
				cal_show.add(Calendar.MONTH, 1);
				if (preTv != null) {
					preTv.setTextColor(Color.rgb(0, 0, 0));
					preTv.getPaint().setFakeBoldText(false);
				}
				getWodList();
			}
			break;
		case R.id.tv_today:
			// Jumps straight to the real current month; getWodList then hides the forward arrow.
			cal_show = Calendar.getInstance();
			getWodList();
			break;
		case R.id.btn_showoff:
			showToast("炫耀一下接口");

			break;
		}
	}

	/**
	 * 获取每月的wod
	 */
	private void getWodList() {
		lv_calander.removeAllViews();
		// The calendar is cloned so cal_show stays untouched. If now's month is before the month
		// after the shown one, the shown month is the current one or later, so the next arrow is hidden.
		// Example: showing 10 March with today 20 March gives April, which is after March.
		Calendar cal_hide = (Calendar) cal_show.clone();
		cal_hide.add(Calendar.MONTH, 1);
		if (cal_now.get(Calendar.YEAR) * 12 + cal_now.get(Calendar.MONTH) < cal_hide
				.get(Calendar.YEAR) * 12 + cal_hide.get(Calendar.MONTH)) {
			iv_next.setVisibility(View.INVISIBLE);
			isNext = false;
		}
		Calendar calendar = cal_show;
		Map<String, String> params = new HashMap<String, String>();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;// Calendar的月份从0开始
		// getActualMinimum and getActualMaximum return the shown month's bounds, so day is "01"
		// and count is the month's length.
		int minDay = calendar.getActualMinimum(Calendar.DATE);
		int maxDay = calendar.getActualMaximum(Calendar.DATE);
		String currentMonth = "";
		String day = "";
		if (month < 10)
			currentMonth = "0" + month;
		else
			currentMonth = month + "";
		int firstday = calendar.getFirstDayOfWeek();
		if (minDay < 10)
			day = "0" + minDay;
		String title_month = year + "年" + currentMonth + "月";
		tv_wod_month.setText(title_month);
		tv_base_title.setText(title_month);
		String beginDay = year + "-" + currentMonth + "-" + day;
		// maxDay is at least 28, so it never needs a leading zero.
		String endDay = year + "-" + currentMonth + "-" + maxDay;
		// "from" gets the month's last day and "to" its first; count is the month's length, e.g.
		// 30 for a 30-day month.
		params.put("from", endDay);
		params.put("to", beginDay);
		params.put("count", (maxDay - minDay + 1) + "");
		// The reply comes back as JSON with key 82 to the JSONObject overload of
		// dispatcherResponse below.
		requestMapNet(82,
				"/interface/nuser/listWod", params, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		// Unlike the JSON overload, this handles only action 158, the day list requested from
		// getDateDetail.
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 158: // 获取当日wod
			TodayWodResultBean wodResultBean = (TodayWodResultBean) respModel;
			if (wodResultBean != null) {
				if (wodResultBean.getStatus() == 0) {
					wodBeans = wodResultBean.getData();
					fillWodView();
				}
			}
			break;
		}

	}

	private void fillWodView() {
		// With no workouts, lv_calander stays empty because it was cleared when the day was
		// tapped.
		if (wodBeans == null || wodBeans.size() <= 0)
			return;
		TextView tv_wod_name;
		TextView tv_wod_time;
		ImageView iv_wod_practice;
		for (int i = 0; i < wodBeans.size(); i++) {
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_today_wod, null, false);
			tv_wod_name = (TextView) convertView
					.findViewById(R.id.tv_wod_name);
			tv_wod_time = (TextView) convertView
					.findViewById(R.id.tv_wod_time);
			iv_wod_practice = (ImageView) convertView
					.findViewById(R.id.iv_wod_practice);

			final TodayWodBean wodBean = wodBeans.get(i);
			tv_wod_name.setText(wodBean.getName());
			tv_wod_time.setText(wodBean.getTimeDesc());
			// Types above 4, or equal to 3, hide the practice icon and get no click handler; any
			// other type opens AchieveDetailActivity with the type and log id as string extras.
			// Example: type 2 opens the detail page, type 5 does nothing.
			if (wodBean.getType() > 4 || wodBean.getType() == 3) {
				iv_wod_practice.setVisibility(View.GONE);
			} else {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								AchieveDetailActivity.class);
						intent.putExtra("type", wodBean.getType() + "");
						intent.putExtra("id", wodBean.getLogid() + "");
						startActivity(intent);
					}
				});
			}
			lv_calander.addView(convertView);
		}
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 82:
			try {
				log.info("wod:===" + response.toString());
				TypeMap<String, Object> map = JsonHandler
						.interface_user_listWod(response);
				// A null map means the reply could not be parsed; the grid keeps the previous
				// month's data.
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// A missing status unboxes as null and throws, which the catch below absorbs.
				int status = (Integer) map.get("status");
				if (status == 0) {
					List<FavorWodBean> netFavorWodList = map
							.getList("list", FavorWodBean.class);
					// Clearing before adding means a month with no workouts shows an empty grid
					// instead of the previous month's marks.
					beanList.clear();
					if (netFavorWodList != null && netFavorWodList.size() > 0) {
						beanList.addAll(netFavorWodList);
					}

					adapter.setData(beanList, cal_show);
					adapter.notifyDataSetChanged();
					if (cal_now.get(Calendar.YEAR) == cal_show.get(Calendar.YEAR)
							&& cal_now.get(Calendar.MONTH) == cal_show
							.get(Calendar.MONTH)) {
						// This is posted rather than run inline so it runs after this callback
						// returns, when the grid has had a chance to lay out the new cells.
						// getChildAt counts visible children, so todayPos is offset by the
						// first visible position.
						mHandler.post(new runShowToday());
					}
				} else {

					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Selects today's cell after a month load: the adapter gives today's grid position, and
	 * performItemClick runs the item-click path, loading today's workouts if it has any. The
	 * number is then enlarged to 17sp. If today's cell is not on screen, getChildAt returns null
	 * and nothing happens.
	 */
	class runShowToday implements Runnable {
		@Override
		public void run() {
			int todayPos = adapter.getTodayPos();
			View view = gv_list.getChildAt(todayPos - gv_list.getFirstVisiblePosition());
			if (view == null)
				return;
			TextView curTv = (TextView) view.findViewById(R.id.tv_num);
			gv_list.performItemClick(view, todayPos,
					gv_list.getItemIdAtPosition(todayPos));
			curTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}

	}

	/** 获取当日详情 */
	private void getDateDetail(String startTime) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("startTime", startTime);

		BaseManagerFactory.getUserManager().getTodayWodList(this, params);
	}

	/**
	 * 日历转时间戳（秒）
	 */
	@SuppressLint("SimpleDateFormat")
	private long convertDate(FavorWodBean favorWod) {
		// The day string is parsed as "yyyy-MM-dd" in the default time zone, so the result is
		// local midnight; dividing by 1000 turns milliseconds into seconds.
		String mDate = favorWod.getDay();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = df.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 内部类。左右滑动
	 * */
	public class MYGestureListener extends GestureDetector.SimpleOnGestureListener implements
			View.OnTouchListener {
		private GestureDetector gDetector;

		public MYGestureListener() {

		}

		public MYGestureListener(Context con) {
			this(con, null);
		}

		/**
		 * Without a detector passed in, one is built around this listener, so the fling callback
		 * below receives the gestures that onTouch forwards.
		 */
		public MYGestureListener(Context con, GestureDetector gDetector) {
			if (gDetector == null)
				gDetector = new GestureDetector(con, this);
			this.gDetector = gDetector;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A horizontal move of more than 60 pixels counts as a swipe: rightward goes to the
			// previous month, leftward to the next, and the next arrow still respects isNext.
			// Returning false leaves the event to other handlers.
			if ((e2.getX() - e1.getX()) > 60) {
				iv_back.performClick();
			} else if ((e1.getX() - e2.getX()) > 60) {
				iv_next.performClick();
			}
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gDetector.onTouchEvent(event);
		}

		public GestureDetector getDector() {
			return gDetector;
		}

	}

	/**
	 * Used only to post runShowToday to the main thread; it handles no messages.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

}
