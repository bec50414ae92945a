/*
 * Shows the user's saved plans, trainings and actions as three paged pull-to-refresh lists, with a
 * radio group choosing which list is visible. Each list has its own row list, adapter and row
 * offset. List requests and unfavour requests go out through requestMapNet with a request code,
 * and dispatcherResponse sends each reply back to the matching list by that code. init must run
 * first because it builds the adapters that every reply handler updates. showCheckedList runs
 * after each change so that only the chosen list, or the shared empty text, is on screen.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.MotionAdapter;
import com.welrirel.fitopia.a.PlanAdapter;
import com.welrirel.fitopia.a.PlanAdapter.OnBtnClickListener;
import com.welrirel.fitopia.a.PracticeAdapter;
import com.welrirel.fitopia.bean.FavorActionBean;
import com.welrirel.fitopia.bean.FavorPlanBean;
import com.welrirel.fitopia.bean.RecTrainBean;
import com.welrirel.fitopia.f.ResponseParser;
import com.welrirel.fitopia.f.ResultMap;
import com.welrirel.fitopia.widget.XListView;
import com.welrirel.fitopia.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description:我的收藏
 */
@InjectLayer(R.layout.ac_favour)
public class MyFavourActivity extends BaseActivity implements OnCheckedChangeListener {
    @InjectView(R.id.rg_favour_group)
    private RadioGroup rg_favour_group;
    /**
     * One text view serves as the empty view for all three lists, and showCheckedList decides when
     * it shows.
     */
    @InjectView(R.id.lv_empty_view)
    TextView lv_empty_view;
    @InjectView(R.id.rb_favour_plan)
    private RadioButton rb_favour_plan;
    @InjectView(R.id.lv_favour_plan)
    private XListView lv_favour_plan;
    @InjectView(R.id.rb_favour_train)
    private RadioButton rb_favour_train;
    @InjectView(R.id.lv_favour_train)
    private XListView lv_favour_train;
    @InjectView(R.id.rb_favour_action)
    private RadioButton rb_favour_action;
    @InjectView(R.id.lv_favour_action)
    private XListView lv_favour_action;
    /**
     * 训练adapter
     */
    private PracticeAdapter practiceAdapter;
    /**
     * planPos and trainPos hold the index of the row last sent for unfavour. The rows of pending
     * unfavour requests are queued in request order, and dispatcherResponse takes the oldest
     * when a reply arrives.
     */
    protected int planPos;
    private int trainPos;
    /**
     * cancelcollectPlan adds to this queue before it sends, so the bean is already queued when the
     * reply arrives.
     */
    private final List<FavorPlanBean> pendingPlans = new ArrayList<FavorPlanBean>();
    private final List<RecTrainBean> pendingTrains = new ArrayList<RecTrainBean>();
    private PlanAdapter planAdapter;
    private MotionAdapter motionAdapter;
    List<FavorPlanBean> favorPlanList;
    /**
     * Row offset sent with the next plan request. It steps by 10, the page length, on load-more,
     * and it drops to 0 on refresh, on resume or after an unfavour. A reply that arrives while it
     * is 0 replaces the rows instead of appending. Example: two load-mores give offset 20, which
     * asks for rows 20 to 29.
     */
    int favorPlanOffset = 0;
    List<RecTrainBean> favorTrainList;
    int favorTrainOffset = 0;
    List<FavorActionBean> favorActionList;
    /**
     * Action pages step by 3 to match the length of 3 in getMyActionFavorList, so the third page
     * starts at offset 6.
     */
    int favorActionOffset = 0;

    @InjectInit
    public void init() {
        // The listener is set before the plan button is checked, so the check fires
        // onCheckedChanged and shows the plan tab. bindAdapter runs before any request so the
        // reply handlers find their lists and adapters.
        rg_favour_group.setOnCheckedChangeListener(this);
        bindAdapter();
        rb_favour_plan.setChecked(true);
        getMyPlanFavorList();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case shows its list and asks for its first page through its init method.
        // showCheckedList then settles the visibility and may swap the list for the empty text.
        switch (checkedId) {
            case R.id.rb_favour_plan:
                lv_favour_plan.setVisibility(View.VISIBLE);
                lv_favour_train.setVisibility(View.GONE);
                lv_favour_action.setVisibility(View.GONE);
                initPlanList();
                break;
            case R.id.rb_favour_train:
                lv_favour_plan.setVisibility(View.GONE);
                lv_favour_train.setVisibility(View.VISIBLE);
                lv_favour_action.setVisibility(View.GONE);
                initTrainList();
                break;
            case R.id.rb_favour_action:
                lv_favour_plan.setVisibility(View.GONE);
                lv_favour_train.setVisibility(View.GONE);
                lv_favour_action.setVisibility(View.VISIBLE);
                initActionList();
                break;

            default:
                break;
        }
        showCheckedList();
    }

