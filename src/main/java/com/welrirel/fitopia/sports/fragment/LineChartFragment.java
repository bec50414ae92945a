/*
 * Shows a line chart of per-day calorie data for signed-in users. When online it fetches the data
 * from the server; when offline it draws the copy cached in the local database. onCreateView
 * injects the views and then runs init, which registers a receiver for the "updateCalorine"
 * broadcast. init then hides the chart for visitors, sends request 73, or schedules a cache read.
 * The reply comes back through dispatcherResponse, which replaces the cached rows with the new
 * list and hands it to the chart, so each non-empty successful fetch refreshes what the offline
 * path later reads.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.bean.DayCalorieBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.LineChartView2;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LineChartFragment extends _BaseFragment {
	MyLog log = new MyLog(LineChartFragment.class);

	@InjectAll
	ViewsUi ui;

	class ViewsUi {
		 LinearLayout ll_linechart;
		LineChartView2 lc_view;

		FrameLayout fl_history_content;
	}

	private String expectWeight = "0";
	private String typeFlag;
	private String durationFlag;

	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	protected Bundle mBundle;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_history, container, false);
		// Injection must come before init, because init and the code it schedules dereference ui
		// fields.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	/**
	 * Registered on the hosting activity each time the view is created; onDestroyView removes it
	 * from that same activity.
	 */
	private void initReceiver() {
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("updateCalorine");
		getActivity().registerReceiver(updateActionReceiver, filter2);
	}

	private List<DayCalorieBean> dayCalorieList = new ArrayList<DayCalorieBean>();

	/**
	 * On an "updateCalorine" broadcast the data is re-requested only when the network is up;
	 * offline broadcasts are ignored.
	 */
	private BroadcastReceiver updateActionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Utility.isNetworkAvailable(mContext))
				getDayCalorine();
		}
	};

	private void init() {
		((_BaseActivity) mActivity).setTitle("动享国");
		initReceiver();
		// Visitors get the chart hidden and neither a request nor a cache read.
		if (MainActivity.visitor) {
			ui.ll_linechart.setVisibility(View.GONE);
		} else {
			// 初始化数据
			typeFlag = "calorine";
			if (Utility.isNetworkAvailable(mContext)) {
				getDayCalorine();
			} else {
				// 无网络时延迟读取本地缓存
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							dayCalorieList = MyApplication.getDb().findAll(Selector.from(DayCalorieBean.class));
						} catch (Exception e) {
							e.printStackTrace();
						}

						ui.lc_view.setData(dayCalorieList);
					}
				}, 1000);

			}
		}
	}

	/**
	 * 获得每天的摄入量
	 */
	private void getDayCalorine() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = null;
		// Key 73 ties this request to the case 73 branch of dispatcherResponse; no parameters and
		// a null header are sent.
		requestMapNet(73, "/interface/nuser/calorieDay", params, header);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(updateActionReceiver);
		super.onDestroyView();
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 73:
			TypeMap<String, Object> map;
			try {
				map = JsonHandler.interface_user_calorieDay(response);
				// A null parse result is reported as a network failure and nothing else changes.
				if (map == null) {
					showToast(R.string.net_access_failure);
					break;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					dayCalorieList = (List<DayCalorieBean>) map.get("list");
					// A missing or empty list hides the chart and leaves the cache untouched.
					if ( dayCalorieList == null || dayCalorieList.size() == 0 ){
						ui.ll_linechart.setVisibility(View.GONE);
					}else{
						ui.ll_linechart.setVisibility(View.VISIBLE);
						// 本地存储 table为DayCalorieBean
						MyApplication.getDb().deleteAll(DayCalorieBean.class);
						MyApplication.getDb().saveAll(dayCalorieList);
						ui.lc_view.setData(dayCalorieList);
					}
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

	private void onDestory() {
		mContext.unregisterReceiver(updateActionReceiver);
		super.onDestroy();
	}

}
