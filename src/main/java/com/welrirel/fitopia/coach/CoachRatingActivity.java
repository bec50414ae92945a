/*
 * Lets the user view or give a star rating and comment for a custom plan order. onCreate sets the
 * layout, initView looks up the views, and initData reads orderId and masterID from the intent and
 * requests the evaluation details. That reply, key 2001, goes to refreshData, which fills the
 * summary. If the order is already rated (status 1), refreshData shows the rating read-only; if it
 * is not (status 0), it wires the submit button. The submit reply, key 2004, shows a toast and
 * closes the screen on success.
 */
package com.welrirel.fitopia.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.CoachManagerImpl;
import com.welrirel.fitopia.coach.bean.CustomPlanEvaluateBean;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.ImageViewUtil;

import java.util.Map;

public class CoachRatingActivity extends DXGBaseActivity {
    private EditText et_comment;
    private RatingBar rb_coach_rating;
    /**
     * Read from the intent and used for the detail request, the submission and the link to
     * CustomSpaceActivity.
     */
    private String orderId;
    private TextView tv_days;
    private TextView tv_duration;
    private TextView tv_min;
    private TextView tv_datetime;
    private TextView tv_chat_counts;
    private TextView tv_comment;
    private TextView tv_name;
    private ImageView iv_icon;
    private TextView tv_plan_name;
    /**
     * Read from the intent. It is needed, together with orderId, before any detail request is
     * sent.
     */
    private String masterID;
    private TextView tv_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coach_rating);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The views are looked up before the request goes out, so refreshData finds them set when
        // the reply arrives.
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        rb_coach_rating = (RatingBar) findViewById(R.id.rb_coach_rating);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        tv_chat_counts = (TextView) findViewById(R.id.tv_chat_counts);
        tv_min = (TextView) findViewById(R.id.tv_min);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        masterID = intent.getStringExtra("masterID");

        // If either extra is empty no request is sent. The screen then keeps the layout defaults,
        // and submit never gets a listener.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(masterID)) {
            CoachManagerImpl cmi = (CoachManagerImpl) CoachManagerImpl.getInstance();
            cmi.getCustomPlanEvaluate(masterID, orderId, this);
        }
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            // Detail reply. Any exception from the cast, the message lookup or refreshData is
            // printed and dropped, and the views keep what they held.
            case 2001:
                try {
                    CustomPlanEvaluateBean cpeBean = (CustomPlanEvaluateBean) respModel;
                    if (cpeBean != null && cpeBean.getStatus() == 0) {
                        CustomPlanEvaluateBean.CustomPlanEvaluate data = cpeBean.getData();
                        refreshData(data);
                    } else {
                        showToast(cpeBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Submit reply. On status 0 the screen closes; otherwise the server message is shown
            // and the form stays open, so the user can try again.
            case 2004:
                BaseBean bb = respModel;
                try {
                    if (bb != null && bb.getStatus() == 0) {
                        showToast("评价成功");
                        finish();
                    } else {
                        showToast(bb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(CustomPlanEvaluateBean.CustomPlanEvaluate data) {
        tv_name.setText(data.getNick());
        tv_days.setText(data.getPlanDays());
        tv_chat_counts.setText(data.getTotalChatCount());
        ImageViewUtil.display(iv_icon, data.getIcon(), null);

        // The same course duration, in seconds, is passed to two converters: the hours part goes
        // to tv_duration and the minutes part to tv_min.
        tv_duration.setText(CalendarUtils.convertSecondsToHours(data.getCourseDuration()));
        tv_min.setText(CalendarUtils.convertSecondsToMins(data.getCourseDuration()));

        tv_plan_name.setText("VIP专属定制计划");
        tv_plan_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the plan space for this same order and master, with a long date extra of
                // 0.
                Intent it = new Intent(mContext, CustomSpaceActivity.class);
                it.putExtra("orderId", orderId);
                it.putExtra("date", 0L);
                it.putExtra("masterID", masterID);
                startActivity(it);
            }
        });

        // Status 1 means the order is already rated: the stored rating is shown and the bar is
        // locked. Status 0 means it can be rated. Any other value leaves the form visible, but
        // submit has no listener.
        switch (data.getEvaluateStatus()) {
            case 1:
                // Stars are stored as RatingBar progress, the same unit the submit handler reads
                // back with getProgress.
                rb_coach_rating.setProgress(data.getStars());
                tv_datetime.setText(data.getCommentsTime());
                tv_comment.setText(data.getComments());
                tv_comment.setVisibility(View.VISIBLE);
                et_comment.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
                rb_coach_rating.setIsIndicator(true);
                break;
            case 0:
                tv_submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int starts = rb_coach_rating.getProgress();
                        // Progress 0 means no star was picked, so the request is blocked. The
                        // comment can be empty and is sent as typed.
                        if (starts > 0) {
                            Editable text = et_comment.getText();
                            String comment = text.toString();
                            CoachManagerImpl cmi = (CoachManagerImpl) CoachManagerImpl.getInstance();
                            // The result comes back under action key 2004 in dispatcherResponse.
                            cmi.submitEvaluate(orderId, comment, starts, CoachRatingActivity.this);
                        } else {
                            showToast("大爷至少赏一星吧~");
                        }
                    }
                });
                break;
        }
    }
}
