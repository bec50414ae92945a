/*
 * Lets the user build a new training plan or edit an existing one by dragging actions from a
 * filterable, paged action list into groups of an expandable list. Four radio tabs decide which
 * ConditionBean list feeds the filter adapter. Type and equipment options are fetched from the
 * server the first time their tab is chosen, while level and source options are built locally.
 * searchActions turns the checked filters plus offset and pageSize into a request, and
 * dispatcherResponse sorts every server reply by its request code. The drag callbacks edit
 * childList in place, and saving sends the action ids of each non-empty group to the create or
 * update endpoint, chosen by whether an "id" extra was passed.
 */
package com.welrirel.fitopia.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.cx;
import com.welrirel.fitopia.a.r;
import com.welrirel.fitopia.a.y;
import com.welrirel.fitopia.bean.ActionBean;
import com.welrirel.fitopia.bean.ActionResultBean;
import com.welrirel.fitopia.bean.CategoryBean;
import com.welrirel.fitopia.bean.CategoryResultBean;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TrainDetailBean;
import com.welrirel.fitopia.bean.TrainDetailResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.widget.DragExpandListView;
import com.welrirel.fitopia.widget.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建训练
 */
@InjectLayer(R.layout.ac_create_training)
public class CreateTrainingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, DragExpandListView.OnDataChangedListener {

    @InjectView(R.id.lv_choose_condition)
    private ListView chooseLv; //动作筛选项列表

    @InjectView(R.id.rg_create_training_menu)
    private RadioGroup menuRg; //选择筛选项

    @InjectView(R.id.rb_create_training_menu1)
    private RadioButton menuRb1; //默认选中第一个

    @InjectView(R.id.elv_create_training)
    private DragExpandListView trainExpandLv; //训练项列表
    @InjectView(R.id.lv_training_drag)
    private DragListView trainingLv; //动作项列表

    @InjectView(R.id.ll_training_create)
    private LinearLayout addNewTrainLl; //添加按钮

    private r chooseAdapter; //筛选项适配器

    /**
     * Index of the first action to ask for. It is set to actionList.size() before a
     * scroll-triggered page and reset to 0 when a filter item is picked.
     */
    int offset = 0;
    /**
     * Sent as "length". A further page is requested only while actionList.size() is a multiple of
     * this value, so a short page such as 7 items stops paging.
     */
    int pageSize = 10;

    /**
     * Each of these four lists is null until its tab is first chosen. Index 0 always holds a
     * checked "不限" entry, and searchActions reads only the entries after it.
     */
    private List<ConditionBean> typeList; //动作筛选项目标类型
    private List<ConditionBean> equipList; //动作筛选项器材类型
    private List<ConditionBean> levelList; //动作筛选项难度列表
    private List<ConditionBean> fromList; //动作筛选项出处列表

    /**
     * The same list object is handed to trainingAdapter, so clearing or appending here shows up
     * after notifyDataSetChanged.
     */
    List<ActionBean> actionList;
    private y trainingAdapter;  //动作列表适配器
    private cx trainingExpandAdapter; //分组列表Adapter
    /**
     * groupList and childList stay parallel: groupList.get(i) is the title of the group whose
     * actions are childList.get(i). Both are given to the expandable adapter by reference, so
     * every add or remove must touch both and then notify the adapter.
     */
    private List<String> groupList;
    private List<List<ActionBean>> childList;
    /**
     * A scratch field reused for each filter entry being built. It holds no lasting state.
     */
    private ConditionBean cBean;

    /**
     * Null means a new plan is being created. A non-null value selects the update request and
     * hides the add-group button.
     */
    private String trainId; //训练id
    private TrainDetailBean trainBean;

