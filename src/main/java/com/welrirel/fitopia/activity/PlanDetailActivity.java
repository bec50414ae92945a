/*
 * Shows one training plan: its banner, optional video, radar scores, level stars, progress and a
 * day-by-day schedule calendar. The plan comes from the intent extra, from the network (request
 * 208) or from the local database, and refreshView fills every view from it. Network replies all
 * return through dispatcherResponse, keyed by request codes 208, 210, 224, 225 and 305, and update
 * fields and views there. The static HomeFragment.planBean decides whether this plan is the user's
 * current one. That switches the add button between joining and starting training, and turns on
 * per-day status marks in the calendar.
 */
package com.welrirel.fitopia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.CPlanTrainIdBean;
import com.welrirel.fitopia.bean.CurrentPlanBean;
import com.welrirel.fitopia.bean.DayOfPlanBean;
import com.welrirel.fitopia.bean.PlanDetailBean;
import com.welrirel.fitopia.bean.PlanDetailResultBean;
import com.welrirel.fitopia.bean.PlanTrainIdBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.ApiConfig;
import com.welrirel.fitopia.f.JsonUtils;
import com.welrirel.fitopia.f.ResultMap;
import com.welrirel.fitopia.fragment.HomeFragment;
import com.welrirel.fitopia.g.AppUtils;
import com.welrirel.fitopia.g.UrlUtils;
import com.welrirel.fitopia.widget.AddPlanView;
import com.welrirel.fitopia.widget.RadarView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.widget.VideoView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the calendar listener so that a tap on a scheduled day in AddPlanView opens the
 * matching training.
 */
@InjectLayer(R.layout.ac_plan_detail)
public class PlanDetailActivity extends BaseActivity implements AddPlanView.OnCalendarItemClickListener {

    @InjectView(R.id.cv_plan_detail_calendar)
    private AddPlanView calendarView;
    @InjectView(R.id.rv_plan_detail_radar)
    private RadarView radarView;
    @InjectView(R.id.tv_plan_detail_name)
    private TextView nameTv;
    @InjectView(R.id.tv_plan_detail_desc)
    private TextView descTv;
    @InjectView(R.id.btn_plan_detail_add)
    private Button addPlanBtn;

    // top view
    class TopView {
        /**
         * Banner overlay views. setTopView hides or shows ll_top, ll_bottom, iv_banner and the
         * collect checkbox together. tv_number gets its text from refreshView and again from the
         * 305 reply.
         */
        ImageView iv_banner;
        CheckBox cb_plan_collected_state;
        TextView tv_number;

        TextView tv_timelong;

        TextView tv_training_name;

        LinearLayout ll_top;
        LinearLayout ll_bottom;
    }

    @InjectView(R.id.rbar_level)
    private RatingBar rbar_level;

    @InjectView(R.id.vv_video_view)
    VideoView videoView;

    @InjectView(R.id.iv_video_play)
    ImageView playIv;

    /**
     * Groups the banner views so they can be toggled as one unit during video playback.
     */
    @InjectAll
    TopView topView;

    /**
     * Comes from the "plandetail" extra, the 208 reply or the cached database row with the same
     * planid. refreshView does nothing while it is null.
     */
    private PlanDetailBean planDetail;

    private String from;

