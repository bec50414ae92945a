/*
 * Lets the user pick one training from a paged, filterable list and returns its id to the caller.
 * Five radio tabs share one condition list (chooseAdapter). The goal, type and equipment tabs are
 * filled from the network the first time they are shown (codes 5, 202, 203), while level and
 * source are built locally. Each condition list begins with an unrestricted entry (id -1) that
 * starts checked. Any filter click clears searchList and calls searchTrains from offset 0.
 * Load-more calls it from the current list size. searchTrains turns the checked conditions into
 * comma-joined parameters, and the code-204 reply appends rows to searchList, which the training
 * adapter displays. The confirm button returns the adapter's selected value as the "trainId"
 * extra.
 */
package com.welrirel.fitopia.activity;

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
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.by;
import com.welrirel.fitopia.a.r;
import com.welrirel.fitopia.bean.CategoryBean;
import com.welrirel.fitopia.bean.CategoryResultBean;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.PurposeBean;
import com.welrirel.fitopia.bean.PurposeResultBean;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.bean.SelectTrainResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_choose_training)
public class SelectTrainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.lv_choose_training)
	private XListView trainLv;
	@InjectView(R.id.lv_choose_condition)
	private ListView chooseList;
	@InjectView(R.id.rg_choose_menu)
	private RadioGroup selectRg;
	@InjectView(R.id.rb_choose_menu1)
	private RadioButton menuRb1;

	private r chooseAdapter;
	private by trainAdapter;
	/**
	 * Shared with trainAdapter through trainAdapter.a(searchList) in initChooseView, so rows
	 * appended here appear after notifyDataSetChanged.
	 */
	List<SelectTrainBean> searchList;// 搜索到的训练
	int offset = 0;
	private int pageSize = 10;

	/**
	 * Each condition list stays null until its tab is first shown; searchTrains skips null lists,
	 * so an unvisited tab adds no filter.
	 */
	private List<ConditionBean> aimList;// 目标列表
	private List<ConditionBean> typeList;// 训练类型列表
	private List<ConditionBean> equipList;// 训练器材列表
	private List<ConditionBean> levelList;// 难度列表
	private List<ConditionBean> fromList;// 来源列表
	/**
	 * Scratch reference reused while building every condition list; it holds no state between
	 * calls.
	 */
	private ConditionBean cBean;

	private String selectId;// 选中的训练ID

	@InjectInit
	private void init() {
		offset = 0;
		initChooseView();
	}

	/** 初始化筛选视图 */
	private void initChooseView() {
		selectRg.setOnCheckedChangeListener(this);
		chooseAdapter = new r(mContext);
		chooseList.setAdapter(chooseAdapter);
		chooseAdapter.a(new r.a_2() {

			// A condition click restarts the search: rows are cleared before the request, because
			// the code-204 reply only appends.
			@Override
			public void onItemClick() {
				// 刷新train列表
				if (null != searchList) {
					searchList.clear();
				}
				offset = 0;
				searchTrains();
			}

		});
		trainAdapter = new by(mContext);
		trainAdapter.a(mImageLoader);
		trainLv.setPullLoadEnable(true);
		trainLv.setPullRefreshEnable(false);
		trainLv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			// Continues after the rows already shown; for example, 10 loaded rows send offset 10
			// with length 10.
			@Override
			public void onLoadMore() {
				if (null != searchList) {
					offset = searchList.size();
					searchTrains();
				}
			}
		});
		trainLv.setAdapter(trainAdapter);

		// The first search runs before any condition list exists, so it sends only offset and
		// length.
		searchList = new ArrayList<SelectTrainBean>();
		trainAdapter.a(searchList);
		searchTrains();
		// Checking the first tab fires onCheckedChanged when it changes the checked button, which
		// fetches the goal list on first use.
		menuRb1.setChecked(true);

	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back, R.id.btn_choose_ok }, listeners = { OnClick.class }))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_choose_ok:
			// An empty string from the adapter is treated as no selection; the toast is shown and
			// the activity stays open.
			if (trainAdapter.a().equals("")) {
				Toast.makeText(mContext, "请选择添加的练习", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				selectId = trainAdapter.a();
			
				// The result is written into the launching intent and returned with RESULT_OK.
				Intent data = getIntent();
				data.putExtra("trainId", selectId);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_choose_menu1: // 目标
			// Network-backed tabs request their list only once; later visits reuse the cached
			// list, including its check states.
			if (aimList == null) {
				getPurpose();
			} else {
				chooseAdapter.a(aimList);
				chooseAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rb_choose_menu2: // 类型
			if (typeList == null) {
				getCategory();
			} else {
				chooseAdapter.a(typeList);
				chooseAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rb_choose_menu3: // 器材
			if (equipList == null) {
				getEquipType();
			} else {
				chooseAdapter.a(equipList);
				chooseAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rb_choose_menu4: // 难度
			if (levelList == null) {
				// Level options are built locally; their ids do not tell entries apart, so
				// searchTrains sends their names instead.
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
			chooseAdapter.a(levelList);
			chooseAdapter.notifyDataSetChanged();
			break;
		case R.id.rb_choose_menu5: // 来源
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
			chooseAdapter.a(fromList);
			chooseAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void getPurpose() {
		HashMap<String, String> data = new HashMap<String, String>();

		requestMapNet(5, "/interface/home/purpose", data, mApp.f());
	}

	private void getCategory() {
		HashMap<String, String> data = new HashMap<String, String>();

		requestMapNet(202, "/interface/home/trainType", data, mApp.f());
	}

	private void getEquipType() {
		HashMap<String, String> data = new HashMap<String, String>();

		requestMapNet(203, "/interface/home/equipType", data, mApp.f());
	}

	final void searchTrains() {
		HashMap<String, String> data = new HashMap<String, String>();

		StringBuilder builder = new StringBuilder();
		// A filter is sent only when the list exists and its first, unrestricted entry is
		// unchecked. The checked ids after it are joined with commas, and the trailing comma is
		// cut off: ids 3 and 7 build "3,7," and send "3,7".
		if (aimList != null && aimList.size() > 0 && !aimList.get(0).isCheck()) {
			for (int i = 1; i < aimList.size(); i++) {
				if (aimList.get(i).isCheck()) {
					builder.append(aimList.get(i).getId());
					builder.append(",");
				}
			}
			data.put("purpose",
					builder.substring(0, builder.length() - 1));
		}

		StringBuilder builder1 = new StringBuilder();
		if (typeList != null && typeList.size() > 0 && !typeList.get(0).isCheck()) {
			for (int i = 1; i < typeList.size(); i++) {
				if (typeList.get(i).isCheck()) {
					builder1.append(typeList.get(i).getId());
					builder1.append(",");
				}
			}
			data.put("type",
					builder1.substring(0, builder1.length() - 1));
		}

		StringBuilder builder2 = new StringBuilder();
		if (equipList != null && equipList.size() > 0 && !equipList.get(0).isCheck()) {
			for (int i = 1; i < equipList.size(); i++) {
				if (equipList.get(i).isCheck()) {
					builder2.append(equipList.get(i).getId());
					builder2.append(",");
				}
			}
			data.put("equip", builder2.substring(0, builder2.length() - 1));
		}

		StringBuilder builder3 = new StringBuilder();
		if (levelList != null && levelList.size() > 0 && !levelList.get(0).isCheck()) {
			for (int i = 1; i < levelList.size(); i++) {
				if (levelList.get(i).isCheck()) {
					// Level and source use getName rather than getId, so the server receives the
					// shown labels.
					builder3.append(levelList.get(i).getName());
					builder3.append(",");
				}
			}
			data.put("level",
					builder3.substring(0, builder3.length() - 1));
		}

		StringBuilder builder4 = new StringBuilder();
		if (fromList != null && fromList.size() > 0 && !fromList.get(0).isCheck()) {
			for (int i = 1; i < fromList.size(); i++) {
				if (fromList.get(i).isCheck()) {
					builder4.append(fromList.get(i).getName());
					builder4.append(",");
				}
			}
			data.put("source",
					builder4.substring(0, builder4.length() - 1));
		}

		data.put("offset", offset + "");
		data.put("length", pageSize + "");
		requestMapNet(204, "/interface/home/train", data, mApp.f());
	}

	@Override
	protected void dispatcherResponse(int code, JSONObject json,
			f<String, Object> extData) {
		super.dispatcherResponse(code, json, extData);

		switch (code) {
		case 5:// 目标
			try {
				PurposeResultBean purposeResult = gson.a(json.toString(),
						PurposeResultBean.class);
				if (purposeResult.getStatus() == 0) {
					// Every successful reply rebuilds the list from scratch with the unrestricted
					// entry checked, discarding earlier selections on this tab.
					if (aimList == null) {
						aimList = new ArrayList<ConditionBean>();
					}
					aimList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					aimList.add(cBean);
					// Server goal ids are converted to strings so they match the id format that
					// searchTrains joins.
					for (PurposeBean purpose : purposeResult.getData()) {
						cBean = new ConditionBean();
						cBean.setId(purpose.getId() + "");
						cBean.setName(purpose.getName());
						aimList.add(cBean);
					}
					chooseAdapter.a(aimList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			break;
		case 202:// 训练类型
			try {
				CategoryResultBean typeResult = gson.a(json.toString(),
						CategoryResultBean.class);
				if (typeResult.getStatus() == 0) {
					if (typeList == null) {
						typeList = new ArrayList<ConditionBean>();
					}
					typeList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					typeList.add(cBean);
					for (CategoryBean category : typeResult.getData()) {
						cBean = new ConditionBean();
						cBean.setId(category.getId());
						// The entry is labelled with the category's type2 value; its id is sent as
						// the filter value.
						cBean.setName(category.getType2());
						typeList.add(cBean);
					}
					chooseAdapter.a(typeList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			break;
		case 203:// 训练器材
			try {
				CategoryResultBean equipResult = gson.a(json.toString(),
						CategoryResultBean.class);
				if (equipResult.getStatus() == 0) {
					if (equipList == null) {
						equipList = new ArrayList<ConditionBean>();
					}
					equipList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					equipList.add(cBean);
					for (CategoryBean category : equipResult.getData()) {
						cBean = new ConditionBean();
						cBean.setId(category.getId());
						cBean.setName(category.getType2());
						equipList.add(cBean);
					}
					chooseAdapter.a(equipList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			break;
		case 204: // 搜索练习
			try {
				SelectTrainResultBean ctr = gson.a(json.toString(),
						SelectTrainResultBean.class);

				if (ctr.getStatus() == 0) {
					// Rows are appended, never replaced; callers that restart the search clear
					// searchList first.
					searchList.addAll(ctr.getData());
					trainAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Runs after the try block, so the load-more footer is stopped even when the status is
			// not 0 or an af is caught.
			trainLv.stopLoadMore();
			break;
		}
	}
}
