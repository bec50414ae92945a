/*
 * Shows a single home-page recommendation, either a practice (type "练习") or a plan, and lets the
 * user favorite it or open its detail screen. fillView either posts a request to
 * "/interface/home/homerecom" or, when ae.a(mActivity) is false, reads the first stored
 * HomeRecommend row; the server reply arrives in dispatcherResponse, and both paths end in
 * fillPlan, which shows one of two included layouts and binds it. currentBean is the shared state:
 * fillPlan renders it, the click handlers read it at click time, and favorite responses update its
 * favor flag. Broadcast receivers registered in onCreateView and unregistered in onDestroy trigger
 * a reload when a matching or empty id arrives.
 */
package com.welrirel.fitopia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.PlanDetailActivity;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.CurrentPlanBean;
import com.welrirel.fitopia.bean.HomeRecommend;
import com.welrirel.fitopia.bean.IndexPlanBean;
import com.welrirel.fitopia.bean.IndexTrainListBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendedFragment extends _BaseFragment {
	p log = new p(RecommendedFragment.class);
	/**
	 * Request codes (309, 224, 225, 62, 63) are the only thing dispatcherResponse switches on, so
	 * each must stay distinct within this fragment.
	 */
	private static final int GET_RECOMMEND_INDEX_DATA = 309;
	private String currentId;
	private String planid;
	private String nextTrainId;
	private String nextPosition;
	private boolean flag;
	public static IndexTrainListBean trainsPlan;
	public static CurrentPlanBean planBean;
	public static IndexPlanBean mIndexPlan;
	protected Bundle mBundle;

	/**
	 * Replaced on every successful load; the favor-click listeners and onClick dereference it when
	 * they run, not when they were created.
	 */
	HomeRecommend currentBean;// 首页推荐的练习或课程

	class ViewsUi {
		LinearLayout ll_current_area;
		View recommend_train;
		View recommend_plan;
	}

	/**
	 * Filled by Handler_Inject.injectFragment in onCreateView, so ui is only usable after that
	 * call.
	 */
	@InjectAll
	ViewsUi ui;

	TrainViewHolder viewHolder = new TrainViewHolder();
	PlanViewHolder mHolder = new PlanViewHolder();

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Marked for the injection framework to call; it kicks off the first load through fillView.
	 */
	@InjectInit
	private void init() {
		fillView();
	}

	class TrainViewHolder {
		ImageView iv_practice_img;
		TextView tv_practice_name;
		TextView tv_practice_collected_count;
		TextView tv_practice_duration;
		TextView tv_calorine_consume;
		TextView tv_practice_count;
		ImageView cb_practice_collected_state;
		RatingBar rbar_level;
		TextView tv_equip;
	}

	class PlanViewHolder {
		public ImageView picIv;
		public TextView picNameTv;
		public TextView picTypeTv;
		public TextView picTimeTv;
		public CheckBox collectCb;
		public TextView timeTv;
		public TextView tv_practice_collected_count;
		public TextView tv_level;
		public ProgressBar pb_horizontal;
		public TextView tv_complete_percent;
		public RatingBar rbar_level;
		public TextView tv_plan_schedule;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection must happen before initReceiver, because a broadcast can call fillPlan, which
		// reads ui.
		View view = inflater.inflate(R.layout.fg_recommend, container, false);
		Handler_Inject.injectFragment(this, view);
		initReceiver();
		return view;

	}

	/**
	 * 请求数据
	 */
	private void getIndexData() {
		Map<String, String> nMap = new HashMap<String, String>();
		requestMapNet(GET_RECOMMEND_INDEX_DATA, "/interface/home/homerecom",
				nMap, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Reloads when the broadcast carries no "planid" or carries the id of the plan currently
	 * shown. A non-empty, non-matching id is ignored; since planIDs starts as "", only empty-id
	 * broadcasts refresh before any plan has been displayed.
	 */
	private BroadcastReceiver updatePlanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String pid = intent.getStringExtra("planid");
			if (!TextUtils.isEmpty(pid) && planIDs.equals(pid))
				fillView();
			else if (TextUtils.isEmpty(pid)) {
				fillView();
			}
		}
	};

	/**
	 * Ids of the practice and plan last rendered by fillPlan, used by the receivers to decide
	 * whether a broadcast concerns what is on screen.
	 */
	protected String actionIDs = "";
	protected String planIDs = "";
	/**
	 * Same matching rule as the plan receiver, but keyed on the "actionid" extra and actionIDs.
	 */
	private BroadcastReceiver updateActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String pid = intent.getStringExtra("actionid");
			if (!TextUtils.isEmpty(pid) && actionIDs.equals(pid))
				fillView();
			else if (TextUtils.isEmpty(pid)) {
				fillView();
			}
		}

	};

	/**
	 * 初始化广播接收
	 */
	private void initReceiver() {
		IntentFilter updatePlanFilter = new IntentFilter();
		updatePlanFilter.addAction("updateplan");
		// Registered on the host activity, so onDestroy must unregister both on the same activity
		// to avoid leaking the receivers.
		getActivity().registerReceiver(updatePlanReceiver,
				updatePlanFilter);

		IntentFilter updateActionFilter = new IntentFilter();
		updateActionFilter.addAction("updateHomeAction");
		getActivity().registerReceiver(updateActionReceiver,
				updateActionFilter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden();
	}

	/** 获取传递过来的Bundle数据 */
	protected Bundle getBundle() {
		return mBundle;
	}

	public void setBundle(Bundle mBundle) {
		this.mBundle = mBundle;
	}

	/**
	 * Only the current-area container is wired; the id switch below keeps the shape for further
	 * ids.
	 */
	@InjectMethod(@InjectListener(ids = R.id.ll_current_area, listeners = OnClick.class))
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_current_area:
			// Taps before any recommendation has loaded do nothing.
			if (currentBean == null)
				break;
			// The type string decides the target screen and the extra key: practices go out with
			// "trainId", everything else is treated as a plan and goes out with "id".
			if (currentBean.getType().equals("练习")) {
				Intent intent = new Intent(mContext, TrainDetailActivity.class);
				intent.putExtra("trainId", currentBean.getId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, PlanDetailActivity.class);
				intent.putExtra("id", currentBean.getId());
				startActivity(intent);
			}

			
			break;

		default:
			break;
		}
	}

	/**
	 * 收藏课程
	 */
	final void collectPlan(String planId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("plan", planId);
		requestMapNet(COLLECT_PLAN, "/interface/atpr/favorPlan", map, null);

	}

	private static final int COLLECT_PLAN = 224;

	/**
	 * 取消收藏课程
	 */
	final void cancelCollectPlan(String planId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("plan", planId);
		requestMapNet(CANCEL_COLLECT_PLAN, "/interface/atpr/unfavorPlan", map,
				null);

	}

	private static final int CANCEL_COLLECT_PLAN = 225;

	/**
	 * 显示数据
	 */
	final void fillView() {
		// Online path is asynchronous: rendering happens later in dispatcherResponse. Offline path
		// renders immediately from the first HomeRecommend row; if the table is empty nothing is
		// drawn and currentBean becomes null.
		if (ae.a(mActivity)) {
			getIndexData();
		} else {
			try {
				currentBean = (HomeRecommend) MyApplication.g().findFirst(
						Selector.from(HomeRecommend.class));
				if (currentBean != null) {
					fillPlan(currentBean);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response,
			f<String, Object> resutl) {
		// The superclass runs first with the same arguments; the cases below then handle only this
		// fragment's request codes.
		super.dispatcherResponse(requestCode, response, resutl);
		f<String, Object> result;
		switch (requestCode) {

		case COLLECT_TRAIN:
			try {
				// A null result means the reply could not be parsed; otherwise status 0 is success
				// and any other status shows the server's "msg".
				result = a_2.ae(response);
				if (null == result) {
					showToast(R.string.net_access_failure);

				} else {
					if (0 != (Integer) result.get("status")) {
						showToast((String) result.get("msg"));
					} else {
						showToast(result.b("data"));
						// On success both the star image and currentBean's favor flag change
						// together, so the next tap on the star sends the opposite request.
						viewHolder.cb_practice_collected_state
								.setImageResource(R.drawable.collection_star_check);
						currentBean.setFavor("1");

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case CANCEL_COLLECT_TRAIN:
			try {
				log.a(response.toString());
				result = a_2.ae(response);
				if (null == result) {
					showToast(R.string.net_access_failure);

				} else {
					if (0 != (Integer) result.get("status")) {
						showToast((String) result.get("msg"));
					} else {
						showToast(result.b("data"));
						viewHolder.cb_practice_collected_state
								.setImageResource(R.drawable.collection_star_uncheck);
						// Setting favor to "0" makes the star's next tap call collectTrain again.
						currentBean.setFavor("0");

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 收藏课程
		case COLLECT_PLAN: {
			// The CheckBox has already toggled its own checked state on tap, so on success only the
			// favor flag is updated here; on failure the box is reset to the flag.
			StringResultBean collect = gson.a(response.toString(),
					StringResultBean.class);
			if (collect.getStatus() == 0) {
				Toast.makeText(mContext, collect.getData(), Toast.LENGTH_SHORT)
						.show();
				currentBean.setFavor("1");
			} else {
				Toast.makeText(mContext, collect.getMsg(), Toast.LENGTH_SHORT)
						.show();
				mHolder.collectCb.setChecked("1".equals(currentBean.getFavor()));
			}
		}

			break;

		// 取消收藏课程
		case CANCEL_COLLECT_PLAN: {
			StringResultBean collect = gson.a(response.toString(),
					StringResultBean.class);
			if (collect.getStatus() == 0) {
				Toast.makeText(mContext, collect.getData(), Toast.LENGTH_SHORT)
						.show();
				currentBean.setFavor("0");
			} else {
				Toast.makeText(mContext, collect.getMsg(), Toast.LENGTH_SHORT)
						.show();
				mHolder.collectCb.setChecked("1".equals(currentBean.getFavor()));
			}
		}
			break;

		// 获取首页 数据。
		case GET_RECOMMEND_INDEX_DATA:
			try {
				result = a_2.aM(response);
				if (null == result) {
					showToast(R.string.net_access_failure);

				} else {
					if (0 != (Integer) result.get("status")) {
						showToast((String) result.get("msg"));
					} else {
						// The parsed map holds the HomeRecommend under "recommend"; if it is
						// absent the previous view and currentBean stay as they are. An exception
						// thrown by fillPlan here, for example from a non-numeric time, is caught
						// by the catch below.
						currentBean = (HomeRecommend) result.get("recommend");
						if (currentBean != null) {
							currentId = currentBean.getId();

							fillPlan(currentBean);
						}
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
	 * The parameter shadows the field; both callers pass the field itself, so they refer to the
	 * same object. Views are looked up again on every call and stored in the reused holders.
	 */
	private void fillPlan(HomeRecommend currentBean) {
		if (currentBean.getType().equals("练习")) {
			// Recorded so updateActionReceiver can match later broadcasts against the practice on
			// screen.
			actionIDs = currentBean.getId();
			View trainView = ui.recommend_train;
			ui.recommend_train.setVisibility(View.VISIBLE);
			ui.recommend_plan.setVisibility(View.GONE);

			viewHolder.iv_practice_img = (ImageView) trainView
					.findViewById(R.id.iv_practice_img);
			viewHolder.tv_practice_name = (TextView) trainView
					.findViewById(R.id.tv_practice_name);
			viewHolder.tv_practice_collected_count = (TextView) trainView
					.findViewById(R.id.tv_practice_collected_count);
			viewHolder.tv_practice_duration = (TextView) trainView
					.findViewById(R.id.tv_practice_duration);
			viewHolder.tv_calorine_consume = (TextView) trainView
					.findViewById(R.id.tv_calorine_consume);
			viewHolder.tv_practice_count = (TextView) trainView
					.findViewById(R.id.tv_practice_count);
			viewHolder.cb_practice_collected_state = (ImageView) trainView
					.findViewById(R.id.cb_practice_collected_state);
			viewHolder.rbar_level = (RatingBar) trainView
					.findViewById(R.id.rbar_level);
			viewHolder.tv_equip = (TextView) trainView
					.findViewById(R.id.tv_equip);

			String imgName = currentBean.getIcon();
			// Image height is a third of MyApplication.a; for example 1080 gives 360.
			viewHolder.iv_practice_img.getLayoutParams().height = MyApplication.a / 3;
			ae.a(b_2.c + imgName, viewHolder.iv_practice_img,
					getActivity().getResources().getDrawable(R.drawable.long_default_bg));

			// 练习名称
			String title = currentBean.getNick();
			viewHolder.tv_practice_name.setText(title);

			// 设置 收藏状态
			if ("0".equals(currentBean.getFavor())) {
				viewHolder.cb_practice_collected_state
						.setImageResource(R.drawable.collection_star_uncheck);
			} else {
				viewHolder.cb_practice_collected_state
						.setImageResource(R.drawable.collection_star_check);
			}
			// A new listener replaces the old one on each render; it decides by the favor flag at
			// tap time, "0" meaning collect and anything else meaning cancel.
			viewHolder.cb_practice_collected_state
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							HomeRecommend bean = RecommendedFragment.this.currentBean;
							if ("0".equals(bean.getFavor())) {
								collectTrain(bean.getId());
							} else {
								cancelCollectTrain(bean.getId());
							}

						}
					});

			// 器械
			String equip = currentBean.getEquip();
			if (!TextUtils.isEmpty(equip)) {
				viewHolder.tv_equip.setText(equip);
			}

			// 初中高级
			if (currentBean.getLevel().equals("初级")) {
				viewHolder.rbar_level.setProgress(1);
			} else if (currentBean.getLevel().equals("中级")) {
				viewHolder.rbar_level.setProgress(2);
			} else if (currentBean.getLevel().equals("高级")) {
				viewHolder.rbar_level.setProgress(3);
			}
			// 多少人正在练
			String count = currentBean.getCount();
			if (!TextUtils.isEmpty(count)) {
				viewHolder.tv_practice_collected_count.setText(count + "人正在练");
			}
			// 练习分钟数
			String tvTime = currentBean.getTime();
			// Time is divided by 60 with integer truncation, so "1500" becomes 25 and "89" becomes
			// 1; the string must parse as a long or a NumberFormatException is thrown.
			long timeMin = Long.parseLong(tvTime) / 60;

			String runTime = timeMin + "";

			// 练习时间
			String str = runTime;
			if (!TextUtils.isEmpty(str)) {
				viewHolder.tv_practice_duration.setText(str + "分");
			} else
				viewHolder.tv_practice_duration.setText("");

			// 卡路里
			String calories = currentBean.getCalorie();
			if (!TextUtils.isEmpty(calories)) {
				// Rounded to the nearest whole number, so "123.6" shows as 124 and "123.4" as 123.
				float cal_float = Float.valueOf(calories);
				int calories_int = Math.round(cal_float);
				viewHolder.tv_calorine_consume.setText(calories_int + "");
			}

		} else

		{
			// Recorded so updatePlanReceiver can match later broadcasts against the plan on
			// screen.
			planIDs = currentBean.getId();

			ui.recommend_plan.setVisibility(View.VISIBLE);
			ui.recommend_train.setVisibility(View.GONE);
			View trainView = ui.recommend_plan;
			mHolder.picNameTv = (TextView) trainView
					.findViewById(R.id.tv_training_name);
			mHolder.picTimeTv = (TextView) trainView
					.findViewById(R.id.tv_plan_time);
			mHolder.picIv = (ImageView) trainView
					.findViewById(R.id.iv_plan_image);
			mHolder.collectCb = (CheckBox) trainView
					.findViewById(R.id.cb_plan_collected_state);
			mHolder.tv_practice_collected_count = (TextView) trainView
					.findViewById(R.id.tv_practice_collected_count);
			mHolder.tv_level = (TextView) trainView.findViewById(R.id.tv_level);
			mHolder.pb_horizontal = (ProgressBar) trainView
					.findViewById(R.id.pb_horizontal);
			mHolder.tv_complete_percent = (TextView) trainView
					.findViewById(R.id.tv_complete_percent);
			mHolder.rbar_level = (RatingBar) trainView
					.findViewById(R.id.rbar_level);
			mHolder.tv_plan_schedule = (TextView) trainView
					.findViewById(R.id.tv_plan_schedule);

			String imgName = RecommendedFragment.this.currentBean.getIcon();
			// Height is MyApplication.a divided by 2.18 and truncated; for example 1080 gives 495.
			mHolder.picIv.getLayoutParams().height = (int) (MyApplication.a / 2.18f);
			ae.a(b_2.c + imgName, mHolder.picIv,
					getResources().getDrawable(R.drawable.long_default_bg));
			mHolder.picNameTv.setText(currentBean.getNick());

			String time = currentBean.getTime();
			// Time is read as a whole-number count of days and rounded up to weeks: "10" gives
			// ceil(1.43) = 2, "14" gives 2 and "15" gives 3.
			String week = (int) (Math.ceil((Integer.parseInt(time)) / 7f)) + "";
			mHolder.picTimeTv.setText("时长：" + week + "周");
			// 设置收藏状态
			if (!TextUtils.isEmpty(currentBean.getFavor())) {
				boolean collected = currentBean.getFavor().equals("1");
				mHolder.collectCb.setChecked(collected);
			}

			mHolder.collectCb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HomeRecommend bean = RecommendedFragment.this.currentBean;
					// Empty or "0" favor counts as not collected and sends a collect request; any
					// other value sends a cancel.
					if (TextUtils.isEmpty(bean.getFavor()) || bean.getFavor().equals("0")) {
						collectPlan(bean.getId());
					} else {
						cancelCollectPlan(bean.getId());
					}

				}
			});

			// Unlike the practice branch, the constant is on the left, so a null level simply
			// leaves the rating unchanged.
			if ("初级".equals(currentBean.getLevel()))
				mHolder.rbar_level.setProgress(1);
			else if ("中级".equals(currentBean.getLevel()))
				mHolder.rbar_level.setProgress(2);
			else if ("高级".equals(currentBean.getLevel()))
				mHolder.rbar_level.setProgress(3);

			// The plan card always hides the progress bar and percentage here and shows the
			// step-count line instead.
			mHolder.tv_complete_percent.setVisibility(View.GONE);
			mHolder.pb_horizontal.setVisibility(View.GONE);
			mHolder.tv_plan_schedule.setVisibility(View.VISIBLE);
			// With an empty step count the schedule line stays visible but keeps its previous
			// text.
			if (!TextUtils.isEmpty(currentBean.getStepcount())) {
				mHolder.tv_plan_schedule.setText("含"
						+ currentBean.getStepcount() + "个练习");
			}
		}

	}

	private static final int COLLECT_TRAIN = 62;

	/**
	 * 收藏练习
	 */
	public void collectTrain(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("train", id);
		requestMapNet(COLLECT_TRAIN, "/interface/atpr/favorTrain", map, null);

	}

	private static final int CANCEL_COLLECT_TRAIN = 63;

	/**
	 * 取消收藏练习
	 */
	public void cancelCollectTrain(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("train", id);
		requestMapNet(CANCEL_COLLECT_TRAIN, "/interface/atpr/unfavorTrain",
				map, null);

	}

	@Override
	public void onDestroy() {
		// Pairs with initReceiver; both receivers were registered on this same activity, so both
		// must be removed before the fragment goes away.
		getActivity().unregisterReceiver(updatePlanReceiver);
		getActivity().unregisterReceiver(updateActionReceiver);
		super.onDestroy();
	}

}
