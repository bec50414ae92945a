/*
 * Shows the user's plan history and training history as two paged pull-to-refresh lists. A radio
 * group switches between them, only one is visible at a time, and both share one empty-state view.
 * Each list keeps an offset: 0 for a first load or refresh, and the current row count for load
 * more. Requests go through the sports manager, and replies come back in dispatcherResponse as
 * action 151 for plans or 150 for training. A reply at offset 0 replaces the list, later replies
 * append, and a page shorter than the page size turns off further loading.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.RecTrainBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.adapter.MotionCollectionListAdapter;
import com.welrirel.fitopia.sports.adapter.PlanCollectionListAdapter;
import com.welrirel.fitopia.sports.adapter.RecommendPracticeAdapter;
import com.welrirel.fitopia.sports.bean.FavorPlanBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:计划和训练历史activity
 */
@InjectLayer(R.layout.ac_history)
public class TrainHistoryActivity extends DXGBaseActivity implements
		RadioGroup.OnCheckedChangeListener{
	// 切换计划和训练
	@InjectView(R.id.rg_top)
	private RadioGroup rg_favour_group;
	// 切换训练计划
	@InjectView(R.id.rb_plan)
	private RadioButton rb_favour_plan;
	// 切换训练
	@InjectView(R.id.rb_train)
	private RadioButton rb_favour_train;
	// 训练计划列表
	@InjectView(R.id.lv_favour_plan)
	private XListView lv_favour_plan;
	// 训练列表
	@InjectView(R.id.lv_favour_train)
	private XListView lv_favour_train;
	// 训练列表adapter
	private RecommendPracticeAdapter practiceAdapter;
	private MotionCollectionListAdapter motionAdapter;
	// 训练集合
	private List<RecTrainBean> favorTrainList;
	// 训练列表数据偏移值
	private int favorTrainOffset;

	// 计划集合
	private List<FavorPlanBean> favorPlanList;
	private PlanCollectionListAdapter planAdapter;
	// 计划列表条目偏移值
	private int favorPlanOffset;
	// 每页条目数
	protected int planPageSize = 5;
	// 列表按钮ListView下标
	protected int planPos;
	private int trainPos;
	/**
	 * Fetched from the factory and cast to the sports implementation; both history requests go
	 * through it.
	 */
	SportsManagerImpl sportManager = (SportsManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.SPORTS);

	// 空列表提示
	@InjectView(R.id.lv_empty_view)
	TextView lv_empty_view;
	
	@InjectInit
	public void init() {
		// The listener is set and both adapters are bound before the plan button is checked, so
		// any tab switch this triggers finds both lists ready. The direct request then loads the
		// first plan page.
		rg_favour_group.setOnCheckedChangeListener(this);
		bindAdapter();
		rb_favour_plan.setChecked(true);
		getMyPlanFavorList();
	}

	// 状态监听
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_plan:
			lv_favour_plan.setVisibility(View.VISIBLE);
			lv_favour_train.setVisibility(View.GONE);
			initPlanList();//初始化 我的计划历史记录
			break;
		case R.id.rb_train:
			lv_favour_plan.setVisibility(View.GONE);
			lv_favour_train.setVisibility(View.VISIBLE);
			initTrainList();//初始化 我的训练历史记录
			break;
		}
		
	}
	/**
	 * 请求网络获取我的计划历史数据
	 */
	private void getMyPlanFavorList() {
		Map<String, String> params = new HashMap<String, String>();
		// The 151 handler reads favorPlanOffset again to choose between replacing and appending,
		// so the offset must not change while a request is pending.
		params.put("offset", String.valueOf(favorPlanOffset));
		params.put("length", "5");
		sportManager.getMyPlanHistoryList(this, params);
	}

	/**
	 * 获取我的训练历史
	 */
	private void getMyTrainFavorList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(favorTrainOffset));
		// Page size 10 is repeated in the response check for action 150; both must change
		// together.
		params.put("length", "10");
		sportManager.getMyTrainHistoryList(this, params);
	}


	/**
	 * 绑定计划列表adapter
	 */
	private void bindPlanAdapter() {
		favorPlanList = new ArrayList<FavorPlanBean>();
		planAdapter = new PlanCollectionListAdapter(mContext, favorPlanList,false);
		lv_favour_plan.setAdapter(planAdapter);
		// 注册适配器按钮监听
		planAdapter.setClickListener(new PlanCollectionListAdapter.BtnClickListener() {

			@Override
			public void onBtnClick(View v, int position, String planId) {
				// Stores the index of the row whose button was tapped.
				planPos = position;
				FavorPlanBean bean = favorPlanList.get(position);
			}
		});
		lv_favour_plan.setPullLoadEnable(true);
		lv_favour_plan.setPullRefreshEnable(true);
		lv_favour_plan.setEmptyView(lv_empty_view);
		lv_favour_plan.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to 0 makes the 151 handler clear the list and re-enable load more
				// before adding the new page.
				favorPlanOffset = 0;
				getMyPlanFavorList();
			}

			@Override
			public void onLoadMore() {
				// Offset is the number of rows already loaded: 0, 5, 10 and so on.
				favorPlanOffset = favorPlanList.size();
				getMyPlanFavorList();
			}
		});
		lv_favour_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,
							PlanDetailActivity.class);
					// Rows are shifted by one against favorPlanList, so tapped position 1 opens
					// the plan at index 0.
					intent.putExtra("id", favorPlanList
							.get(position - 1).getId());
					startActivity(intent);
				}
			});
			
	}

	/**
	 * 绑定ListView adapter(绑定训练和计划的adapter)
	 */
	private void bindAdapter() {
		// The text applies to both tabs, because the same view is set as the empty view of both
		// lists.
		lv_empty_view.setText("您还为完成过任何练习");
		// 绑定计划列表
		bindPlanAdapter();
		// 绑定训练列表
		bindTrainAdapter();
	}
	@Override
	protected void onRestart() {
		// Reloads only the checked tab from offset 0 when the screen comes back, so changes made
		// in a detail screen appear; the hidden tab keeps its old rows.
		if(rb_favour_train.isChecked()){
			favorTrainOffset = 0;
			getMyTrainFavorList();
		} else if(rb_favour_plan.isChecked()) {
			favorPlanOffset = 0;
			// 获取我的计划列表
			getMyPlanFavorList();
		}
		super.onRestart();
		
	}
	/**
	 * 点击计划TAB，若集合无数据，则加载计划数据
	 */
	private void initPlanList() {
		// Loads only when the list holds nothing, so switching tabs back and forth keeps pages
		// already loaded and their offset.
		if(favorPlanList == null || favorPlanList.size() == 0) {
			getMyPlanFavorList();
		}
	}
	
	/**
	 * 点击训练TAB，若集合无数据，则加载训练数据
	 */
	private void initTrainList() {
		if(favorTrainList == null|| favorTrainList.size() == 0) {
			getMyTrainFavorList();
		}
	}

	/**
	 * 绑定训练列表adapter
	 */
	private void bindTrainAdapter() {
		favorTrainList = new ArrayList<RecTrainBean>();
		practiceAdapter = new RecommendPracticeAdapter(this, mContext, favorTrainList, mApp);
		lv_favour_train.setAdapter(practiceAdapter);
		lv_favour_train.setPullLoadEnable(true);
		lv_favour_train.setPullRefreshEnable(true);
		lv_favour_train.setEmptyView(lv_empty_view);
		lv_favour_train.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				favorTrainOffset = 0;
				getMyTrainFavorList();
			}

			@Override
			public void onLoadMore() {
				// Uses the same offset rule as the plan list, with pages of 10 rows.
				favorTrainOffset = favorTrainList.size();
				getMyTrainFavorList();
			}
		});
		// 条目点击事件
		lv_favour_train
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,
								TrainDetailActivity.class);
						// As with plans, tapped position 1 maps to favorTrainList index 0.
						intent.putExtra("trainId", favorTrainList
								.get(position - 1).getId());
						startActivity(intent);
					}
				});
	}

	@Override
	public void processNetException() {
		// A failed request may have come from either list, so both lists stop their load-more and
		// refresh indicators before the base handling.
		lv_favour_train.stopLoadMore();
		lv_favour_train.stopRefresh();
		lv_favour_plan.stopLoadMore();
		lv_favour_plan.stopRefresh();
		super.processNetException();
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String,Object> takeObj) {
		switch (actionKey) {

		// 获取训练历史列表
		case 150:
			try {
				StringResultBean result = (StringResultBean) respModel;
				// The payload is a JSON string parsed here. A parse failure or a failed cast lands
				// in the catch, which stops the indicators and shows the network failure message.
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_atpr_listFavorTrain(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					lv_favour_train.stopLoadMore();
					lv_favour_train.stopRefresh();
					List<RecTrainBean> netFavorTrainList = map.getList("list",
							RecTrainBean.class);
					// Offset 0 means a first load or a refresh: old rows are dropped and load more
					// is re-enabled, because an earlier short page may have turned it off.
					if (favorTrainOffset == 0) {
						favorTrainList.clear();
						lv_favour_train.setPullLoadEnable(true);
					}
					if (netFavorTrainList != null && netFavorTrainList.size() > 0) {
						favorTrainList.addAll(netFavorTrainList);
					}
					// A page shorter than 10 rows is taken as the last one. A reply of 4 rows at
					// offset 20 leaves 24 rows and disables load more. A null list leaves the
					// setting as it was.
					if (netFavorTrainList != null && netFavorTrainList.size() < 10) {
						lv_favour_train.setPullLoadEnable(false);
					}
					practiceAdapter.notifyDataSetChanged();
				} else {
					lv_favour_train.stopLoadMore();
					lv_favour_train.stopRefresh();
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				lv_favour_train.stopLoadMore();
				lv_favour_train.stopRefresh();
				showToast(R.string.net_access_failure);
			}
			break;
		// 获取计划历史列表
		case 151:
			try {
				StringResultBean result = (StringResultBean) respModel;
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_atpr_listFavorPlan(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					lv_favour_plan.stopLoadMore();
					lv_favour_plan.stopRefresh();
					List<FavorPlanBean> netFavorPlanList = map.getList("list",
							FavorPlanBean.class);
					// Plans follow the same replace-or-append rule as training, keyed on
					// favorPlanOffset.
					if (favorPlanOffset == 0) {
						favorPlanList.clear();
						lv_favour_plan.setPullLoadEnable(true);
					}
					if (netFavorPlanList != null && netFavorPlanList.size() != 0) {
						favorPlanList.addAll(netFavorPlanList);
					}
					// With planPageSize 5, a load more at offset 5 that returns 3 rows gives 8
					// rows and stops further loading. A full page of 5 rows keeps loading on, so
					// one more request returning nothing may follow.
					if (netFavorPlanList != null
							&& netFavorPlanList.size() < planPageSize) {
						lv_favour_plan.setPullLoadEnable(false);
					}
					planAdapter.notifyDataSetChanged();
				} else {
					lv_favour_plan.stopLoadMore();
					lv_favour_plan.stopRefresh();
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				lv_favour_plan.stopLoadMore();
				lv_favour_plan.stopRefresh();
				showToast(R.string.net_access_failure);
			}
			break;
		}
	}

	/**
	 * Closes the screen whichever view is passed in.
	 */
	public void onClick(View view) {
		finish();
	}
}
