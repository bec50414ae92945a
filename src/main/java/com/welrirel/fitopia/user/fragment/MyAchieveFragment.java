/*
 * Shows the logged-in user's achievements: it inflates the layout, injects views, fills medal
 * icons and totals from the current user, and asks the server for today's WOD list. Server replies
 * come back through dispatcherResponse: the reply under key 156 opens the share screen, and the
 * reply under key 158 rebuilds the WOD rows. Clicks on the injected views go to onClick. init has
 * to run after injection, because the fill methods use ui containers and rootView.
 */
package com.welrirel.fitopia.user.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.AchieveDetailActivity;
import com.welrirel.fitopia.user.ModalActivity;
import com.welrirel.fitopia.user.MyWodActivity;
import com.welrirel.fitopia.user.bean.MedalBean;
import com.welrirel.fitopia.user.bean.TodayWodBean;
import com.welrirel.fitopia.user.bean.TodayWodResultBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAchieveFragment extends DXGBaseFragment {

    /**
     * The annotation names onClick as the click handler for the views held in Views.
     */
    @InjectAll(@InjectBinder(listeners = OnClick.class, method = "onClick"))
    Views ui;
    private View rootView;
    private UserBean userBean;
    private List<TodayWodBean> wodBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_my_achievement, container, false);
        // Injection comes before init because fillMedalsView and fillWodView write into ui's
        // containers; running init first would find them unset.
        Handler_Inject.injectFragment(this, rootView);
        init();
        return rootView;
    }

    /**
     * With no logged-in user, medals and totals keep the inflated defaults, but the WOD list is
     * still requested. Its result arrives later through dispatcherResponse, not here.
     */
    public void init() {
        userBean = LoginCurrentConf.getInstance().getUser();
        if (userBean != null) {
            fillMedalsView();
            fillNewView(rootView);
        }
        getWodList();
    }

    /**
     * Re-runs init completely, re-reading the user and re-requesting the list. The fill methods
     * clear their containers before adding, so repeated refreshes do not stack rows.
     */
    public void refreshView() {
        init();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_wod_all:
                AppConfiguration.checkPoint(81);
                startActivity(MyWodActivity.class);
                break;
            case R.id.ll_my_share_wod:
                getShareContent();
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey,
                                                        T respModel, Map<String, Object> takeObj) {
        // Base handling runs first; only the two keys below get extra handling here.
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            case 156:
                StringArrayResultBean bean = (StringArrayResultBean) respModel;
                // Status 0 is treated as success; any other status is ignored without telling the
                // user.
                if (bean.getStatus() == 0) {
                    String[] data = bean.getData();
                    showShareDialog(data);
                }
                break;
            case 158:
                TodayWodResultBean wodResultBean = (TodayWodResultBean) respModel;
                if (wodResultBean != null) {
                    if (wodResultBean.getStatus() == 0) {
                        // The list is replaced as a whole, and fillWodView redraws every row from
                        // it.
                        wodBeans = wodResultBean.getData();
                        fillWodView();
                    }
                }
                break;
        }
    }

    /**
     * 获取分享内容
     */
    private void getShareContent() {
        Map<String, String> params = new HashMap<String, String>();
        // The request always sends platform "0", type "6" and an empty id; the reply is handled
        // under key 156 in dispatcherResponse.
        params.put("platform", "0");
        params.put("type", "6");
        params.put("id", "");
        BaseManagerFactory.getUserManager().getShareContent(this, params);
    }

    /**
     * 分享到第三方
     *
     * @param data
     */
    public void showShareDialog(String[] data) {
        // The array goes to ShareActivity unchanged under the key "data".
        Bundle b = new Bundle();
        b.putStringArray("data", data);
        Intent i = new Intent(getActivity(), ShareActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * 添加勋章
     */
    private void fillMedalsView() {

        // Returning early with no medals skips removeAllViews, so icons from an earlier fill stay
        // visible.
        if (userBean.getMedals() == null || userBean.getMedals().size() <= 0) {
            return;
        }

        List<MedalBean> medalBeans = userBean.getMedals();
        // One placeholder drawable is shared by every icon while its image loads.
        Drawable defaultImage = mActivity.getResources().getDrawable(R.drawable.my_data_medal);
        ui.ll_my_medal_container.removeAllViews();
        for (int i = 0; i < medalBeans.size(); i++) {
            // Final so each click listener captures its own medal; the listener opens
            // ModalActivity with type "medal" and that medal's id.
            final MedalBean medalBean = medalBeans.get(i);
            ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_medal_icon, null, false);
            Utility.loadImage(UserUtils.fixImageUrl(medalBean.getImageUrl()), imageView, defaultImage);
            ui.ll_my_medal_container.addView(imageView);
            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppConfiguration.checkPoint(80);
                            Intent intent = new Intent(mContext, ModalActivity.class);
                            intent.putExtra("type", "medal");
                            intent.putExtra("medalId", medalBean.getMedalId());
                            mContext.startActivity(intent);
                        }
                    }
            );
        }
    }

    private void fillWodView() {
        if (wodBeans == null || wodBeans.size() <= 0) {
            return;
        }
        ui.lv_my_wod.removeAllViews();
        // Each entry gets one inflated item_today_wod row, appended in list order.
        for (int i = 0; i < wodBeans.size(); i++) {

            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_today_wod, null, false);
            TextView tv_wod_name = (TextView) convertView.findViewById(R.id.tv_wod_name);
            TextView tv_wod_time = (TextView) convertView.findViewById(R.id.tv_wod_time);
            ImageView iv_wod_practice = (ImageView) convertView.findViewById(R.id.iv_wod_practice);
            final TodayWodBean wodBean = wodBeans.get(i);
            tv_wod_name.setText(wodBean.getName());
            tv_wod_time.setText(wodBean.getTimeDesc());
            // Only types 1, 2 and 4 get a click handler, which opens AchieveDetailActivity with
            // the log id and the type as a string. Any other type, for example 3, gets no handler
            // and has its practice icon hidden.
            if (wodBean.getType() == 1 || wodBean.getType() == 2 || wodBean.getType() == 4) {
                convertView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                log.info(wodBean + "");
                                Intent intent = new Intent(mContext, AchieveDetailActivity.class);
                                intent.putExtra("id", wodBean.getLogid());
                                intent.putExtra("type", wodBean.getType() + "");
                                startActivity(intent);
                            }
                        }
                );
            } else {
                iv_wod_practice.setVisibility(View.GONE);
            }
            ui.lv_my_wod.addView(convertView);
        }
    }

    /**
     * 我的成就的界面
     *
     * @param convertView
     */
    private void fillNewView(View convertView) {
        TextView ll_tv_calor = (TextView) convertView.findViewById(R.id.ll_tv_calor);
        TextView ll_tv_login = (TextView) convertView.findViewById(R.id.ll_tv_login);
        TextView ll_tv_traintime = (TextView) convertView.findViewById(R.id.ll_tv_traintime);
        // Each total is shown only when non-empty, with its unit appended (for example "120"
        // becomes "120千卡"); otherwise the layout's text stays.
        if (!TextUtils.isEmpty(userBean.getTotalCalorie())) {
            ll_tv_calor.setText(userBean.getTotalCalorie() + "千卡");
        }
        if (!TextUtils.isEmpty(userBean.getTotalLoginDays())) {
            ll_tv_login.setText(userBean.getTotalLoginDays() + "天");
        }
        if (!TextUtils.isEmpty(userBean.getTotalTrainTimes())) {
            ll_tv_traintime.setText(userBean.getTotalTrainTimes() + "分钟");
        }
    }

    private void getWodList() {
        Map<String, String> params = new HashMap<String, String>();
        // startTime is the current time from CalendarUtils, sent as a decimal string.
        params.put("startTime", "" + CalendarUtils.getNowDateL());
        BaseManagerFactory.getUserManager().getTodayWodList(this, params);
    }

    /**
     * Filled by Handler_Inject in onCreateView; the names of tv_my_wod_all and ll_my_share_wod
     * match the ids that onClick switches on.
     */
    class Views {

        LinearLayout ll_my_medal_container;
        LinearLayout lv_my_wod;
        LinearLayout ll_my_share_wod;
        TextView tv_my_wod_all;
    }

}
