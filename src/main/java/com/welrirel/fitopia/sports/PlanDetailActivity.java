/*
 * Shows one training plan: its banner, optional intro video, description or radar chart, and a
 * calendar grid of its training days, and lets the user join, collect, share or start the plan.
 * init reads the plan id and detail from the launching intent, falls back to the local database
 * and then a network request, loads the training-day list, then calls refreshView and bindAdapter.
 * Requests go through the sports and user managers with this activity as the callback, and their
 * results return to dispatcherResponse, which updates planDetail, the button label and the
 * calendar. isCurrentPlan and percentInt, re-read by updatePlan on every resume, decide what the
 * main button does.
 */
package com.welrirel.fitopia.sports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.adapter.PlanCalendarAdapter;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.sports.bean.PlanCalendarBean;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.sports.bean.PlanDetailResultBean;
import com.welrirel.fitopia.sports.bean.PlanTrainIdBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.TrainUtils;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.VideoTools;
import com.welrirel.fitopia.widget.ProgressView;
import com.welrirel.fitopia.widget.RadarView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 计划详情
 */
@InjectLayer(R.layout.ac_plan_detail)
public class PlanDetailActivity extends DXGBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Gson gson = new Gson();
    private String planId = null;
    private PlanCalendarAdapter adapter;
    private PlanDetailBean planDetail;
    /**
     * Training days shown in the calendar grid, taken from the current-plan config when this is
     * the user's current plan, otherwise from the database rows whose planid matches.
     */
    private List<PlanTrainIdBean> trainList;
    /**
     * Set to true once planId matches the id in LoginCurrentConf, or after a successful add
     * response; nothing in this class sets it back to false.
     */
    private boolean isCurrentPlan = false;
    private CurrentPlanBean planBean;
    /**
     * Completed share of the current plan as a whole number from 0 to 100, written by updatePlan
     * and read by the add/start button, where exactly 100 switches to the re-add dialog.
     */
    private int percentInt;
    /**
     * Sports manager used by getPlanDetail and addAtp; the other request helpers fetch their own
     * instance from the factory.
     */
    SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
    @InjectAll
    TopView topView;

    @InjectView(R.id.rl_plan_video)
    private View planVideoView;

    @InjectView(R.id.fl_plan_video)
    private FrameLayout fl_plan_video;
    @InjectView(R.id.vv_video_view)
    private VideoView videoView;

    @InjectView(R.id.pb_progress)
    ProgressBar pb_progress;

    @InjectView(R.id.gv_plan_detail_calendar)
    private GridView calendarView;
    @InjectView(R.id.btn_plan_detail_add)
    private Button addPlanBtn;
    @InjectView(R.id.iv_video_play)
    private ImageView playIv;
    @InjectView(R.id.tv_plan_detail_desc)
    private TextView descTv;

    @InjectView(R.id.rg_detail)
    RadioGroup rg_detail;

    @InjectView(R.id.rv_plan_detail_radar)
    private RadarView radarView;

    @InjectView(R.id.rb_desc)
    RadioButton rb_desc;
    @InjectView(R.id.rb_radar)
    RadioButton rb_radar;

    @InjectView(R.id.btn_invite)
    private Button btn_invite;

    @InjectView(R.id.sv_main)
    private ScrollView sv_main;

    /**
     * Runs once the layout is injected; the order matters because refreshView needs planDetail,
     * and bindAdapter needs trainList.
     */
    @InjectInit
    private void init() {
        planId = getIntent().getStringExtra("id");
        if (planId != null) {
            if (planId.equals(LoginCurrentConf.getInstance().getPlanId())) {
                isCurrentPlan = true;
            }
        }
        // A detail passed by the caller skips both the database lookup and the network request.
        planDetail = (PlanDetailBean) getIntent().getSerializableExtra("plandetail");
        if (planDetail == null) {
            try {
                planDetail = MyApplication.getDb().findFirst(Selector.from(PlanDetailBean.class).where("id", "=", planId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // 获取计划详情
            if (Utility.isNetworkAvailable(mContext)
                    && planDetail == null)
                getPlanDetail();
        }

        if (isCurrentPlan) {
            // A new list is filled from the config so that the adapter's data can be cleared and
            // refilled without touching the config's own list.
            trainList = new ArrayList<PlanTrainIdBean>();
            trainList.addAll(LoginCurrentConf.getInstance().getPlanBean().getList());
        } else {
            try {
                trainList = MyApplication.getDb().findAll(Selector.from(PlanTrainIdBean.class).where("planid", "=", planId));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        refreshView();
        bindAdapter();

    }

    /**
     * Builds a fresh adapter each time, so any caller that replaces trainList can call this to
     * rebind the grid.
     */
    private void bindAdapter() {
        adapter = new PlanCalendarAdapter(this, this.calendarView);
        log.info("planDetail:--" + trainList.toString());
        this.calendarView.setAdapter(adapter);
        adapter.setData(trainList);
        adapter.notifyDataSetChanged();
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Re-reads the current-plan flag and progress before the activity becomes visible again.
     */
    @Override
    protected void onResume() {
        updatePlan();
        super.onResume();
    }

    /**
     * Recomputes isCurrentPlan and the progress ring from LoginCurrentConf; the ring is shown only
     * for the current plan and hidden otherwise.
     */
    private void updatePlan() {
        if (planId != null) {
            if (planId.equals(LoginCurrentConf.getInstance().getPlanId())) {
                isCurrentPlan = true;
            }
        }
        if (isCurrentPlan) {
            topView.pview.setVisibility(View.VISIBLE);
            planBean = LoginCurrentConf.getInstance().getPlanBean();
            // Any failure while parsing, such as a null plan bean or a non-numeric count string,
            // lands in the catch and shows 0 percent.
            try {
                String over = planBean.getOver();

                String countTrain = planBean.getCountTrain();
                float overFloat = Float.valueOf(over);
                float countTrainFloat = Float.valueOf(countTrain);
                // For example over "6" and countTrain "20" give 0.3, so percentInt becomes 30.
                float percent = overFloat / countTrainFloat;
                percentInt = (int) (percent * 100);
                topView.pview.setData(percentInt);

            } catch (Exception ex) {
                topView.pview.setData(0);
            }
        } else {
            topView.pview.setVisibility(View.GONE);
        }

    }

    /**
     * Fills every view from planDetail; it does nothing while planDetail is null, so it is safe to
     * call again once the network detail arrives.
     */
    private void refreshView() {

        if (planDetail != null) {
            // The video frame keeps a fixed ratio to the screen width: on a 1080-pixel-wide screen
            // 1080 / 2.18 is 495.4, giving a height of 495.
            fl_plan_video.getLayoutParams().height = (int) (DeviceConf.screenWidth / 2.18f);
            if (planDetail.getVideo() != null && !planDetail.getVideo().equals("")) {
                // The spinner shown by playVideo stays visible until the media has prepared.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        pb_progress.setVisibility(View.GONE);
                    }
                });
                // When playback ends the play icon and the header overlay hidden during playback
                // are shown again.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playIv.setVisibility(View.VISIBLE);
                        videoView.stopPlayback();
                        setTopView(View.VISIBLE);
                    }
                });

            } else {
                // Without a video URL there is nothing to play, so the play icon is hidden.
                playIv.setVisibility(View.GONE);
                fl_plan_video.getLayoutParams().height = (int) (DeviceConf.screenWidth / 2.18f);
            }
            Drawable defaultDrawable = getResources().getDrawable(R.drawable.long_default_bg);
            Utility.loadImage(UserUtils.fixImageUrl(planDetail.getIcon()),
                    topView.iv_banner, defaultDrawable);
            // The collected checkbox is changed only when the detail carries a favour flag; "1"
            // checks it and any other non-empty value clears it.
            if(!TextUtils.isEmpty(planDetail.getIsfavour())){
                topView.cb_plan_collected_state.setChecked(planDetail.getIsfavour().equals("1"));
            }
            topView.tv_name.setText(planDetail.getNick());
            descTv.setText(planDetail.getDescribe());
            // Each of the six radar values must be a numeric string for Double.parseDouble.
            radarView.setData(Double.parseDouble(planDetail.getSpiderHeart()),
                    Double.parseDouble(planDetail.getSpiderAgile()),
                    Double.parseDouble(planDetail.getSpiderConcert()),
                    Double.parseDouble(planDetail.getSpiderBalance()),
                    Double.parseDouble(planDetail.getSpiderFlexible()),
                    Double.parseDouble(planDetail.getSpiderStrength()));
            // The button reads "start" only when a current plan exists and its id equals planId;
            // it reads "join" in every other case.
            if (LoginCurrentConf.getInstance().getPlanBean() != null) {
                if (planId.equals(LoginCurrentConf.getInstance().getPlanId())) {
                    addPlanBtn.setText("开始练习");
                } else {
                    addPlanBtn.setText("加入计划");
                }
            } else {
                addPlanBtn.setText("加入计划");
            }
            // The status request fills the detail line and the collected state when its reply
            // reaches dispatcherResponse.
            if (Utility.isNetworkAvailable(mContext))
                getStatus();

            // 解决TextView滚动
            descTv.setMovementMethod(new ScrollingMovementMethod());
            // While a finger moves inside the description, the outer ScrollView is told not to
            // steal the gesture, so the text itself scrolls; UP or CANCEL gives scrolling back to
            // the ScrollView.
            descTv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            sv_main.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            sv_main.requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the TextView, which does the actual
                    // scrolling.
                    return false;
                }
            });
            // 开始默认选中第一个
            rg_detail.setOnCheckedChangeListener(this);
            // The listener is attached before the check, so this check runs onCheckedChanged and
            // shows the description with the radar hidden.
            rb_desc.setChecked(true);

        }
    }

    /**
     * 点击训练
     * 当前计划：进入训练详情，并带上今天和所点的日历项
     * 非当前计划：进入训练详情，并带上训练日期和计划名
     *
     * @param bean
     */
    public void startPlanTrain(PlanCalendarBean bean, PlanCalendarBean todayBean) {
        // For the current plan the target screen gets both the tapped item and today's item;
        // otherwise it gets the date as a string and the plan name.
        String trainId = bean.getId();
        if (planId.equals(LoginCurrentConf.getInstance().getPlanId())) {
            Intent intent = new Intent(mContext, TrainDetailActivity.class);
            intent.putExtra("trainId", trainId);
            intent.putExtra("planId", planId);
            intent.putExtra("todayBean", todayBean);
            intent.putExtra("gridBean", bean);
            startActivity(intent);
        } else {
            startTrainDetailActivity(trainId, bean.getDate());

        }

    }

    /**
     * Opens training detail for a plan that is not the current one; planDetail must be non-null
     * because its nick is sent as the plan name.
     */
    private void startTrainDetailActivity(String trainId, long date) {
        Intent intent = new Intent(mActivity, TrainDetailActivity.class);
        intent.putExtra("trainId", trainId);
        intent.putExtra("planId", planId);
        intent.putExtra("time", date + "");
        intent.putExtra("planName", planDetail.getNick());
        mActivity.startActivity(intent);
    }

    /**
     * Uses the current plan's id from LoginCurrentConf; it is reached only through showTrainDialog
     * from the current-plan branch of the start button.
     */
    private void startPlayVideoActivity(String trainId, long date) {
        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
        intent.putExtra("time", date + "");
        intent.putExtra("trainId", trainId);
        intent.putExtra("planId", LoginCurrentConf.getInstance().getPlanId());
        mActivity.startActivity(intent);
    }

    /**
     * Shows a confirm dialog; OK opens the video player only when isStartTrain is true, otherwise
     * both buttons just close the dialog.
     */
    private void showTrainDialog(String tip, final boolean isStartTrain, final String trainId, final long date) {

        UiUtils.showDialog(mActivity, tip, isStartTrain,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_dialog_ok:
                                UiUtils.dismissDialog();
                                if (isStartTrain) {
                                    startPlayVideoActivity(trainId, date);
                                }
                                break;
                            case R.id.btn_dialog_cancel:
                                UiUtils
                                        .dismissDialog();
                                break;
                        }

                    }
                });
    }

    /**
     * Confirming joins the plan through addPlan; cancelling only closes the dialog.
     */
    private void showAddPlanDialog(String tip) {
        UiUtils.showDialog(mActivity, tip, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.btn_dialog_ok:
                        UiUtils.dismissDialog();
                        addPlan();
                        break;
                    case R.id.btn_dialog_cancel:
                        UiUtils.dismissDialog();
                        break;
                }
            }
        });
    }


    /**
     * Asks for this plan's status; the reply is handled by the status branch of
     * dispatcherResponse.
     */
    private void getStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("planid", planId);
        SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
        manager.getPlanStatus(this, params);
    }

    private void playVideo(String vu) {

        // The stored path is turned into a full URL by VideoTools before parsing; the spinner
        // stays up until the prepared listener from refreshView hides it.
        Uri uri = Uri.parse(VideoTools.addUrl(vu));
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();
        pb_progress.setVisibility(View.VISIBLE);

    }

    private void getPlanDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("plan", planId);
        manager.getPlanDetail(this, params);
    }

    private void addAtp() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("atpId", planId);
        params.put("type", "3");
        manager.atpStat(this, params);
    }

    /**
     * Sends the join request and then the statistics request; the join reply is what updates the
     * button, flag and calendar.
     */
    private void addPlan() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("plan", planId);
        SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
        manager.addPlan(this, params);
        addAtp();

    }

    /**
     * The checkbox already holds its new state when this is called; the reply sets the favour flag
     * to "1".
     */
    private void collectPlan(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("plan", id);
        SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
        manager.collectPlan(this, params, null);
    }

    private void cancelCollectPlan(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("plan", id);
        SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
        manager.cancelcollectPlan(this, params, null);
    }


    /**
     * Routes each reply by its action key; most branches act only when the reply status is 0 and
     * otherwise leave the screen unchanged.
     */
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        switch (actionKey) {
            case 156: {
                // A successful reply opens the share screen with the returned string array plus
                // this plan's id; any other status shows a network toast.
                StringArrayResultBean bean = (StringArrayResultBean) respModel;
                if (bean.getStatus() == 0) {
                    String[] data = bean.getData();
                    Bundle b = new Bundle();
                    b.putStringArray("data", data);
                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                    intent.putExtras(b);
                    intent.putExtra("flag", "invite");
                    intent.putExtra("tag", "plan");
                    intent.putExtra("id", planId);
                    startActivity(intent);
                } else {
                    ToastMaster.showToast(mContext, "网络异常，请稍后再试");
                }
                break;
            }
            case 208:
                try {
                    // Replaces planDetail with the server copy and redraws every view from it.
                    PlanDetailResultBean pResult = (PlanDetailResultBean) respModel;
                    if (pResult.getStatus() == 0) {
                        planDetail = pResult.getData();
                        refreshView();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 210:
                try {
                    StringResultBean sResult = (StringResultBean) respModel;
                    if (sResult.getStatus() == 0) {
                        Toast.makeText(mContext, sResult.getData(), Toast.LENGTH_SHORT)
                                .show();
                        // Tells other screens the plan changed, then re-reads the progress ring
                        // three seconds later rather than immediately.
                        sendBroadcast(new Intent("updateplan"));
                        // 3秒后刷新
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                updatePlan();
                            }
                        }, 3000);
                        addPlanBtn.setText("开始练习");
                        // isCurrentPlan is checked before it is set below, so the grid is reloaded
                        // from the database, newest row first after the reverse, only when this
                        // plan was already current before the add.
                        if (isCurrentPlan) {
                            try {
                                trainList = MyApplication.getDb().findAll(Selector.from(PlanTrainIdBean.class).where("planid", "=", planId));
                                Collections.reverse(trainList);
                                bindAdapter();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        isCurrentPlan = true;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 224:
                try {
                    StringResultBean collectResult = (StringResultBean) respModel;
                    if (collectResult.getStatus() == 0) {
                        Toast.makeText(mContext, collectResult.getData(), Toast.LENGTH_SHORT)
                                .show();
                        // Keeps the local favour flag in step with the checkbox and broadcasts the
                        // plan id so other screens can refresh.
                        planDetail.setIsfavour("1");
                        sendBroadcast(new Intent("updateplan").putExtra("planid", planId));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 225:
                try {
                    StringResultBean unCollectResult = (StringResultBean) respModel;
                    if (unCollectResult.getStatus() == 0) {
                        Toast.makeText(mContext, unCollectResult.getData(), Toast.LENGTH_SHORT)
                                .show();
                        // Same as the collect branch, with the flag reset to "0".
                        planDetail.setIsfavour("0");
                        sendBroadcast(new Intent("updateplan").putExtra("planid", planId));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 305:
                try {
                    StringResultBean result = (StringResultBean) respModel;
                    // The reply's data string is parsed as JSON into a map; a null map means the
                    // parse gave nothing and ends the whole method with a toast.
                    TypeMap<String, Object> map = JsonHandler.interface_login_atpdocount(new JSONObject(result.getData()));
                    if (map == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    if ((Integer) map.get("status") == 0) {
                        List<StatusBean> list = (List<StatusBean>) map.get("list");
                        // Each list entry rewrites the same detail line, so the last entry's count
                        // and favour flag are the ones left on screen; planDetail supplies level,
                        // time and train count.
                        for (int i = 0; i < list.size(); i++) {
                            StatusBean bean = list.get(i);
                            topView.tv_detail.setText(String.format(getResources().getString(R.string.plan_detail2), planDetail.getLevel(), planDetail.getTime(), planDetail.getTrainCount(), bean.getCount()));
                            if(!TextUtils.isEmpty(bean.getFavor())){
                                topView.cb_plan_collected_state.setChecked(bean.getFavor().equals("1"));
                                planDetail.setIsfavour(bean.getFavor());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * One listener method serves the six clickable views; each id is handled in its own branch
     * below.
     */
    @InjectMethod({
            @InjectListener(ids = {R.id.ll_plan_back, R.id.fl_plan_video, R.id.iv_video_play, R.id.btn_plan_detail_add, R.id.cb_plan_collected_state, R.id.btn_invite},
                    listeners = OnClick.class)
    })
    private void click(View v) {
        switch (v.getId()) {
            case R.id.ll_plan_back:
                finish();
                break;
            case R.id.fl_plan_video:
                // Tapping the video frame toggles between pause and resume.
                if (videoView.isPlaying())
                    videoView.pause();
                else
                    videoView.start();
                break;
            case R.id.iv_video_play:
                if (planDetail != null && !TextUtils.isEmpty(planDetail.getVideo())) {
                    // The play icon and the header overlay are hidden while the video plays; the
                    // completion listener shows them again.
                    v.setVisibility(View.GONE);
                    setTopView(View.GONE);
                    playVideo(planDetail.getVideo());
                }
                break;
            case R.id.cb_plan_collected_state:
                // A CheckBox toggles before its click listener runs, so isChecked is the state the
                // user just chose: checked collects, unchecked cancels.
                if(((CheckBox)v).isChecked()){
                    collectPlan(planId);
                }else
                    cancelCollectPlan(planId);

                break;
            case R.id.btn_plan_detail_add:

                // For the current plan the button starts today's training or explains why not; for
                // any other plan it asks to join, warning first when another plan would be
                // replaced.
                if (isCurrentPlan) {

                    // At exactly 100 percent the re-add dialog is shown, and the checks below
                    // are skipped.
                    if (percentInt==100) {
                        showAddPlanDialog("您已经完成该计划啦，重新添加一个新计划吧");
                        break;
                    }
                    // Reads the current plan's training days from the config, not from trainList.
                    List<PlanTrainIdBean> trainIdBeans = LoginCurrentConf
                            .getInstance().getPlanBean().getList();
                    PlanTrainIdBean currentTrain = null;

                    String today = CalendarUtils.dateToStr(new Date());

                    boolean todayIsTrainDay = false;
                    boolean isBuLian = false;
                    for (PlanTrainIdBean cPlanBean : trainIdBeans) {
                        // Dates are stored in seconds: for example 1,700,000,000 becomes
                        // 1,700,000,000,000 ms before it is formatted as a day string for
                        // comparison with today.
                        long mill = cPlanBean.getDate() * 1000;
                        String date = CalendarUtils.dateToStr(new Date(mill));
                        if (today.equals(date)) {
                            currentTrain = cPlanBean;
                            todayIsTrainDay = true;
                            break;
                        } else if (Calendar.getInstance().getTimeInMillis()/1000 > cPlanBean.getDate() && !cPlanBean.isOver()) {
                            isBuLian = true;
                        }

                    }
                    final CurrentPlanBean planBean = LoginCurrentConf
                            .getInstance().getPlanBean();

                    // A finished today shows a tip; an unfinished today plays the config's next
                    // training at its next-day time.
                    if (todayIsTrainDay) {
                        if (currentTrain.isOver()) {
                            showTrainDialog("今天已完成训练，可以提前练或补练哦", false, "", 0);
                        } else {
                            TrainUtils.startPlay(mContext,
                                    planBean.getNextTrain(),
                                    Long.parseLong(planBean.getNextDay()));

                        }
                    } else {
                        // With no training today, a missed past day gives a tip only, while no
                        // missed day offers to start the next training early.
                        if (isBuLian) {
                            showTrainDialog("今天没有任何安排，可以提前练或补练哦", false, "", 0);
                        } else {
                            showTrainDialog("今天没有安排练习，是否提前练下一个练习？",
                                    true,
                                    planBean.getNextTrain(),
                                    Long.parseLong(planBean.getNextDay()));
                        }
                    }

                } else {
                    // An existing current plan means joining would replace it, so the wording of
                    // the dialog differs.
                    if (LoginCurrentConf.getInstance().getPlanBean() != null)
                        showAddPlanDialog("是否更换当前计划？原有计划进展不再保留");
                    else
                        showAddPlanDialog("是否加入当前计划？");
                }
                break;
            case R.id.btn_invite:
                AppConfiguration.checkPoint(25);
                // The reply opens the share screen through the share branch of dispatcherResponse.
                getShareContent();
                break;
        }
    }

    /**
     * Shows or hides the overlay drawn over the video; the progress ring is touched only for the
     * current plan, so it stays hidden for other plans.
     */
    private void setTopView(int flag) {
        topView.iv_banner.setVisibility(flag);
        topView.cb_plan_collected_state.setVisibility(flag);
        topView.rl_bottom.setVisibility(flag);
        playIv.setVisibility(flag);
        if (isCurrentPlan)
            topView.pview.setVisibility(flag);

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        switch (arg0) {
            // A result for request code 100 with RESULT_OK switches this screen to the returned
            // plan id and fetches its detail again.
            case 100:
                if (arg1 == RESULT_OK) {
                    planId = arg2.getStringExtra("id");
                    getPlanDetail();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id and shows either the description or the radar, never both.
        int id = group.getCheckedRadioButtonId();
        switch (id) {
            case R.id.rb_desc:
                descTv.setVisibility(View.VISIBLE);
                radarView.setVisibility(View.GONE);
                break;
            case R.id.rb_radar:
                descTv.setVisibility(View.GONE);
                radarView.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void getShareContent() {
        Map<String, String> params = new HashMap<String, String>();
        // The id parameter is sent only when planId is known; type and platform are always sent.
        if (planId != null) {
            params.put("id", planId);
        }
        params.put("type", "14");
        params.put("platform", "0");
        UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
        userManager.getShareContent(this, params);
    }

    class TopView {
        ImageView iv_banner;
        TextView tv_name;
        TextView tv_detail;
        RelativeLayout rl_bottom;
        ProgressView pview;
        CheckBox cb_plan_collected_state;
        TextView tv_collected_count;

    }

    /**
     * Released in onDestroy only when it is non-null.
     */
    private PlanUpdateReceiver updateReceiver;

    /**
     * On a "CurrentPlanUpdate" broadcast, redraws the views and refills the existing trainList in
     * place from the config, so the adapter keeps its list and only needs a change notice.
     */
    class PlanUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CurrentPlanUpdate")) {
                refreshView();
                trainList.clear();
                trainList.addAll(LoginCurrentConf.getInstance().getPlanBean()
                        .getList());
                adapter.setData(trainList);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
