/*
 * Shows a paged list of plans read from the local database with xUtils Selector, narrowed by up to
 * three single-choice filters picked from a pop-up list that the radio group opens. Each page
 * query gathers the ids of the rows it returned and asks the server for their favourite state and
 * count (tag 305). The response is written back into planList by position, starting at offset
 * after a load-more or at 0 after onResume, and the shared isResume flag tells the handler which
 * case applies. Ticking a row's checkbox stores cPosition and sends tag 224 or 225. The responses
 * to those set the row's isfavour flag and broadcast "updateplan".
 */
package com.welrirel.fitopia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.google.gson.k;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.bn;
import com.welrirel.fitopia.a.r;
import com.welrirel.fitopia.activity.MultiplyPlanActivity;
import com.welrirel.fitopia.activity.PlanDetailActivity;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.MyPlanBean;
import com.welrirel.fitopia.bean.MyPlanResultBean;
import com.welrirel.fitopia.bean.PlanDetailBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TimeStampBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ah;
import com.welrirel.fitopia.g.p;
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

public class ProfessionalPlanFragment extends _BaseFragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private p log = new p(getClass());
	@InjectView(R.id.lv_professional_plan)
	private XListView planLv;
	@InjectView(R.id.rl_choose)
	private RelativeLayout rl_choose;
	// 上部menu按钮
	@InjectView(R.id.rb_train_choose1)
	RadioButton menuRb1;
	@InjectView(R.id.rb_train_choose2)
	RadioButton menuRb2;
	@InjectView(R.id.rb_train_choose3)
	RadioButton menuRb3;
	@InjectView(R.id.rb_train_choose4)
	RadioButton menuRb4;
	@InjectView(R.id.rg_train_choose_group)
	private RadioGroup chooseRg;
	// 条件筛选弹出
	@InjectView(R.id.lv_choose_condition)
	private ListView chooseLv;
	/**
	 * Backs the pop-up condition list, and onCheckedChanged swaps in typeList, fromList or
	 * levelList depending on the button.
	 */
	private r chooseAdapter;
	// 条件筛选数据
	private List<ConditionBean> typeList;
	private List<ConditionBean> fromList;
	private List<ConditionBean> levelList;
	private List<ConditionBean> equipList;
	private List<ConditionBean> aimList;
	/**
	 * Scratch reference reused while building the lists; every entry is a new ConditionBean, so
	 * the list items stay distinct objects.
	 */
	private ConditionBean cBean;
	// 搜索结果列表
	private bn planAdapter;
	private List<MyPlanBean> myPlanList;// 我的计划列表
	// 分页
	int offset = 0;
	private int pageSize = 10;
	private k gson = new k();
	/**
	 * Records whether the selector already has its first where clause, so that later filter groups
	 * are joined with and(); searchPlan resets it on each call.
	 */
	private boolean isWhere = false;

	/**
	 * Backing list of planAdapter, filled in place by searchPlan and indexed by the 305, 224 and
	 * 225 handlers.
	 */
	List<PlanDetailBean> planList;// 计划列表

	@InjectView(R.id.lv_empty_view)
	private TextView lv_empty_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_professional_plan, container,
				false);
		// Must run before init, which uses the injected views.
		Handler_Inject.injectFragment(this, view);
		init();
		return view;
	}

	private void init() {
		chooseRg.setOnCheckedChangeListener(this);
		chooseAdapter = new r(mContext);
		chooseLv.setAdapter(chooseAdapter);
		// Picking a condition restarts at page one; checking menuRb1 moves the group's selection
		// off the filter buttons, so the next tap on the same filter button fires onCheckedChanged
		// again.
		chooseAdapter.a(new r.a_2() {
			@Override
			public void onItemClick() {
				if (planList != null) {
					planList.clear();
				}
				menuRb2.setChecked(false);
				menuRb3.setChecked(false);
				menuRb4.setChecked(false);
				menuRb1.setChecked(true);
				offset = 0;
				searchPlan();
			}
		});
		planAdapter = new bn(getActivity());
		planAdapter.a(myClick);
		lv_empty_view.setText("此内容还未添加，请耐心等待…");
		planLv.setEmptyView(lv_empty_view);
		planLv.setAdapter(planAdapter);
		// Paging is load-more only; onRefresh does nothing.
		planLv.setPullRefreshEnable(false);
		planLv.setPullLoadEnable(true);
		planLv.setOnItemClickListener(this);
		planLv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				offset = planList.size();
				// Tells the 305 handler to write statuses from offset onward instead of from 0.
				isResume = false;
				searchPlan();
			}
		});
		// On a re-created view the old list object is kept and only cleared, so the adapter and
		// the handlers keep sharing one instance.
		if (planList == null) {
			planList = new ArrayList<PlanDetailBean>();
		} else {
			planList.clear();
		}
		planAdapter.a(planList);

		// The flags are pauseOnScroll false and pauseOnFling true.
		planLv.setOnScrollListener(new PauseOnScrollListener(
				MyApplication.q, false, true));

		offset = 0;
		searchPlan();
	}

	/**
	 * True after onResume, false after a load-more; the 305 handler picks its start index from
	 * this.
	 */
	boolean isResume = true;

	@Override
	public void onResume() {
		isResume = true;
		// When ae.a(mContext) is true, it re-queries status for every loaded row, so favourites
		// changed elsewhere show up; nothing is sent if the list is empty.
		if (ae.a(mContext)) {
			ids = "";
			if (planList != null && planList.size() > 0) {
				ids = "";
				for (int i = 0; i < planList.size(); i++) {
					ids = ids + planList.get(i).getId() + ",";
				}
				getStatus(ids);
			}
		}
		super.onResume();
	}

	private String ids;

	/**
	 * Drops the trailing comma the callers append, e.g. "12,15," becomes "12,15", then sends it as
	 * planid under tag 305.
	 */
	private void getStatus(String str) {
		if (str.lastIndexOf(",") > 0) {
			str = str.substring(0, str.length() - 1);
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("planid", str);
		requestMapNet(305, "/interface/nlogin/atpdoCount", paramsMap, null);
	}

	final void searchPlan() {
		isWhere = false;
		WhereBuilder whereBuilder1 = WhereBuilder.b();// 器械条件
		// Each group takes only the first checked entry after index 0 and stops there; for
		// example, if "小器械" is checked, the clause is equips like "%小器械%".
		if (fromList != null && fromList.size() > 0 && !fromList.get(0).isCheck()) {
			for (int i = 1; i < fromList.size(); i++) {
				if (fromList.get(i).isCheck()) {
					whereBuilder1 = whereBuilder1.and("equips", "like",
							"%" + fromList.get(i).getName() + "%");
					break;
				}
			}
		}

		WhereBuilder whereBuilder2 = WhereBuilder.b();// 模板条件
		if (typeList != null && typeList.size() > 0 && !typeList.get(0).isCheck()) {
			for (int i = 1; i < typeList.size(); i++) {
				if (typeList.get(i).isCheck()) {
					whereBuilder2 = whereBuilder2.and("plans", "like",
							"%" + typeList.get(i).getName() + "%");
					break;
				}
			}
		}
		WhereBuilder whereBuilder3 = WhereBuilder.b();// level条件
		// Level matches by equality, not like, since a plan has one level.
		if (levelList != null && levelList.size() > 0 && !levelList.get(0).isCheck()) {
			for (int i = 1; i < levelList.size(); i++) {
				if (levelList.get(i).isCheck()) {
					whereBuilder3 = whereBuilder3.and("level", "=", levelList
							.get(i).getName());
					break;
				}
			}
		}

		try {
			Selector selector = com.lidroid.xutils.db.sqlite.Selector.from(
					PlanDetailBean.class);
			// Whichever non-empty group comes first opens the where clause, and the rest are
			// joined with and.
			if (whereBuilder1.getWhereItemSize() > 0) {
				if (!isWhere) {
					selector.where(whereBuilder1);
					isWhere = true;
				} else {
					selector.and(whereBuilder1);
				}
			}
			if (whereBuilder2.getWhereItemSize() > 0) {
				if (!isWhere) {
					selector.where(whereBuilder2);
					isWhere = true;
				} else {
					selector.and(whereBuilder2);
				}
			}
			if (whereBuilder3.getWhereItemSize() > 0) {
				if (!isWhere) {
					selector.where(whereBuilder3);
					isWhere = true;
				} else {
					selector.and(whereBuilder3);
				}
			}
			// A fresh search empties the list before the new page is added, so results from the
			// old filters do not stay.
			if (offset == 0) {
				planList.clear();
			}
			// The limit and offset page the query; offset 10 with pageSize 10 returns the 11th to
			// 20th matching rows.
			List<PlanDetailBean> list = MyApplication.l
					.findAll(selector.limit(pageSize) // 设置查询条数
							.offset(offset));// 设置偏移量(从那条开始查询)
			ids = "";
			if (list != null && list.size() > 0) {
				// 查询收藏状态和人数
				for (PlanDetailBean bean : list) {
					ids = ids + bean.getId() + ",";
				}
				// Status is requested for this page only, and the 305 handler maps reply index i
				// to planList[offset + i], matching the order in which the ids were joined.
				getStatus(ids);
				planList.addAll((ArrayList<PlanDetailBean>) list);
				if (offset == 0) {
					// On the first page, the footer shows only when more than 5 rows came back.
					planLv.setFooterView(planList.size() > 5);
				}
			} else {
				planLv.setFooterView(false);
			}
			planAdapter.notifyDataSetChanged();
			planLv.stopLoadMore();

			// Closes the filter panel once a query has succeeded.
			rl_choose.setVisibility(View.GONE);
		} catch (DbException e) {
			// On DbException the trace is printed, and notifying the adapter, stopLoadMore and
			// hiding the panel are skipped.
			e.printStackTrace();
		}
	}

	/**
	 * The checkbox state after the tap decides between favour and unfavour; the row index is kept
	 * in cPosition for the response handler.
	 */
	bn.a_2 myClick = new bn.a_2() {
		@Override
		public void onBtnClick(View v, int position, String id) {
			switch (v.getId()) {
			// 收藏或取消收藏计划
			case R.id.cb_plan_collected_state:
				cPosition = position;
				boolean isCheck = ((CheckBox) v).isChecked();
				if (isCheck) {
					collectPlan(id);
				} else {
					cancelCollectPlan(id);
				}
				break;
			}
		}
	};

	/**
	 * Only one pending favour request is tracked; a second tap before the reply replaces the index
	 * the handler will use.
	 */
	int cPosition;

	final void addPlan(String planid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", planid);
		try {
			// The HomeFragment timestamp rows are deleted before the 210 request is sent.
			MyApplication.g().delete(
					TimeStampBean.class,
					WhereBuilder.b("type", "=", "HomeFragment"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		requestMapNet(210, "/interface/user/plan", params, mApp.f());
	}

	final void collectPlan(String planid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", planid);
		requestMapNet(224, "/interface/atpr/favorPlan", params, mApp.f());
	}

	final void cancelCollectPlan(String planid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", planid);
		requestMapNet(225, "/interface/atpr/unfavorPlan", params, mApp.f());
	}

	final void clearCache() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// 类型
		case R.id.rb_train_choose2:
			if (typeList == null) {
				typeList = new ArrayList<ConditionBean>();
				cBean = new ConditionBean();
				cBean.setId("-1");
				cBean.setName("不限");
				cBean.setCheck(true);
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("HIIT");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("肌肉训练");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("瑜伽");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("家庭塑型");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("战斗有氧");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("肚皮舞");
				typeList.add(cBean);

				cBean = new ConditionBean();
				cBean.setId("0");
				cBean.setName("局部塑形");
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
		// 所从器材
		case R.id.rb_train_choose3:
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
			if (menuRb3.isChecked()) {
				chooseAdapter.a(fromList);
				chooseAdapter.notifyDataSetChanged();
				ah.a(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		// 训练程度，不可多种
		case R.id.rb_train_choose4:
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
			if (menuRb4.isChecked()) {
				chooseAdapter.a(levelList);
				chooseAdapter.notifyDataSetChanged();
				ah.a(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap while the filter panel is open only closes the panel, and list position 1 maps to
		// planList index 0.
		if (rl_choose.getVisibility() == View.GONE) {
			PlanDetailBean planBean = planList.get(position - 1);
			if (planBean != null) {
				Intent intent = new Intent(mActivity, PlanDetailActivity.class);
				intent.putExtra("id", planBean.getId());
				intent.putExtra("from", "mul");
				intent.putExtra("plandetail", planBean);
				// The detail screen is started from the host activity with request code 1001, so
				// its result goes to that activity.
				mActivity.startActivityForResult(intent, 1001);
			}
			return;
		} else {
			// 隐藏
			rl_choose.setVisibility(View.GONE);
		}
	}

	@Override
	protected void dispatcherResponse(int mTag, JSONObject object,
			f<String, Object> requestParamsMap) {
		// The base handling runs before the tag-specific handling.
		super.dispatcherResponse(mTag, object, requestParamsMap);
		switch (mTag) {
		// On status 0 the hosting activity is cast to MultiplyPlanActivity and switched to index
		// 0.
		case 210:
			try {
				StringResultBean resultBean = gson.a(
						object.toString(), StringResultBean.class);
				if (resultBean.getStatus() == 0) {
					Toast.makeText(mContext, resultBean.getData(),
							Toast.LENGTH_SHORT).show();
					((MultiplyPlanActivity) mActivity).setSelectIndex(0);
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			break;
		// 我的计划数据
		case 211:
			try {
				MyPlanResultBean planResult = gson.a(
						object.toString(), MyPlanResultBean.class);
				if (planResult.getStatus() == 0) {
					myPlanList.addAll(planResult.getData());
					planAdapter.notifyDataSetChanged();
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			// Runs whether or not parsing succeeded, so the load-more footer does not stay
			// spinning.
			planLv.stopLoadMore();
			break;
		// On status 0 the row at cPosition is marked "1", and other receivers are told of the plan
		// id through the "updateplan" broadcast.
		case 224:
			try {
				StringResultBean resultBean = gson.a(
						object.toString(), StringResultBean.class);
				if (resultBean.getStatus() == 0) {
					Toast.makeText(mContext, resultBean.getData(),
							Toast.LENGTH_SHORT).show();
					planList.get(cPosition).setIsfavour("1");
					planAdapter.notifyDataSetChanged();
					getActivity().sendBroadcast(
							new Intent("updateplan").putExtra(
									"planid",
									planList.get(cPosition).getId()));
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			break;
		// Same as 224, but the row is marked "0".
		case 225:
			try {
				StringResultBean resultBean = gson.a(
						object.toString(), StringResultBean.class);
				if (resultBean.getStatus() == 0) {
					Toast.makeText(mContext, resultBean.getData(),
							Toast.LENGTH_SHORT).show();
					planList.get(cPosition).setIsfavour("0");
					planAdapter.notifyDataSetChanged();
					getActivity().sendBroadcast(
							new Intent("updateplan").putExtra(
									"planid",
									planList.get(cPosition).getId()));
				}
			} catch (af e1) {
				e1.printStackTrace();
			}
			break;
		// A null map from a_2.ap shows the network-failure toast; otherwise statuses are copied by
		// index, e.g. after a load-more at offset 10, reply items 0 to 9 go to planList[10] to
		// planList[19].
		case 305:
			try {
				f<String, Object> map = a_2
						.ap(object);
				if (map == null) {
					showToast(R.string.net_access_failure);
					break;
				}
				if ((Integer) map.get("status") == 0) {
					List<StatusBean> tempList = (List<StatusBean>) map
							.get("list");
					// 滚动条
					if (!isResume) {
						// After onResume the ids covered the whole list, so the reply lines up
						// from index 0.
						for (int i = 0; i < tempList.size(); i++) {
							planList.get(offset + i).setIsfavour(
									tempList.get(i).getFavor());
							planList.get(offset + i).setCount(
									tempList.get(i).getCount());
						}
						// onResume
					} else {
						for (int i = 0; i < tempList.size(); i++) {
							planList.get(i).setIsfavour(
									tempList.get(i).getFavor());
							planList.get(i).setCount(
									tempList.get(i).getCount());
						}
					}
					planAdapter.notifyDataSetChanged();
				} else {
					showToast((String) map.get("msg"));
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
	 * Only one dialog is kept; showReplaceDialog cancels any that is showing before it builds a
	 * new one.
	 */
	Dialog dialog;

	private void showReplaceDialog(final String planId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_replace_plan);
		Window window = dialog.getWindow();
		window.findViewById(R.id.btn_replace_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
						clearCache();
						// The dialog is cancelled and clearCache runs before the plan is added
						// with tag 210.
						addPlan(planId);
					}
				});
		window.findViewById(R.id.btn_replace_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});
		dialog.show();
	}
}