    @InjectInit
    private void init() {
        // The presence of the "id" extra decides create mode or edit mode for the whole screen.
        trainId = getIntent().getStringExtra("id");
        initChooseView(); //初始化筛选项
        actionList = new ArrayList<ActionBean>();

        groupList = new ArrayList<String>();
        childList = new ArrayList<List<ActionBean>>();

        trainingAdapter = new y(this);
        trainingAdapter.a(actionList);
        trainingLv.setAdapter(trainingAdapter);
        trainingLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 如果停止滚动了，并且滚动到底部的话，就进行加载
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // For example, after two full pages the size is 20 and 20 % 10 == 0, so offset
                    // 20 is requested. After 25 items, 25 % 10 == 5, so no more requests are sent.
                    offset = actionList.size();
                    if (offset % pageSize == 0) {
                        searchActions();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        trainingExpandAdapter = new cx(this, trainExpandLv);
        trainingExpandAdapter.a(groupList, childList);
        trainExpandLv.setAdapter(trainingExpandAdapter);
        trainExpandLv.setGroupIndicator(null);
        // Actions dropped from the drag list land on the expandable list, and the changes come
        // back through dataChanged, addData and removeData, because of the listener registered
        // below.
        trainingLv.setDragListener(trainExpandLv);
        trainExpandLv.setDataChangedListener(this);

        // initChooseView has already registered the group listener, so this check fires
        // onCheckedChanged, which loads or shows the type filter.
        menuRb1.setChecked(true);

        // Loads the first page at offset 0. A filter list that is not loaded yet adds no
        // parameter.
        searchActions();

        if (trainId != null) { //如果是修改模板
            addNewTrainLl.setVisibility(View.GONE);
            geTrainDetail();
        } else { //如果是新建模板
            // A new plan starts with one empty group, so a dropped action always has a group to
            // land in.
            groupList.add("自建练习");
            List<ActionBean> list = new ArrayList<ActionBean>();
            childList.add(list);
        }
    }

    private void initChooseView() {
        menuRg.setOnCheckedChangeListener(this);
        chooseAdapter = new r(mContext);
        chooseLv.setAdapter(chooseAdapter);
        // Picking any filter item restarts paging: it clears the loaded actions, resets offset to
        // 0 and fetches the first page again.
        chooseAdapter.a(new r.a_2() {
            @Override
            public void onItemClick() {
                if (actionList != null)
                    actionList.clear();
                offset = 0;
                searchActions();
            }
        });
    }

    private void getCategory() {
        // The reply arrives in dispatcherResponse as code 215 and builds typeList.
        requestMapNet(215, "/interface/home/actionType", new HashMap<String, String>(), mApp.f());
    }

    private void getEquipType() {
        // The reply arrives as code 203 and builds equipList.
        requestMapNet(203, "/interface/home/equipType", new HashMap<String, String>(), mApp.f());
    }

    /**
     * For each filter list, a parameter is added only when the list is loaded and its "不限" entry
     * at index 0 is unchecked. The checked entries from index 1 onward are joined with commas.
     * Type and equipment send ids, while level and source send names.
     */
    final void searchActions() {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder sbType = new StringBuilder();
        if (typeList != null && typeList.size() > 0 && !typeList.get(0).isCheck()) {
            for (int i = 1; i < typeList.size(); i++) {
                if (typeList.get(i).isCheck()) {
                    ConditionBean cBean = typeList.get(i);
                    sbType.append(cBean.getId());
                    sbType.append(",");
                }
            }
            // The trailing comma is cut off. For example, with entries of id 3 and 7 checked,
            // "3,7," becomes "3,7".
            params.put("type", sbType.substring(0, sbType.length() - 1));
        }
        StringBuilder sbEquip = new StringBuilder();
        if (equipList != null && equipList.size() > 0 && !equipList.get(0).isCheck()) {
            for (int i = 1; i < equipList.size(); i++) {
                if (equipList.get(i).isCheck()) {
                    ConditionBean cBean = equipList.get(i);
                    sbEquip.append(cBean.getId());
                    sbEquip.append(",");
                }
            }
            params.put("equip", sbEquip.substring(0, sbEquip.length() - 1));
        }
        StringBuilder sbLevel = new StringBuilder();
        if (levelList != null && levelList.size() > 0 && !levelList.get(0).isCheck()) {
            for (int i = 1; i < levelList.size(); i++) {
                if (levelList.get(i).isCheck()) {
                    ConditionBean cBean = levelList.get(i);
                    // The locally built level and source entries all carry id "0", so their names
                    // are what tell them apart.
                    sbLevel.append(cBean.getName());
                    sbLevel.append(",");
                }
            }
            params.put("level", sbLevel.substring(0, sbLevel.length() - 1));
        }
        StringBuilder sbFromType = new StringBuilder();
        if (fromList != null && fromList.size() > 0 && !fromList.get(0).isCheck()) {
            for (int i = 1; i < fromList.size(); i++) {
                if (fromList.get(i).isCheck()) {
                    ConditionBean cBean = fromList.get(i);
                    sbFromType.append(cBean.getName());
                    sbFromType.append(",");
                }
            }
            params.put("source", sbFromType.substring(0, sbFromType.length() - 1));
        }
        params.put("offset", offset + "");
        params.put("length", pageSize + "");
        requestMapNet(217, "/interface/home/action", params, mApp.f());
    }

    /**
     * 保存 训练
     */
    private void createTrain() {
        // Each non-empty group becomes its action ids joined by commas, and groups are separated
        // by "|". An empty group is skipped entirely. For example, groups [a1,a2], [] and [a5]
        // give "a1,a2|a5".
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < childList.size(); i++) {
            List<ActionBean> list = childList.get(i);
            if (list.size() > 0) {
                if (sb.length() > 0)
                    sb.append("|");
                for (int j = 0; j < list.size(); j++) {
                    sb.append(list.get(j).getId());
                    if (j != list.size() - 1)
                        sb.append(",");
                }
            }
        }
        params.put("list", sb.toString());
        requestMapNet(218, "/interface/atpr/createTrain", params, mApp.f());
    }

