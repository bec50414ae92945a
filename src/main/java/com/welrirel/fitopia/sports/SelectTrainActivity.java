/*
 * Lets the user narrow a list of trainings by five condition groups and pick one, returning its id
 * to the caller as the "trainId" extra. The radio group decides which condition list the shared
 * chooseAdapter shows. The purpose, category and equipment lists are fetched on the first visit to
 * their tab and filled in dispatcherResponse, while the level and source lists are built locally.
 * Any click in the condition list clears the results, resets offset and calls searchTrains. That
 * method turns the checked conditions into request parameters, and response 204 appends each page
 * to searchList.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.View;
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
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.bean.CategoryBean;
import com.welrirel.fitopia.bean.CategoryResultBean;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.bean.SelectTrainResultBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.adapter.ChooseConditionAdapter;
import com.welrirel.fitopia.sports.adapter.SelectTrainAdapter;
import com.welrirel.fitopia.user.bean.PurposeBean;
import com.welrirel.fitopia.user.bean.PurposeResultBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_choose_training)
public class SelectTrainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * One adapter serves all five condition tabs; its data is swapped to the selected tab's list.
	 */
	private ChooseConditionAdapter chooseAdapter;
	private SelectTrainAdapter trainAdapter;
	
	@InjectView(R.id.rb_choose_menu1)
	private RadioButton menuRb1;
	@InjectView(R.id.rg_choose_menu)
	private RadioGroup selectRg;
	@InjectView(R.id.lv_choose_condition)
	private ListView chooseList;
	@InjectView(R.id.lv_choose_training)
	private XListView trainLv;
	
	/**
	 * Each condition list stays null until loaded or built. Index 0 is always the "不限" entry,
	 * checked by default; while it is checked, searchTrains sends no filter for that group.
	 */
	private List<ConditionBean> aimList;
	private List<ConditionBean> typeList;
	private List<ConditionBean> equipList;
	private List<ConditionBean> levelList;
	private List<ConditionBean> fromList;
	/**
	 * Scratch reference reused whenever an entry is built for any list; it holds no state between
	 * calls.
	 */
	private ConditionBean cBean;
	private List<SelectTrainBean> searchList;
	/**
	 * Index of the first training requested. It is reset to 0 for a new filter and set to
	 * searchList.size() for load-more, so after two pages of 10 it is 20.
	 */
	private int offset=0;
	private int pageSize=10;
	
	private String selectId;//选中的训练id

	@InjectInit
	private void init() {
		offset=0;
		initChooseView();
	};
	
	/**
	 * 初始化筛选框视图
	 */
	private void initChooseView() {
		// Registered before menuRb1 is checked at the end of this method, so that check can reach
		// onCheckedChanged and fetch the purpose list.
		selectRg.setOnCheckedChangeListener(this);

		chooseAdapter = new ChooseConditionAdapter(mContext);
		chooseList.setAdapter(chooseAdapter);
		chooseAdapter.setClickListener(new ChooseConditionAdapter.ChooseClickListener() {
			
			@Override
			public void onItemClick() {
				// Results are cleared first because the 204 response appends to searchList;
				// without this, a new filter would mix with old pages.
				if (searchList != null) {
					searchList.clear();
					// trainAdapter is created further down, but before any item click can fire.
					trainAdapter.notifyDataSetChanged();
				}
				offset = 0;
				searchTrains();
			}
		});
		
		trainAdapter = new SelectTrainAdapter(mContext);
		trainAdapter.setImageLoader(mImageLoader);
		//设置XListView的属性
	    trainLv.setPullLoadEnable(true);
	    trainLv.setPullRefreshEnable(false);
	    trainLv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				if (searchList != null) {
					// The next page starts after the rows already shown, for example offset 10
					// once the first page of 10 has arrived.
					offset = searchList.size();
					searchTrains();
				}
			}
		});
		trainLv.setAdapter(trainAdapter);
		searchList = new ArrayList<SelectTrainBean>();
		trainAdapter.setData(searchList);
		// The first search runs with every condition list still null, so only offset and length
		// are sent.
		searchTrains();
		menuRb1.setChecked(true);
	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back, R.id.btn_choose_ok }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_choose_ok://添加按钮
			// An empty selection id means no training is picked; a toast is shown and the screen
			// stays open.
			if (trainAdapter.getSelectId().equals("")) {
				Toast.makeText(mContext, "请选择添加的练习", Toast.LENGTH_SHORT).show();
				return;
			}
			selectId = trainAdapter.getSelectId();
			// Reuses the launching intent, adds "trainId" and returns it with RESULT_OK.
			Intent intent = getIntent();
			intent.putExtra("trainId", selectId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_choose_menu1://目的
			// On the first visit this only starts the fetch; the adapter is filled when response
			// key 5 arrives. Later visits reuse the cached list and keep the user's checks.
			if (aimList == null) {
				getPurpose();
				break;
			}
			chooseAdapter.setData(aimList);
			chooseAdapter.notifyDataSetChanged();
			break;
		case R.id.rb_choose_menu2://分类
			if (typeList == null) {
				getCategory();
				break;
			}
			chooseAdapter.setData(typeList);
			chooseAdapter.notifyDataSetChanged();
			break;
		case R.id.rb_choose_menu3://器械
			if (equipList == null) {
				getEquipType();
				break;
			}
			chooseAdapter.setData(equipList);
			chooseAdapter.notifyDataSetChanged();
			break;
		case R.id.rb_choose_menu4://级别
			// Level and source are built once with fixed entries. Their non-first entries all
			// share id "0", which is why searchTrains sends names for these two groups instead of
			// ids.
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
			chooseAdapter.setData(levelList);
			chooseAdapter.notifyDataSetChanged();
			break;
		case R.id.rb_choose_menu5://来源
			if (fromList == null) {
				fromList = new ArrayList<ConditionBean>();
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
			chooseAdapter.setData(fromList);
			chooseAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Runs on every tab change, including unknown ids.
		AppConfiguration.checkPoint(27);
	}
	
	/**
	 * 拉取目的目录
	 */
	private void getPurpose() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = mApp.getCookies();
		// Key 5 is the one dispatcherResponse matches to parse a PurposeResultBean; the cookies go
		// as headers, and no params are sent.
		requestMapNet(5, "/interface/home/purpose", params, header);
	}
	
	/**
	 * 拉取分类目录
	 */
	private void getCategory() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = mApp.getCookies();
		// Key 202 is parsed as a CategoryResultBean into typeList.
		requestMapNet(202, "/interface/home/trainType", params, header);
	}
	
	/**
	 * 拉取器械目录
	 */
	private void getEquipType() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = mApp.getCookies();
		// Key 203 reuses the CategoryResultBean parsing for equipList.
		requestMapNet(203, "/interface/home/equipType", params, header);
	}
	
	/**
	 * 删选条件，筛选训练
	 */
	private void searchTrains() {
		// For each group that is loaded, non-empty and has "不限" unchecked, the checked entries
		// from index 1 on are joined with commas, and the trailing comma is cut by the substring.
		// For example, ids 3 and 7 give "3,7," and then "3,7".
		Map<String, String> params = new HashMap<String, String>();
		StringBuilder sb;
		if (aimList != null && aimList.size() > 0 && !aimList.get(0).isCheck()) {
			sb = new StringBuilder();
			for (int i = 1; i < aimList.size(); i++) {
				if (aimList.get(i).isCheck()) {
					sb.append(aimList.get(i).getId());
					sb.append(",");
				}
			}
			params.put("purpose", sb.substring(0, sb.length() - 1));
		}
		
		if (typeList != null && typeList.size() > 0 && !typeList.get(0).isCheck()) {
			sb = new StringBuilder();
			for (int i = 1; i < typeList.size(); i++) {
				if (typeList.get(i).isCheck()) {
					sb.append(typeList.get(i).getId());
					sb.append(",");
				}
			}
			params.put("type", sb.substring(0, sb.length() - 1));
		}
		
		if (equipList != null && equipList.size() > 0 && !equipList.get(0).isCheck()) {
			sb = new StringBuilder();
			for (int i = 1; i < equipList.size(); i++) {
				if (equipList.get(i).isCheck()) {
					sb.append(equipList.get(i).getId());
					sb.append(",");
				}
			}
			params.put("equip", sb.substring(0, sb.length() - 1));
		}
		
		if (levelList != null && levelList.size() > 0 && !levelList.get(0).isCheck()) {
			sb = new StringBuilder();
			for (int i = 1; i < levelList.size(); i++) {
				if (levelList.get(i).isCheck()) {
					// Level entries are sent by name, not by id.
					sb.append(levelList.get(i).getName());
					sb.append(",");
				}
			}
			params.put("level", sb.substring(0, sb.length() - 1));
		}
		
		if (fromList != null && fromList.size() > 0 && !fromList.get(0).isCheck()) {
			sb = new StringBuilder();
			for (int i = 1; i < fromList.size(); i++) {
				if (fromList.get(i).isCheck()) {
					// Source entries are sent by name, like levels.
					sb.append(fromList.get(i).getName());
					sb.append(",");
				}
			}
			params.put("source", sb.substring(0, sb.length() - 1));
		}
		
		// Paging values are sent as strings; length is always pageSize, which is 10.
		params.put("offset", offset+"");//偏移量
		params.put("length", pageSize+"");//每次请求数量
		Map<String, String> header = mApp.getCookies();
		requestMapNet(204, "/interface/home/train", params, header);
	}
	
	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		// The base class handles the response before the keys here are matched.
		super.dispatcherResponse(key, response, takeMap);
		PurposeResultBean pResult;
		CategoryResultBean cResult;
		switch (key) {
		case 5://目的
			try {
				pResult = gson.fromJson(response.toString(),
						PurposeResultBean.class);
				// Status 0 is the success case. The list is rebuilt from scratch with a checked
				// "不限" first, followed by one entry per returned purpose, its numeric id turned
				// into a string.
				if (pResult.getStatus() == 0) {
					if (aimList == null) {
						aimList = new ArrayList<ConditionBean>();
					}
					aimList.clear();
					
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					aimList.add(cBean);
					
					for (PurposeBean purpose : pResult.getData()) {
						cBean = new ConditionBean();
						cBean.setId(purpose.getId()+"");
						cBean.setName(purpose.getName());
						aimList.add(cBean);
					}
					// The fetched list is shown right away, since the fetch starts from the tab's
					// first visit.
					chooseAdapter.setData(aimList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 202://分类
			try {
				cResult = gson.fromJson(response.toString(),
						CategoryResultBean.class);
				if (cResult.getStatus() == 0) {
					if (typeList == null) {
						typeList = new ArrayList<ConditionBean>();
					}
					typeList.clear();
					
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					typeList.add(cBean);
					
					for (CategoryBean category : cResult.getData()) {
						cBean = new ConditionBean();
						cBean.setId(category.getId());
						// The category's type2 is used as the display name; equipment below does
						// the same.
						cBean.setName(category.getType2());
						typeList.add(cBean);
					}
					chooseAdapter.setData(typeList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 203://器械
			try {
				cResult = gson.fromJson(response.toString(),
						CategoryResultBean.class);
				if (cResult.getStatus() == 0) {
					if (equipList == null) {
						equipList = new ArrayList<ConditionBean>();
					}
					equipList.clear();
					
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					equipList.add(cBean);
					
					for (CategoryBean category : cResult.getData()) {
						cBean = new ConditionBean();
						cBean.setId(category.getId());
						cBean.setName(category.getType2());
						equipList.add(cBean);
					}
					chooseAdapter.setData(equipList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 204://搜索训练
			SelectTrainResultBean sResult;
			try {
				sResult = gson.fromJson(response.toString(), SelectTrainResultBean.class);
				if (sResult.getStatus() == 0) {
					// The page is appended so load-more grows the list; new filters empty it first
					// in the item-click listener.
					searchList.addAll(sResult.getData());
					trainAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Runs after any status or parse failure too, so the load-more footer is always
			// released.
			trainLv.stopLoadMore();
			break;
		default:
			break;
		}
	}

}
