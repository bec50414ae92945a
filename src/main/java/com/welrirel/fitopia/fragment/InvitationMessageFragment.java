/*
 * Shows the user's invitation messages in a pull-to-refresh XListView with paging. It also sends
 * the actions on a message (accept, refuse, delete, lover accept or refuse, favor or unfavor, join
 * plan) as requests whose replies come back through dispatcherResponse by request code. The offset
 * field is shared state: onResume and refresh set it to 0, load-more sets it to the current list
 * size, and the code-57 reply clears the list only when it is 0. The public action methods take
 * the InviteBean in extras under "inviteBean", which the reply handlers read back to update that
 * row. A single-thread scheduled executor, created in onResume and shut down in onPause, onStop
 * and onDestroy, posts to a Handler every 5 seconds to advance vp_ad_pics.
 */
package com.welrirel.fitopia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.am;
import com.welrirel.fitopia.a.au;
import com.welrirel.fitopia.activity.ActionDetailInfoActivity;
import com.welrirel.fitopia.activity.PlanDetailActivity;
import com.welrirel.fitopia.activity.RunAndWalkActivity;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.AdImgBean;
import com.welrirel.fitopia.bean.InviteBean;
import com.welrirel.fitopia.bean.InviteResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.f.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 好友邀请消息
 */
public class InvitationMessageFragment extends _BaseFragment {
    @InjectAll
    ViewsUi ui;
    p log = new p(
            InvitationMessageFragment.class);
    protected Bundle mBundle;
    private am adapter;
    private List<InviteBean> inviteList;
    private ArrayList<AdImgBean> imgList;
    private au imgAdapter;

    /**
     * Item clicks on lv_my_invitation are bound to lvItemClick by the InjectBinder annotation.
     * lv_empty_view becomes the list's empty view in bindAdapter.
     */
    class ViewsUi {
        @InjectBinder(method = "lvItemClick", listeners = {OnItemClick.class})
        XListView lv_my_invitation;
        ViewPager vp_ad_pics;
        TextView lv_empty_view;//没有消息的时候
    }

