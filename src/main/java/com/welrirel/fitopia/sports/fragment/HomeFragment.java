/*
 * Shows the signed-in user's current training plan on the home screen and keeps it up to date.
 * onCreateView inflates the layout, runs view injection and registers an "updateplan" receiver.
 * The @InjectInit method then starts initPlanDate, which either asks the sports manager for the
 * plan or, when offline, replays the cached JSON. Both paths end in dispatcherResponse with action
 * 306, which parses the JSON, stores the plan and caches it, then calls fillPlan to draw the
 * image, button state, description and progress. Visitors only see the plan area hidden, and
 * onDestroy unregisters the receiver.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.TrainHistoryActivity;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.sports.bean.PlanTrainIdBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.TrainUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.ProgressCircleSolidInnerView;
import com.welrirel.fitopia.widget.ProgressView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends DXGBaseFragment{

    @InjectAll
    ViewsUi ui;
    MyLog log = new MyLog(HomeFragment.class);

    private boolean flag;

    /**
     * Last plan accepted from a 306 response; the start button's click handler reads its next
     * train and next day, so it must be set before that button is used.
     */
    private CurrentPlanBean planBean;
    /**
     * Sent as the "id" extra when opening PlanDetailActivity; it stays null until a response with
     * a plan arrives.
     */
    private String planid;
    private TextView tv_desc;
    private ProgressCircleSolidInnerView pcsiv;
    private View rootView;

    public boolean isFlag(){
        return flag;
    }

    public void setFlag(boolean flag){
        this.flag=flag;
    }

    @InjectInit
    private void init(){
        // These two views are looked up by hand from rootView, so rootView has to be assigned
        // before injectFragment runs this method.
        tv_desc = (TextView)rootView.findViewById(R.id.tv_desc);
        pcsiv = (ProgressCircleSolidInnerView) rootView.findViewById(R.id.pcsiv);
        initPlanDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_home, container, false);
        Handler_Inject.injectFragment(this, rootView);
        initReceiver();
        return rootView;
    }

    /**
     * Visitors get the plan area hidden and no request. Signed-in users load from the network when
     * available, otherwise from the cache.
     */
    private void initPlanDate(){
        if (!MainActivity.visitor) {
            if(Utility.isNetworkAvailable(mActivity)){
                getCurrentPlan();
            }else{
                // The cached JSON is wrapped as a status-0 StringResultBean and sent through
                // dispatcherResponse with action 306, so online and offline data share one parsing
                // and display path.
                JSONObject json = dbUtils.getCacheData(mApp,"/interface/home/currentPlanv2");
                StringResultBean bean = new StringResultBean();
                bean.setData(json.toString());
                bean.setStatus(0);
                dispatcherResponse(306,bean,null);
            }
        } else {
            ui.rl_current_plan_area.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment itself is passed as the callback target, so the result comes back through
     * dispatcherResponse.
     */
    private void getCurrentPlan(){
        SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
        manager.getCurrentPlan(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registered on the host activity rather than the fragment; onDestroy must unregister the same
     * receiver object.
     */
    private void initReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("updateplan");
        getActivity().registerReceiver(updatePlanReceiver,filter);
    }
    /**
     * Every "updateplan" broadcast reruns the whole load, including the visitor check and the
     * network-or-cache choice.
     */
    private BroadcastReceiver updatePlanReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initPlanDate();
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        isHidden();
    }

    protected Bundle mBundle;
    protected Bundle getBundle(){
        return mBundle;
    }

    public void setBundle(Bundle mBundle){
        this.mBundle=mBundle;
    }

    /**
     * One handler for three injected views. The plan card opens plan details, the start button
     * launches the next training, and the header area opens history for signed-in users or a
     * visitor dialog otherwise.
     */
    @InjectMethod({
            @InjectListener(ids = {R.id.rl_current_plan_area, R.id.btn_start_plan, R.id.ll_current_area }, listeners = {OnClick.class}) })
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_current_plan_area:
                AppConfiguration.checkPoint(11);
                Intent intent = new Intent(mActivity, PlanDetailActivity.class);
                intent.putExtra("id",planid);
                mActivity.startActivity(intent);
                break;
            case R.id.btn_start_plan:
                AppConfiguration.checkPoint(13);
                // nextDay is parsed as a long, so a missing or non-numeric value throws here.
                TrainUtils.startPlay(mContext,planBean.getNextTrain(), Long.parseLong(planBean.getNextDay()));
                break;
            case R.id.ll_current_area:
                if (!MainActivity.visitor) {
                    AppConfiguration.checkPoint(10);
                    startActivity(TrainHistoryActivity.class);
                } else {
                    showVisitorDialog();
                }
                break;
        }
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey,
                                                        T respModel, Map<String, Object> takeObj) {
        switch (actionKey) {
            case 306:
                try {
                    String result = ((StringResultBean)respModel).getData();
                    JSONObject response = null;
                    try {
                        // If parsing fails, response stays null and is still passed to
                        // JsonHandler. A null map then shows the network-failure toast.
                        response = new JSONObject(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    TypeMap<String, Object> map = JsonHandler
                            .interface_home_currentplan(response);
                    if (map == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    int status = (Integer) map.get("status");
                    if (status == 0) {
                        CurrentPlanBean planBean = (CurrentPlanBean) map.get("plan");
                        this.planBean = planBean;
                        // The outer frame becomes visible for any status 0, while the inner plan
                        // card is shown only when a plan is present.
                        ui.fl_current_plan_area.setVisibility(View.VISIBLE);
                        if (planBean != null) {
                            LoginCurrentConf.getInstance().setPlanBean(planBean);
                            // Only responses that contain a plan are cached, so the offline path
                            // replays the last plan that was shown.
                            dbUtils.cacheData(mApp,"/interface/home/currentPlanv2", response.toString());
                            ui.rl_current_plan_area.setVisibility(View.VISIBLE);
                            LoginCurrentConf.getInstance().setPlanBean(planBean);

                            planid = planBean.getId();
                            fillPlan(planBean);
                        } else {
                            ui.rl_current_plan_area.setVisibility(View.GONE);
                            LoginCurrentConf.getInstance().setPlanBean(null);
                        }
                    } else {
                        ui.rl_current_plan_area.setVisibility(View.GONE);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Falls back to the cached plan JSON and runs it through the same 306 dispatch used for live
     * responses.
     */
    @Override
    public void processNetException() {
        JSONObject json = dbUtils.getCacheData(mApp,"/interface/home/currentPlanv2");
        StringResultBean bean = new StringResultBean();
        bean.setData(json.toString());
        bean.setStatus(0);
        dispatcherResponse(306,bean,null);
    }

    /**
     * The button checks run in order, and each later match overwrites the text and clickability an
     * earlier one set. A finished plan therefore wins over "continue", and "continue" wins over
     * start or rest.
     */
    private void fillPlan(CurrentPlanBean planBean){
        ui.rl_current_plan_area.setVisibility(View.VISIBLE);
        ui.tv_current_plan.setVisibility(View.VISIBLE);
        String planIcon = planBean.getIcon();
        // The image and card share one height derived from screen width, e.g. 1080 / 2.18 ≈ 495.4,
        // truncated to 495 px.
        ui.iv_plan_bg.getLayoutParams().height= (int) (DeviceConf.screenWidth/2.18f);
        ui.rl_current_plan_area.getLayoutParams().height= (int) (DeviceConf.screenWidth/2.18f);
        int width = DeviceConf.screenWidth;
        int height=(int)( DeviceConf.screenWidth/2.18f);
        Utility.loadImage(planIcon, ui.iv_plan_bg, getResources().getDrawable(R.drawable.long_default_bg));
        log.info("image height:"+ui.iv_plan_bg.getHeight());
        String nick = planBean.getNick();
        if(!TextUtils.isEmpty(nick)){
            ui.tv_training_name.setText(nick);
            ui.tv_training_name.getPaint().setFakeBoldText(true);
        }
        long nowL = CalendarUtils.getNowDateL();
        long after4L = CalendarUtils.getAfterL(4);
        /**
         * 有下次训练时，当前日期等于下次训练日期则可开始训练；
         * 反之，休息；
         */
        if(!TextUtils.isEmpty(planBean.getNextTrain())){
            if (nowL == Long.parseLong(planBean.getNextDay())) {
                ui.btn_start_plan.setText(getResources().getString(R.string.index_start_plan));
                ui.btn_start_plan.setClickable(true);
            }else{
                ui.btn_start_plan.setText(getResources().getString(R.string.index_plan_rest));
                ui.btn_start_plan.setClickable(false);
            }
        }

        List<PlanTrainIdBean> trainList = planBean.getList();
        if(trainList!=null && !trainList.isEmpty()){

            // Only the last entry in the list is checked. If its date is earlier than today and
            // after4L is not before today, the button switches to "continue" and becomes
            // clickable.
            long trainLastTime = trainList.get(trainList.size() - 1).getDate();
            if (trainLastTime < nowL) {
                if (after4L >= nowL) {
                    ui.btn_start_plan.setText(getResources().getString(R.string.index_plan_continue));
                    ui.btn_start_plan.setClickable(true);
                }
            }

            // over and countTrain are compared as strings, so "12" equals "12", but "12" does not
            // equal "12.0".
            if (trainList.get(trainList.size() - 1).isOver() && (planBean.getOver().equals(planBean.getCountTrain()))) {
                ui.btn_start_plan.setText(getResources().getString(R.string.index_plan_finish));
                ui.btn_start_plan.setClickable(false);
            }
        }
        String over = planBean.getOver();
        String countTrain = planBean.getCountTrain();
        // Builds a line like level · days天 · countTrain练习 · count人参与 from the raw bean fields.
        tv_desc.setText(new StringBuilder().append(planBean.getLevel()).append(" · ").append(planBean.getDays()).
                append("天").append(" · ").append(planBean.getCountTrain()).append("练习").append(" · ").
                append(planBean.getCount()).append("人参与").toString());
        // Progress is over / countTrain as a whole percent, e.g. 3 / 12 = 0.25 → 25. A non-numeric
        // value is caught here, which leaves both progress views unchanged.
        try {
            float overFloat = Float.valueOf(over);
            float countTrainFloat = Float.valueOf(countTrain);
            float percent = overFloat/countTrainFloat;
            int percentInt = (int)(percent*100);
            ui.pview2.setData(percentInt);
            pcsiv.setProgress(percentInt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class ViewsUi{
        TextView tv_training_name;
        ImageView iv_plan_bg;
        Button btn_start_plan;
        ImageView iv_no_plan;
        TextView tv_current_plan;
        RelativeLayout rl_current_plan_area;
        LinearLayout ll_current_area;
        FrameLayout fl_current_plan_area;
        ProgressView pview2;
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in initReceiver. This assumes onCreateView ran, so the
        // receiver was registered on the same activity.
        getActivity().unregisterReceiver(updatePlanReceiver);
        super.onDestroy();
    }



}
