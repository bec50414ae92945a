/*
 * Shows a paged list of training courses read from the local database, narrowed by filter menus
 * for equipment, type and level, with favourite flags and counts for each course filled in from
 * the server. searchTrains builds the query from the filter lists, loads one page of pageSize rows
 * at offset, and collects the page's ids into ids, which getStatus sends as request 305.
 * dispatcherResponse writes the returned status list back into searchList by position, starting at
 * offset for a page load or at 0 when isResume is set by onResume. Favourite toggles go through
 * adapterClick, which stores clickPos before sending request 62 or 63, so the response knows which
 * row to update.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.cv;
import com.welrirel.fitopia.a.r;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.PurposeBean;
import com.welrirel.fitopia.bean.PurposeResultBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TrainDetailBean;
import com.welrirel.fitopia.e.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ah;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Listens to course taps, filter-menu changes and the course adapter's favourite checkbox
 * callback.
 */
public class ProfessionalTrainingFragment extends _BaseFragment implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, a_2 {

	@InjectView(R.id.rg_professional_menu)
	private RadioGroup chooseRg;
	@InjectView(R.id.rb_professional_menu1)
	RadioButton menuRb1;
	@InjectView(R.id.rb_professional_menu2)
	RadioButton menuRb2;
	@InjectView(R.id.rb_professional_menu4)
	RadioButton menuRb4;
	@InjectView(R.id.rb_professional_menu5)
	RadioButton menuRb5;

	@InjectView(R.id.lv_choose_condition)
	private ListView chooseLv;
	@InjectView(R.id.rl_choose)
	private RelativeLayout rl_choose;

	@InjectView(R.id.lv_empty_view)
	private TextView lv_empty_view;

	@InjectView(R.id.lv_professional_training)
	private XListView professionalLv;
	/**
	 * Shows whichever condition list the open filter menu selected; the same adapter is refilled
	 * for each menu.
	 */
	private r chooseAdapter;

	/**
	 * Each condition list keeps an unlimited entry at index 0; the lists are built once and keep
	 * their check state between menu openings.
	 */
	private List<ConditionBean> aimList;
	private List<ConditionBean> typeList;
	private List<ConditionBean> fromList;
	private List<ConditionBean> levelList;
	private ConditionBean cBean;

	List<TrainDetailBean> searchList;
	private cv trainAdapter;

