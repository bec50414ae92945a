/*
 * Shows one recommended practice and one recommended plan. fillView picks the source: with a
 * network it asks the sports manager for index data, and a 311 reply in dispatcherResponse is
 * saved to the HomeRecommend table and drawn by fillPlan. Without a network, or when
 * processNetException runs, the saved rows are read back and drawn instead. A broadcast with
 * action "updateRecomment", registered in onCreateView and unregistered in onDestroy, reruns
 * fillView. The ids that fillPlan keeps are what the two area clicks open.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.sports.TrainingActivity;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.sports.bean.HomeRecommend;
import com.welrirel.fitopia.sports.bean.IndexPlanBean;
import com.welrirel.fitopia.sports.bean.IndexTrainListBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedFragment extends DXGBaseFragment {
	public static IndexPlanBean mIndexPlan;
	public static CurrentPlanBean planBean;
	public static IndexTrainListBean trainsPlan;
	MyLog log = new MyLog(RecommendedFragment.class);
	/**
	 * Filled by Handler_Inject.injectFragment in onCreateView, so no ui field may be touched
	 * before that call.
	 */
	@InjectAll
	ViewsUi ui;
	protected Bundle mBundle;
	/**
	 * Any "updateRecomment" broadcast reloads both cards through the same network-or-cache choice
	 * as the first load.
	 */
	private BroadcastReceiver updateRecommendReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			fillView();
		}
	};
	private boolean flag;
	private List<HomeRecommend> listRecommend;
	private String planid;
	private String currentId;
	private String nextTrainId;
	private String nextPosition;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Marked for the injection library to run, this triggers the first load of the cards.
	 */
	@InjectInit
	private void init() {
		fillView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_recommend, container,
				false);
		Handler_Inject.injectFragment(this, rootView);
		// Registers on the hosting activity, so the receiver must be unregistered from that
		// activity in onDestroy.
		initReceiver();
		return rootView;
	}



	/**
	 * Passes this fragment to the manager so the reply can come back to dispatcherResponse, whose
	 * handled case here is 311.
	 */
	private void getIndexData() {
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.getIndexData(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updateRecomment");
		getActivity().registerReceiver(updateRecommendReceiver, intentFilter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!isHidden()) {
		}
	}

	protected Bundle getBundle() {
		return mBundle;
	}

	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	@InjectMethod(@InjectListener(ids = { R.id.tv_plan_more, R.id.ll_plan_more, R.id.rl_plan_area,
			 R.id.tv_train_more, R.id.ll_train_more,
			R.id.rl_train_area }, listeners = OnClick.class))
	public void onClick(View v) {
		// Visitors get the visitor dialog for every listened id, and nothing is opened for them.
		if (MainActivity.visitor) {
			showVisitorDialog();
		} else {
			switch (v.getId()) {
			case R.id.ll_plan_more:
			case R.id.tv_plan_more:
				// Each branch reports its own checkpoint number before starting its screen.
				AppConfiguration.checkPoint(15);
				Intent intent = new Intent(mContext, TrainingActivity.class);
				intent.putExtra("type", "plan");
				startActivity(intent);
				break;
			case R.id.rl_plan_area:
				AppConfiguration.checkPoint(14);
				Intent trainIntent = new Intent(mContext, PlanDetailActivity.class);
				// planIDs holds the id of the last non-practice item drawn by fillPlan, or "" if
				// nothing has been drawn yet.
				trainIntent.putExtra("id", planIDs);
				startActivity(trainIntent);
				break;
			case R.id.ll_train_more:
			case R.id.tv_train_more:
				AppConfiguration.checkPoint(17);
				Intent intent3 = new Intent(mContext, TrainingActivity.class);
				intent3.putExtra("type", "train");
				startActivity(intent3);
				break;

			case R.id.rl_train_area:
				AppConfiguration.checkPoint(16);
				Intent intent4 = new Intent(mContext, TrainDetailActivity.class);
				// actionIDs holds the id of the last practice item drawn by fillPlan, or "" before
				// the first fill.
				intent4.putExtra("trainId", actionIDs);
				startActivity(intent4);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * A failed database read is only printed, so offline with an empty or broken cache the cards
	 * keep whatever they showed before.
	 */
	private void fillView() {
		if (Utility.isNetworkAvailable(mActivity))
			getIndexData();
		else {
			try {
				
				listRecommend = AppConfiguration.getDbUtils().findAll(
						Selector.from(HomeRecommend.class));
				fillPlan(listRecommend);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class ViewsUi {
		TextView tv_train_collected_count;
		TextView tv_plan_collected_count;
		ImageView iv_train_image;
		TextView tv_train_name;
		TextView tv_train_detail;
		ImageView iv_plan_image;
		TextView tv_plan_name;
		TextView tv_plan_detail;
		LinearLayout ll_current_area;
		TextView tv_plan_more;
		LinearLayout ll_plan_more;
		TextView tv_train_more;
		LinearLayout ll_train_more;
		LinearLayout rl_recommend_area;
		ImageView iv_white_mask;

	}
	/**
	 * Falls back to the saved HomeRecommend rows, the same path fillView takes offline.
	 */
	@Override
	public void processNetException() {
		try {
			
			listRecommend = AppConfiguration.getDbUtils().findAll(
					Selector.from(HomeRecommend.class));
			fillPlan(listRecommend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These start empty so that a click before any data arrives still passes a non-null extra.
	 */
	protected String actionIDs="";
	protected String planIDs="";
	/**
	 * Each item goes to the practice card when its type equals "练习" and to the plan card
	 * otherwise. A later item of the same kind overwrites the views and the stored id, so the last
	 * one of each kind is shown.
	 */
	private void fillPlan(List<HomeRecommend> list) {
		ui.rl_recommend_area.setVisibility(View.VISIBLE);
		for (HomeRecommend homeRecommend : list) {
			if(homeRecommend.getType().equals("练习")){
				actionIDs=homeRecommend.getId();
				String icon = homeRecommend.getIcon();
				// The image is one third of the width left after an 18dp margin. For example, on a
				// 1080px screen where dip2px(18) gives 54, the height is 1026 / 3 = 342.
				ui.iv_train_image.getLayoutParams().height = (DeviceConf.screenWidth - Utility
						.dip2px(mContext, 18)) / 3;
				ui.iv_white_mask.getLayoutParams().height = (DeviceConf.screenWidth - Utility
						.dip2px(mContext, 18)) / 3;
				int contentWidth = DeviceConf.screenWidth
						- Utility.dip2px(mContext, 18);
				int contentHeight = (DeviceConf.screenWidth - Utility.dip2px(
						mContext, 18)) / 3;
				// An empty icon skips loading, so the image view keeps its earlier content.
				if(!TextUtils.isEmpty(icon)){
					Utility.loadImage(Urls.IMG_URL + icon, ui.iv_train_image,
							getActivity().getResources().getDrawable(R.drawable.long_default_bg));
				}
				String nick = homeRecommend.getNick();
				ui.tv_train_name.setText(nick);
				// Integer division by 60 truncates, so a time of 150 gives "2". A non-numeric time
				// throws, and the caller's catch absorbs it.
				String currentTime = (Integer.parseInt(homeRecommend.getTime()) / 60)
						+ "";
				// Level, the converted time, equipment and count fill the train_detail format in
				// that order.
				ui.tv_train_detail.setText(String.format(
						getResources().getString(R.string.train_detail),
						new String[] { homeRecommend.getLevel(), currentTime,
								homeRecommend.getEquip(),
								homeRecommend.getCount() }));
			}else{
				planIDs = homeRecommend.getId();
				String planIcon = homeRecommend.getIcon();
				// Plan images use width / 2.18 with the fraction cut off. With the same 1026px
				// width, 1026 / 2.18 ≈ 470.6 becomes 470.
				ui.iv_plan_image.getLayoutParams().height = (int) ((DeviceConf.screenWidth - Utility
						.dip2px(mContext, 18)) / 2.18F);
				int contentWidth = DeviceConf.screenWidth
						- Utility.dip2px(mContext, 18);
				int contentHeight = (int) ((DeviceConf.screenWidth - Utility
						.dip2px(mContext, 18)) / 2.18F);

				// Unlike the practice card, the plan image is loaded even when its icon is empty.
				Utility.loadImage(Urls.IMG_URL + planIcon, ui.iv_plan_image,
						(getResources().getDrawable(R.drawable.long_default_bg)));
				ui.tv_plan_name.setText(homeRecommend.getNick());
				String currentWeek = (int) Math.ceil((Integer.parseInt(homeRecommend.getTime()) / 7F))+ "";
				
				// The raw time, not a converted value, goes into plan_detail2 together with level,
				// step count and count.
				ui.tv_plan_detail
				.setText(String.format(getResources().getString(R.string.plan_detail2),
						homeRecommend.getLevel(), homeRecommend.getTime(),homeRecommend.getStepcount(), homeRecommend.getCount()));
				
				String count = homeRecommend.getCount();

			}
			
		}
	}

	@Override
	public void onDestroy() {
		// Balances the registration made in initReceiver.
		getActivity().unregisterReceiver(updateRecommendReceiver);
		super.onDestroy();
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		JSONObject response = null;
		// The reply is assumed to be a StringResultBean. A cast failure is not caught here and
		// leaves the method.
		String result = ((StringResultBean) respModel).getData();
		try {
			response = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			switch (actionKey) {
			case 311:
				TypeMap<String, Object> map = JsonHandler
						.interface_home_hometrain(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// A status of 0 means success. Any other status shows the server's msg text as a
				// toast.
				int status = (Integer) map.get("status");
				if (status == 0) {
					listRecommend = (List<HomeRecommend>) map.get("list");
					if(listRecommend!=null){
						// The table is cleared and refilled so the offline path reads exactly the
						// latest set. This happens only when a list came back.
						MyApplication.getDb().deleteAll(HomeRecommend.class);
						MyApplication.getDb().saveAll(listRecommend);
						fillPlan(listRecommend);
					}
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
				break;

			
			}
		} catch (Exception e) {
			// Catches database, cast and number failures after parsing, and only prints them, with
			// no toast.
			e.printStackTrace();
		}
	}
}
