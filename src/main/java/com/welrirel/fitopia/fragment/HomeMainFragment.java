/*
 * Builds the home screen header: it inflates R.layout.ac_home, injects the views into ViewsUi and
 * then, in init, picks where the profile data comes from. In visitor mode (MainActivity.a true)
 * fillView shows a fixed guest header. Otherwise init either sends the /interface/user/center
 * request, whose reply arrives in dispatcherResponse as code 77, or, when ae.a(mContext) is false,
 * uses mApp.d() if it is non-null. The code-77 handler fills the view and writes the center data
 * into mApp and MyApplication.g(). A receiver registered in init and removed in onDestroy repeats
 * the request on every "updateuser" broadcast, and onClick opens other screens only outside
 * visitor mode.
 */
package com.welrirel.fitopia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.MyPartnerActivity;
import com.welrirel.fitopia.activity.PersonalInfoActivity;
import com.welrirel.fitopia.activity.RankingActivity;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.bean.LoverBean;
import com.welrirel.fitopia.bean.MeCenterBean;
import com.welrirel.fitopia.bean.User;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动享国
 */
public class HomeMainFragment extends _BaseFragment {
    p log = new p(getClass());
    private HomeFragment homeFragment;
    private LineChartFragment historyFragment;
    private RecommendedPracticeFragment recFragment;// 最新/推荐fragment
    private List<Fragment> fragmentList;
    @InjectAll
    ViewsUi ui;
    private View rootView;
    private boolean isDraw = false;
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ac_home, container, false);
        // Injection has to run on the inflated root before init, because init and fillView read
        // the ui fields it fills.
        Handler_Inject.injectFragment(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        ((_BaseActivity) mActivity).setTitle("动享国");
        initFragment();
        initReceiver();
        // fillView's visitor branch never reads its argument, so passing null here is allowed.
        if (MainActivity.a) {
            fillView(null);
        } else {
            if (ae.a(mContext)) {
                getCenterIndex();
            } else {
                // Only a non-null mApp.d() is passed on, because the non-visitor branch of
                // fillView calls getters on the bean.
                if (mApp.d() != null || MainActivity.a) {// 网络连接失败
                    fillView(mApp.d());
                }
            }
        }
    }

    /**
     * No request-specific parameters are sent, only the map from mApp.f(). The reply comes back
     * through dispatcherResponse as code 77, so this number must match the case there.
     */
    final void getCenterIndex() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> commonParams = mApp.f();
        requestMapNet(77, "/interface/user/center", params, commonParams);
    }

    @Override
    protected void dispatcherResponse(int reqCode, JSONObject response,
                                      f<String, Object> extras) {
        super.dispatcherResponse(reqCode, response, extras);
        switch (reqCode) {
            // The result of a_2.aq is read for an Integer under "status", a MeCenterBean under
            // "center" when status is 0, and a String under "msg" otherwise. A null result shows
            // the network-failure toast and stops.
            case 77:
                try {
                    log.a(response.toString());
                    f<String, Object> result = a_2.aq(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    // A missing status makes this unboxing throw, and the catch below only prints
                    // the trace.
                    int code2 = (Integer) result.get("status");
                    if (code2 == 0) {
                        MeCenterBean center = (MeCenterBean) result.get("center");
                        if (center != null) {// 更新我的界面信息
                            fillView(center);
                            mApp.a(center);
                            // Each table is cleared before the save, so the store keeps only the
                            // latest reply. LoverBean and User use the same delete-then-save
                            // order.
                            MyApplication.g().deleteAll(MeCenterBean.class);
                            MyApplication.g().save(center);
                            // Lover data is written only when present. With a null lover, the
                            // LoverBean rows already stored are left as they are.
                            if (center.getLover() != null) {
                                MyApplication.g().deleteAll(LoverBean.class);
                                MyApplication.g().save(center.getLover());
                            }
                            // The server's birthday, calorie, region and sex are copied into the
                            // object from mApp.e() before that object replaces the stored User
                            // rows.
                            mApp.e().setBirthday(center.getBirthday());
                            mApp.e().setCalorie(center.getCalorine());
                            mApp.e().setCity(center.getsRegion());
                            mApp.e().setSex(center.getSex());
                            MyApplication.g().deleteAll(User.class);
                            MyApplication.g().save(mApp.e());
                        }
                    } else {
                        // 失败
                        showToast((String) result.get("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void initReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("updateuser");
        // The receiver is registered on the host activity, so it must be undone by the
        // unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(updateUserReceiver, intentfilter);
    }

    /**
     * 更新我的界面信息</br>
     *
     * @param bean
     */
    private void fillView(MeCenterBean bean) {
        // Outside visitor mode the bean must be non-null, since every line calls a getter on it.
        // The image argument passed to ae.a is b_2.c followed by bean.getIcon(), with
        // default_head_bg as the drawable argument.
        if (!MainActivity.a) {
            ui.tv_level.setText(bean.getGradeName());
            ui.tv_name.setText(bean.getNick());
            ui.tv_training_count.setText("完成练习数:" + bean.getDoneTrain());
            ae.a(b_2.c
                    + bean.getIcon(), ui.riv_home_head,
                    getResources().getDrawable(R.drawable.default_head_bg));
        } else {
            // Visitor mode hides the level row and the training count, and shows a fixed guest
            // name and the default avatar.
            ui.tv_name.setText("游客");
            ui.riv_home_head.setImageResource(R.drawable.default_head_bg);
            ui.ll_level.setVisibility(View.GONE);
            ui.tv_training_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Each resume scrolls back to the top; onHiddenChanged does the same when the fragment
        // becomes visible again.
        ui.sv_main.smoothScrollTo(0, 0);
        super.onResume();
    }

    /**
     * The three fields marked with InjectBinder have their clicks routed to this fragment's
     * onClick. A new clickable view needs both the annotation and a case there.
     */
    class ViewsUi {
        ScrollView sv_main;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        TextView tv_ranking, tv_home_partner;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RoundImageView riv_home_head;
        TextView tv_name, tv_level, tv_training_count;
        ImageView iv_sex;
        LinearLayout ll_level;

        Fragment homefragment, trainingfragment, historyfragment;
    }

    private void initFragment() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible resets the scroll; hiding the fragment leaves the position alone.
        if (!hidden) {
            ui.sv_main.smoothScrollTo(0, 0);
        }
        super.onHiddenChanged(hidden);
    }

    public void onClick(View view) {
        // In visitor mode every click, whichever view it comes from, shows the visitor dialog
        // instead of opening a screen.
        if (!MainActivity.a) {
            switch (view.getId()) {
                case R.id.riv_home_head:// 个人信息
                    startActivity(PersonalInfoActivity.class);
                    break;
                case R.id.tv_ranking: // 排名
                    startActivity(RankingActivity.class);
                    break;
                case R.id.tv_home_partner:// 好友/情侣列表
                    startActivity(MyPartnerActivity.class);
                    break;
            }
        } else {// 游客模式
            showVisitorDialog();
        }
    }

    /**
     * Each "updateuser" broadcast sends a fresh center request, and the reply updates the header
     * through the code-77 path.
     */
    private BroadcastReceiver updateUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getCenterIndex();
        }
    };

    @Override
    public void onDestroy() {
        // This undoes the registration made on the same activity in initReceiver.
        getActivity().unregisterReceiver(updateUserReceiver);
        super.onDestroy();
    }
}
