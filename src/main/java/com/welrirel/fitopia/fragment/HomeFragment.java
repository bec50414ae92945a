/*
 * Shows the current-plan card on the home screen and keeps it in step with the server and a stored
 * copy. fillView picks the source: it hides the card when MainActivity.a is true, sends request
 * type 306 when ae.a(mActivity) is true, and otherwise loads the stored CurrentPlanBean for the
 * user id from mApp.e(). Every plan that arrives goes through fillPlan, which also saves the ids
 * that the click handler and the "updateplan" receiver rely on. The favour checkbox sends request
 * 224 or 225, and dispatcherResponse either updates the stored copy or flips the box back.
 */
package com.welrirel.fitopia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.MultiplyPlanActivity;
import com.welrirel.fitopia.activity.PlanDetailActivity;
import com.welrirel.fitopia.bean.CurrentPlanBean;
import com.welrirel.fitopia.bean.IndexPlanBean;
import com.welrirel.fitopia.bean.IndexTrainListBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.User;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends _BaseFragment {
    @InjectAll
    ViewsUi ui;
    /**
     * Plan id from getPlanId, sent with the favour requests and to PlanDetailActivity. It differs
     * from planIDs, which holds getId.
     */
    private String planid;
    private boolean flag;
    protected Bundle mBundle;
    private String nextTrainId;
    /**
     * Set by fillPlan and kept as text; it is parsed only when the card is tapped.
     */
    private String nextPosition;
    p log = new p(HomeFragment.class);
    /**
     * Static, so the last plan loaded is shared by every instance and readable from other classes.
     * The favour handlers change it in place.
     */
    public static CurrentPlanBean planBean;
    /**
     * Bean id compared with the "planid" extra of the update broadcast. It is empty until a plan
     * is filled, so before then only broadcasts without a plan id trigger a refresh.
     */
    protected String planIDs = "";
    public static IndexTrainListBean trainsPlan;
    public static IndexPlanBean mIndexPlan;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @InjectInit
    private void init() {
        fillView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_home, container, false);
        Handler_Inject.injectFragment(this, rootView);
        // Registered on the hosting activity here and unregistered in onDestroy. The two must stay
        // paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        initReceiver();
        return rootView;
    }

    /**
     * 获取首页数据
     */
    private void getIndexData() {
        // The parameter map is empty, and the reply arrives in dispatcherResponse under the same
        // type, 306.
        Map<String, String> map = new HashMap<String, String>();
        requestMapNet(306, "/interface/home/currentplan", map, null);// 首页接口

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private BroadcastReceiver updatePlanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes when the broadcast names this plan's bean id or names no plan at all, and
            // ignores any other id. With planIDs "12", an extra of "12" or none refreshes, and
            // "34" does not.
            String pid = intent.getStringExtra("planid");
            if (!TextUtils.isEmpty(pid) && planIDs.equals(pid)) {
                fillView();// 重新填充数据
            } else if (TextUtils.isEmpty(pid)) {
                fillView();
            }
        }
    };

    private void initReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("updateplan");
        getActivity().registerReceiver(updatePlanReceiver, iFilter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden();
    }

    /**
     * ---------------------------------------------
     *
     * 获取Activity传过来的bundle
     *
     * @return Bundle
     */
    protected Bundle getBundle() {
        return mBundle;
    }

    /**
     * Holds a bundle passed in from outside; getBundle just hands it back.
     */
    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    @InjectMethod(@InjectListener(ids = {R.id.rl_current_training_area,
            R.id.ll_current_area, R.id.cb_practice_collected_state}, listeners = {OnClick.class}))
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_current_training_area:
                // With no next position there is no day to open, so the tap does nothing. A
                // non-numeric value makes valueOf throw, and the catch only prints it.
                if (!TextUtils.isEmpty(nextPosition)) {
                    try {
                        int position = Integer.valueOf(nextPosition);
                        Intent intent = new Intent(mActivity,
                                PlanDetailActivity.class);
                        intent.putExtra("id", planid);// 计划ID
                        intent.putExtra("from", 0);// 默认值
                        intent.putExtra("position", position);// 从第几天开始训练
                        intent.putExtra("trainId", nextTrainId);// 训练Id
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_current_area:
                // When MainActivity.a is true, fillView hides the card; here it shows the visitor
                // dialog instead of opening MultiplyPlanActivity.
                if (!MainActivity.a) {
                    startActivity(MultiplyPlanActivity.class);
                } else {
                    showVisitorDialog();
                }
                break;
            case R.id.cb_practice_collected_state:
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state: checked sends the favour request, unchecked sends the unfavour one.
                if (((CheckBox) v).isChecked()) {
                    collectPlan(planid);
                } else {
                    cancelCollectPlan(planid);
                }
                break;
            default:
                break;
        }
    }

    private void collectPlan(String planId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("plan", planId);
        requestMapNet(224, "/interface/atpr/favorPlan", param, null);
    }

    private void cancelCollectPlan(String planId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("plan", planId);
        requestMapNet(225, "/interface/atpr/unfavorPlan", param, null);
    }

    /**
     * ---------------------------------------------
     *
     * 填充当前主菜单
     */
    final void fillView() {
        // Returns before any loading, so planid and the next-train fields keep their old values.
        if (MainActivity.a) {
            ui.rl_current_training_area.setVisibility(View.GONE);// 去除当前计划
            return;
        }
        // ae.a(mActivity) picks between the network request and the stored plan. In the stored
        // branch a DbException is only printed, and the card keeps its current visibility.
        if (ae.a(mActivity)) {
            getIndexData();// 个人中心数据接口调用
        } else {
            User user = mApp.e();
            try {
                // Reads the first stored CurrentPlanBean whose userId equals this user's id.
                planBean = (CurrentPlanBean) MyApplication
                        .g()
                        .findFirst(
                                Selector.from(CurrentPlanBean.class).where(
                                        "userId", "=", Integer.valueOf(user.getId())));
                if (planBean != null) {
                    ui.rl_current_training_area.setVisibility(View.VISIBLE);
                    planid = planBean.getPlanId();
                    fillPlan(planBean);
                } else {
                    ui.rl_current_training_area.setVisibility(View.GONE);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void dispatcherResponse(int requestType, JSONObject json, f<String, Object> paramMap) {
        super.dispatcherResponse(requestType, json, paramMap);
        switch (requestType) {
            case 306:
                try {
                    f<String, Object> map = a_2
                            .aL(json);
                    // A null result counts as a network failure. Status 0 is the success path, and
                    // any other status shows the server message.
                    if (map == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    if ((Integer) (map.get("status")) == 0) {
                        planBean = (CurrentPlanBean) map.get("plan");
                        // A success without a plan hides the card and leaves the stored copy
                        // untouched.
                        if (planBean != null) {
                            ui.rl_current_training_area.setVisibility(View.VISIBLE);
                            // Deleting every stored CurrentPlanBean before saving leaves just this
                            // one, which is the copy the stored branch of fillView reads.
                            MyApplication.g()
                                    .deleteAll(CurrentPlanBean.class);
                            MyApplication.g().save(planBean);
                            planid = planBean.getPlanId();
                            fillPlan(planBean);
                        } else {
                            ui.rl_current_training_area.setVisibility(View.GONE);
                        }
                    } else {
                        showToast((String) map.get("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 224:
                try {
                    // A non-zero status, or an af thrown while parsing, unchecks the box to undo
                    // the tap. A DbException is only printed, after the toast has shown and the
                    // favour field has changed.
                    StringResultBean result = gson.a(json.toString(),
                            StringResultBean.class);
                    if (result.getStatus() == 0) {
                        Toast.makeText(mContext, result.getData(),
                                Toast.LENGTH_SHORT).show();
                        // The in-memory bean and the stored copy both take the new favour value.
                        planBean.setFavour("true");
                        MyApplication.g().deleteAll(CurrentPlanBean.class);
                        MyApplication.g().save(planBean);
                    } else {
                        ui.cb_practice_collected_state.setChecked(false);
                    }
                } catch (af e) {
                    ui.cb_practice_collected_state.setChecked(false);
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

            case 225:
                try {
                    // Mirrors the favour case: a failure checks the box again, and a success
                    // stores the favour as "false".
                    StringResultBean result = gson.a(json.toString(),
                            StringResultBean.class);
                    if (result.getStatus() == 0) {
                        Toast.makeText(mContext, result.getData(),
                                Toast.LENGTH_SHORT).show();
                        planBean.setFavour("false");
                        MyApplication.g().deleteAll(CurrentPlanBean.class);
                        MyApplication.g().save(planBean);
                    } else {
                        ui.cb_practice_collected_state.setChecked(true);
                    }
                } catch (af e) {
                    ui.cb_practice_collected_state.setChecked(true);
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * ---------------------------------------------
     *
     * @param planBean 填充计划
     */
    private void fillPlan(CurrentPlanBean planBean) {
        // planIDs takes the bean id for the update receiver. The next position and train id feed
        // the card's click handler.
        planIDs = planBean.getId();// 用于区分
        nextPosition = planBean.getNextPosition();
        nextTrainId = planBean.getNextTrain();
        String newstr = planBean.getIcon();
        // Height derived from MyApplication.a at a fixed ratio. With a value of 1080 the height is
        // 495, since 1080 / 2.18 is about 495.4 and the cast truncates.
        ui.iv_plan_bg.getLayoutParams().height = (int) (MyApplication.a / 2.18f);
        ae.a(b_2.c + newstr, ui.iv_plan_bg,
                this.getResources().getDrawable(R.drawable.long_default_bg));
        // getHeight reports the laid-out height, which can still differ from the layout params
        // just set until the next layout pass.
        log.a("image height:" + ui.iv_plan_bg.getHeight());
        String name = planBean.getNick();// 计划名称
        if (!TextUtils.isEmpty(name))
            ui.tv_training_name.setText(name);
        // "初级" and "不限" map to one star, "中级" to two, and any other level to three.
        if (planBean.getLevel().equals("初级") || planBean.getLevel().equals("不限")) {
            ui.rbar_level.setProgress(1);
        } else if (planBean.getLevel().equals("中级")) {
            ui.rbar_level.setProgress(2);
        } else {
            ui.rbar_level.setProgress(3);
        }
        // Only the exact text "false" unchecks the box; null or any other value checks it.
        // setChecked does not fire the click listener, so filling the card sends no favour
        // request.
        if ("false".equals(planBean.getFavour())) {
            ui.cb_practice_collected_state.setChecked(false);
        } else {
            ui.cb_practice_collected_state.setChecked(true);
        }
        String count = planBean.getTimes();
        if (!TextUtils.isEmpty(count)) {// 练过的人数
            ui.tv_count.setText(count + "人练过");
        }
        String strdays = planBean.getDays();
        if (!TextUtils.isEmpty(strdays)) {
            // Days become whole weeks rounded up: 10 days gives 2 weeks, 14 gives 2, and 15 gives
            // 3.
            int weeks = (int) Math.ceil(Integer.parseInt(strdays) / 7f);// 计划周期
            String weekinfo = weeks + "";
            ui.tv_time.setText("时长：" + weekinfo + "周");
        } else {
            ui.tv_time.setText("");
        }
        String over = planBean.getOver();// 训练完成的次数
        String countTrain = planBean.getCountTrain();// 计划总次数
        try {
            // Completed over total as a truncated percentage. Over "3" and countTrain "12" give 25
            // and the text "已完成25%( 3/12 )". A null or non-numeric value is caught, and the bar
            // and text stay unchanged.
            int percent = (int) (Float.valueOf(over)
                    / (Float.valueOf(countTrain)) * 100);
            ui.pb_horizontal.setProgress(percent);
            ui.tv_complete_percent.setText("已完成" + percent + "%" + "( " + over + "/"
                    + countTrain + " )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(updatePlanReceiver);
        super.onDestroy();
    }

    class ViewsUi {
        ProgressBar pb_horizontal;
        CheckBox cb_practice_collected_state;
        TextView tv_complete_percent;
        TextView tv_count;
        TextView tv_time;
        RelativeLayout rl_current_training_area;
        LinearLayout ll_current_area;
        TextView tv_training_name;
        RatingBar rbar_level;
        ImageView iv_plan_bg;
    }
}