    /**
     * 定时轮播图片，需要在onResume时手动启动
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * 图片轮播task
     *
     */
    private class ScrollTask implements Runnable {
        /**
         * This runs on the executor thread, so it only advances currentItem and posts a message;
         * the page itself is changed by handler. The modulo wraps the index: with 3 images, 2
         * becomes 0. An empty imgList would divide by zero, which is why onResume schedules the
         * task only for a non-empty list.
         */
        public void run() {
            synchronized (ui.vp_ad_pics) {
                currentItem = (currentItem + 1) % imgList.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * currentItem is written by ScrollTask on the executor thread and by MyOnPageChangeListener,
     * and read by handler.
     */
    int currentItem = 0; // 当前图片的索引号
    int oldPosition = 0; // 记录上一次点的位置

    @InjectInit
    private void init() {
        // Only the empty text and the list adapter are prepared here; onResume fetches the first
        // page.
        ui.lv_empty_view.setText("您还未收到任何邀请");
        bindAdapter();
    }

    /**
     * Index of the first row to request. A value of 0 means a full reload, and the code-57 reply
     * uses it to decide whether to clear inviteList.
     */
    int offset = 0;

    final void getInvitationList() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> commonParams = mApp.f();
        // Paging uses offset and length. The length of 10 is the page size. For example, the third
        // page is offset 20, length 10.
        params.put("offset", String.valueOf(offset)); // 记录从第几条开始加载
        params.put("length", "10");
        // The reply arrives as code 57 in dispatcherResponse, which also stops both the refresh
        // and the load-more indicators.
        requestMapNet(57, "/interface/invite/page", params, commonParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_invitation_msg, container,
                false);
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    @Override
    public void onStop() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Every resume reloads from the first page, so pages appended earlier are dropped once the
        // reply arrives.
        offset = 0;
        getInvitationList();
        // Any executor left from before is shut down first, so only one scroll task runs at a
        // time.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The executor is always created, but the task is scheduled only when imgList already
        // holds images. The first scroll comes 5 seconds after resume, and one follows every 5
        // seconds.
        if (null != imgList && imgList.size() > 0) {
            // 当Activity显示出来后，每N秒钟滚动一次Activity
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5L,
                    5L, TimeUnit.SECONDS);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Shuts down without clearing the field; onPause, which always comes before onDestroy, has
        // normally done both already.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        super.onPause();
    }

    protected Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    private void bindAdapter() {
        // dispatcherResponse changes this same list in place (clear, addAll, remove) and then
        // calls notifyDataSetChanged on the adapter built from it.
        inviteList = new ArrayList<>();
        adapter = new am(this, mContext,
                inviteList, mApp);
        ui.lv_my_invitation.setAdapter(adapter);
        ui.lv_my_invitation.setPullLoadEnable(true);
        ui.lv_my_invitation.setPullRefreshEnable(true);
        ui.lv_my_invitation.setEmptyView(ui.lv_empty_view);//设置无消息时，显示的空view
        ui.lv_my_invitation.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at offset 0, so the reply replaces the list instead of
                // being appended.
                offset = 0;
                getInvitationList();
            }

            @Override
            public void onLoadMore() {
                // offset is set to the number of rows already shown. After a full first page, the
                // first load-more asks for items 10 to 19.
                offset = inviteList.size();
                getInvitationList();
            }
        });
    }

    private void bindImgAdapter() {
        // This is the only place imgList is assigned. ScrollTask and MyOnPageChangeListener both
        // take its size.
        imgList = new ArrayList<>();
        imgAdapter = new au(imgList, mContext);
        ui.vp_ad_pics.setAdapter(imgAdapter);
    }

    private void lvItemClick(AdapterView<?> listView, View view, int position,
                             long id) {
    }

    /**
     * 获取广告图片</br>
     */
    private void getAdPicList() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> commonParams = mApp.f();
        requestMapNet(54, "/interface/invite/img", params, commonParams);
    }

    /**
     * 加入计划
     *
     * @param id
     */
    final void addPlan(String id) {
        // The plan id goes both into the request and into extras under "planId", because the
        // code-210 handler reads it back from extras to open PlanDetailActivity.
        Map<String, String> params = new HashMap<>();
        params.put("plan", id);
        Map<String, String> commonParams = mApp.f();
        f<String, Object> extras = new f<>();
        extras.put("planId", id);
        requestMapNet(210, "/interface/user/plan", params, commonParams, extras, true);
    }

    /**
     * 情侣同意</br>
     *
     * @param params
     * @param commonParams
     */
    public void requestAgreeLover(Map<String, String> params,
                                  Map<String, String> commonParams, f<String, Object> extras) {
        // The reply is handled as code 26. On status 0 the whole list is reloaded from offset 0
        // instead of one row being updated.
        requestMapNet(26, "/interface/friend/passLover", params, commonParams,
                extras, true);
    }

    /**
     * 情侣拒绝</br>
     *
     * @param params
     * @param commonParams
     */
    public void requestDenyLover(Map<String, String> params,
                                 Map<String, String> commonParams, f<String, Object> extras) {
        // Handled as code 27, which reloads the whole list in the same way as the agree case.
        requestMapNet(27, "/interface/friend/refuseLover", params, commonParams,
                extras, true);
    }

    /**
     * 同意邀请</br>
     *
     * @param params
     * @param commonParams
     * @param extras
     */
    public void passInvitation(Map<String, String> params, Map<String, String> commonParams,
                               f<String, Object> extras) {
        // extras must hold the InviteBean under "inviteBean". The code-58 handler marks it as
        // accepted and then opens the content it names through startInvitation.
        requestMapNet(58, "/interface/invite/pass", params, commonParams, extras, true);
    }

    /**
     * 拒绝邀请</br>
     *
     * @param params
     * @param commonParams
     */
    public void denyInvitation(Map<String, String> params, Map<String, String> commonParams,
                               f<String, Object> extras) {
        // extras must hold "inviteBean"; on success, code 59 sets that bean's status to refused.
        requestMapNet(59, "/interface/invite/refuse", params, commonParams, extras, true);
    }

    /**
     * 删除邀请消息</br>
     */
    public void deleteInvitation(Map<String, String> params, Map<String, String> commonParams,
                                 f<String, Object> extras) {
        // extras must hold "inviteBean"; code 60 removes the first listed row whose id equals that
        // bean's id.
        requestMapNet(60, "/interface/invite/del", params, commonParams, extras, true);
    }

    /**
     * 收藏训练</br>
     */
    public void collectTrain(Map<String, String> params, Map<String, String> commonParams,
                             f<String, Object> extras) {
        // extras must hold "inviteBean"; on success, code 62 sets its favor flag to "1".
        requestMapNet(62, "/interface/atpr/favorTrain", params, commonParams, extras, true);
    }

    /**
     * 取消收藏训练</br>
     */
    public void cancelCollectTrain(Map<String, String> params, Map<String, String> commonParams,
                                   f<String, Object> extras) {
        // extras must hold "inviteBean"; on success, code 63 sets its favor flag to "0".
        requestMapNet(63, "/interface/atpr/unfavorTrain", params, commonParams, extras, true);
    }

    /**
     * 初始化Viewpager</br>
     */
    private void initViewPager(ArrayList<AdImgBean> imgData) {
        // Null or empty data returns before the listener or the timer is touched.
        if (imgData == null) {
            return;
        }
        if (imgData.size() == 0) {
            return;
        }
        if (imgData != null) {
            ui.vp_ad_pics.setCurrentItem(0);
            ui.vp_ad_pics.setCurrentItem(0);
        }
        // 为ViewPager增加监听
        ui.vp_ad_pics.setOnPageChangeListener(new MyOnPageChangeListener());
        // The timer is restarted only if the field already holds an executor, for example one
        // created by onResume. When the field is null, no scroll task is started here.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // 当Activity显示出来后，每五秒钟切换一次图片显示
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5L, 5L, TimeUnit.SECONDS);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // handler接收到消息后就会执行此方法
            ui.vp_ad_pics.setCurrentItem(currentItem);// 切换到当前的索引位置
        }
    };

    /**
     * Keeps currentItem in step with manual swipes, so the next timed scroll continues from the
     * page the user chose.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        @Override
        public void onPageSelected(int position) {

            currentItem = position;
            oldPosition = position % imgList.size();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    protected void dispatcherResponse(int reqCode, JSONObject response, f<String, Object> extras) {
        // Cases 26, 27, 58, 59, 60, 62 and 63 read the gson.a result as a StringResultBean and
        // show getMsg when the status is non-zero. Cases 57 and 210 do nothing visible on a
        // non-zero status.
        super.dispatcherResponse(reqCode, response, extras);
        StringResultBean sb;
        InviteResultBean irb;
        List<InviteBean> inviteBeanResult;
        switch (reqCode) {
            case 26:// 情侣同意
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        // After a lover accept, the list restarts from offset 0 so the server's
                        // updated rows replace the old ones.
                        offset = 0;
                        getInvitationList();
                    } else {
                        showToast(sb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 27:// 情侣拒绝
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        offset = 0;
                        getInvitationList();
                    } else {
                        showToast(sb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 57:
                //邀请消息返回
                try {
                    irb = gson.a(response.toString(),
                            InviteResultBean.class);
                    // With offset 0 the reply replaces the list; otherwise it is appended.
                    // Example: after a refresh that shows 10 rows, load-more sends offset 10 and
                    // the new rows follow them. A null or empty page leaves the list unchanged.
                    if (irb.getStatus() == 0) {
                        inviteBeanResult = irb.getData();
                        if (offset == 0) {
                            inviteList.clear();
                        }
                        if (inviteBeanResult != null
                                && inviteBeanResult.size() != 0) {
                            inviteList.addAll(inviteBeanResult);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                // This line is reached after a success, a non-zero status or a caught af
                // exception, so in those cases both loading indicators are cleared.
                ui.lv_my_invitation.stopLoadMore();
                ui.lv_my_invitation.stopRefresh();
                break;
            case 58:// 同意邀请
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        // The status is set on the bean passed in extras and the adapter is
                        // notified, so no list reload is requested.
                        InviteBean inviteBean = (InviteBean) extras
                                .get("inviteBean");
                        inviteBean.setStatus("同意");
                        adapter.notifyDataSetChanged();
                        // type和atpId
                        String type = inviteBean.getType();
                        String atpId = inviteBean.getAtpId();
                        b_2.a(mActivity, mApp);
                        // After acceptance, this opens the content named by the invitation's type
                        // and atpId.
                        startInvitation(type, atpId);
                    } else {
                        showToast(sb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 59:// 拒绝邀请
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        InviteBean inviteBean = (InviteBean) extras
                                .get("inviteBean");
                        inviteBean.setStatus("拒绝");
                        adapter.notifyDataSetChanged();
                        b_2.a(mActivity, mApp);
                    } else {
                        showToast(sb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 60:// 删除邀请
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        // 从数据列表中删除
                        InviteBean tempBean = (InviteBean) extras.get("inviteBean");
                        // Rows are matched by id rather than by object, and only the first match
                        // is removed. A null id on a listed bean would throw and end in the catch.
                        for (int i = 0; i < inviteList.size(); i++) {
                            if (inviteList.get(i).getId().equals(tempBean.getId())) {
                                inviteList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(sb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 62:// 成功收藏
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        InviteBean inviteBean = (InviteBean) extras
                                .get("inviteBean");
                        inviteBean.setFavor("1");
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(sb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 210:// 加入训练计划加入计划
                try {
                    StringResultBean msg = gson.a(response.toString(),
                            StringResultBean.class);
                    if (msg.getStatus() == 0) {
                        showToast(msg.getData());
                        // The "updateplan" broadcast goes out before PlanDetailActivity opens with
                        // the plan id read from extras.
                        mActivity.sendBroadcast(new Intent("updateplan"));
                        String id = extras.b("planId");
                        Intent ai = new Intent(mActivity,
                                PlanDetailActivity.class);
                        ai.putExtra("id", id);
                        mActivity.startActivity(ai);
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 63:// 取消收藏
                try {
                    sb = gson.a(response.toString(),
                            StringResultBean.class);
                    if (sb.getStatus() == 0) {
                        showToast(sb.getData());
                        InviteBean inviteBean = (InviteBean) extras
                                .get("inviteBean");
                        inviteBean.setFavor("0");
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(sb.getMsg());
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
     * 由类型和id加入各个内容模块</br>
     *
     * @param type
     * @param atpId
     */
    private void startInvitation(String type, final String atpId) {
        // Routes on the type label. "练习" and "动作" open their detail screens with atpId, "跑步" and
        // "自行车" open RunAndWalkActivity (the latter adds the "bike" extra), and any other type
        // does nothing.
        if ("练习".equals(type)) {
            Intent ind = new Intent(mActivity,
                    TrainDetailActivity.class);
            ind.putExtra("from", 0);
            // A fixed position of -1 is sent here, while the plan branch below passes
            // HomeFragment.planBean.getNextPosition().
            ind.putExtra("position", -1);
            ind.putExtra("trainId", atpId);
            mActivity.startActivity(ind);
        } else if ("动作".equals(type)) {
            Intent ia = new Intent(mActivity,
                    ActionDetailInfoActivity.class);
            ia.putExtra("actionId", atpId);
            mActivity.startActivity(ia);
        } else if ("计划".equals(type)) {
            // If HomeFragment.planBean is null, the plan is joined directly. If its planId equals
            // atpId, the plan's next training opens. Otherwise the user must confirm replacing the
            // current plan before addPlan runs.
            if (HomeFragment.planBean != null) {
                if (HomeFragment.planBean.getPlanId().equals(atpId)) {
                    Intent ind = new Intent(mActivity,
                            TrainDetailActivity.class);
                    ind.putExtra("from", 0);
                    ind.putExtra("position", HomeFragment.planBean.getNextPosition());
                    ind.putExtra("trainId", HomeFragment.planBean.getNextTrain());
                    mActivity.startActivity(ind);
                } else {
                    showDialog("是否替换当前计划，并清除本地文件",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.btn_dialog_ok:
                                            dismissDialog();
                                            // Only the OK button joins the plan; cancel just
                                            // closes the dialog.
                                            addPlan(atpId);
                                            break;
                                        case R.id.btn_dialog_cancel:
                                            dismissDialog();
                                            break;

                                    }
                                }
                            });
                }
            } else {
                addPlan(atpId);
            }
        } else if ("跑步".equals(type)) {
            Intent intentPh = new Intent(mActivity,
                    RunAndWalkActivity.class);
            mActivity.startActivity(intentPh);
        } else if ("自行车".equals(type)) {
            Intent intentPh = new Intent(mActivity,
                    RunAndWalkActivity.class);
            intentPh.putExtra("bike", "bike");
            mActivity.startActivity(intentPh);
        } else if ("情侣".equals(type)) {
        }
    }

}
