/*
 * Shows one month of WOD entries in a grid and lets the user page between months, never past the
 * current one. bindAdapter sets up the grid, its item click and its swipe listener, then requests
 * the shown month. The arrow buttons move cal_show by one month and request again, and horizontal
 * flings just click those arrows. getWodList sets the month title and the next-arrow state, then
 * sends request 82. dispatcherResponse handles 82 by refilling beanList and handing it, with
 * cal_show, to the grid's adapter; cal_now stays fixed from setup as the upper bound.
 */
package com.welrirel.fitopia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.ba;
import com.welrirel.fitopia.bean.FavorWodBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述: 我的Wod
 */

@InjectLayer(R.layout.ac_mywod)
public class MyWodActivity extends BaseActivity {

    @InjectView(R.id.gv_list)
    private GridView gv_list;
    @InjectView(R.id.tv_wod_month)
    private TextView tv_wod_month;
    @InjectView(R.id.iv_back)
    private ImageView iv_back;
    @InjectView(R.id.iv_next)
    private ImageView iv_next;
    /**
     * The same list object goes to the adapter each time; it is cleared and refilled on every
     * successful response, so the grid shows only the latest month.
     */
    private List<FavorWodBean> beanList = new ArrayList<FavorWodBean>();
    /**
     * Gates the next arrow. It starts false because cal_show starts at the current month, becomes
     * true after moving back, and getWodList sets it false again once the shown month reaches the
     * current one.
     */
    private boolean isNext = false;

    @InjectInit
    private void init() {
        bindAdapter();
    }

    ba adapter;
    private Calendar cal_now;
    /**
     * The month being displayed and requested; the arrows shift it in place and the response
     * handler passes it on.
     */
    private Calendar cal_show;

