/*
 * Shows one day's workout summary. init reads id and day from the launching intent, shows the
 * date, and sends a detail request tagged 248. dispatcherResponse parses the reply and, on status
 * 0, stores wodDetail and calls refreshView, which fills three sections (train, action and run)
 * with one styled, tappable row per bean. Tapping a row opens ShareResultActivity for a result,
 * and a RESULT_OK return repeats the request so the whole screen is rebuilt. The back button
 * finishes the screen.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.WodActionBean;
import com.welrirel.fitopia.bean.WodDetailBean;
import com.welrirel.fitopia.bean.WodDetailResultBean;
import com.welrirel.fitopia.bean.WodRunBean;
import com.welrirel.fitopia.bean.WodTrainBean;
import com.welrirel.fitopia.f.f;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_wod_detail)
public class WodDetailActivity extends BaseActivity {

    /**
     * id and day come from the launching intent and are sent with every detail request; day is
     * also passed to each share screen.
     */
    private String id;
    String day;
    private Intent intent;
    @InjectView(R.id.tv_wod_total_cal)
    private TextView totalCalTv;
    @InjectView(R.id.tv_wod_date)
    private TextView dateTv;
    @InjectView(R.id.ll_wod_train_layout)
    private LinearLayout trainLl;
    @InjectView(R.id.tv_wod_train_tip)
    private TextView trainTipTv;
    @InjectView(R.id.ll_wod_action_layout)
    private LinearLayout actionLl;
    @InjectView(R.id.tv_wod_action_tip)
    private TextView actionTipTv;
    @InjectView(R.id.ll_wod_run_layout)
    private LinearLayout runRl;
    @InjectView(R.id.tv_wod_run_tip)
    private TextView runTipTv;

    /**
     * Kept as fields so each row's click handler can look up its bean by position at tap time.
     */
    List<WodTrainBean> trainList;
    List<WodActionBean> actionList;
    List<WodRunBean> runList;

    private LayoutInflater inflater;
    /**
     * This is the last successfully parsed payload. It stays null until the first status-0 reply,
     * and until then refreshView does nothing.
     */
    private WodDetailBean wodDetail;

    /**
     * Runs once injection finishes. It expects a "day" extra with at least three parts split by
     * '-', and takes the second and third as month and day: "a-b-c" shows "b月c日". A missing "day"
     * extra, or fewer parts, throws here.
     */
    @InjectInit
    private void init() {
        inflater = LayoutInflater.from(mContext);
        intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            day = intent.getStringExtra("day");
            String[] dayList = day.split("-");
            dateTv.setText(dayList[1] + "月" + dayList[2] + "日");
            // The request is sent only after id and day are set, since getWodDetail reads both.
            getWodDetail();
        }
    }

    /**
     * Rebuilds all three sections from wodDetail, inflating one item_wod_title row per bean and
     * giving it a two-colour title and a click handler that opens the share screen.
     */
    private void refreshView() {
        if (wodDetail != null) {
            trainList = wodDetail.getTrain();
            actionList = wodDetail.getAction();
            runList = wodDetail.getRun();

            totalCalTv.setText(wodDetail.getCalorie());
            if (trainList != null && trainList.size() > 0) {
                // Clearing first keeps a reload from stacking a second copy of every row.
                trainLl.removeAllViews();
                for (int i = 0; i < trainList.size(); i++) {
                    final int pos=i;
                    // Inflated with no parent, so the row is attached only by the addView at the
                    // end of the loop.
                    View view = inflater.inflate(R.layout.item_wod_title, null);
                    TextView titleView = ((TextView) view.findViewById(R.id.tv_wod_title_item));
                    final SpannableStringBuilder builder;
                    String planName = trainList.get(i).getPlanName();
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.rgb(0xff, 0x66, 0x00));
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.rgb(0x3b, 0x3b, 0x3b));
                    // With a plan name, the title is the prefix, the plan name, " 的 ", then the
                    // item name. The prefix is 7 characters counting its trailing space, so the
                    // plan name spans [7, len+7) and the name starts 3 characters later. For a
                    // plan name of length 4, orange covers 7–11 and again from 14 to the end, on
                    // top of the gray span set over the whole title.
                    if (planName != null && planName.length() > 0) {
                        String title = "完成了动享国 " + trainList.get(i).getPlanName() + " 的 " + trainList.get(i).getName();
                        int len = trainList.get(i).getPlanName().length();
                        builder = new SpannableStringBuilder(title);
                        builder.setSpan(graySpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(orangeSpan, 7, len + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x66, 0x00)), len + 7 + 3, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without a plan name, only the fixed 7-character prefix gets gray and
                        // everything from index 7 on gets orange.
                        String title = "完成了动享国 " + trainList.get(i).getName();
                        builder = new SpannableStringBuilder(title);
                        builder.setSpan(graySpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(orangeSpan, 7, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    titleView.setText(builder);
                    // builder and pos are final copies so the listener can use them. The tapped
                    // row sends its own styled title, the day, its log id and the bean itself.
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,ShareResultActivity.class);
                            intent.putExtra("title", (SpannableStringBuilder)builder);
                            intent.putExtra("day", day);
                            intent.putExtra("logid", trainList.get(pos).getLogid());
                            // The bean's extra key differs per section (trainBean, actionBean or
                            // runBean), while all three sections share request code 101.
                            intent.putExtra("trainBean", (Serializable) trainList.get(pos));
                            startActivityForResult(intent, 101);
                        }
                    });
                    trainLl.addView(view);
                }
            } else {
                // A null or empty list hides both the tip text and the row container of that
                // section.
                trainTipTv.setVisibility(View.GONE);
                trainLl.setVisibility(View.GONE);
            }

            if (actionList != null && actionList.size() > 0) {
                actionLl.removeAllViews();
                for (int i = 0; i < actionList.size(); i++) {
                    final int pos=i;
                    View view = inflater.inflate(R.layout.item_wod_title, null);
                    TextView titleView = ((TextView) view.findViewById(R.id.tv_wod_title_item));
                    // The action title is the prefix, the name, " | ", then the record, with gray
                    // on the prefix and orange on everything after it.
                    String title = "完成了动享国 " + actionList.get(i).getName() + " | " + actionList.get(i).getRecord();
                    final SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.rgb(0xff, 0x66, 0x00));
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(0x3b, 0x3b, 0x3b)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(orangeSpan, 7, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(builder);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,ShareResultActivity.class);
                            intent.putExtra("title", builder);
                            intent.putExtra("day", day);
                            intent.putExtra("logid", actionList.get(pos).getLogid());
                            intent.putExtra("actionBean", (Serializable) actionList.get(pos));
                            startActivityForResult(intent, 101);
                        }
                    });
                    actionLl.addView(view);
                }
            } else {
                actionTipTv.setVisibility(View.GONE);
                actionLl.setVisibility(View.GONE);
            }

            if (runList != null && runList.size() > 0) {
                runRl.removeAllViews();
                for (int i = 0; i < runList.size(); i++) {
                    final int pos=i;
                    View view = inflater.inflate(R.layout.item_wod_title, null);
                    TextView titleView = ((TextView) view.findViewById(R.id.tv_wod_title_item));
                    // persist is parsed as whole seconds and divided by 60 with truncation, so
                    // "150" gives 2. A null value leaves 0, and a non-numeric value throws
                    // NumberFormatException.
                    int mins = 0;
                    if (runList.get(i).getPersist() != null) {
                        mins = Integer.parseInt(runList.get(i).getPersist()) / 60;
                    }
                    // Distance and speed are inserted exactly as received, with no rounding or
                    // formatting.
                    String title = "完成了动享国 " + "跑步训练" +" | "
                            + runList.get(i).getDistance() + "公里，"
                            + mins + "分钟，"
                            + runList.get(i).getSpeed() + "公里/小时";
                    final SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.rgb(0xff, 0x66, 0x00));
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(0x3b, 0x3b, 0x3b)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(orangeSpan, 7, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(builder);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,ShareResultActivity.class);
                            intent.putExtra("title", builder);
                            intent.putExtra("day", day);
                            intent.putExtra("logid", runList.get(pos).getLogid());
                            intent.putExtra("runBean", (Serializable) runList.get(pos));
                            startActivityForResult(intent, 101);
                        }
                    });
                    runRl.addView(view);
                }
            } else {
                runTipTv.setVisibility(View.GONE);
                runRl.setVisibility(View.GONE);
            }
        }
    }

    private void getWodDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("day", day);
        // The request is tagged 248, which is the value dispatcherResponse switches on to
        // recognise this reply.
        requestMapNet(248, "/interface/nuser/wod",
                map, mApp.f());
    }

    @Override
    protected void dispatcherResponse(final int requestType, final JSONObject data, final f<String, Object> params) {
        super.dispatcherResponse(requestType, data, params);
        switch (requestType) {
            case 248:
                if (data != null) {
                    log.a(data.toString());
                    try {
                        WodDetailResultBean resultBean = gson.a(data.toString(), WodDetailResultBean.class);
                        if (resultBean.getStatus() == 0) {

                            // Only a status-0 reply replaces wodDetail and triggers a rebuild.
                            wodDetail = resultBean.getData();
                            refreshView();
                        }
                    } catch (af e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(R.string.net_error);
                }
                break;
        }
    }

    @InjectMethod(value = {
            @InjectListener(ids = {R.id.ll_title_back}, listeners = OnClick.class)
    })
    private void click(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            getWodDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