    /**
     * 修改保存 训练
     */
    private void updateTrain() {
        // Uses the same "list" encoding as createTrain, adds "train" with trainId, and sends
        // request code 254.
        Map<String, String> params = new HashMap<String, String>();
        params.put("train", trainId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < childList.size(); i++) {
            List<ActionBean> list = childList.get(i);
            if (list.size() > 0) {
                if (sb.length() > 0)
                    sb.append("|");
                for (int j = 0; j < list.size(); j++) {
                    sb.append(list.get(j).getId());
                    if (j != list.size() - 1)
                        sb.append(",");
                }
            }
        }
        params.put("list", sb.toString());
        requestMapNet(254, "/interface/atpr/updateTrain", params, mApp.f());
    }

    private void geTrainDetail() {
        // The reply is code 209, whose handler stores trainBean and calls initTrainView.
        Map<String, String> params = new HashMap<String, String>();
        params.put("train", trainId);
        requestMapNet(209, "/interface/home/detailTrain", params, mApp.f());
    }

    @InjectMethod(value = {
            @InjectListener(listeners = OnClick.class, ids = {
                    R.id.ll_title_back,
                    R.id.btn_add_back,
                    R.id.ll_training_create,
                    R.id.btn_add_ok
            })
    })
    private void click(View v) {
        // Both back controls close the screen. The add control appends a new empty group. The ok
        // control creates the plan when trainId is null and updates it otherwise.
        switch (v.getId()) {
            case R.id.ll_title_back:
            case R.id.btn_add_back:
                finish();
                break;
            case R.id.ll_training_create:
                // The number is the group count after adding. With one group present, the new
                // title is "自建练习2".
                groupList.add("自建练习" + (groupList.size() + 1));
                // Keeps childList the same length as groupList, so group indexes from the adapter
                // stay valid.
                childList.add(new ArrayList<ActionBean>());
                trainingExpandAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_add_ok: //保存训练
                if (trainId == null) //如果是新建模板
                    createTrain();
                else
                    updateTrain();
                break;
        }
    }

