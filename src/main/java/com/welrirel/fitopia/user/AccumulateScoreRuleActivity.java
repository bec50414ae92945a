/*
 * Shows the rules for earning points as a list fetched from the server. init registers the screen
 * with the task manager and turns off list focus. It then binds an adapter to an empty list before
 * sending the request, so that a response always finds both ready. The request goes to
 * "/interface/home/score" under key 84 with the app's cookies as the header. dispatcherResponse
 * handles key 84: on status 0 it refills the shared list in place and refreshes the adapter;
 * otherwise it shows the server's message. Both the title back area and the back button close the
 * screen.
 */
package com.welrirel.fitopia.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.adapter.AccumulateScoreRuleListAdapter;
import com.welrirel.fitopia.bean.GetScoreBean;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：积分规则Activity
 */
@InjectLayer(R.layout.ac_accumulate_score_rule)
public class AccumulateScoreRuleActivity extends BaseActivity{
    MyLog log = new MyLog(AccumulateScoreRuleActivity.class);
    @InjectAll
    Views ui;
    private AccumulateScoreRuleListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so responses change it in place instead of
     * replacing it, and the adapter keeps seeing it.
     */
    private List<GetScoreBean> getScoreList;

    @InjectInit
    private void init(){
        // Registers this instance in the shared activityTaskManager under its simple class name.
        activityTaskManager.putActivity(AccumulateScoreRuleActivity.class.getSimpleName(), this);
        // Keeps the list from taking focus on its own, by touch or otherwise.
        ui.lv_accumulate_score_rule.setFocusable(false);
        ui.lv_accumulate_score_rule.setFocusableInTouchMode(false);
        // The adapter must be bound before getList, because the response handler clears and fills
        // getScoreList and notifies adapter.
        bindAdapter();
        getList();
    }

    /**
     * 获取积分规则列表
     */
    private void getList(){
        Map<String, String> params = new HashMap<String, String>();
        // The request body is empty; the app's cookies go out as headers.
        Map<String, String> header = mApp.getCookies();
        // Key 84 ties this reply to case 84 in dispatcherResponse.
        requestMapNet(84, "/interface/home/score",params,header);
    }


    private void bindAdapter(){
        getScoreList = new ArrayList<>();
        adapter = new AccumulateScoreRuleListAdapter(mContext,getScoreList);
        ui.lv_accumulate_score_rule.setAdapter(adapter);
    }

    /**
     * Both bound views close the screen, whichever one is tapped.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back://返回
                finish();
                break;
            case R.id.btn_back:
                finish();
        }
    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response,
                                      TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);//一定有，不管屏蔽
        switch (key) {
            case 84:
                try {
                    log.info(response.toString());
                    TypeMap<String, Object> map = JsonHandler.interface_home_score(response);
                    if (map == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    int status = (Integer) map.get("status");
                    String msg;
                    if (status == 0) {
                        List<GetScoreBean> netScoreList = map.getList("list", GetScoreBean.class);
                        //去掉原有数据
                        getScoreList.clear();
                        if(netScoreList == null || netScoreList.size() == 0){
                            return;
                        }
                        // For example, a reply holding 3 rules leaves the list with exactly those
                        // 3, whatever was shown before.
                        getScoreList.addAll(netScoreList);
                        adapter.notifyDataSetChanged();
                    }else{
                        msg = (String) map.get("msg");
                        showToast(msg);
                    }
                } catch (Exception e) {
                    // Parse failures, including a missing "status", are only printed, and the list
                    // stays as it was.
                    e.printStackTrace();
                }
                break;
        }
    }

    class Views {
        /**
         * These two views are wired by the injector to the onClick method by name.
         */
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_title_back;
        MyListView lv_accumulate_score_rule;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        Button btn_back;
    }

}
