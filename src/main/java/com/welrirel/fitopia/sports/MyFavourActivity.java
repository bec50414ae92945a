/*
 * Shows the user's favourite plans, trainings and actions in three paged pull-to-refresh lists,
 * one per radio tab, and all three share one empty-message view. Checking a tab fetches that tab's
 * first page only if its list holds no rows. Refresh resets that tab's offset to 0 and load-more
 * moves it forward by 10, and each request sends the offset with length 10 through the sports
 * manager. dispatcherResponse receives replies keyed by action number. It replaces or appends
 * rows, turns off load-more when a page is short, and removes rows whose unfavourite request
 * succeeded. It then calls showCheckedList so that only the checked list, or the empty message, is
 * visible.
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
import com.welrirel.fitopia.sports.bean.FavorActionBean;
import com.welrirel.fitopia.sports.bean.FavorPlanBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_favour)
public class MyFavourActivity extends DXGBaseActivity implements RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.rg_favour_group)
	private RadioGroup rg_favour_group;
	@InjectView(R.id.rb_favour_plan)
	private RadioButton rb_favour_plan;
	@InjectView(R.id.rb_favour_train)
	private RadioButton rb_favour_train;
	@InjectView(R.id.rb_favour_action)
	private RadioButton rb_favour_action;
	@InjectView(R.id.lv_favour_plan)
	private XListView lv_favour_plan;
	@InjectView(R.id.lv_favour_train)
	private XListView lv_favour_train;
	@InjectView(R.id.lv_favour_action)
	private XListView lv_favour_action;
	
	@InjectView(R.id.lv_empty_view) 
	TextView lv_empty_view;
	
	/**
	 * Each adapter holds the list object created in its bind method. The reply handlers clear, add
	 * to or remove from that same object before calling notifyDataSetChanged, so the list fields
	 * must never be reassigned after binding.
	 */
	private MotionCollectionListAdapter motionAdapter;
	private RecommendPracticeAdapter practiceAdapter;
	private PlanCollectionListAdapter planAdapter;
	
	private List<FavorActionBean>favorActionList;
	private List<RecTrainBean>favorTrainList;;
	private List<FavorPlanBean> favorPlanList;
	private int favorActionOffset;//收藏动作的偏移量
	private int favorTrainOffset;//收藏训练的偏移量
	private int favorPlanOffset;//收藏训练计划的偏移量
	/**
	 * Copied from the "position" entry of an unfavourite-training reply just before that row is
	 * removed.
	 */
	private int trainPos;
	/**
	 * Set by the plan row's button listener before cancelcollectPlan reads it, and then
	 * overwritten from the reply's takeObj.
	 */
	protected int planPos;
	/**
	 * Each request below passes this activity as its first argument, along with a map of string
	 * parameters.
	 */
	SportsManagerImpl sportManager = (SportsManagerImpl) BaseManagerFactory.getInstance(ManagerType.SPORTS);
	
	@InjectInit
	public void init(){
		// The listener is registered and the adapters are bound before the plan button is checked.
		// setChecked(true) then fires onCheckedChanged, which loads the first plan page and needs
		// the list and adapter to exist.
		rg_favour_group.setOnCheckedChangeListener(this);
		bindAdapter();
		rb_favour_plan.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		}
		// Overrides the visibility set above, so a chosen list with no rows is hidden and the
		// empty message is shown in its place.
		showCheckedList();
	}

	/**
	 * The three lists share one empty view, and each list's adapter change sets it and the list's
	 * own visibility. Only the checked tab's list may show, with the message when it is empty.
	 */
	private void showCheckedList() {
		// Falls back to the plan list when neither of the other two buttons is checked.
		XListView shown = rb_favour_action.isChecked() ? lv_favour_action
				: rb_favour_train.isChecked() ? lv_favour_train : lv_favour_plan;
		// A missing adapter counts as empty. All three lists are hidden first so a previous tab's
		// list cannot stay visible.
		boolean empty = shown.getAdapter() == null || shown.getAdapter().isEmpty();
		lv_favour_plan.setVisibility(View.GONE);
		lv_favour_train.setVisibility(View.GONE);
		lv_favour_action.setVisibility(View.GONE);
		shown.setVisibility(empty ? View.GONE : View.VISIBLE);
		lv_empty_view.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
	/**
	 * 请求我收藏的计划列表
	 */
	private void getMyPlanFavorList() {
		// Asks for one page of 10 starting at the current plan offset. For example, after two
		// load-mores it sends offset "20" and length "10".
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(favorPlanOffset));
		params.put("length", "10");
		sportManager.getMyPlanFavorList(this,
				params);
	}
	private void getMyTrainFavorList(){
		// Same paging request as the plan list, using the training offset.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(favorTrainOffset));
		params.put("length", "10");
		sportManager.getMyTrainFavorList(this,
				params);
	}
	private void bindPlanAdapter(){
		// The list created here is the one the plan reply handler fills and the unfavourite reply
		// shrinks.
		favorPlanList=new ArrayList<FavorPlanBean>();
		planAdapter=new PlanCollectionListAdapter(mContext, favorPlanList);
		lv_favour_plan.setAdapter(planAdapter);
		planAdapter.setClickListener(new PlanCollectionListAdapter.BtnClickListener() {
			@Override
			public void onBtnClick(View v, int position, String planId) {
				// planPos must be set before cancelcollectPlan runs, because that method puts
				// planPos, not the bean, into takeObj.
				planPos=position;
				FavorPlanBean favorPlanBean=favorPlanList.get(position);
				cancelcollectPlan(favorPlanBean);
				
			}
		});
		// Load-more starts enabled, and the list reply turns it off once a page comes back with
		// fewer than 10 rows.
		lv_favour_plan.setPullLoadEnable(true);
		lv_favour_plan.setPullRefreshEnable(true);
		lv_favour_plan.setEmptyView(lv_empty_view);
		 lv_favour_plan.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// An offset of 0 makes the reply handler clear the rows before adding the new
				// page, so a refresh replaces the list.
				favorPlanOffset=0;
				getMyPlanFavorList();
			}
			
			@Override
			public void onLoadMore() {
				// Moves to the next page, for example from 0 to 10. A non-zero offset makes the
				// reply append rather than replace.
				favorPlanOffset=favorPlanOffset+10;
				getMyPlanFavorList();
				
			}
		});
		 lv_favour_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent=new Intent(mContext,PlanDetailActivity.class);
				// Click positions are one higher than list indexes, so position 1 opens
				// favorPlanList index 0.
				mIntent.putExtra("id", favorPlanList.get(arg2-1).getId());
				startActivity(mIntent);
			}
		});
	}
	
	
	private void bindAdapter(){
		// Sets the one message shared by all three lists, then binds each list so every adapter
		// exists before any tab is checked.
		lv_empty_view.setText("您现在还未添加任何收藏");
		bindPlanAdapter();
		bindTrainAdapter();
		bindActionAdapter();
	}
	private void bindActionAdapter(){
		favorActionList=new ArrayList<FavorActionBean>();
		motionAdapter=new MotionCollectionListAdapter(mContext,favorActionList);
		lv_favour_action.setAdapter(motionAdapter);
		lv_favour_action.setPullLoadEnable(true);
		lv_favour_action.setPullRefreshEnable(true);
		lv_favour_action.setEmptyView(lv_empty_view);
		 lv_favour_action.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				favorActionOffset=0;
				getMyActionFavorList();
			}
			
			@Override
			public void onLoadMore() {
				favorActionOffset=favorActionOffset+10;
				getMyActionFavorList();
				
			}
		});
		 
		 lv_favour_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent=new Intent(mContext,ActionDetailInfoActivity.class);
				// Uses the same shift by one between click position and list index as the plan
				// list.
				mIntent.putExtra("actionId", favorActionList.get(arg2-1).getId());
				startActivity(mIntent);
			}
		});
	}
	@Override
	protected void onRestart() {
		// When the screen comes back to the front, only the checked tab is reloaded. Its offset is
		// reset to 0 so the reply replaces that tab's rows.
		if(rb_favour_action.isChecked()){
			favorActionOffset=0;
			getMyActionFavorList();
		}else if(rb_favour_train.isChecked()){
			favorTrainOffset=0;
			getMyTrainFavorList();
		}else if(rb_favour_plan.isChecked()){
			favorPlanOffset=0;
			getMyPlanFavorList();
		}
		super.onRestart();
	}
	private void initActionList(){
		// Fetches only when the list is empty, so returning to a tab that already has rows sends
		// no request. A tab whose last reply was empty asks again on every switch.
		if(null==favorActionList||favorActionList.size()==0){
			getMyActionFavorList();
		}
	}
	
	private void initPlanList(){
		if(null==favorPlanList||favorPlanList.size()==0){
			getMyPlanFavorList();
		}
	}
	
	private void initTrainList(){
		if(null==favorTrainList||favorTrainList.size()==0){
			getMyTrainFavorList();
		}
	}
	
	/**
	 * 查询用户收藏的动作列表
	 */
	private void getMyActionFavorList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(favorActionOffset));
		params.put("length", "10");
		sportManager.getMyActionFavorList(this,
				params);
	}
	
	/**
	 * 取消收藏训练计划
	 */
	public void cancelcollectPlan(FavorPlanBean bean) {
		// The row position travels in takeObj with the request, and the reply reads it back to
		// decide which row to remove.
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", bean.getId());
		Map<String, Object> takeObj = new HashMap<String, Object>();
		takeObj.put("position", planPos);
		sportManager.cancelcollectPlan(this,
				params, takeObj);
	}
	/**
	 * 取消收藏训练项目
	 * @param bean
	 * @param trainPos 需要取消收藏的位置
	 */
	public void cancelCollectTrain(RecTrainBean bean, int trainPos) {
		// The position parameter, not the trainPos field, goes into takeObj, and the reply uses it
		// to remove that row.
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", bean.getId());
		Map<String, Object> takeObj = new HashMap<String, Object>();
		takeObj.put("position", trainPos);
		sportManager.cancelcollectTrain(this,
				params, takeObj);

	}
	private void bindTrainAdapter() {
		favorTrainList=new ArrayList<RecTrainBean>();
		// Unlike the other two adapters, this one is also given the activity and mApp.
		practiceAdapter=new RecommendPracticeAdapter(this, mContext, favorTrainList, mApp);
		lv_favour_train.setAdapter(practiceAdapter);
		lv_favour_train.setPullLoadEnable(true);
		lv_favour_train.setPullRefreshEnable(true);
		lv_favour_train.setEmptyView(lv_empty_view);
		 lv_favour_train.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				favorTrainOffset=0;
				getMyTrainFavorList();
			}
			
			@Override
			public void onLoadMore() {
				favorTrainOffset=favorTrainOffset+10;
				getMyTrainFavorList();
				
			}
		});
		 
		 lv_favour_train.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent=new Intent(mContext,TrainDetailActivity.class);
				mIntent.putExtra("trainId",favorTrainList.get(arg2-1).getId());
				startActivity(mIntent);
				
			}
		});
		
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		switch (actionKey) {
		//我收藏的计划列表
		case 79:
			try {
				StringResultBean result = (StringResultBean) respModel;
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_atpr_listFavorPlan(response);
				if (null == map) {
					// Stopping both indicators ends whichever gesture, refresh or load-more,
					// started the request.
					lv_favour_plan.stopLoadMore();
					lv_favour_plan.stopRefresh();
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					lv_favour_plan.stopLoadMore();
					lv_favour_plan.stopRefresh();
					List<FavorPlanBean> netFavorPlanList = map.getList("list", FavorPlanBean.class);
					// Offset 0 means a first page or a refresh, so old rows are dropped. Any other
					// offset appends the page after them.
					if (favorPlanOffset == 0) {
						favorPlanList.clear();
					}
					if (null != netFavorPlanList && netFavorPlanList.size()!=0) {
						favorPlanList.addAll(netFavorPlanList);
					}
					// A page shorter than the page length of 10 means there is nothing more to
					// load. For example, 7 rows turns load-more off and 10 rows keeps it on.
					if(null==netFavorPlanList||netFavorPlanList.size()<10){
						lv_favour_plan.setPullLoadEnable(false);
					} else {
						lv_favour_plan.setPullLoadEnable(true);
					}
					planAdapter.notifyDataSetChanged();
					// Hides or shows the empty message to match the list's new row count.
					showCheckedList();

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
			
			//移除我的收藏计划
		case 225:
			try {
				StringResultBean result = (StringResultBean) respModel;
				if (result.getStatus() == 0) {
					String data = result.getMsg();
					showToast(data);
					// Each removed row shifts later rows up by one, so the offset drops by one to
					// avoid skipping a row. For example, offset 10 becomes 9 and the next
					// load-more asks from 19. The size is checked before the removal, and a list
					// with one row or none resets the offset to 0.
					favorPlanOffset=favorPlanList.size()>1?favorPlanOffset-1:0;
					// The row index comes from takeObj, so the row removed is the one whose button
					// sent this request.
					planPos = (Integer) takeObj.get("position");
					favorPlanList.remove(planPos);
					planAdapter.notifyDataSetChanged();
					showCheckedList();
				} else {
					String msg = result.getMsg();
					showToast(msg);
				}
			} catch (Exception e) {
				// A failure here only logs the error and leaves the list unchanged.
				e.printStackTrace();
			}
			break;
			
			//移除我收藏的训练项目
		case 63:
			try{
				StringResultBean result=(StringResultBean)respModel;
				if(result.getStatus()==0){
					String data=result.getMsg();
					showToast(data);
					// Same removal as for plans: the index comes from takeObj, and the offset
					// drops by one unless the list has at most one row.
					trainPos=(Integer) takeObj.get("position");
					
					favorTrainOffset=favorTrainList.size()>1?favorTrainOffset-1:0;
					favorTrainList.remove(trainPos);
					practiceAdapter.notifyDataSetChanged();
					showCheckedList();
				}else{
					String msg=result.getMsg();
					showToast(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
			//我收藏的训练项目列表
		case 78:
			try {
				StringResultBean result = (StringResultBean) respModel;
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_atpr_listFavorTrain(response);
				if (null == map) {
					lv_favour_train.stopLoadMore();
					lv_favour_train.stopRefresh();
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					lv_favour_train.stopLoadMore();
					lv_favour_train.stopRefresh();
					List<RecTrainBean> netFavorTrainList = map.getList("list", RecTrainBean.class);
					// Clears the rows on a first page or refresh, and otherwise appends, as in the
					// plan case.
					if (favorTrainOffset == 0) {
						favorTrainList.clear();
					}
					if (null != netFavorTrainList && netFavorTrainList.size()>0) {
						favorTrainList.addAll(netFavorTrainList);
					}
					// Fewer than 10 rows ends paging for this list.
					if(null==netFavorTrainList||netFavorTrainList.size()<10){
						lv_favour_train.setPullLoadEnable(false);
					} else {
						lv_favour_train.setPullLoadEnable(true);
					}
					practiceAdapter.notifyDataSetChanged();
					showCheckedList();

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
			//我收藏的动作列表
		case 83:
			try {
				StringResultBean result = (StringResultBean) respModel;
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_atpr_listFavorAction(response);
				if (null == map) {
					lv_favour_action.stopLoadMore();
					lv_favour_action.stopRefresh();
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					lv_favour_action.stopLoadMore();
					lv_favour_action.stopRefresh();
					List<FavorActionBean> netFavorActionList = map.getList("list", FavorActionBean.class);
					// Clears the rows on a first page or refresh, and otherwise appends, as in the
					// other list replies.
					if (favorActionOffset == 0) {
						favorActionList.clear();
					}
					if (null != netFavorActionList && netFavorActionList.size()>0) {
						favorActionList.addAll(netFavorActionList);
					}
					// A short or missing page turns off load-more for the action list.
					if(null==netFavorActionList||netFavorActionList.size()<10){
						lv_favour_action.setPullLoadEnable(false);
					} else {
						lv_favour_action.setPullLoadEnable(true);
					}
					motionAdapter.notifyDataSetChanged();
					showCheckedList();

				} else {
					lv_favour_action.stopLoadMore();
					lv_favour_action.stopRefresh();
					String msg = (String) map.get("msg");
					showToast(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				lv_favour_action.stopLoadMore();
				lv_favour_action.stopRefresh();
				showToast(R.string.net_access_failure);
			}
			
			break;
		}
	}
	public void onClick(View view) {
		// Closes the screen whatever view is passed in, without checking its id.
		finish();
	}
	

}
