/*
 * Shows a pageable list of training plans read from the local database, filtered by equipment,
 * plan type and level picked in a drop-down condition list under a radio-button menu, with a
 * header for the user's current plan. Each query resets or extends planList, then sends the ids of
 * the fetched rows to the sports manager. The status reply in dispatcherResponse fills in
 * favourite flags and counts by row position. Favourite toggles from the row checkboxes go through
 * the same manager and come back carrying the row position and plan id. offset and isResume, set
 * before each query, decide which rows a status reply lands on.
 */
package com.welrirel.fitopia.sports.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.bean.MyPlanBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.adapter.ChooseConditionAdapter;
import com.welrirel.fitopia.sports.adapter.ProfessionalPlanAdapter;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.ViewTools;
import com.welrirel.fitopia.widget.ProgressCircleSolidInnerView;
import com.welrirel.fitopia.widget.ProgressView;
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

public class ProfessionalPlanFragment extends DXGBaseFragment implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private MyLog log = new MyLog(getClass());
	private View headerView;
	private List<MyPlanBean> myPlanList;
	private List<PlanDetailBean> planList;
	/**
	 * Filter choices for each menu, built lazily in onCheckedChanged with a default-checked first
	 * entry meaning no restriction, so a null list or a checked first entry means that filter is
	 * not applied.
	 */
	private List<ConditionBean> typeList, equipList, aimList, fromList, levelList;
	@InjectView(R.id.rb_train_choose1)
	private RadioButton menuRb1;
	@InjectView(R.id.rb_train_choose2)
	private RadioButton menuRb2;
	@InjectView(R.id.rb_train_choose3)
	private RadioButton menuRb3;
	@InjectView(R.id.rb_train_choose4)
	private RadioButton menuRb4;
	@InjectView(R.id.rg_train_choose_group)
	private RadioGroup chooseRg;
	@InjectView(R.id.lv_choose_condition)
	private ListView chooseLv;
	@InjectView(R.id.lv_professional_plan)
	private XListView planLv;
	@InjectView(R.id.lv_empty_view)
	private TextView lv_empty_view;
	private ChooseConditionAdapter chooseAdapter;
	private ProfessionalPlanAdapter planAdapter;
	@InjectView(R.id.rl_choose)
	private RelativeLayout rl_choose;
	/**
	 * Scratch reference reused while building each filter list; it holds whichever entry was built
	 * last.
	 */
	private ConditionBean cBean;
	Dialog dialog;
	/**
	 * First visible list position, updated on every scroll event by CustomListener.
	 */
	public int visibleItem;

	/**
	 * It is 0 for a fresh search, which clears planList, and planList.size() for load-more; status
	 * replies also use it as the start index of the page they describe.
	 */
	private int offset = 0;// 偏移量
	private int pageSize = 10;// 每页条数
	private Gson gson = new Gson();
	/**
	 * Set while searchPlan builds the selector: the first non-empty filter goes in through where()
	 * and every later one through and().
	 */
	private boolean isWhere = false;

	/**
	 * Refreshes the current-plan header whenever an "updateplan" broadcast arrives after
	 * initReceiver has registered it; this fragment itself sends that action after a favourite
	 * change.
	 */
	private BroadcastReceiver updatePlanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initCurrentPlan(headerView);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_professional_plan,
				container, false);
		// Views annotated with @InjectView are bound from rootView here, so init must run after
		// this call.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	private void init() {
		chooseRg.setOnCheckedChangeListener(this);
		chooseAdapter = new ChooseConditionAdapter(mContext);
		chooseLv.setAdapter(chooseAdapter);
		// Picking any condition restarts the list: the rows are emptied, the first menu button is
		// checked in place of the filter buttons, and the search runs from offset 0 with every
		// filter list's current checks.
		chooseAdapter.setClickListener(new ChooseConditionAdapter.ChooseClickListener() {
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
		planAdapter = new ProfessionalPlanAdapter(getActivity());
		planAdapter.setBtnClick(myClick);
		lv_empty_view.setText(getResources().getString(R.string.txt_empty));
		planLv.setEmptyView(lv_empty_view);

		planLv.setAdapter(planAdapter);
		planLv.setPullRefreshEnable(false);
		planLv.setPullLoadEnable(true);

		planLv.setOnItemClickListener(this);
		planLv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			// Loads the next page after the rows already held, e.g. with 10 rows the query uses
			// offset 10; isResume false tells the status reply to write from offset on instead of
			// from row 0.
			@Override
			public void onLoadMore() {
				offset = planList.size();
				isResume = false;
				searchPlan();
			}
		});
		// planAdapter is given this same list below, so later searches change it in place rather
		// than replacing it.
		if (planList == null) {
			planList = new ArrayList<PlanDetailBean>();
		} else {
			planList.clear();
		}

		// The header is inflated once and kept in headerView; initCurrentPlan attaches or detaches
		// it depending on whether a current plan exists.
		headerView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_plan_header, null);
		initCurrentPlan(headerView);

		planAdapter.setData(planList);

		CustomListener customListener = new CustomListener();
		// Image loading is tied to scrolling through the xUtils PauseOnScrollListener, which also
		// forwards scroll events to CustomListener so visibleItem stays current.
		planLv.setOnScrollListener(new PauseOnScrollListener(
				MyApplication.mImageLoad, false, true, customListener));
		offset = 0;
		searchPlan();
	}

	/**
	 * Registers updatePlanReceiver for the "updateplan" action on the hosting activity.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateplan");
		getActivity().registerReceiver(updatePlanReceiver, filter);
	}

	/**
	 * Fills the current-plan header from LoginCurrentConf and shows it in the list, or removes and
	 * hides it when no plan is set. It runs again on each resume and broadcast, so it must cope
	 * with the header already being attached.
	 */
	private void initCurrentPlan(View headerView) {
		ImageView iv_currentplan = (ImageView) headerView
				.findViewById(R.id.iv_currentplan_image);
		TextView tv_currentplan = (TextView) headerView
				.findViewById(R.id.tv_currentplan);
		TextView tv_desc = (TextView) headerView.findViewById(R.id.tv_desc);
		ProgressCircleSolidInnerView pcsiv = (ProgressCircleSolidInnerView) headerView
				.findViewById(R.id.pcsiv);
		ProgressView pview = (ProgressView) headerView.findViewById(R.id.pview);
		RelativeLayout rl_currentplan = (RelativeLayout) headerView
				.findViewById(R.id.rl_currentplan);
		final CurrentPlanBean planBean = LoginCurrentConf.getInstance()
				.getPlanBean();
		if (planBean != null) {
			// Adds the header only while fewer than two header views are present, which stops
			// repeated calls from adding it again.
			if (planLv.getHeaderViewsCount() < 2) {
				planLv.addHeaderView(headerView);
			}
			tv_desc.setText(planBean.getLevel() + " · " + planBean.getDays()
					+ "天" + " · " + planBean.getCountTrain() + "练习" + " · "
					+ planBean.getCount() + "人参与");
			headerView.setVisibility(View.VISIBLE);
			String planIcon = planBean.getIcon();
			Utility.loadImage(Urls.IMG_URL + planIcon, iv_currentplan,
					getResources().getDrawable(R.drawable.long_default_bg));
			String nick = planBean.getNick();
			if (!TextUtils.isEmpty(nick)) {
				tv_currentplan.setText(nick);
			}
			String over = planBean.getOver();
			String countTrain = planBean.getCountTrain();
			// Completion percent is over divided by countTrain, truncated: over "3" and countTrain
			// "8" give 0.375, so 37. A null or non-numeric value throws, and the catch below
			// leaves both progress views unchanged.
			try {
				float overFloat = Float.valueOf(over);
				float countTrainFloat = Float.valueOf(countTrain);
				float percent = overFloat / countTrainFloat;
				int percentInt = (int) (percent * 100);
				pcsiv.setProgress(percentInt);
				pview.setData(percentInt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Tapping the header opens the plan's detail page with only its id, unlike list rows,
			// which also pass the bean.
			rl_currentplan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							PlanDetailActivity.class);
					intent.putExtra("id", planBean.getId());
					mActivity.startActivity(intent);
				}
			});

		} else {
			planLv.removeHeaderView(headerView);
			headerView.setVisibility(View.GONE);
		}
	}

	/**
	 * True after onResume and false after load-more; decides whether a status reply is applied
	 * from row 0 or from offset.
	 */
	private boolean isResume = true;
	/**
	 * Comma-joined plan ids last sent for status, rebuilt by onResume and searchPlan.
	 */
	private String ids;

	@Override
	public void onResume() {
		isResume = true;
		// With a network, re-requests favourite and count status for every row already shown, e.g.
		// ids "12,15," for two rows; getStatus trims the trailing comma.
		if (Utility.isNetworkAvailable(mContext)) {
			ids = "";
			if (planList != null && planList.size() > 0) {
				ids = "";
				for (int i = 0; i < planList.size(); i++) {
					ids += planList.get(i).getId() + ",";
				}
				getStatus(ids);
			}
		}
		initCurrentPlan(headerView);
		super.onResume();
	}

	/**
	 * Drops the last character when a comma sits past index 0, e.g. "12,15," becomes "12,15", and
	 * sends the result as planid to the sports manager, which answers this fragment through
	 * dispatcherResponse.
	 */
	private void getStatus(String ids) {
		if (ids.lastIndexOf(",") > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("planid", ids);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.getPlanStatus(this, params);
	}

	/**
	 * Builds one optional condition per filter from the first checked entry after the default one:
	 * equipment and type match by substring with LIKE, level by equality, e.g. a checked equipment
	 * entry named X gives equips like '%X%'.
	 */
	private void searchPlan() {
		isWhere = false;
		WhereBuilder b1 = WhereBuilder.b();
		// Skipped when the list is null, empty or its first, catch-all entry is checked; otherwise
		// only the first checked entry after it is used.
		if (fromList != null && fromList.size() > 0 && !fromList.get(0).isCheck()) {
			for (int i = 1; i < fromList.size(); i++) {
				if (fromList.get(i).isCheck()) {
					b1 = b1.and("equips", "like", "%" + fromList.get(i).getName() + "%");
					break;
				}
			}
		}
		WhereBuilder b3 = WhereBuilder.b();
		if (typeList != null && typeList.size() > 0 && !typeList.get(0).isCheck()) {
			for (int i = 1; i < typeList.size(); i++) {
				if (typeList.get(i).isCheck()) {
					b3 = b3.and("plans", "like", "%" + typeList.get(i).getName() + "%");
					break;
				}
			}
		}
		WhereBuilder b4 = WhereBuilder.b();
		if (levelList != null && levelList.size() > 0 && !levelList.get(0).isCheck()) {
			for (int i = 1; i < levelList.size(); i++) {
				if (levelList.get(i).isCheck()) {
					b4 = b4.and("level", "=", levelList.get(i).getName());
					break;
				}
			}
		}

		try {
			Selector selector = Selector.from(PlanDetailBean.class);
			if (b1.getWhereItemSize() > 0) {
				if (!isWhere) {
					selector.where(b1);
					isWhere = true;
				} else {
					selector.and(b1);
				}
			}
			if (b3.getWhereItemSize() > 0) {
				if (!isWhere) {
					selector.where(b3);
					isWhere = true;
				} else {
					selector.and(b3);
				}
			}
			if (b4.getWhereItemSize() > 0) {
				if (!isWhere) {
					selector.where(b4);
					isWhere = true;
				} else {
					selector.and(b4);
				}
			}
			// A fresh search empties planList before the page is appended; load-more keeps the
			// rows already held.
			if (offset == 0) {
				planList.clear();
			}
			// Reads at most pageSize rows from the local database, sorted on sort descending; e.g.
			// offset 10 with pageSize 10 returns rows 11 to 20 of the filtered result.
			List<PlanDetailBean> beanList = MyApplication
					.getDb()
					.findAll(selector.limit(pageSize).offset(offset)
							.orderBy("sort", true));
			ids = "";
			if (beanList != null && beanList.size() > 0) {
				for (PlanDetailBean bean : beanList) {
					ids += (bean.getId() + ",");
				}
				// Requests live favourite and count values for just this page; the reply is
				// matched to rows by order, starting at offset or at 0 depending on isResume.
				getStatus(ids);
				planList.addAll((ArrayList<PlanDetailBean>) beanList);
				// On the first page the footer shows only when more than five rows came back; it is
				// switched off once a query returns nothing.
				if (offset == 0) {
					planLv.setFooterView(planList.size() > 5);
				}
			} else {
				planLv.setFooterView(false);
			}
			planAdapter.notifyDataSetChanged();
			planLv.stopLoadMore();
			// The condition panel is closed after every successful query, including load-more.
			rl_choose.setVisibility(View.GONE);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a favourite request for the plan; takeObj carries cPosition and the id back with the
	 * reply so dispatcherResponse can check the row still holds that plan.
	 */
	private void collectPlan(final String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", id);
		Map<String, Object> takeObj = new HashMap<String, Object>();
		takeObj.put("positionID", cPosition + "");
		takeObj.put("planID", id);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.collectPlan(this, params, takeObj);
	}

	/**
	 * Same request shape as collectPlan, but sent to the manager's cancel call to remove the
	 * favourite.
	 */
	private void cancelCollectPlan(final String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", id);
		Map<String, Object> takeObj = new HashMap<String, Object>();
		takeObj.put("positionID", cPosition + "");
		takeObj.put("planID", id);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.cancelcollectPlan(this, params, takeObj);
	}

	/**
	 * Row button handler: for the favourite checkbox it remembers the row in cPosition and picks
	 * add or remove from the checkbox's state as it stands after the tap.
	 */
	ProfessionalPlanAdapter.BtnClickListener myClick = new ProfessionalPlanAdapter.BtnClickListener() {

		@Override
		public void onBtnClick(View v, int pos, String id) {
			switch (v.getId()) {
			case R.id.cb_plan_collected_state:
				cPosition = pos;
				if (((CheckBox) v).isChecked()) {// 点击后---为选中状态
					collectPlan(id);
				} else {
					cancelCollectPlan(id);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Row of the last favourite tap; copied into takeObj as text when a request is sent.
	 */
	private int cPosition;

	/**
	 * Shows the condition list for the chosen menu, building each filter list on first use with a
	 * first entry of id -1 checked by default and the real choices with id 0. The panel opens only
	 * while that button is checked; the first menu button has no case here.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		chooseLv.setVisibility(View.VISIBLE);
		switch (checkedId) {
		case R.id.rb_train_choose2:// 类型
			if (typeList == null) {
				typeList = new ArrayList<ConditionBean>();
				cBean = new ConditionBean();
				cBean.setId("-1");
				cBean.setName("不限");
				cBean.setCheck(true);
				typeList.add(cBean);
				// Type choices come from the plantype string array resource, in its order.
				String[] trainType = getResources().getStringArray(
						R.array.plantype);
				for (int i = 0; i < trainType.length; i++) {
					cBean = new ConditionBean();
					cBean.setId("0");
					cBean.setName(trainType[i]);
					typeList.add(cBean);
				}
			}
			if (menuRb2.isChecked()) {
				chooseAdapter.setData(typeList);
				chooseAdapter.notifyDataSetChanged();
				ViewTools.setListViewHeight(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_train_choose3:// 器材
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
				chooseAdapter.setData(fromList);
				chooseAdapter.notifyDataSetChanged();
				ViewTools.setListViewHeight(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_train_choose4:// 难度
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
				chooseAdapter.setData(levelList);
				chooseAdapter.notifyDataSetChanged();
				ViewTools.setListViewHeight(chooseLv, 3);
				rl_choose.setVisibility(View.VISIBLE);
			} else {
				rl_choose.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 2 are reported to AppConfiguration.checkPoint as 28 to 30; the position
		// counts header views too.
		if (position <= 2) {
			AppConfiguration.checkPoint(position + 28);
		}
		// While the condition panel is open a tap only closes it; otherwise the row index is the
		// position minus header views, e.g. position 3 with two headers is planList index 1.
		if (rl_choose.getVisibility() == View.GONE) {
			PlanDetailBean planDetail = planList.get(position
					- planLv.getHeaderViewsCount());
			if (planDetail != null) {
				Intent intent = new Intent(mActivity, PlanDetailActivity.class);
				intent.putExtra("id", planDetail.getId());
				intent.putExtra("plandetail", planDetail);
				mActivity.startActivity(intent);
			}
		} else {
			rl_choose.setVisibility(View.GONE);
		}

	}

	/**
	 * Handles replies from the sports manager by action key: favourite added, favourite removed
	 * and plan status.
	 */
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			final T respModel, Map<String, Object> takeObj) {
		switch (actionKey) {
		case 224:// 收藏
			try {
				StringResultBean collectResult = (StringResultBean) respModel;
				if (collectResult.getStatus() == 0) {
					Toast.makeText(mContext, collectResult.getData(),
							Toast.LENGTH_SHORT).show();
					int cPosition = Integer.parseInt(takeObj.get("positionID")
							.toString());
					// The row is marked only while it still holds the same plan; a new search may
					// have replaced the list since the tap.
					String planId = takeObj.get("planID").toString();
					if (cPosition < planList.size() && planId.equals(planList.get(cPosition).getId())) {
						planList.get(cPosition).setIsfavour("1");
						planAdapter.notifyDataSetChanged();
					}
					// Listeners for "updateplan", including this fragment's receiver once
					// registered, get the plan id so they can refresh.
					getActivity().sendBroadcast(
							new Intent("updateplan").putExtra("planid", planId));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 225:// 取消收藏
			try {
				StringResultBean unCollectResult = (StringResultBean) respModel;
				if (unCollectResult.getStatus() == 0) {
					Toast.makeText(mContext, unCollectResult.getData(),
							Toast.LENGTH_SHORT).show();
					int cPosition = Integer.parseInt(takeObj.get("positionID")
							.toString());
					// The row is marked only while it still holds the same plan; a new search may
					// have replaced the list since the tap.
					String planId = takeObj.get("planID").toString();
					if (cPosition < planList.size() && planId.equals(planList.get(cPosition).getId())) {
						planList.get(cPosition).setIsfavour("0");
						planAdapter.notifyDataSetChanged();
					}
					getActivity().sendBroadcast(
							new Intent("updateplan").putExtra("planid", planId));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		// Applies per-plan favourite flag and count from the status reply in the order the ids
		// were sent. After load-more, entry i goes to planList row offset + i; otherwise to row i,
		// e.g. on resume with 20 rows the reply covers rows 0 to 19.
		case 305:// 获取训练状态
			try {
				StringResultBean result = (StringResultBean) respModel;
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_login_atpdocount(response);
				// A reply the handler cannot turn into a map shows a network failure toast and
				// changes no rows.
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					List<StatusBean> list = (List<StatusBean>) map.get("list");
					if (!isResume) {
						for (int i = 0; i < list.size(); i++) {
							planList.get(offset + i).setIsfavour(
									list.get(i).getFavor());
							planList.get(offset + i).setCount(
									list.get(i).getCount());
						}
					} else {
						for (int i = 0; i < list.size(); i++) {
							planList.get(i).setIsfavour(list.get(i).getFavor());
							planList.get(i).setCount(list.get(i).getCount());
						}
					}
					planAdapter.notifyDataSetChanged();

				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 记录列表当前第一个可见项
	private class CustomListener implements AbsListView.OnScrollListener {

		private boolean isIdle;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Only the first visible position is kept; the item counts are ignored.
			visibleItem = firstVisibleItem;
		}
	}
}
