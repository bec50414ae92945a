/*
 * Lays out a plan's training schedule as a grid of whole weeks. setData takes the plan's training
 * entries, picks the grid's first date and, when the first entry carries no date, gives every
 * entry a date spread from now by its interval. It then calls refreshDays, which builds one bean
 * per day and marks days that match the next entry in order. getView renders each day cell and
 * sends clicks on training days to the hosting activity's startPlanTrain together with todayBean.
 * todayBean is only assigned while today's cell is rendered, so it is null until that cell has
 * been built.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.bean.PlanCalendarBean;
import com.welrirel.fitopia.sports.bean.PlanTrainIdBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.widget.PlanGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanCalendarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String today;
	private Date firstDate;
	private List<PlanCalendarBean> beanList = new ArrayList<PlanCalendarBean>();
	private List<PlanTrainIdBean> resultList;
	private PlanDetailActivity context;
	private PlanCalendarBean todayBean;
	private int maxDays;
	private GridView mGridView;

	private View firstItemView;
	
	public PlanCalendarAdapter(PlanDetailActivity ctx, GridView gv) {
		this.context = ctx;
		mGridView = gv;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Formatted the same way as each cell's dateStr, so getView finds today's cell by plain
		// string equality.
		today = CalendarUtils.dateToStr(new Date());
	}

	public void setData(List<PlanTrainIdBean> list) {
		this.resultList = list;
		maxDays = resultList.size() - 1;

		long startDate = 0;
		if (resultList != null && resultList.size() > 0) {
			startDate = resultList.get(0).getDate();
		}

		// A positive first date is multiplied by 1000 before it becomes a Date; zero or less means
		// the entries have no dates yet.
		if (startDate > 0) {
			firstDate = CalendarUtils
					.getWeekdayOfDate(new Date(startDate * 1000));
		} else {
			firstDate = CalendarUtils.getCurrentWeekday();

			// set start date for train id
			startDate = new Date().getTime();
			// Each entry gets the previous date plus (interval + 1) days, e.g. intervals 1, 0, 2
			// give now, now + 2 days, now + 3 days.
			for (int i = 0; i < resultList.size(); i++) {
				PlanTrainIdBean jsonBean = resultList.get(i);
				jsonBean.setDate(startDate);
				int inteval = jsonBean.getInterval();

				startDate += ((inteval+1) * 24L * 60 * 60 * 1000);
			}
		}

		refreshDays();
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int pos) {
		return beanList.get(pos);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// The first view built for position 0 is cached and returned again without rebinding;
		// every other position inflates a fresh view and ignores convertView.
		if (position == 0 && firstItemView != null) {
			v = firstItemView;
		} else {
			v = inflater.inflate(R.layout.plan_calendar_item, null);

			TextView tv_date = (TextView) v.findViewById(R.id.tv_num);
			PlanGridView iv_bg = (PlanGridView) v.findViewById(R.id.iv_bg);
			ImageView iv_finish = (ImageView) v.findViewById(R.id.iv_finish);
			TextView tv_miss_train = (TextView) v
					.findViewById(R.id.tv_miss_train);
			final PlanCalendarBean bean = beanList
					.get(position);

			// dateStr must have at least three dash-separated parts; leading zeros are stripped
			// from the second and third, so a day part of 05 shows as 5.
			String[] dateStr = bean.getDateStr().split("-");
			if (dateStr[1].startsWith("0")) {
				dateStr[1] = dateStr[1].substring(1);
			}

			if (dateStr[2].startsWith("0")) {
				dateStr[2] = dateStr[2].substring(1);
			}

			// show day
			tv_date.setText(dateStr[2]);

			// training day, highlight
			if (bean.isTrainDay()) {
				tv_date.setTextColor(context.getResources().getColor(
						R.color.orange_text));

				// finish training day
				if (bean.isOver()) {
					iv_bg.setData(false);
					tv_date.setTextColor(Color.GREEN);
					iv_finish.setVisibility(View.VISIBLE);
				} else {

					// past training day not done: show missed marker
					iv_bg.setData(true);
					// A cell dated before the current moment compares as -1, which hides the day
					// number and shows the missed marker; today's cell also matches here, and the
					// today block below reverses that.
					if (-1 == CalendarUtils.strToDate(bean.getDateStr())
							.compareTo(new Date())) {
						tv_date.setVisibility(View.GONE);
						tv_miss_train.setVisibility(View.VISIBLE);
					}

				}

				// click to start training of this day
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startPlanTrain(bean, todayBean);
					}
				});
			} else {
				// not training day
				tv_date.setVisibility(View.VISIBLE);
			}

			// today
			if (today.equals(bean.getDateStr())) {
				tv_date.setVisibility(View.VISIBLE);
				tv_date.getPaint().setFakeBoldText(true);
				tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv_date.setTypeface(Typeface.MONOSPACE);
				tv_miss_train.setVisibility(View.GONE);

				if (bean.isTrainDay() && bean.isOver()) {
					iv_bg.setData(false);
				}

				todayBean = bean;
				// A zero date is filled in from today's date string, stored divided by 1000.
				if(todayBean.getDate() == 0) {
					Date date = CalendarUtils.strToDate(today);
					todayBean.setDate(date.getTime()/1000);
				}
			}

			// Stores the first view built for position 0 so the branch above returns it on later
			// calls.
			if (position == 0 && firstItemView == null) {
				firstItemView = v;
			}
		}
		return v;
	}

	/**
	 * Rebuilds beanList from firstDate and resultList; both must already be set, which setData
	 * does before calling this.
	 */
	public void refreshDays() {
		beanList.clear();
		Date date = firstDate;
		int total = calculateDays();

		// index of the next training day in resultList
		int pos = 0;

		// pos moves forward only when a cell's date string equals the next entry's date, so
		// entries must be in ascending order with at most one per day; an entry whose day no cell
		// reaches stops the matching of every entry after it.
		for (int i = 0; i < total; i++) {
			PlanCalendarBean bean = new PlanCalendarBean();
			String currentTime = CalendarUtils.dateToStr(date);
			String trainDateTime = null;
			if (pos < resultList.size()) {
				long temp = resultList.get(pos).getDate();
				// A stored date below this constant is multiplied by 1000 before conversion;
				// larger values are used as is.
				if(temp < 1435680000000l) {
					temp = temp*1000;
				}
				trainDateTime = CalendarUtils.dateToStr(new Date(temp));
			}
			if (currentTime.equals(trainDateTime)) {
				bean.setId(resultList.get(pos).getId());
				bean.setInterval(resultList.get(pos).getInterval());
				bean.setNick(resultList.get(pos).getNick());
				bean.setOver(resultList.get(pos).isOver());
				bean.setDate(resultList.get(pos).getDate());
				bean.setTrainDay(true);
				bean.setIndex(pos);
				pos++;
			}
			bean.setDateStr(currentTime);
			date = CalendarUtils.getDateAfterSomeDays(date, 1);
			beanList.add(bean);
		}
		// total is a multiple of 7, so size / 7 is the row count; 5, 4, 3 and 2 rows set the
		// height to 260, 210, 160 and 110 dp, while 1 row or 6 or more rows leave the layout
		// params unchanged.
		if (beanList.size() / 7 < 6) {
			
			ViewGroup.LayoutParams params = mGridView.getLayoutParams();
			if (beanList.size() / 7 == 5) {
				params.height = (int) (260 * DeviceConf.density);
			}
			if (beanList.size() / 7 == 4) {
				params.height = (int) (210 * DeviceConf.density);
			}
			if (beanList.size() / 7 == 3) {
				params.height = (int) (160 * DeviceConf.density);
			}
			if (beanList.size() / 7 == 2) {
				params.height = (int) (110 * DeviceConf.density);
			}
			mGridView.setLayoutParams(params);
		}
	}

	/**
	 * Counts one day per entry plus its interval, adds the weekday offset of the first entry's
	 * date, then rounds up to whole weeks. For example, intervals 1, 1, 0 give 5 days; an offset
	 * of 3 makes 8, which rounds up to 14. An empty resultList throws at get(0).
	 */
	private int calculateDays() {
		int total = 0;

		for (int i = 0; i < resultList.size(); i++) {
			total += 1;
			total += resultList.get(i).getInterval();
		}

		long lastDate = resultList.get(0).getDate();
		if(lastDate < 1435680000000l) {
			lastDate = lastDate*1000;
		}
		total += CalendarUtils.getDayOfWeek(new Date(lastDate));

		if (total % 7 > 0) {
			total = (total / 7 + 1) * 7;
		}

		return total;
	}
}