    private void showCheckedList() {
        // The action button takes priority over training, and the plan list is the fallback when
        // neither is checked.
        XListView shown = rb_favour_action.isChecked() ? lv_favour_action
                : rb_favour_train.isChecked() ? lv_favour_train : lv_favour_plan;
        // A list counts as empty if it has no adapter or its adapter has no rows. Example: the
        // training tab checked with zero rows hides all three lists and shows the empty text.
        boolean empty = shown.getAdapter() == null || shown.getAdapter().isEmpty();
        lv_favour_plan.setVisibility(View.GONE);
        lv_favour_train.setVisibility(View.GONE);
        lv_favour_action.setVisibility(View.GONE);
        shown.setVisibility(empty ? View.GONE : View.VISIBLE);
        lv_empty_view.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取我的计划收藏
     */
    final void getMyPlanFavorList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("offset", String.valueOf(favorPlanOffset));
        // This page length of 10 must match the step used in onLoadMore. The reply comes back
        // under code 79.
        map.put("length", "10");
        requestMapNet(79, "/interface/atpr/listFavorPlan", map, null);
    }

    /**
     * 我的训练收藏列表
     */
    final void getMyTrainFavorList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("offset", String.valueOf(favorTrainOffset));
        map.put("length", "10");
        // The reply comes back under code 78, with the same page length of 10 as the training
        // load-more step.
        requestMapNet(78, "/interface/atpr/listFavorTrain", map, null);
    }

    private void bindPlanAdapter() {
        // The code 79 handler clears and refills this same list object and never assigns a new
        // one.
        favorPlanList = new ArrayList<FavorPlanBean>();
        planAdapter = new PlanAdapter(mContext, favorPlanList);
        lv_favour_plan.setAdapter(planAdapter);
        planAdapter.setOnBtnClickListener(new OnBtnClickListener() {

            @Override
            public void onBtnClick(View v, int pos, String text) {
                // The bean is taken before the request goes out. The reply handler matches it by
                // id, so it finds the row even if the list is reloaded in between.
                planPos = pos;
                FavorPlanBean bean = favorPlanList.get(pos);
                cancelcollectPlan(bean);
            }
        });
        lv_favour_plan.setPullLoadEnable(true);
        lv_favour_plan.setPullRefreshEnable(true);
        lv_favour_plan.setEmptyView(lv_empty_view);
        lv_favour_plan.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to the first page, and the reply then clears the list because
                // the offset is 0.
                favorPlanOffset = 0;
                getMyPlanFavorList();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page of 10. An empty page appends nothing, but the
                // offset stays advanced.
                favorPlanOffset += 10;
                getMyPlanFavorList();
            }
        });
        lv_favour_plan.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PlanDetailActivity.class);
                // The click position is one above the row's index in favorPlanList, so position 1
                // opens the first saved plan.
                intent.putExtra("id", favorPlanList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    private void bindAdapter() {
        // This single empty text is shared by all three lists.
        lv_empty_view.setText("您现在还未添加任何收藏");
        bindPlanAdapter();
        bindTrainAdapter();
        bindActionAdapter();
    }

    private void bindActionAdapter() {
        favorActionList = new ArrayList<FavorActionBean>();
        motionAdapter = new MotionAdapter(mContext, favorActionList);
        lv_favour_action.setAdapter(motionAdapter);
        lv_favour_action.setPullLoadEnable(true);
        lv_favour_action.setPullRefreshEnable(true);
        lv_favour_action.setEmptyView(lv_empty_view);
        lv_favour_action.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                favorActionOffset = 0;
                getMyActionFavorList();
            }

            @Override
            public void onLoadMore() {
                // Action pages hold 3 rows, so the step here is 3, not 10.
                favorActionOffset += 3;
                getMyActionFavorList();
            }
        });
        lv_favour_action.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ActionDetailInfoActivity.class);
                // The same one-place shift as for plans applies, and the id is sent as actionId.
                intent.putExtra("actionId", favorActionList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Only the checked tab reloads from its first page. Offset 0 makes the reply replace its
        // rows, and the other tabs keep theirs until they are selected.
        if (rb_favour_action.isChecked()) {
            favorActionOffset = 0;
            getMyActionFavorList();
        } else if (rb_favour_train.isChecked()) {
            favorTrainOffset = 0;
            getMyTrainFavorList();
        } else if (rb_favour_plan.isChecked()) {
            favorPlanOffset = 0;
            getMyPlanFavorList();
        }
        super.onResume();
    }

    /**
     * 动作
     */
    private void initActionList() {
        // A tab switch fetches a list only while it is still at offset 0. A list the user has
        // paged further keeps its loaded rows.
        if (favorActionOffset == 0) {
            getMyActionFavorList();
        }
    }

    /**
     * 计划
     */
    private void initPlanList() {
        if (favorPlanOffset == 0) {
            getMyPlanFavorList();
        }
    }

    /**
     * 训练
     */
    private void initTrainList() {

        if (favorTrainOffset == 0) {
            getMyTrainFavorList();
        }
    }

    /**
     * 获取动作收藏列表
     */
    final void getMyActionFavorList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("offset", String.valueOf(favorActionOffset));
        map.put("length", "3");
        // The reply comes back under code 83.
        requestMapNet(83, "/interface/atpr/listFavorAction", map, null);
    }

    public void cancelcollectPlan(FavorPlanBean bean) {
        Map<String, String> map = new HashMap<String, String>();
        // The bean is queued before the request goes out, so when the code 225 reply arrives it
        // sits behind any older pending plans.
        pendingPlans.add(bean);
        map.put("plan", bean.getId());
        requestMapNet(225, "/interface/atpr/unfavorPlan", map, null);
    }

    public void cancelCollectTrain(Map<String, String> map, Map<String, String> headers, int pos) {
        // The row at pos is queued for the code 63 reply handler. The caller's map is sent as the
        // request body.
        trainPos = pos;
        pendingTrains.add(favorTrainList.get(pos));
        requestMapNet(63, "/interface/atpr/unfavorTrain", map, null);
    }

    private void bindTrainAdapter() {
        favorTrainList = new ArrayList<RecTrainBean>();
        practiceAdapter = new PracticeAdapter(this, mContext, favorTrainList, mApp);
        lv_favour_train.setAdapter(practiceAdapter);
        lv_favour_train.setPullLoadEnable(true);
        lv_favour_train.setPullRefreshEnable(true);
        lv_favour_train.setEmptyView(lv_empty_view);
        lv_favour_train.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                favorTrainOffset = 0;
                getMyTrainFavorList();
            }

            @Override
            public void onLoadMore() {
                favorTrainOffset += 10;
                getMyTrainFavorList();
            }
        });
        lv_favour_train.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TrainDetailActivity.class);
                intent.putExtra("trainId", favorTrainList.get(position - 1).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void dispatcherResponse(int requestCode, org.json.JSONObject jsonObj, ResultMap<String, Object> map) {
        // The base class handles the reply first, and then each case checks its own request code.
        super.dispatcherResponse(requestCode, jsonObj, map);
        ResultMap<String, Object> extra = null;
        switch (requestCode) {
            case 63:
                // The pending row is taken before parsing. A reply that fails or has a bad status
                // still uses up its queue entry, so later replies stay matched to their own rows.
                RecTrainBean train = pendingTrains.isEmpty() ? null : pendingTrains.remove(0);
                try {
                    log.a(jsonObj.toString());
                    extra = ResponseParser.parseResult(jsonObj);
                    if (extra == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }

                    // Status 0 means success. Any other value shows the reply's msg text.
                    int status = (Integer) extra.get("status");

                    if (status == 0) {
                        showToast(extra.getString("data"));
                        // The broadcast sends the id of the queued row, and the row with that id
                        // is removed.
                        sendBroadcast(new Intent("updatetrain").putExtra("actionid",
                                train.getId()));
                        // The offset goes to 0 so that the refetch below replaces the list instead
                        // of appending to it.
                        favorTrainOffset = 0;
                        for (int i = 0; i < favorTrainList.size(); i++) {
                            // Ids are compared as text through String.valueOf, so the match works
                            // whatever type getId returns. Only the first matching row is removed.
                            if (String.valueOf(favorTrainList.get(i).getId()).equals(String.valueOf(train.getId()))) {
                                favorTrainList.remove(i);
                                break;
                            }
                        }
                        // The row leaves the screen at once, before the reload below returns.
                        practiceAdapter.notifyDataSetChanged();
                        showCheckedList();

                        getMyTrainFavorList();
                    } else {
                        showToast((String) extra.get("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 225:
                FavorPlanBean plan = pendingPlans.isEmpty() ? null : pendingPlans.remove(0);
                try {
                    log.a(jsonObj.toString());
                    extra = ResponseParser.parseResult(jsonObj);
                    if (extra == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }

                    int status = (Integer) extra.get("status");

                    if (status == 0) {
                        showToast(extra.getString("data"));
                        // The queued plan is matched by id, as in the training case.
                        sendBroadcast(new Intent("updateplan").putExtra("planid", plan.getId()));
                        // As in case 63, resetting the offset makes the following refetch replace
                        // the plan rows.
                        favorPlanOffset = 0;
                        for (int i = 0; i < favorPlanList.size(); i++) {
                            if (String.valueOf(favorPlanList.get(i).getId()).equals(String.valueOf(plan.getId()))) {
                                favorPlanList.remove(i);
                                break;
                            }
                        }
                        planAdapter.notifyDataSetChanged();
                        showCheckedList();
                        getMyPlanFavorList();
                    } else {
                        showToast((String) extra.get("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 79:
                try {
                    log.a(jsonObj.toString());
                    extra = ResponseParser.parsePlanList(jsonObj);
                    if (extra == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }

                    int status = (Integer) extra.get("status");

                    if (status == 0) {
                        // Both the load-more and the refresh indicators are stopped, whichever
                        // gesture started the request. The error branch below stops them too.
                        lv_favour_plan.stopLoadMore();
                        lv_favour_plan.stopRefresh();
                        List<FavorPlanBean> list = extra.getList("list", FavorPlanBean.class);
                        // Offset 0 means a first page, which replaces the rows. Any other offset
                        // appends. Example: offset 10 with 4 rows returned gives 14 rows if 10
                        // were loaded.
                        if (favorPlanOffset == 0) {
                            favorPlanList.clear();
                        }
                        // A null or empty page adds nothing and leaves the current rows as they
                        // are.
                        if (list != null && list.size() != 0) {
                            favorPlanList.addAll(list);
                        }
                        planAdapter.notifyDataSetChanged();
                        showCheckedList();
                    } else {
                        lv_favour_plan.stopLoadMore();
                        lv_favour_plan.stopRefresh();
                        showToast((String) extra.get("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 78:
                try {
                    extra = ResponseParser.parseTrainList(jsonObj);
                    if (extra == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }

                    int status = (Integer) extra.get("status");

                    if (status == 0) {
                        lv_favour_train.stopLoadMore();
                        lv_favour_train.stopRefresh();
                        List<RecTrainBean> list = (List<RecTrainBean>) extra.getList("list", RecTrainBean.class);
                        // This follows the same replace-or-append rule as the plan list, with
                        // pages of 10.
                        if (favorTrainOffset == 0) {
                            favorTrainList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            favorTrainList.addAll(list);
                        }
                        practiceAdapter.notifyDataSetChanged();
                        showCheckedList();
                    } else {
                        lv_favour_train.stopLoadMore();
                        lv_favour_train.stopRefresh();
                        showToast((String) extra.get("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 83:
                try {
                    log.a(jsonObj.toString());
                    extra = ResponseParser.parseActionList(jsonObj);
                    if (extra == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }

                    int status = (Integer) extra.get("status");

                    if (status == 0) {
                        lv_favour_action.stopLoadMore();
                        lv_favour_action.stopRefresh();
                        List<FavorActionBean> list = (List<FavorActionBean>) extra.getList("list", FavorActionBean.class);

                        // This follows the same replace-or-append rule as the plan list, with
                        // pages of 3.
                        if (favorActionOffset == 0) {
                            favorActionList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            favorActionList.addAll(list);
                        }
                        motionAdapter.notifyDataSetChanged();
                        showCheckedList();
                    } else {
                        lv_favour_action.stopLoadMore();
                        lv_favour_action.stopRefresh();
                        showToast((String) extra.get("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Finishes the screen whatever view was clicked.
     */
    public void onClick(View v) {
        finish();
    }
}
