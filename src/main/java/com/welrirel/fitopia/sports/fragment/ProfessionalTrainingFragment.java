/*
 * Lists training courses from the local database, filtered by three condition menus and loaded ten
 * rows at a time. The user can favourite a course or open its detail. searchTrains builds a query
 * from the check states in the condition lists and appends the page to searchList, the list the
 * adapter shows. It then asks the server for favourite flags and counts for just that page's ids,
 * and dispatcherResponse writes them back by position. onResume requests status again for every
 * loaded row. offset and isResume must match the request in flight, because the status reply uses
 * them to find the rows it updates.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.i.AdapterClickInterface;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.sports.adapter.ChooseConditionAdapter;
import com.welrirel.fitopia.sports.adapter.TrainingAdapter;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.ViewTools;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 运动训练课程
 * 
 */
public class ProfessionalTrainingFragment extends DXGBaseFragment implements RadioGroup.OnCheckedChangeListener,
		AdapterClickInterface, AdapterView.OnItemClickListener {


	/**
	 * Radio group whose buttons open the condition panel; its checked-change callback swaps the
	 * panel's data between the filter lists.
	 */
	@InjectView(R.id.rg_professional_menu)
	private RadioGroup chooseRg;

	@InjectView(R.id.rb_professional_menu1)
	private RadioButton menuRb1;

	@InjectView(R.id.rb_professional_menu2)
	private RadioButton menuRb2;

	@InjectView(R.id.rb_professional_menu4)
	private RadioButton menuRb4;

	@InjectView(R.id.rb_professional_menu5)
	private RadioButton menuRb5;

	/**
	 * Container of the condition panel; searchTrains hides it after each query, and onItemClick
	 * treats it being visible as the panel being open.
	 */
	@InjectView(R.id.rl_choose)
	private RelativeLayout rl_choose;

	@InjectView(R.id.lv_choose_condition)
	private ListView chooseLv;

	@InjectView(R.id.lv_professional_training)
	private XListView professionalLv;

	@InjectView(R.id.lv_empty_view)
	private TextView lv_empty_view;

	private TrainingAdapter trainAdapter;

	private ChooseConditionAdapter chooseAdapter;

	/**
	 * The type, equipment (fromList) and level lists are each built once, on first use of their
	 * menu. Entry 0 is the "no limit" choice and is checked by default; searchTrains uses only the
	 * first checked entry after it.
	 */
	private List<ConditionBean> typeList;

	private List<ConditionBean> fromList;

	private List<ConditionBean> aimList;

	private List<ConditionBean> levelList;

	private List<ConditionBean> equipList;

	/**
	 * Rows shown by trainAdapter; the same list object is given to the adapter, so it is cleared
	 * and appended in place, never replaced.
	 */
	private List<TrainDetailBean> searchList;

	private ConditionBean cBean;

	/**
	 * True when the pending status reply came from onResume and covers the whole list from row 0;
	 * false when it covers only the page starting at offset.
	 */
	private boolean isResume;

	//view第一个可见的item位置
	public int visibleItem;
	  
	private NoNetWorkDialog dialog;

	private Button btn_left_confirm;
	private Button btn_right_cancel;
	
	private MyLog log = new MyLog(getClass());

	/**
	 * Row index where the next page starts; 0 means a fresh search that clears searchList first.
	 * onLoadMore sets it to the current row count, e.g. 20 after two full pages.
	 */
	private int offset = 0;

	private int pageSize = 10;

	/**
	 * Records inside searchTrains whether selector.where has been called yet, so later clauses are
	 * joined with and instead.
	 */
	private boolean isWhere = false;
	
	/**
	 * Comma-terminated ids of the last page loaded, e.g. "12,15,18,"; kept so the no-network
	 * dialog can retry the status request.
	 */
	private String ids = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_professional_training,
				container, false);
		// Injection fills the @InjectView fields from rootView; init uses them, so it must run
		// after this.
		Handler_Inject.injectFragment(this, rootView);

		init();

		return rootView;
	}

	private void init() {

		chooseRg.setOnCheckedChangeListener(this);

		chooseAdapter = new ChooseConditionAdapter(mContext);
		chooseLv.setAdapter(chooseAdapter);
		chooseAdapter
				.setClickListener(new ChooseConditionAdapter.ChooseClickListener() {

					@Override
					public void onItemClick() {
						// Choosing a condition starts a new search from row 0; checking menuRb1
						// moves the group off the filter button that opened the panel.
						if(searchList!=null){
							searchList.clear();
						}
						offset = 0;
						menuRb2.setChecked(false);
						menuRb4.setChecked(false);
						menuRb5.setChecked(false);
						menuRb1.setChecked(true);
						searchTrains();
					}
				});

		searchList = new ArrayList<TrainDetailBean>();

		trainAdapter = new TrainingAdapter(getActivity());
		trainAdapter.setAdapterClick(this);
		trainAdapter.setData(searchList);
		professionalLv.setAdapter(trainAdapter);
		professionalLv.setOnItemClickListener(this);
		professionalLv.setPullLoadEnable(true);
		// Only paging is used; pull-to-refresh is off and onRefresh does nothing.
		professionalLv.setPullRefreshEnable(false);

		lv_empty_view.setText(getResources().getString(R.string.txt_empty));
		professionalLv.setEmptyView(lv_empty_view);

		professionalLv
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
					}

					@Override
					public void onLoadMore() {
						// offset becomes the number of rows already shown, so the next page
						// follows them and the status reply is written at those rows.
						if (searchList != null) {
							offset = searchList.size();
							isResume = false;
							searchTrains();
						}
					}
				});

		CustomListener customListener = new CustomListener();
		// Wraps CustomListener so image loading pauses on fling but not on scroll, while
		// visibleItem still follows the first visible row.
		professionalLv.setOnScrollListener(new PauseOnScrollListener(
				MyApplication.mImageLoad, false, true, customListener));
		
		offset = 0;
		searchTrains();
		// The condition list stays hidden until a menu button is checked.
		chooseLv.setVisibility(View.GONE);
	}

	/**
	 * Loads one page of courses with an empty planId, narrowed by the chosen conditions and
	 * ordered by the sort column, then requests their status.
	 */
	private void searchTrains() {

		isWhere = false;

		WhereBuilder planWhere = WhereBuilder.b();
		// 只查询未加入计划的课程
		planWhere = planWhere.and("planId", "=", "");

		// The equipment choice is matched against the equips column as a substring; nothing is
		// added while entry 0 is checked.
		if (fromList != null && fromList.size() > 0
				&& !fromList.get(0).isCheck()) {
			for (int i = 1; i < fromList.size(); i++) {
				if (fromList.get(i).isCheck()) {
					planWhere = planWhere.and("equips", "like", "%"
							+ fromList.get(i).getName() + "%");
					break;
				}
			}
		}

		WhereBuilder typeWhere = WhereBuilder.b();
		if (typeList != null && typeList.size() > 0
				&& !typeList.get(0).isCheck()) {
			for (int i = 1; i < typeList.size(); i++) {
				if (typeList.get(i).isCheck()) {
					typeWhere = typeWhere.and("trains", "like", "%"
							+ typeList.get(i).getName() + "%");
					break;
				}
			}
		}

		WhereBuilder levelWhere = WhereBuilder.b();
		if (levelList != null && levelList.size() > 0
				&& !levelList.get(0).isCheck()) {
			for (int i = 1; i < levelList.size(); i++) {
				if (levelList.get(i).isCheck()) {
					levelWhere = levelWhere.and("level", "=", levelList.get(i)
							.getName());
					break;
				}
			}
		}

		try {
			Selector selector = Selector.from(TrainDetailBean.class);
			// planWhere always holds the planId clause, so it always becomes the where and the
			// type and level builders are joined with and; an empty builder is skipped.
			if(planWhere.getWhereItemSize()>0){
				if(!isWhere){
					selector.where(planWhere);
					isWhere = true;
				}else{
					selector.and(planWhere);
				}
			}
			if (typeWhere.getWhereItemSize() > 0) {
				if(!isWhere){
					selector.where(typeWhere);
					isWhere = true;
				}else{
					selector.and(typeWhere);
				}
			}
			if (levelWhere.getWhereItemSize() > 0) {
				if(!isWhere){
					selector.where(levelWhere);
					isWhere = true;
				}else{
					selector.and(levelWhere);
				}
			}

			// On a fresh search, the old rows are dropped here, after the conditions are read and
			// before the first page is added.
			if (offset == 0) {
				searchList.clear();
			}

			List<TrainDetailBean> beanList = AppConfiguration.getDbUtils().findAll(
					selector.limit(pageSize).offset(offset).orderBy("sort", true));
			if (beanList != null && beanList.size() > 0) {
				ids = "";
				// Collects the page's ids for the status request; rows with ids 7 and 9 give
				// "7,9,".
				for(int i=0;i<beanList.size();i++){
					ids += beanList.get(i).getId()+",";
				}
				searchList.addAll((ArrayList<TrainDetailBean>) beanList);
				// On the first page the footer shows only when more than 5 rows came back. An empty
				// page turns it off, which ends load-more.
				if(offset==0){
					professionalLv.setFooterView(searchList.size()>5);
				}
			} else {
				ids = "";
				professionalLv.setFooterView(false);
			}
			trainAdapter.notifyDataSetChanged();
			rl_choose.setVisibility(View.GONE);
			professionalLv.stopLoadMore();
			// Favour flags and counts come from the server for this page only; without a network
			// the dialog offers a retry with the same ids.
			if(Utility.isNetworkAvailable(mContext)){
				getStatus(ids);
			}else{
				showMyDiaLog();
			}
		} catch (Exception e) {
			// Any failure in the query or the view update is only printed, and the list keeps the
			// rows it already had.
			e.printStackTrace();
		}
		
	}

	@Override
	public void onResume() {
		// Marks the coming status reply as covering the whole list, so dispatcherResponse writes
		// from row 0 rather than from offset.
		isResume = true;
		if(Utility.isNetworkAvailable(mContext)){
			ids = "";
			if(searchList!=null && searchList.size()>0){
				ids = "";
				// Ids are rebuilt from every loaded row, so flags and counts are refreshed for all
				// rows, not just the last page.
				for(int i=0;i<searchList.size();i++){
					ids += searchList.get(i).getId()+",";
				}
				getStatus(ids);
			}
		}
		super.onResume();
	}

	private void getStatus(String ids) {
		// Needs at least one id before the trailing comma; "7,9," is sent as "7,9" in the trainid
		// parameter, and an empty string sends nothing.
		if(ids.length()>0 && ids.lastIndexOf(",")>0){
			String s = ids.substring(0, ids.length()-1);
			Map<String, String> params = new HashMap<String, String>();
			params.put("trainid",s);
			SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
					.getInstance(ManagerType.SPORTS);
			manager.getPlanStatus(this, params);
		}
	}

	/**
	 * A new dialog is built on every call, and the button fields point at the newest one.
	 */
	private void initDialog() {
		dialog = new NoNetWorkDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
	}


	/**
	 * 显示自定义的dialog
	 */
	public void showMyDiaLog() {
		initDialog();
		// Retry hides the dialog and resends the status request for the last ids, showing the
		// dialog again if the network is still down.
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
				if(Utility.isNetworkAvailable(mContext)){
					getStatus(ids);
				}else{
					showMyDiaLog();
				}
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
			}
		});
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 取消自定义的dialog
	 */
	public void hideDiaLog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Row of the last favourite checkbox tap; adapterClick sets it before favorTrain or
	 * unfavorTrain read it.
	 */
	private int clickPos;

	private String favourId;

	private void favorTrain(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", id);
		// The row index and train id go into takeObj as text so the reply updates the row tapped
		// for this request, even if clickPos or the list changes before the reply.
		favourId = id;
		Map<String, Object> takeObj = new HashMap<String, Object>();
		takeObj.put("positionID", clickPos + "");
		takeObj.put("trainID", id);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.collectTrain(this, params, takeObj);
	}

	/**
	 * Builds the same params and takeObj as favorTrain but sends the cancel request; the reply
	 * clears the row's flag.
	 */
	private void unfavorTrain(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", id);
		favourId = id;
		Map<String, Object> takeObj = new HashMap<String, Object>();
		takeObj.put("positionID", clickPos + "");
		takeObj.put("trainID", id);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.cancelcollectTrain(this, params, takeObj);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The condition list is made visible for any button, including menuRb1, which loads no
		// data into it.
		chooseLv.setVisibility(View.VISIBLE);
		switch (checkedId) {
		case R.id.rb_professional_menu1:
			break;
		case R.id.rb_professional_menu2:
			// Built once and then kept, so check states survive switching menus; the entries after
			// "no limit" come from the traintype string array.
			if (typeList == null) {
				typeList = new ArrayList<ConditionBean>();
				cBean = new ConditionBean();
				cBean.setId("-1");
				cBean.setName("不限");
				cBean.setCheck(true);
				typeList.add(cBean);
				String[] trainType = getResources().getStringArray(R.array.traintype);
				for(int i=0;i<trainType.length;i++){
					cBean = new ConditionBean();
					cBean.setId("0");
					cBean.setName(trainType[i]);
					typeList.add(cBean);
				}
			}
			// The panel shows only while this button is checked; 3 is passed to
			// ViewTools.setListViewHeight for the list height.
			if (menuRb2.isChecked()) {
				chooseAdapter.setData(typeList);
				chooseAdapter.notifyDataSetChanged();
				ViewTools.setListViewHeight(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
			
		case R.id.rb_professional_menu4:
			// Equipment conditions are fixed here rather than read from resources.
			if (fromList == null) {
				fromList = new ArrayList<ConditionBean>();
				cBean = new ConditionBean();
				cBean.setId("-1");
				cBean.setName("不限");
				cBean.setCheck(true);
				fromList.add(cBean);
				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("无器械");
				fromList.add(cBean);
				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("小器械");
				fromList.add(cBean);
				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("健身房器械");
				fromList.add(cBean);
			}
			if (menuRb4.isChecked()) {
				chooseAdapter.setData(fromList);
				chooseAdapter.notifyDataSetChanged();
				ViewTools.setListViewHeight(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_professional_menu5:
			if (levelList == null) {
				levelList = new ArrayList<ConditionBean>();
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
			if (menuRb5.isChecked()) {
				chooseAdapter.setData(levelList);
				chooseAdapter.notifyDataSetChanged();
				ViewTools.setListViewHeight(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * v is the favourite CheckBox; its state after the tap decides whether the row's course is
	 * added to or removed from favourites.
	 */
	@Override
	public void adapterClick(View v, int position) {
		clickPos = position;
		if (((CheckBox) v).isChecked()) {
			favorTrain(searchList.get(position).getId());
		} else {
			unfavorTrain(searchList.get(position).getId());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on positions 0 to 2 report checkpoints 31 to 33.
		if(position<=2){
			AppConfiguration.checkPoint(31+position);
		}
		// While the condition panel is open, a tap only closes it; otherwise the row's bean and id
		// go to TrainDetailActivity with from 0 and position -1.
		if(rl_choose.getVisibility()==View.GONE){
			TrainDetailBean train = (TrainDetailBean) ((Adapter) parent.getAdapter()).getItem(position);
			if (train != null) {
				Intent intent = new Intent(mActivity, TrainDetailActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("position", -1);
				intent.putExtra("trainId", train.getId());
				intent.putExtra("trainbean", train);
				mActivity.startActivity(intent);
			}
		}else {
			rl_choose.setVisibility(View.GONE);
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// Replies are handled by action key. Keys 62 and 63 read the positionID and trainID that
		// favorTrain or unfavorTrain put in takeObj. Key 305 carries the status list.
		switch (actionKey) {
		case 62:
			StringResultBean favorResult;
			try {
				favorResult = (StringResultBean) respModel;
				if (favorResult.getStatus() == 0) {
					Toast.makeText(mContext, favorResult.getData(),
							Toast.LENGTH_SHORT).show();
					// The row index comes from the takeObj sent with the request, not from the
					// current clickPos, and is used only while it still holds the same train.
					int clickPos = Integer
							.parseInt(takeObj.get("positionID").toString());
					String trainId = takeObj.get("trainID").toString();
					if (clickPos < searchList.size()
							&& trainId.equals(searchList.get(clickPos).getId())) {
						searchList.get(clickPos).setFavor("1");
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		// Mirrors case 62: on status 0 it clears the favour flag of the same row, with the same
		// index and id checks.
		case 63:
			StringResultBean unfavorResult;
			try {
				unfavorResult = (StringResultBean) respModel;
				if (unfavorResult.getStatus() == 0) {
					Toast.makeText(mContext, unfavorResult.getData(),
							Toast.LENGTH_SHORT).show();
					int clickPos = Integer
							.parseInt(takeObj.get("positionID").toString());
					String trainId = takeObj.get("trainID").toString();
					if (clickPos < searchList.size()
							&& trainId.equals(searchList.get(clickPos).getId())) {
						searchList.get(clickPos).setFavor("0");
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 305:
			try {
				StringResultBean result = (StringResultBean) respModel;
				// The data field holds JSON text; JsonHandler turns it into a map with status,
				// list and msg, or returns null.
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler.interface_login_atpdocount(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
				} else {
					int status = (Integer) map.get("status");
					if (status == 0) {
						List<StatusBean> list = (List<StatusBean>) map.get("list");
						// Entries are matched to rows by index in the order the ids were sent. For
						// a page reply, entry i goes to row offset+i; with offset 10, the first
						// entry updates row 10.
						if(!isResume){
							for(int i=0;i<list.size();i++){
								searchList.get(offset+i).setFavor(list.get(i).getFavor());
								searchList.get(offset+i).setCount(list.get(i).getCount());
							}
						}else{
							// For an onResume reply, entries map to rows starting at 0.
							for(int i=0;i<list.size();i++){
								searchList.get(i).setFavor(list.get(i).getFavor());
								searchList.get(i).setCount(list.get(i).getCount());
							}
						}
						trainAdapter.notifyDataSetChanged();
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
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
	 * 滑动监听
	 */
	private class CustomListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Stores the first visible row in the fragment's public visibleItem on every scroll
			// event; scroll state changes are ignored.
			visibleItem = firstVisibleItem;
		}
	}

}