    private void bindAdapter() {
        adapter = new ba(mContext);
        // Both calendars start at the same instant, so the first getWodList call hides the next
        // arrow.
        cal_now = Calendar.getInstance();
        cal_show = Calendar.getInstance();
        gv_list.setAdapter(adapter);
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                log.a("onitemclick");
                FavorWodBean bean = (FavorWodBean) adapter.getItem(position);
                // Null items and entries whose isWod() is false do nothing on click.
                if (bean != null) {
                    if (bean.isWod()) {
                        Intent intent = new Intent(MyWodActivity.this, WodDetailActivity.class);
                        // The id extra comes from mApp.b(), not from the bean; the bean supplies
                        // only the day.
                        intent.putExtra("id", mApp.b());
                        intent.putExtra("day", bean.getDay());
                        startActivity(intent);
                    }
                }

            }
        });
        // Flings on the grid become arrow clicks, so swiping follows the same month rules as the
        // buttons.
        MYGestureListener myListener = new MYGestureListener(mContext);
        gv_list.setOnTouchListener(myListener);
        getWodList();
    }

    @InjectMethod(@InjectListener(ids = {2131361964, 2131361962}, listeners = {OnClick.class}))
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;
        case R.id.iv_back:
            // Going back always leaves a later month to return to, so the next arrow is shown and
            // enabled before reloading.
            cal_show.add(Calendar.MONTH, -1);
            iv_next.setVisibility(View.VISIBLE);
            isNext = true;
            getWodList();
            break;
        case R.id.iv_next:
            // While isNext is false this does nothing, which also stops flings that call
            // performClick on the hidden arrow.
            if (isNext) {
                cal_show.add(Calendar.MONTH, 1);
                getWodList();
            }
            break;
        }
    }

    private void getWodList() {
        // 已显示到当前月时隐藏"下一月"按钮
        Calendar tempDate = (Calendar) cal_show.clone();
        tempDate.add(Calendar.MONTH, 1);
        // Months are compared as year*12+month, so year rollover is handled. If the shown month is
        // index 4 of year Y, the clone is Y*12+5, which is greater than the current Y*12+4, so the
        // arrow hides; one month earlier gives Y*12+4, which is not greater, so it stays.
        if (tempDate.get(Calendar.YEAR) * 12 + tempDate.get(Calendar.MONTH)
                > cal_now.get(Calendar.YEAR) * 12 + cal_now.get(Calendar.MONTH)) {
            iv_next.setVisibility(View.INVISIBLE);
            isNext = false;
        }
        Calendar calendar_Show = this.cal_show;
        Map<String, String> parm = new HashMap<String, String>();
        int year = calendar_Show.get(Calendar.YEAR);// 当前要请求的年
        // Calendar.MONTH is zero-based, hence the +1. Month 3 is padded to "03" and month 11 stays
        // "11".
        int month = calendar_Show.get(Calendar.MONTH) + 1;// 当前要请求的月
        String monthStr = "";
        // 是为了使得月份显示为两位
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }
        // getActualMinimum/getActualMaximum return the bounds of the shown month, so count is
        // that month's length.
        int from_day = calendar_Show.getActualMinimum(Calendar.DATE);// 对应日历中的日期
        int to_day = calendar_Show.getActualMaximum(Calendar.DATE);// 对应日历中的日期
        calendar_Show.getFirstDayOfWeek();
        String from_dayStr = "";
        // 是为了使得日期显示为两位
        if (from_day < 10) {
            from_dayStr = "0" + from_day;
        } else {
            from_dayStr = "";
        }
        // Inclusive day count: for a 30-day month, 30 - 1 + 1 = 30.
        int count = to_day - from_day + 1;
        // 设置到View上
        String date = year + "年" + monthStr + "月";
        tv_wod_month.setText(date);
        String from_date = year + "-" + monthStr + "-" + from_dayStr; // 请求从这天开始
        String to_date = year + "-" + monthStr + "-" + to_day; // 请求开始结束的那天
        parm.put("from", to_date);
        parm.put("to", from_date);
        parm.put("count", count + "");
        // Request code 82 ties this call to the matching case in dispatcherResponse.
        requestMapNet(82, "/interface/nuser/listWod", parm, null);

    }

    /**
     * 类描述:滑动监听器
     */
    public class MYGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private GestureDetector gDetector;

        public MYGestureListener() {
            super();
        }

        public MYGestureListener(Context context) {
            this(context, null);
        }

        /**
         * When no detector is given, one is built with this object as its listener, so touches fed
         * in by onTouch reach onFling.
         */
        public MYGestureListener(Context context, GestureDetector gDetector) {
            if (gDetector == null) {
                gDetector = new GestureDetector(context, this);
            }
            this.gDetector = gDetector;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            return super.onSingleTapConfirmed(ev);
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // Direction depends on horizontal distance above 50 px. A finger moving left (start
            // right of end) goes to the next month, and one moving right goes back. Shorter or
            // mostly vertical flings do nothing.
            if (start.getX() - end.getX() > 50) {
                iv_next.performClick();
            } else if (start.getX() - end.getX() < -50) {
                iv_back.performClick();
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every grid touch goes to the detector, and its return value tells the grid whether
            // the event was consumed.
            return gDetector.onTouchEvent(event);
        }

        public GestureDetector getDector() {
            return gDetector;
        }

    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject resultJson, f<String, Object> result) {
        super.dispatcherResponse(requestCode, resultJson, result);
        switch (requestCode) {
        case 82:
            try {
                log.a("wod:===" + resultJson.toString());
                result = a_2.aw(resultJson);
                if (result == null) {
                    showToast(R.string.net_access_failure);
                } else {
                    // A missing or non-Integer status throws here; the catch below only prints it
                    // and leaves the grid unchanged.
                    int status = (Integer) result.get("status");
                    if (status == 0) {
                        List<FavorWodBean> list = (List<FavorWodBean>) result.a("list", FavorWodBean.class);
                        // Clearing before the size check means an empty or null list blanks the
                        // grid instead of keeping the previous month.
                        beanList.clear();
                        if (list != null && list.size() > 0) {
                            beanList.addAll(list);
                        }
                        adapter.a(beanList, cal_show);
                        adapter.notifyDataSetChanged();

                    } else {
                        String error = (String) result.get("msg");
                        showToast(error);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        default:
            break;
        }
    }

}
