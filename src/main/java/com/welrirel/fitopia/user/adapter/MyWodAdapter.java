/*
 * Builds a one-month calendar grid for a workout log and marks the days that have a workout
 * record. setData takes the records and a Calendar for the month. refreshDays then lays out
 * leading blank cells, one cell per day and trailing blanks into beanList. getView draws each cell
 * and notes the position of the cell whose day number matches today's date.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.FavorWodBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MyWodAdapter extends BaseAdapter {
    private List<FavorWodBean> resultList;
    /**
     * Holds the grid cells in display order. Blank cells have num "0"; day cells have num set to
     * the day number and day set to "yyyy-MM-dd".
     */
    private List<FavorWodBean> beanList = new ArrayList<FavorWodBean>();
    private Calendar cal;
    private int FIRST_DAY_OF_WEEK = 0;
    private int todayPos = 0;
    private int today;
    public String[] days;
    private Context context;
    /**
     * Every cell gets this row height of 40dp, converted to pixels once at construction.
     */
    AbsListView.LayoutParams param;
    private LayoutInflater inflater;

    public MyWodAdapter(Context context) {
        this.context = context;
        this.param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utility.dip2px(context, 40));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the day of the month is kept, so the match in getView compares day numbers alone
        // and does not check the year or month.
        today = Calendar.getInstance().get(Calendar.DATE);
    }

    public int getTodayPos() {
        return todayPos;
    }

    public void setData(List<FavorWodBean> list, Calendar calendar) {
        this.resultList = list;
        // Reverses the caller's list in place. refreshDays walks it from the front expecting dates
        // in ascending order, so the records are expected to arrive newest first.
        Collections.reverse(resultList);
        cal = calendar;

        // Moves the caller's Calendar to the 1st, so that DAY_OF_WEEK in refreshDays gives the
        // weekday the month starts on.
        cal.set(Calendar.DATE, 1);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_itemview, null);
        }
        ViewHolder vh = ViewHolder.getViewHolder(convertView);
        // Color, weight and size are reset on every bind because cells are reused.
        vh.tv_date.setTextColor(Color.rgb(0, 0, 0));
        vh.tv_date.getPaint().setFakeBoldText(false);
        vh.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        FavorWodBean bean = beanList.get(position);
        // Blank padding cells have num "0"; they show no text, icon or background.
        if (bean == null || bean.getNum().equals("0")) {
            vh.tv_date.setText("");
            vh.iv_icon.setVisibility(View.GONE);
            vh.tv_date.setBackgroundResource(0);
        } else {
            // A day with a workout record gets the hollow circle background; other days clear it.
            if (bean.isWod()) {
                vh.tv_date.setText(bean.getNum() + "");
                vh.tv_date.setBackgroundResource(R.drawable.my_head_hollow_white);
            } else {
                vh.tv_date.setText(bean.getNum() + "");
                vh.tv_date.setBackgroundResource(0);
                vh.iv_icon.setVisibility(View.GONE);
            }
            int daysOfMonth = Integer.parseInt(bean.getNum());
            if (daysOfMonth == today) {
                // todayPos is set as a side effect of drawing, so getTodayPos returns the right
                // position only after that cell has been bound.
                todayPos = position;
            }
        }
        convertView.setLayoutParams(param);
        return convertView;
    }

    public void refreshDays() {
        beanList.clear();
        // Sizes the days array with a week of slack beyond the month length. For a 31-day month
        // this gives 38.
        int newLastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 7;
        int startDay = cal.get(Calendar.DAY_OF_WEEK); // the day of week

        int i = 0;
        int temp = 0; // date, not day of week
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;

        String themonth, theday, settingDate;

        if (currentMonth < 10) {
            themonth = "0" + currentMonth;
        } else {
            themonth = currentMonth + "";
        }

        TimeZone tz = TimeZone.getDefault();
        int startposition = 0;
        // The offset shifts down by one for a Monday-first grid, so a month starting on
        // Monday gets no leading blank and one starting on Sunday gets six.
        startDay = startDay - 1;
        if (startDay == 0) {
            startDay = 7;
        }
        if (startDay == 1) {
            days = new String[FIRST_DAY_OF_WEEK * 6 + newLastDay];
        } else {
            // With FIRST_DAY_OF_WEEK at 0, a month starting on Wednesday (startDay 3) gets an
            // array of 3 + 38 - 1 = 40 slots.
            days = new String[(startDay + newLastDay) - (FIRST_DAY_OF_WEEK + 1)];
        }
        if (startDay > 1) {
            // Adds startDay blanks and then removes one at index startDay - 1, leaving startDay -
            // 1 leading cells. A Wednesday start adds 3 and keeps 2, for Monday and Tuesday.
            for (i = 0; i < (startDay - FIRST_DAY_OF_WEEK); i++) {
                days[i] = "";
                FavorWodBean bean = new FavorWodBean();
                bean.setNum("0");
                beanList.add(bean);
            }
            startposition = startDay - (FIRST_DAY_OF_WEEK);
        } else {
            // For a month starting on Monday this loop runs zero times and startposition becomes
            // 1, so no blank is added or removed.
            for (i = 0; i < (FIRST_DAY_OF_WEEK * 6); i++) {
                days[i] = "";
                FavorWodBean bean = new FavorWodBean();
                bean.setNum("0");
                beanList.add(bean);
            }
            startposition = (FIRST_DAY_OF_WEEK * 6) + 1;
        }
        if (startposition > 0 && beanList.size() > 0 && startposition != 1) {
            beanList.remove(startposition - 1);
        }
        final int startPosition = startposition - 1;
        int wod_position = 0;

        // Fills one cell for each day of the month. The loop is bounded both by the days array
        // length and by the month's actual maximum day.
        for (i = startPosition; (i < days.length && (temp) < cal.getActualMaximum(Calendar.DAY_OF_MONTH)); i++) {
            temp++;
            int day = temp;
            if (day < 10) {
                theday = "0" + day;
            } else {
                theday = day + "";
            }
            settingDate = currentYear + "-" + themonth + "-" + theday;

            FavorWodBean bean = new FavorWodBean();
            bean.setNum(day + "");
            bean.setDay(settingDate);
            beanList.add(bean);
            // mark the day if it is the next workout record (records are in date order)
            if (resultList.size() > 0) {
                FavorWodBean wod = resultList.get(wod_position);
                if (wod.getDay().equals(settingDate)) {
                    bean.setWod(true);
                    bean.setShare(wod.isShare());
                    wod_position++;
                    if (wod_position == resultList.size()) {
                        wod_position--;
                    }

                }
            }
            Calendar cTemp = Calendar.getInstance();
            cTemp.set(currentYear, currentMonth, day);
            Time.getJulianDay(cTemp.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cTemp.getTimeInMillis())));
            days[i] = temp + "";
        }

        // Pads the end to a full week. A 31-day month starting on Wednesday has 2 + 31 = 33 cells;
        // 33 % 7 = 5, so 2 blanks are added to reach 35.
        int mode = beanList.size() % 7;
        if (mode > 0) {
            for (i = 0; i < 7 - mode; i++) {
                FavorWodBean bean = new FavorWodBean();
                bean.setNum("0");
                beanList.add(bean);
            }
        }

    }

    static class ViewHolder {
        private TextView tv_date;
        private ImageView iv_icon;

        public ViewHolder(View convertView) {
            tv_date = (TextView) convertView.findViewById(R.id.tv_num);
            iv_icon = (ImageView) convertView.findViewById(R.id.iv_finish);
            convertView.setTag(this);
        }

        /**
         * Looks up the holder in the view's tag and builds it on the first bind. The constructor
         * already sets the tag, so setting it again here stores the same object.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