    @Override
    public void dataChanged(int groupIndexTmp, int positionTmp, int groupIndex, int position) {
        if (groupIndexTmp != groupIndex) { //不同组拖拽
            // Moving between groups removes the item from its old group. An old group of -1 means
            // nothing is removed.
            if (groupIndexTmp != -1) {
                childList.get(groupIndexTmp).remove(positionTmp);
            }
        } else { //同组拖拽
            // Within one group, removal happens before insertion. The new position is then applied
            // to the already shortened list.
            if (positionTmp != -1) {
                childList.get(groupIndex).remove(positionTmp);
            }
        }
        if (groupIndex >= 0 && position >= 0) {
            // A placeholder only. It stays blank until addData sets the real bean at the same
            // index.
            childList.get(groupIndex).add(position, new ActionBean());
            trainingExpandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(int groupIndex, int position, Object object) {
        if (groupIndex >= 0 && position >= 0) {
            // Uses set rather than add, so the slot must already exist. It relies on the
            // placeholder that dataChanged inserted at the same group and position.
            childList.get(groupIndex).set(position, (ActionBean) object);
            trainingExpandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeData(int groupIndex, int position) {
        // Negative indexes are ignored, so a callback with no valid slot leaves the data
        // unchanged.
        if (groupIndex >= 0 && position >= 0) {
            childList.get(groupIndex).remove(position);
            trainingExpandAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Type and equipment are fetched only while their lists are null. After that, the cached
        // list is shown again with its check states kept. Level and source lists are built locally
        // the first time.
        switch (checkedId) {
            case R.id.rb_create_training_menu1: //目标
                if (typeList == null)
                    getCategory();
                else {
                    chooseAdapter.a(typeList);
                    chooseAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rb_create_training_menu2: //器材
                if (equipList == null)
                    getEquipType();
                else {
                    chooseAdapter.a(equipList);
                    chooseAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rb_create_training_menu3: //难度
                if (levelList == null) {
                    levelList = new ArrayList<ConditionBean>();
                    // Level entries after "不限" all get id "0". searchActions sends their names for
                    // this reason.
                    cBean = new ConditionBean();
                    cBean.setId("-1");
                    cBean.setName("不限");
                    cBean.setCheck(true);
                    levelList.add(cBean);

                    cBean = new ConditionBean();
                    cBean.setId("0");
                    cBean.setName("初级");
                    levelList.add(cBean);

                    cBean = new ConditionBean();
                    cBean.setId("0");
                    cBean.setName("中级");
                    levelList.add(cBean);

                    cBean = new ConditionBean();
                    cBean.setId("0");
                    cBean.setName("高级");
                    levelList.add(cBean);
                }
                chooseAdapter.a(levelList);
                chooseAdapter.notifyDataSetChanged();
                break;
            case R.id.rb_create_training_menu4: //来源
                if (fromList == null) {
                    fromList = new ArrayList<ConditionBean>();
                    // Source entries work like level entries: "不限" is checked at index 0, and the
                    // rest have id "0" and are told apart by name.
                    cBean = new ConditionBean();
                    cBean.setId("-1");
                    cBean.setName("不限");
                    cBean.setCheck(true);
                    fromList.add(cBean);

                    cBean = new ConditionBean();
                    cBean.setId("0");
                    cBean.setName("动享国");
                    fromList.add(cBean);

                    cBean = new ConditionBean();
                    cBean.setId("0");
                    cBean.setName("国民高手");
                    fromList.add(cBean);

                    cBean = new ConditionBean();
                    cBean.setId("0");
                    cBean.setName("专业大神");
                    fromList.add(cBean);
                }
                chooseAdapter.a(fromList);
                chooseAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject obj, f<String, Object> resultMap) {
        // The superclass handler runs first for every code, before this screen handles its own
        // codes.
        super.dispatcherResponse(requestCode, obj, resultMap);
        StringResultBean sBean;
        switch (requestCode) {
            case 215: //目标类型
                try {
                    CategoryResultBean cResultBean = gson.a(obj.toString(), CategoryResultBean.class);
                    // Status 0 means success. Clearing the list before refilling means a repeated
                    // reply does not duplicate entries. Each option takes its id and its getType2
                    // text from the server data.
                    if (cResultBean.getStatus() == 0) {
                        if (typeList == null)
                            typeList = new ArrayList<ConditionBean>();
                        typeList.clear();
                        cBean = new ConditionBean();
                        cBean.setId("-1");
                        cBean.setName("不限");
                        cBean.setCheck(true);
                        typeList.add(cBean);

                        for (CategoryBean action : cResultBean.getData()) {
                            cBean = new ConditionBean();
                            cBean.setId(action.getId());
                            cBean.setName(action.getType2());
                            typeList.add(cBean);
                        }
                        // The options are shown right away, because this reply only arrives after
                        // the type tab asked for it.
                        chooseAdapter.a(typeList);
                        chooseAdapter.notifyDataSetChanged();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 203: //器材类型
                try {
                    CategoryResultBean cResultBean = gson.a(obj.toString(), CategoryResultBean.class);
                    if (cResultBean.getStatus() == 0) {
                        if (equipList == null)
                            equipList = new ArrayList<ConditionBean>();
                        equipList.clear();
                        cBean = new ConditionBean();
                        cBean.setId("-1");
                        cBean.setName("不限");
                        cBean.setCheck(true);
                        equipList.add(cBean);

                        for (CategoryBean action : cResultBean.getData()) {
                            cBean = new ConditionBean();
                            cBean.setId(action.getId());
                            cBean.setName(action.getType2());
                            equipList.add(cBean);
                        }
                        chooseAdapter.a(equipList);
                        chooseAdapter.notifyDataSetChanged();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 217: //动作搜索
                try {
                    ActionResultBean aResultBean = gson.a(obj.toString(), ActionResultBean.class);
                    if (aResultBean.getStatus() == 0) {
                        // Each successful page is appended, which is why a filter change clears
                        // actionList before fetching again.
                        actionList.addAll(aResultBean.getData());
                        trainingAdapter.notifyDataSetChanged();
                    } else {
                        // On a failed reply with no actions loaded, the list is refreshed and the
                        // server's message is shown.
                        if (actionList.size() == 0) {
                            trainingAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, aResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 218: //保存训练
                try {
                    sBean = gson.a(obj.toString(), StringResultBean.class);
                    if (sBean.getStatus() == 0) { //返回status码
                        // On success, the server's data text is shown and the screen closes. Any
                        // other status leaves the screen open with no message.
                        Toast.makeText(mContext, sBean.getData(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 209: //训练详情
                try {
                    TrainDetailResultBean tResultBean = gson.a(obj.toString(), TrainDetailResultBean.class);
                    // Only a successful reply builds the group view for edit mode.
                    if (tResultBean.getStatus() == 0) {
                        trainBean = tResultBean.getData();
                        initTrainView();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 254: //修改训练
                // On success, a fixed message is shown and the screen closes. Otherwise the
                // server's msg is shown and editing can continue.
                sBean = gson.a(obj.toString(), StringResultBean.class);
                if (sBean.getStatus() == 0) { //返回status码
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mContext, sBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 内容视图初始化
     */
    private void initTrainView() {
        // Edit mode gets one empty group titled with the plan's nick. This matches the single
        // starting group that init creates for a new plan.
        groupList.add(trainBean.getNick());
        List<ActionBean> list = new ArrayList<ActionBean>();
        childList.add(list);
        trainingExpandAdapter.notifyDataSetChanged();
    }


}