	private p log = new p(getClass());
	/**
	 * Row index of the next page to load; 0 means a fresh search that clears searchList first.
	 */
	int offset = 0;
	private int pageSize = 10;
	/**
	 * Set once the first non-empty builder has become the WHERE clause, so later builders are
	 * joined with AND instead.
	 */
	private boolean isWhere = false;
	/**
	 * Row whose favourite checkbox was last tapped; requests 62 and 63 use it to update that row.
	 */
	private int clickPos;
	private String favourId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fg_professional_training, container, false);
		Handler_Inject.injectFragment(this, contentView);
		init();
		return contentView;
	}

	private void init() {

		chooseRg.setOnCheckedChangeListener(this);

		// 初始化筛选条件列表
		chooseAdapter = new r(mContext);
		chooseLv.setAdapter(chooseAdapter);
		// Choosing a condition restarts the search from the first page and checks the first menu
		// button in place of the filter buttons.
		chooseAdapter.a(new r.a_2() {
			@Override
			public void onItemClick() {
				if (searchList != null) {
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
		trainAdapter = new cv(getActivity());
		trainAdapter.a(this);
		trainAdapter.a(searchList);
		professionalLv.setAdapter(trainAdapter);
		professionalLv.setOnItemClickListener(this);
		professionalLv.setPullLoadEnable(true);
		professionalLv.setPullRefreshEnable(false);
		lv_empty_view.setText("此内容还未添加，请耐心等待…");
		professionalLv.setEmptyView(lv_empty_view);

		professionalLv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// The next page starts right after the rows already loaded, e.g. 20 loaded rows
				// give offset 20; isResume is cleared so the status reply is written at that
				// offset.
				if (searchList != null) {
					offset = searchList.size();
					isResume = false;
					searchTrains();
				}
			}
		});

		professionalLv.setOnScrollListener(new PauseOnScrollListener(
				MyApplication.q, false, true));

		offset = 0;
		searchTrains();
	}

	/**
	 * 训练课程筛选查询
	 */
	final void searchTrains() {
		isWhere = false;
		WhereBuilder planBuilder = WhereBuilder.b();
		// This item is always added, so planBuilder is never empty and always becomes the WHERE
		// clause that the other builders join.
		planBuilder.and("planId", "=", "");

		// from设备筛选
		if (fromList != null && fromList.size() > 0 && !fromList.get(0).isCheck()) {
			for (int i = 1; i < fromList.size(); i++) {
				if (fromList.get(i).isCheck()) {
					planBuilder = planBuilder.and("equips", "like", "%" + fromList.get(i).getName() + "%");
					break;
				}
			}
		}

		// 种类筛选
		WhereBuilder trainBuilder = WhereBuilder.b();
		if (typeList != null && typeList.size() > 0 && !typeList.get(0).isCheck()) {
			for (int i = 1; i < typeList.size(); i++) {
				if (typeList.get(i).isCheck()) {
					trainBuilder = trainBuilder.and("trains", "like", "%" + typeList.get(i).getName() + "%");
					break;
				}
			}
		}

		// 难度筛选
		WhereBuilder stepBuilder = WhereBuilder.b();
		if (levelList != null && levelList.size() > 0 && !levelList.get(0).isCheck()) {
			for (int i = 1; i < levelList.size(); i++) {
				if (levelList.get(i).isCheck()) {
					// Level is matched exactly, while equipment and type are matched as substrings
					// with like.
					stepBuilder = stepBuilder.and("level", "=", levelList
							.get(i).getName());
					break;
				}
			}
		}

		try {
			Selector mSelector = Selector.from(TrainDetailBean.class);

			// 增加条件到xUtil框架中去搜索
			if (planBuilder.getWhereItemSize() > 0) {
				if (!isWhere) {
					mSelector.where(planBuilder);
					isWhere = true;
				} else {
					mSelector.and(planBuilder);
				}
			}

			if (trainBuilder.getWhereItemSize() > 0) {
				if (!isWhere) {
					mSelector.where(trainBuilder);
					isWhere = true;
				} else {
					mSelector.and(trainBuilder);
				}
			}

			if (stepBuilder.getWhereItemSize() > 0) {
				if (!isWhere) {
					mSelector.where(stepBuilder);
					isWhere = true;
				} else {
					mSelector.and(stepBuilder);
				}
			}

			// A fresh search replaces the list, while a load-more appends to it.
			if (offset == 0) {
				searchList.clear();
			}

			List<TrainDetailBean> list = MyApplication.l.findAll(mSelector
					.limit(pageSize).offset(offset));

			if (list != null && list.size() > 0) {
				// Builds a comma-ended id list for the status request, e.g. ids 12 and 15 give
				// "12,15,".
				ids = "";
				for (int i = 0; i < list.size(); i++) {
					this.ids += list.get(i).getId() + ",";
				}
				searchList.addAll((ArrayList<TrainDetailBean>) list);
				if (offset == 0) {
					// The load-more footer is turned on only when the first page has more than
					// five rows, and an empty page turns it off.
					if (searchList != null && searchList.size() > 5) {
						professionalLv.setFooterView(true);
					}
				}
			} else {
				// A null ids tells getStatus that there is nothing to ask the server about.
				ids = null;
				professionalLv.setFooterView(false);
			}
			trainAdapter.notifyDataSetChanged();
			rl_choose.setVisibility(View.GONE);
			professionalLv.stopLoadMore();
			// When ae.a returns false, the retry dialog is shown instead of the status request.
			if (ae.a(mContext)) {// 获取在线数据
				getStatus(ids);
			} else {
				showMyDiaLog();
			}

		} catch (DbException e) {

			e.printStackTrace();
		}
	}

	boolean isResume;
	String ids;

	@Override
	public void onResume() {
		// Marks the next status reply as covering the whole list from row 0, because every loaded
		// row's id is sent here.
		isResume = true;
		if (ae.a(mContext)) {
			ids = "";
			if (searchList != null && searchList.size() > 0) {
				ids = "";
				for (int i = 0; i < searchList.size(); i++) {
					this.ids += searchList.get(i).getId() + ",";
				}
				getStatus(ids);
			}
		}
		super.onResume();
	}

	/**
	 * 更新在线状态
	 */
	final void getStatus(String ids) {
		// 尚未加载过任何课程时没有可查询的id
		if (ids == null) {
			return;
		}
		// Drops the trailing comma, turning "12,15," into "12,15"; an empty string has no comma
		// and is sent as it is.
		if (ids.lastIndexOf(",") > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("trainid", ids);
		// The reply arrives in dispatcherResponse as case 305, with no extra headers passed.
		requestMapNet(305, "/interface/nlogin/atpdoCount", params, null);
	}

	private NoNetWorkDialog dialog;

	/**
	 * 初始化dialog对象
	 */
	private void initDialog() {
		// A new dialog is built on every call, and the button fields always point at the newest
		// one.
		dialog = new NoNetWorkDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
	}

	private Button btn_left_confirm, btn_right_cancel;

	public void showMyDiaLog() {
		initDialog();
		// Confirm closes the dialog and retries the status request for the current ids, or opens a
		// fresh dialog if ae.a still returns false.
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDiaLog();
				if (ae.a(mContext)) {
					getStatus(ids);
				} else {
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

	public void hideDiaLog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 训练课程收藏
	 */
	private void favorTrain(String trainId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", trainId);
		// Remembered so the success broadcast can carry the id of the course that changed.
		this.favourId = trainId;
		requestMapNet(62, "/interface/atpr/favorTrain", params, mApp.f());
	}

	/**
	 * 训练课程取消收藏
	 */
	private void unfavorTrain(String projectId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", projectId);
		this.favourId = projectId;
		requestMapNet(63, "/interface/atpr/unfavorTrain", params, mApp.f());
	}

	@Override
	protected void dispatcherResponse(int what, JSONObject result,
			f<String, Object> mHeaders) {
		super.dispatcherResponse(what, result, mHeaders);
		switch (what) {
		// Builds the aim list with an unlimited entry checked first and one entry per returned
		// purpose, then shows it in the condition list.
		case 5:
			try {
				PurposeResultBean resultBean = gson.a(result.toString(),
						PurposeResultBean.class);
				if (resultBean.getStatus() == 0) {
					if (aimList == null) {
						aimList = new ArrayList<ConditionBean>();
					}
					aimList.clear();
					cBean = new ConditionBean();
					cBean.setId("-1");
					cBean.setName("不限");
					cBean.setCheck(true);
					aimList.add(cBean);

					for (PurposeBean bean : resultBean.getData()) {
						cBean = new ConditionBean();
						cBean.setId(bean.getId() + "");
						cBean.setName(bean.getName());
						aimList.add(cBean);
					}

					chooseAdapter.a(aimList);
					chooseAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 62:// 收藏
			try {
				StringResultBean resultBean = gson.a(result.toString(),
						StringResultBean.class);
				if (resultBean.getStatus() == 0) {
					Toast.makeText(mContext, resultBean.getData(),
							Toast.LENGTH_SHORT).show();
					// Updates only the local row that clickPos names; no list refresh is triggered
					// here.
					searchList.get(clickPos).setFavor("1");

					Intent intent = new Intent("updateHomeAction");
					intent.putExtra("actionid", favourId);
					getActivity().sendBroadcast(intent);
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 63: // 取消收藏
			try {
				StringResultBean resultBean = gson.a(result.toString(),
						StringResultBean.class);
				if (resultBean.getStatus() == 0) {
					Toast.makeText(mContext, resultBean.getData(),
							Toast.LENGTH_SHORT).show();

					searchList.get(clickPos).setFavor("0");
					Intent intent = new Intent("updateHomeAction");
					intent.putExtra("actionid", favourId);
					getActivity().sendBroadcast(intent);
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 305: // 获取在线状态
			try {
				log.a(result.toString());
				f<String, Object> rs = com.welrirel.fitopia.f.a_2
						.ap(result);
				if (rs == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// Statuses are matched to rows by order, not by id: for a page load at offset 10,
				// status k goes to row 10 + k; on resume it goes to row k.
				if (((Integer) rs.get("status")) == 0) {
					List<StatusBean> sList = (List<StatusBean>) rs.get("list");
					if (!isResume) {
						for (int k = 0; k < sList.size(); k++) {
							searchList.get(offset + k).setFavor(
									sList.get(k).getFavor());
							searchList.get(offset + k).setCount(
									sList.get(k).getCount());
						}
					} else {
						for (int k = 0; k < sList.size(); k++) {
							searchList.get(k).setFavor(sList.get(k).getFavor());
							searchList.get(k).setCount(sList.get(k).getCount());
						}
					}
					trainAdapter.notifyDataSetChanged();

				} else {
					showToast((String) rs.get("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each filter menu builds its list only on first use, so ticks made earlier stay set; a
		// checked button opens the condition panel and an unchecked one hides it.
		switch (checkedId) {
		case R.id.rb_professional_menu2:
			if (typeList == null) {
				typeList = new ArrayList<ConditionBean>();

				cBean = new ConditionBean();
				cBean.setId("-1");
				cBean.setName("不限");
				cBean.setCheck(true);
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("肌肉训练");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("体能训练");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("HIIT");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("肚皮舞");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("家庭塑形");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("战斗有氧");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("瑜伽");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("双人健身");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("工间操");
				typeList.add(cBean);
			}
			if (menuRb2.isChecked()) {
				chooseAdapter.a(typeList);
				chooseAdapter.notifyDataSetChanged();

				ah.a(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_professional_menu4:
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
				chooseAdapter.a(fromList);
				chooseAdapter.notifyDataSetChanged();

				ah.a(chooseLv, 3);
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
				chooseAdapter.a(levelList);
				chooseAdapter.notifyDataSetChanged();

				ah.a(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 收藏
	 */
	@Override
	public void adapterClick(View view, int pos) {
		clickPos = pos;
		// The checkbox state after the tap picks the request: checked sends favour (62), unchecked
		// sends unfavour (63).
		if (((CheckBox) view).isChecked()) {
			favorTrain(searchList.get(pos).getId());
		} else {
			unfavorTrain(searchList.get(pos).getId());
		}
	}

	/**
	 * 课程跳转到课程详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the condition panel is open, a tap on the course list only closes the panel and
		// does not open a course.
		if (rl_choose.getVisibility() == View.GONE) {
			// The item is read through the list's own adapter, so the position already takes any
			// header rows into account.
			TrainDetailBean tBean = (TrainDetailBean) ((Adapter) parent.getAdapter())
					.getItem(position);
			if (tBean != null) {
				Intent goTrainDetail = new Intent(mActivity,
						TrainDetailActivity.class);
				goTrainDetail.putExtra("from", 0);
				goTrainDetail.putExtra("position", -1);
				goTrainDetail.putExtra("trainId", tBean.getId());
				goTrainDetail.putExtra("trainbean", tBean);
				mActivity.startActivity(goTrainDetail);
			}
		} else {
			rl_choose.setVisibility(View.GONE);
		}
	}
}
