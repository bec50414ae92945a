/*
 * Shows the signed-in trainer's own training plans, filtered by four condition groups, and lets
 * them create, edit, delete and publish plans. The radio group chooses which condition list fills
 * chooseLv. Purpose, type and equipment lists are fetched once and cached in fields, and the level
 * list is built locally. Tapping a condition clears the results, and searchTrains then builds a
 * paged query from the checked items. Every reply comes back through dispatcherResponse, keyed by
 * the request code its sender used. For a "普通用户" account only a message is shown and init is
 * skipped, so searchList stays null and onResume sends nothing.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.r;
import com.welrirel.fitopia.a.z;
import com.welrirel.fitopia.activity.CreateTrainingActivity;
import com.welrirel.fitopia.bean.CategoryBean;
import com.welrirel.fitopia.bean.CategoryResultBean;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.PurposeBean;
import com.welrirel.fitopia.bean.PurposeResultBean;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.bean.SelectTrainResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.e.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 类说明:个人中心训练计划
 */
public class PersonalTrainingInfoFragment extends _BaseFragment implements 
				 	RadioGroup.OnCheckedChangeListener,a_2 {

	@InjectView(R.id.lv_personal_training)
	private XListView trainingLv;
	@InjectView(R.id.lv_choose_condition)
	private ListView chooseLv;
	@InjectView(R.id.rg_personal_menu)
	private RadioGroup menuRg;
	@InjectView(R.id.rb_personal_menu1)
	private RadioButton menuRb1;
	@InjectView(R.id.ll_create_train_info)
	private LinearLayout trainLl;
	@InjectView(R.id.tv_create_train_msg)
	private TextView trainMsgTv;
	@InjectView(R.id.ll_personal_add)
	private LinearLayout addTrainLl;
	
	private z trainAdapter;
	private r chooseAdapter;
	
	/**
	 * The fragment only mutates this list in place (clear, addAll, remove) and then notifies
	 * trainAdapter, which received it once in init; it is null until init runs.
	 */
	List<SelectTrainBean> searchList;
	/**
	 * Once built, each condition list starts with a "不限" entry (id "-1", checked by default);
	 * searchTrains skips index 0 and filters on a group only while that entry is unchecked.
	 */
	private List<ConditionBean> aimList;//运动目标
	private List<ConditionBean> typeList;//具体分类
	private List<ConditionBean> equipList;//器材类别
	private List<ConditionBean> levelList;//训练等级
	
	/**
	 * Scratch reference reused for every entry added to the condition lists.
	 */
	private ConditionBean cBean;//添加进对象
	private int selectIndex;//选择第几个
	/**
	 * Kept so the code-253 reply can find which row to drop, since the reply itself carries no id
	 * to match on.
	 */
	private String delTrainId;//正在删除的训练计划
	
	/**
	 * Sent as "offset" in searchTrains: 0 for a fresh search, searchList.size() for load-more;
	 * pageSize is sent as "length".
	 */
	int offset = 0;
	private int pageSize = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_personal_training, container, false);
		Handler_Inject.injectFragment(this, view);
		// When mApp.e() is null neither view's visibility is changed and init is not run.
		if(mApp.e()!=null){
			//判断是否为教练
			if(mApp.e().getType().equals("普通用户")){
				trainMsgTv.setVisibility(View.VISIBLE);
				trainLl.setVisibility(View.GONE);
			}else{
				trainMsgTv.setVisibility(View.GONE);
				trainLl.setVisibility(View.VISIBLE);
				init();
			}
		}
		return view;
	}
	
	private void init() {
		searchList = new ArrayList<SelectTrainBean>();
		
		menuRg.setOnCheckedChangeListener(this);
		//条件选择
		chooseAdapter = new r(mContext);
		chooseLv.setAdapter(chooseAdapter);
		// Any tap in the condition list restarts the search from the first page.
		chooseAdapter.a(new r.a_2() {
			
			@Override
			public void onItemClick() {
				//重新选择，数据清零
				if(searchList!=null){
					searchList.clear();
				}
				offset=0;
				searchTrains();
			}
		});
		
		//选择后的具体结果
		trainAdapter = new z(mContext);
		trainAdapter.a(searchList);
		trainAdapter.a(this);
		trainingLv.setAdapter(trainAdapter);
		// Only load-more is enabled; onRefresh is left empty because pull-to-refresh is disabled
		// here.
		trainingLv.setPullRefreshEnable(false);
		trainingLv.setPullLoadEnable(true);
		trainingLv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				
			}

			@Override
			public void onLoadMore() {
				// Example: with 20 plans shown, offset becomes 20 and the reply's rows are
				// appended after them.
				offset = searchList.size();
				searchTrains();
			}
		});
		
		// Runs after the listener is registered at 105, so the check can reach onCheckedChanged
		// and load the purpose list (code 5) on first show.
		menuRb1.setChecked(true);
	}
	
	@Override
	public void onResume() {
		// Reloads page one on every resume, so edits made in CreateTrainingActivity appear on
		// return; skipped for accounts where init never ran.
		if(searchList!=null){
			searchList.clear();
			offset=0;
			searchTrains();
		}
		super.onResume();
	}
	
	/**
	 * 得到运动目标
	 */
	private void getPurpose(){
		Map<String, String> map = new HashMap<String, String>();
		// Request code 5 routes the reply to case 5 in dispatcherResponse; 202, 203, 216, 253 and
		// 255 are paired the same way below.
		requestMapNet(5,"/interface/home/purpose",map,mApp.f());
	}
	
	/**
	 * 具体分类
	 */
	private void getCategory(){
		Map<String, String> map = new HashMap<String, String>();
		requestMapNet(202,"/interface/home/trainType",map,mApp.f());
	}
	
	/**
	 * 器材分类
	 */
	private void getEquipType(){
		Map<String, String> map = new HashMap<String, String>();
		requestMapNet(203,"/interface/home/equipType",map,mApp.f());
	}
	
	/**
	 * 搜索训练计划
	 */
	final void searchTrains() {
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder builder;
		
		// Checked ids are joined with commas and the trailing comma is cut by substring. Example:
		// entries with ids 3 and 7 checked gives "3,7," and then "3,7".
		if(aimList!=null && aimList.size()>0 && !aimList.get(0).isCheck()){
			builder = new StringBuilder();
			for (int i = 1; i < aimList.size(); i++) {
				if(aimList.get(i).isCheck()){
					builder.append(aimList.get(i).getId());
					builder.append(",");
				}
			}
			map.put("purpose", builder.substring(0, builder.length()-1));
		}
		
		if(typeList!=null && typeList.size()>0 && !typeList.get(0).isCheck()){
			builder = new StringBuilder();
			for (int i = 1; i < typeList.size(); i++) {
				if(typeList.get(i).isCheck()){
					builder.append(typeList.get(i).getId());
					builder.append(",");
				}
			}
			map.put("type", builder.substring(0, builder.length()-1));
		}
		
		if(equipList!=null && equipList.size()>0 && !equipList.get(0).isCheck()){
			builder = new StringBuilder();
			for (int i = 1; i < equipList.size(); i++) {
				if(equipList.get(i).isCheck()){
					builder.append(equipList.get(i).getId());
					builder.append(",");
				}
			}
			map.put("equip", builder.substring(0, builder.length()-1));
		}
		
		if(levelList!=null && levelList.size()>0 && !levelList.get(0).isCheck()){
			builder = new StringBuilder();
			for (int i = 1; i < levelList.size(); i++) {
				if(levelList.get(i).isCheck()){
					// Level entries are sent by name, because every level entry built in
					// onCheckedChanged has the same id "0".
					builder.append(levelList.get(i).getName());
					builder.append(",");
				}
			}
			map.put("level", builder.substring(0, builder.length()-1));
		}
		
		map.put("offset", ""+offset);
		map.put("length", ""+pageSize);
		requestMapNet(216,"/interface/atpr/myTrain",map,mApp.f());
	}
	
	/** 删除训练计划 */
	private void delTrain(String train_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("train", train_id);
		// Stored before the request so the code-253 reply can match the row by id.
		delTrainId = train_id;
		requestMapNet(253,"/interface/atpr/delTrain",map,mApp.f());
	}
	
	/** 发布训练计划 */
	private void submitTrain(String train_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("train", train_id);
		requestMapNet(255,"/interface/atpr/submitTrain",map,mApp.f());
	}
	

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject json,
			f<String, Object> response) {
		// The base class sees every reply before it is routed by request code.
		super.dispatcherResponse(requestCode, json, response);
		switch (requestCode) {
		//选择条件--目标
		case 5:
			try {
				PurposeResultBean purposeResult = gson.a(json.toString(), PurposeResultBean.class);
				if(purposeResult.getStatus() == 0){
					// Created on the first reply and cleared on later ones, so the "不限" entry is
					// always at index 0 with no duplicates.
					if(aimList==null){
						aimList = new ArrayList<ConditionBean>();
					}
					aimList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);//默认选择
					aimList.add(cBean);
					for (PurposeBean bean : purposeResult.getData()) {
						cBean = new ConditionBean();
						// The purpose id is turned into a String for ConditionBean; type and
						// equipment ids are set as they are.
						cBean.setId(bean.getId()+"");
						cBean.setName(bean.getName());
						aimList.add(cBean);
					}
					// The freshly built list is shown at once, since it was requested by choosing
					// its radio button.
					chooseAdapter.a(aimList);
					chooseAdapter.notifyDataSetChanged();
				}
				
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		//选择条件--具体分类
		case 202:
			try {
				CategoryResultBean rBean = gson.a(json.toString(), CategoryResultBean.class);
				if(rBean.getStatus() == 0){
					if(typeList==null){
						typeList = new ArrayList<ConditionBean>();
					}
					typeList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);//默认选择
					typeList.add(cBean);
					for (CategoryBean bean : rBean.getData()) {
						cBean = new ConditionBean();
						cBean.setId(bean.getId());
						cBean.setName(bean.getType2());
						typeList.add(cBean);
					}
					chooseAdapter.a(typeList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		//选择条件--器材分类
		case 203:
			try {
				CategoryResultBean rBean = gson.a(json.toString(), CategoryResultBean.class);
				if(rBean.getStatus() == 0){
					if(equipList==null){
						equipList = new ArrayList<ConditionBean>();
					}
					equipList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);//默认选择
					equipList.add(cBean);
					for (CategoryBean bean : rBean.getData()) {
						cBean = new ConditionBean();
						cBean.setId(bean.getId());
						cBean.setName(bean.getType2());
						equipList.add(cBean);
					}
					chooseAdapter.a(equipList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		//训练列表
		case 216:
			try {
				SelectTrainResultBean bean = gson.a(json.toString(),SelectTrainResultBean.class);
				if(bean.getStatus() == 0){
					// Rows are appended, not replaced; callers clear searchList and reset offset
					// before a fresh search.
					searchList.addAll(bean.getData());
					trainAdapter.notifyDataSetChanged();
				}else if(searchList.size()==0){
					trainAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Runs after any outcome, including an af thrown inside the try, so the load-more
			// footer is always released.
			trainingLv.stopLoadMore();
			break;
		//删除训练
		case 253:
			try {
				StringResultBean bean = gson.a(json.toString(),StringResultBean.class);
				if(bean.getStatus() == 0){
					Toast.makeText(mContext, bean.getData(), Toast.LENGTH_SHORT).show();
					// The deleted plan is found by its id, since rows may have moved since the tap.
					for (int k = 0; k < searchList.size(); k++) {
						// Only the first row with a matching id is removed.
						if(delTrainId!=null && delTrainId.equals(searchList.get(k).getId())){
							searchList.remove(k);
							break;
						}
					}
					trainAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		//发布训练
		case 255:
			try {
				StringResultBean bean = gson.a(json.toString(),StringResultBean.class);
				if(bean.getStatus() == 0){
					// A successful publish only shows the server text; the list is not reloaded.
					Toast.makeText(mContext, bean.getData(), Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Bound to the add layout by the injection in onCreateView.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.ll_personal_add }, listeners = { OnClick.class }) })
	private void click(View view) {
		switch (view.getId()) {
		//新建训练计划
		case R.id.ll_personal_add:
			Intent intent = new Intent(mContext,CreateTrainingActivity.class);
			// Started without an "id" extra, unlike the modify path in adapterClick.
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_personal_menu1://运动目标
				// The first visit to a tab fetches its list; later visits show the cached list
				// without a network call.
				if(aimList==null){
					getPurpose();
				}else{
					chooseAdapter.a(aimList);
					chooseAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.rb_personal_menu2://具体分类
				if(typeList==null){
					getCategory();
				}else{
					chooseAdapter.a(typeList);
					chooseAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.rb_personal_menu3://器材分类
				if(equipList==null){
					getEquipType();
				}else{
					chooseAdapter.a(equipList);
					chooseAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.rb_personal_menu4://训练等级
				if(levelList==null){
					// Built once and never fetched: "不限" plus three levels, each with id "0".
					levelList = new ArrayList<ConditionBean>();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);//默认选择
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
			default:
				break;
		}
	}

	@Override
	public void adapterClick(View v,int i) {
		// Index of the tapped row.
		this.selectIndex = i;
		// The row is looked up in searchList, the same list the adapter displays.
		final SelectTrainBean bean = searchList.get(selectIndex);
		switch (v.getId()) {
			case R.id.tv_item_opt_del://删除
				if(bean!=null){
					delTrain(bean.getId());
				}
				break;
			case R.id.tv_item_opt_modify://修改
				if(bean != null){
					Intent intent = new Intent(mContext,CreateTrainingActivity.class);
					// Passing the plan id under "id" opens CreateTrainingActivity for an existing
					// plan rather than a new one.
					intent.putExtra("id", bean.getId());
					mActivity.startActivity(intent);
				}
				break;
			case R.id.tv_item_opt_publish://发布
				if(bean != null){
					submitTrain(bean.getId());
				}
				break;
			default:
				break;
		}
	}
	
	
}