    /**
     * One shared dialog field. Each show method cancels the dialog on screen before building a new
     * one, so only one of them is visible at a time.
     */
    Dialog dialog;
    @InjectView(R.id.tv_complete_percent)
    private TextView tv_complete_percent;
    @InjectView(R.id.pb_horizontal)
    private ProgressBar pb_horizontal;
    @InjectView(R.id.tv_plan_schedule)
    private TextView tv_plan_schedule;
    /**
     * Set only in refreshView when this plan is HomeFragment's current plan. Non-null means
     * joined: it sets the calendar's join mode and turns on date checks in refreshCalendarView.
     */
    private CurrentPlanBean planBean;
    /**
     * Trainings of this plan, read in order from the database by planid. They drive both the
     * calendar layout and the "contains N exercises" label.
     */
    private List<PlanTrainIdBean> trainList;
    private Intent intent;
    @InjectView(R.id.btn_invite)
    private Button btn_invite;
    private Gson gson = new Gson();
    private int playState = 0;
    private String vu = "22b919ee85";
    /**
     * Plan start time in seconds, multiplied by 1000 in refreshCalendarView. 0 means not joined,
     * and the calendar is then anchored to today.
     */
    private long planStarted = 0;
    /**
     * Read by the add button's click handler. isTodayTrain is set when a joined plan has a
     * training dated today, and after a successful join. A successful join resets isTodayTrained
     * to false.
     */
    public static boolean isTodayTrained = false, isTodayTrain = false;

    @InjectView(R.id.rl_plan_video)
    private View planVideoView;
    @InjectView(R.id.fl_plan_video)
    private FrameLayout fl_plan_video;

    /**
     * Reads planId and the plan before loading trainList, and loads trainList before refreshView
     * because the schedule label and calendar use it. When online with no extra, getPlanDetail
     * returns at once. refreshView then returns early on the null plan, and it runs again from the
     * 208 reply.
     */
    @InjectInit
    private void init() {

        planId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        planDetail = (PlanDetailBean) getIntent().getSerializableExtra("plandetail");
        if (planDetail == null) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                getPlanDetail();
            } else {
                // Offline fallback to the cached row. A database error is only printed and leaves
                // planDetail null, so the screen stays unfilled.
                try {
                    planDetail = MyApplication.getDb().findFirst(
                            Selector.from(PlanDetailBean.class).where("planid", "=", planId));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Loaded whether or not the network is up. Null and empty are both treated as "no
            // schedule" later.
            trainList = MyApplication.getDb().findAll(Selector.from(PlanTrainIdBean.class).where("planid", "=", planId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        refreshView();
        calendarView.setOnItemClickListener(this);
        calendarView.setAddEnable(false);

    }

    /**
     * planId is also reassigned by onActivityResult. Every request and database lookup reads it at
     * call time.
     */
    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    protected void onDestroy() {
        // Stops the player before the activity is torn down. Nulling the field marks the view as
        // released.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        super.onDestroy();
    }

    /**
     * Fills all views from planDetail and then rebuilds the calendar. It can run twice: once from
     * init and again after the 208 reply, and each run with the network up re-sends the 305 status
     * request.
     */
    private void refreshView() {
        if (planDetail != null) {
            int width = MyApplication.screenWidth;
            // Sizes the video frame as 16:9 minus 10 px. For example, a width of 1080 gives
            // 1080*9/16 = 607, minus 10 = 597.
            int height = width * 9 / 16 - 10;
            fl_plan_video.getLayoutParams().height = height;

            if (planDetail.getVideo() != null && !planDetail.getVideo().equals("")) {

                // When playback ends, the play icon and the banner overlay come back and the
                // player is stopped, so the next tap on the icon sets the source afresh through
                // playVideo.
                videoView.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playIv.setVisibility(View.VISIBLE);
                        videoView.stopPlayback();
                        setTopView(View.VISIBLE);
                    }
                });
            } else {
                playIv.setVisibility(View.GONE);
                // With no video, the play icon is hidden and a shorter banner is used: 1080 / 2.18
                // = 495.4, cast to 495.
                fl_plan_video.getLayoutParams().height = (int) (width / 2.18f);

            }

            Drawable drawable = getResources().getDrawable(R.drawable.long_default_bg);
            // The icon path from the server is relative, so it is prefixed with ApiConfig.baseUrl.
            String imgUrl = ApiConfig.baseUrl + planDetail.getIcon();
            AppUtils.loadImage(imgUrl, topView.iv_banner, drawable);
            // "people have trained". The 305 reply later replaces this with the count of people
            // training now.
            topView.tv_number.setText(planDetail.getTimes() + "人练过");
            // "1" means collected. An empty value leaves the checkbox unchanged, and the 305 reply
            // may still override it.
            if (!TextUtils.isEmpty(planDetail.getIsfavour())) {
                topView.cb_plan_collected_state.setChecked(planDetail.getIsfavour().equals("1") ? true : false);
            }
            topView.tv_timelong.setText("时长:" + planDetail.getTime() + "周");
            topView.tv_training_name.setText(planDetail.getNick());
            nameTv.setText(planDetail.getNick());
            descTv.setText(planDetail.getDescribe());

            // Each of the six spider scores must parse as a double. parseDouble throws on null or
            // non-numeric text, and nothing in this method catches it.
            radarView.setData(Double.parseDouble(planDetail.getSpiderHeart()), Double.parseDouble(planDetail.getSpiderAgile()),
                    Double.parseDouble(planDetail.getSpiderConcert()), Double.parseDouble(planDetail.getSpiderBalance()),
                    Double.parseDouble(planDetail.getSpiderFlexible()), Double.parseDouble(planDetail.getSpiderStrength()));
            // "start training" if this plan is the current one, otherwise "join plan". The click
            // handler for this button makes the same test.
            if (HomeFragment.planBean != null) {
                if (planId.equals(HomeFragment.planBean.getPlanId())) {
                    addPlanBtn.setText("开始练习");
                } else {
                    addPlanBtn.setText("加入计划");
                }
            } else {
                addPlanBtn.setText("加入计划");
            }
            if (AppUtils.isNetworkAvailable(mContext)) {
                getStatus();
            }

            // Maps the beginner, intermediate and advanced labels to 1, 2 or 3 stars. Any other
            // level leaves the rating bar as it was.
            if ("初级".equals(planDetail.getLevel()))
                rbar_level.setProgress(1);
            else if ("中级".equals(planDetail.getLevel()))
                rbar_level.setProgress(2);
            else if ("高级".equals(planDetail.getLevel()))
                rbar_level.setProgress(3);
            // The description scrolls inside the outer ScrollView. While a finger moves, sv_main
            // is told not to intercept, so the drag scrolls the text. UP and CANCEL give scrolling
            // back to sv_main. Returning false lets the TextView's own movement method still get
            // every event.
            descTv.setMovementMethod(new ScrollingMovementMethod());
            descTv.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        sv_main.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        sv_main.requestDisallowInterceptTouchEvent(false);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        sv_main.requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                    }
                    return false;
                }
            });

            // Progress of the joined plan. For example, over "3" and countTrain "12" give 3/12*100
            // = 25, shown as "completed 25%( 3/12 )". Null or non-numeric counts throw inside the
            // try. The error is printed and the progress views keep their earlier state.
            if (HomeFragment.planBean != null && HomeFragment.planBean.getPlanId().equals(planId))// 当前已开启计划
            {
                planBean = HomeFragment.planBean;
                String over = planBean.getOver();
                String countTrain = planBean.getCountTrain();
                planStarted = Long.parseLong(planBean.getPlanStarted());
                int percent = 0;
                try {
                    percent = (int) ((Float.valueOf(over) / Float.valueOf(countTrain)) * 100);
                    pb_horizontal.setVisibility(View.VISIBLE);
                    pb_horizontal.setProgress(percent);
                    tv_complete_percent.setText("已完成" + percent + "%( " + over + "/" + countTrain + " )");
                    tv_complete_percent.setVisibility(View.VISIBLE);
                    pb_horizontal.setVisibility(View.VISIBLE);
                    tv_plan_schedule.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Not joined: the progress is hidden and the label reads "contains N exercises".
                // The label is also hidden when there are no trainings.
                tv_complete_percent.setVisibility(View.GONE);
                pb_horizontal.setVisibility(View.GONE);
                tv_plan_schedule.setVisibility(View.VISIBLE);
                if (trainList != null && trainList.size() > 0) {
                    tv_plan_schedule.setText("含" + trainList.size() + "个练习");
                } else {
                    tv_plan_schedule.setVisibility(View.GONE);
                }
            }

            if (planBean != null) {
                calendarView.setJoin(true);
            } else {
                calendarView.setJoin(false);
            }
            // Runs last because it needs planStarted and planBean, which are set above.
            refreshCalendarView();
        }
    }

    /**
     * Outer scroll container whose touch interception the description's touch listener switches
     * off and on.
     */
    @InjectView(R.id.sv_main)
    ScrollView sv_main;

    /**
     * Taken from the "id" extra and replaced by the result of request code 100.
     */
    String planId;

    /**
     * Request 305 sends no common params. Its reply updates the trainee count and the collected
     * state.
     */
    private void getStatus() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("planid", planId);
        requestMapNet(305, "/interface/nlogin/atpdoCount", maps, null);
    }

    /**
     * The relative video path is expanded by UrlUtils.fullUrl. This only sets the source and
     * focus. Taps on fl_plan_video toggle between start and pause.
     */
    private void playVideo(String video) {
        Uri uri = Uri.parse(UrlUtils.fullUrl(video));
        videoView.setVideoURI(uri);
        videoView.requestFocus();
    }

    /**
     * Request 208. The reply, in dispatcherResponse, stores the plan and calls refreshView again.
     */
    private void getPlanDetail() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("plan", planId);
        requestMapNet(208, "/interface/home/detailPlan", maps, mApp.getCommonParams());
    }

    /**
     * Request 210 joins this plan. On success the button text changes and the today flags are
     * reset.
     */
    final void addPlan() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("plan", planId);
        requestMapNet(210, "/interface/user/plan", maps, mApp.getCommonParams());
    }

    /**
     * Request 224. The checkbox has already been toggled by the tap, and isfavour becomes "1" only
     * when the server reports success.
     */
    private void collectPlan(String planId) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("plan", planId);
        requestMapNet(224, "/interface/atpr/favorPlan", maps, null);
    }

    /**
     * Request 225, the mirror of collectPlan. It sets isfavour to "0" on success.
     */
    private void cancelCollectPlan(String planId) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("plan", planId);
        requestMapNet(225, "/interface/atpr/unfavorPlan", maps, null);
    }

    /**
     * Lays the trainings onto calendar days. It starts from today's weekday, or from the start
     * date for a joined plan, and steps forward by each training's interval. For a joined plan it
     * also marks each day as done, missed, today or future.
     */
    private void refreshCalendarView() {
        if (trainList != null && trainList.size() > 0) {

            List<DayOfPlanBean> dayList = calendarView.getPlanList();
            // Changes the default locale for the whole process. It is set before
            // Calendar.getInstance so both calendars here use it.
            Locale.setDefault(Locale.CHINA);
            Calendar calendar = Calendar.getInstance();// 当前
            // Midnight today. Milliseconds are not cleared, but the comparisons below work in
            // whole hours, so leftover milliseconds drop out.
            Calendar calendar1 = Calendar.getInstance(); // 当天0点时间戳
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0); // 小时、分钟、秒都设为0，即是日期的0点。
            List<CPlanTrainIdBean> list = null;
            // Anchors to the start date, with seconds turned into milliseconds. The date list from
            // planBean is read in parallel with trainList by position i, so it needs at least as
            // many entries, in the same order.
            if (planStarted > 0)// 已加入训练
            {
                calendar.setTimeInMillis(planStarted * 1000);
                log.print(calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.DAY_OF_YEAR));
                list = planBean.getList();
                calendarView.nowCal = calendar;
            }
            // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so index is Sunday-based 0..6. When
            // weeks start on Sunday, (index+6)%7 makes it Monday-based. For example, Wednesday
            // gives 4-1 = 3, then (3+6)%7 = 2. Sunday gives 0, then 6.
            int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
                index = (index + 6) % 7;
            }

            calendarView.firstDay = index;

            for (int i = 0; i < trainList.size(); i++) {

                // Grows the calendar in weeks of 7 days. For example, index 9 with 7 days gives
                // (9+1-7)/7+1 = 1 week, and index 14 with 14 days gives (15-14)/7+1 = 1.
                if (index >= dayList.size()) { // 超出以后，添加一周
                    int addWeek = (index + 1 - dayList.size()) / 7 + 1;

                    for (int j = 0; j < addWeek; j++) {

                        calendarView.addWeekPlan();
                    }
                }

                dayList.get(index).trainingId = trainList.get(i).getTrainId();
                if (planBean != null)// 已加入训练计划，去校验时间
                {
                    // Compares whole hours since the epoch: midnight today against the training's
                    // date in seconds. Earlier dates become "0" if done and "1" if not. The same
                    // hour becomes "2" and sets isTodayTrain. Anything later, including a time
                    // later today such as 08:00, becomes "3".
                    if (calendar1.getTimeInMillis() / 1000 / 3600 > Long.parseLong(list.get(i).getDate()) / 3600) {// 已过期
                        if (list.get(i).getOver().equals("true")) {
                            dayList.get(index).over = ("0"); // 已完成
                        } else {
                            dayList.get(index).over = ("1"); // 未完成
                        }

                    } else if (calendar1.getTimeInMillis() / 1000 / 3600 == Long.parseLong(list.get(i).getDate()) / 3600) {// 今天
                        dayList.get(index).over = ("2");
                        isTodayTrain = true;
                    } else { // 以后的日期
                        dayList.get(index).over = ("3");
                    }
                }
                // The next training lands interval+1 days later. For example, starting at index 2
                // with intervals "1" then "0", trainings sit at 2, 4 and 5.
                index += Integer.parseInt(trainList.get(i).getInterval()) + 1;
            }

            // Asks the calendar to lay out again now that its day entries and first-day offset
            // have changed.
            calendarView.requestLayout();
        }
    }

    /**
     * super runs first. Each case parses the reply, acts only when status is 0, and catches only
     * JSON parse errors, except 305, which catches everything.
     */
    @Override
    protected void dispatcherResponse(int requestCode, JSONObject response, ResultMap<String, Object> result) {
        super.dispatcherResponse(requestCode, response, result);
        switch (requestCode) {

        case 208:
            try {
                PlanDetailResultBean planDetailResult = gson.fromJson(response.toString(), PlanDetailResultBean.class);
                if (planDetailResult.getStatus() == 0) {
                    // Replacing the plan and calling refreshView redraws every view with the
                    // fetched data.
                    planDetail = planDetailResult.getData();

                    refreshView();
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            break;

        case 210:
            try {
                StringResultBean stringResult = gson.fromJson(response.toString(), StringResultBean.class);
                if (stringResult.getStatus() == 0) {
                    Toast.makeText(mContext, stringResult.getData(), Toast.LENGTH_SHORT).show();

                    // The "updateplan" broadcast lets other receivers refresh. The click branch
                    // for this button still decides from HomeFragment.planBean, not from this
                    // text.
                    sendBroadcast(new Intent("updateplan"));
                    addPlanBtn.setText("开始练习");
                    isTodayTrained = false;
                    isTodayTrain = true;
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            break;

        case 224:
            try {
                StringResultBean stringResult = gson.fromJson(response.toString(), StringResultBean.class);
                if (stringResult.getStatus() == 0) {
                    Toast.makeText(mContext, stringResult.getData(), Toast.LENGTH_SHORT).show();
                    // Keeps the cached plan in step with the checkbox, so a later refreshView
                    // shows the same state.
                    planDetail.setIsfavour("1");

                    sendBroadcast(new Intent("updateplan").putExtra("planid", planId));

                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            break;

        case 225:
            try {
                StringResultBean stringResult = gson.fromJson(response.toString(), StringResultBean.class);
                if (stringResult.getStatus() == 0) {
                    Toast.makeText(mContext, stringResult.getData(), Toast.LENGTH_SHORT).show();
                    planDetail.setIsfavour("0");
                    sendBroadcast(new Intent("updateplan").putExtra("planid", planId));

                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            break;
        // JsonUtils.parseMap returning null is treated as a network failure. The loop writes
        // tv_number on each pass, so the last list entry is what stays on screen. A wrong type in
        // status or list raises an exception that is caught and printed.
        case 305:
            try {
                ResultMap<String, Object> status = JsonUtils.parseMap(response);
                if (status != null) {
                    if ((Integer) status.get("status") == 0) {
                        List<StatusBean> listStatus = (List<StatusBean>) status.get("list");

                        for (int i = 0; i < listStatus.size(); i++) {
                            StatusBean back = listStatus.get(i);
                            topView.tv_number.setText(back.getCount() + "人正在练");
                            if (!TextUtils.isEmpty(back.getFavor())) {
                                topView.cb_plan_collected_state.setChecked(back.getFavor().equals("1") ? true : false);
                                planDetail.setIsfavour(back.getFavor());
                            }
                        }

                    }
                } else {
                    showToast(R.string.net_access_failure);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

        default:
            break;
        }
    }

    /**
     * Days without a training are ignored. cPosition is the 1-based position of the first training
     * with a matching id. A match on the third entry gives 3, and no match leaves it at
     * trainList's size.
     */
    @Override
    public void OnPlanItemClick(int position, final DayOfPlanBean bean) {
        if (bean.trainingId != null) {
            int cPosition = 0;
            for (PlanTrainIdBean pbean : trainList) {
                cPosition++;
                if (pbean.getTrainId().equals(bean.trainingId)) {
                    break;
                }
            }
            Intent intent = new Intent(mActivity, TrainDetailActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("position", cPosition);
            intent.putExtra("trainId", bean.trainingId);
            intent.putExtra("planId", planId);
            mActivity.startActivity(intent);
            return;
        }
    }

    @Override
    public void OnAddWeekClick() {

    }

    /**
     * The checkbox has already toggled its state when this click arrives, so isChecked gives the
     * new state.
     */
    @InjectMethod(@InjectListener(listeners = OnClick.class, ids = { R.id.ll_plan_back, R.id.btn_plan_detail_add, R.id.iv_video_play,
            R.id.cb_plan_collected_state, R.id.fl_plan_video, R.id.btn_invite }))
    private void click(View view) {
        switch (view.getId()) {
        case R.id.ll_plan_back: // 返回
            finish();
            break;
        case R.id.fl_plan_video:
            // Toggles playback of the source set by playVideo.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            break;
        // Hides the play icon and the banner overlay before loading the video, so the video area
        // is uncovered. The completion listener restores both.
        case R.id.iv_video_play:
            if (planDetail != null && !TextUtils.isEmpty(planDetail.getVideo())) {
                view.setVisibility(View.GONE);
                setTopView(View.GONE);
                playVideo(planDetail.getVideo());
            }
            break;
        case R.id.cb_plan_collected_state:
            if (((CheckBox) view).isChecked()) {
                collectPlan(planId);
            } else {
                cancelCollectPlan(planId);
            }
            break;
        case R.id.btn_invite: {
            Intent intent = new Intent(mContext, ChooseFriendActivity.class);
            intent.putExtra("flag", "invite");
            intent.putExtra("tag", "plan");
            intent.putExtra("id", planId);
            startActivity(intent);
            break;
        }
        // Different current plan: offer to replace it. Same plan with a training today that is not
        // done yet: play the next training at once. Same plan with nothing today, or already
        // trained: ask first. No current plan: offer to join.
        case R.id.btn_plan_detail_add:
            if (HomeFragment.planBean != null) { // 当前已有计划
                if (!HomeFragment.planBean.getPlanId().equals(planId)) {
                    showReplaceDialog();
                } else // 点击添加的即当前添加计划
                {
                    if (isTodayTrain) { // 今天有计划。
                        if (isTodayTrained) {
                            showTrainDialog();
                        } else {
                            // Passes planBean's id as "planId", while showTrainDialog passes this
                            // activity's planId.
                            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                            intent.putExtra("from", 0);
                            intent.putExtra("position", HomeFragment.planBean.getNextPosition());
                            intent.putExtra("trainId", HomeFragment.planBean.getNextTrain());
                            intent.putExtra("planId", HomeFragment.planBean.getId());
                            mActivity.startActivity(intent);
                        }
                    } else// 计划今天无安排。
                    {
                        showTrainDialog();
                    }
                }
            } else { // 当前无有效计划
                showAddDialog(); // 提示是否添加该计划
            }

            break;
        default:
            break;
        }
    }

    /**
     * Used with GONE while the video plays and with VISIBLE when it ends. The play icon is toggled
     * along with the banner.
     */
    final void setTopView(int visible) {
        topView.iv_banner.setVisibility(visible);
        topView.cb_plan_collected_state.setVisibility(visible);
        topView.ll_bottom.setVisibility(visible);
        playIv.setVisibility(visible);
        topView.ll_top.setVisibility(visible);
    }

    /**
     * Request code 100 returns a new plan id. The calendar is reset, and the plan is fetched
     * again; its reply re-runs refreshView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 100:
            if (resultCode == RESULT_OK) {
                planId = data.getStringExtra("id");
                calendarView.resetView();
                getPlanDetail();

            }
            break;

        default:
            break;
        }
    }

    /**
     * Confirms replacing the current plan with this one. OK runs clearCache and then addPlan
     * (request 210).
     */
    private void showReplaceDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dg_replace_plan);
        Window window = dialog.getWindow();
        window.findViewById(R.id.btn_replace_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                clearCache();
                addPlan();
            }
        });
        window.findViewById(R.id.btn_replace_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * OK opens VideoPlayActivity at the current plan's next position and training.
     */
    private void showTrainDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dg_start_train);
        Window window = dialog.getWindow();
        window.findViewById(R.id.btn_replace_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("position", HomeFragment.planBean.getNextPosition());
                intent.putExtra("trainId", HomeFragment.planBean.getNextTrain());
                intent.putExtra("planId", planId);
                mActivity.startActivity(intent);
            }
        });
        window.findViewById(R.id.btn_replace_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reuses the start-training layout with the title "no training scheduled today". Unlike
     * showTrainDialog, OK passes no planId extra.
     */
    private void showTrainedDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dg_start_train);
        Window window = dialog.getWindow();
        TextView tv_title = ((TextView) window.findViewById(R.id.tv_title));
        tv_title.setText("今天没有安排练习");
        window.findViewById(R.id.btn_replace_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("position", HomeFragment.planBean.getNextPosition());
                intent.putExtra("trainId", HomeFragment.planBean.getNextTrain());
                mActivity.startActivity(intent);
            }
        });
        window.findViewById(R.id.btn_replace_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();

    }

    /**
     * Reuses the replace layout with the prompt "join the current plan?". OK sends addPlan.
     */
    private void showAddDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dg_replace_plan);
        Window window = dialog.getWindow();
        ((TextView) window.findViewById(R.id.tv_record_pk_text)).setText("是否加入当前计划");
        window.findViewById(R.id.btn_replace_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                addPlan();
            }
        });
        window.findViewById(R.id.btn_replace_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Called in the replace flow just before addPlan.
     */
    final void clearCache() {

    }

}
