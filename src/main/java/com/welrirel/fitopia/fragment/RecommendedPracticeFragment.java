/*
 * Shows a short list of recommended single-training items and keeps it current. init() builds the
 * adapter, dialog and list, then registers a broadcast receiver that calls initListView() again
 * when a matching update arrives. initListView() either sends request 361 or, when ae.a is false,
 * fills the list from the RecTrainBean rows in MyApplication.g(). dispatcherResponse handles 361
 * by refilling the shared recTrainList, replacing the stored rows and rebuilding actionIDs, and
 * handles 62 and 63 after favor and unfavor requests. onDestroy unregisters the receiver that
 * initReceiver registered.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.bu;
import com.welrirel.fitopia.activity.RegisterActivity;
import com.welrirel.fitopia.activity.SingleTrainingActivity;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.RecTrainBean;
import com.welrirel.fitopia.bean.TrainedTrainBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ah;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.RemindRegisterDialog;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐练习
 */
public class RecommendedPracticeFragment extends _BaseFragment {

	p log = new p(RecommendedPracticeFragment.class);
	@InjectAll
	ViewsUi ui;

	private RemindRegisterDialog dialog;// 提示对话框
	private bu adapter;
	/**
	 * The same list object the adapter was built over in bindAdapter; a 361 response clears and
	 * refills it in place so the adapter sees the change.
	 */
	private List<RecTrainBean> recTrainList;
	private List<TrainedTrainBean> infos;
	private Button btn_left_confirm;
	private Button btn_right_cancel;
	/**
	 * Reset to 0 by every initListView call, so each 361 response goes through the clear, store
	 * and actionIDs rebuild branch.
	 */
	private int offset = 0;
	protected Bundle mBundle;
	/**
	 * Ids of the shown items, separated by commas and with a comma at both ends, for example
	 * ",12,7,", so that one id can be matched whole with indexOf.
	 */
	public String actionIDs = ",";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_recommended_practice,
				container, false);
		Handler_Inject.injectFragment(this, view);// 注入view和事件
		return view;
	}

	@InjectInit
	private void init() {
		// bindAdapter must run before initListView, because the stored-rows branch calls adapter.a
		// and notifyDataSetChanged.
		bindAdapter();
		initDialog();
		initListView();
		initReceiver();
	}

	private void bindAdapter() {
		recTrainList = new ArrayList<RecTrainBean>();
		adapter = new bu(this, mContext, recTrainList,mApp);
		ViewGroup.LayoutParams params = ui.lv_recommend_practice.getLayoutParams();
		// The list's height is set from MyApplication.a plus 8 on the existing layout params
		// object.
		params.height = MyApplication.a + 8;
		ui.lv_recommend_practice.setAdapter(adapter);

	}

	/**
	 * Reacts to "updateHomeAction" broadcasts. Without an "actionid" extra it always reloads; with
	 * one it reloads only if that id is currently shown.
	 */
	private BroadcastReceiver updateActionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionid = intent.getStringExtra("actionid");
			if (!TextUtils.isEmpty(actionid)) {
				// Example: with actionIDs ",12,7," an actionid of "2" searches for ",2,", which is
				// not found, so no reload; "7" finds ",7," and reloads.
				if (actionIDs.indexOf("," + actionid + ",") > -1) {
					initListView();
				}
			} else {
				initListView();
			}
		}
	};

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateHomeAction");
		getActivity().registerReceiver(updateActionReceiver, filter);
	}

	class ViewsUi {
		@InjectBinder(listeners = OnItemClick.class, method = "lvItemClick")
		ListView lv_recommend_practice;
		private TextView tv_my_train;
	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_current_area }, listeners = { OnClick.class }) })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_current_area:
			// When MainActivity.a is false, the area opens SingleTrainingActivity; otherwise the
			// visitor dialog is shown.
			if (!MainActivity.a) {
				startActivity(SingleTrainingActivity.class);
			} else {
				showVisitorDialog();
			}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden();
	}

	/**
	 * @return the mBundle
	 */
	protected Bundle getBundle() {
		return mBundle;
	}

	/**
	 * @param bundle
	 *            the mBundle to set
	 */
	public void setBundle(Bundle bundle) {
		this.mBundle = bundle;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	final void initListView(){
		offset = 0;
		if (ae.a(mActivity)) {
			getRecTrainList();
		} else {
            List<RecTrainBean> stored = null;
            try {
                stored = MyApplication.g().findAll(RecTrainBean.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // If the store throws, or has no rows, the list is left as it is.
            if(stored==null||stored.size()==0){
				return;
			}
			recTrainList = stored;
			adapter.a(recTrainList);
			adapter.notifyDataSetChanged();
		}
	}

	private void initDialog() {
		dialog = new RemindRegisterDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_left_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_right_cancel);
	}

	/**
	 * 显示提示对话框
	 */
	public void showMyDiaLog() {
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDiaLog();
				Intent intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDiaLog();
			}
		});
		if (dialog != null)
			dialog.show();
	}

	/**
	 * 隐藏提示提示框
	 */
	public void hideDiaLog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 单次训练推荐列表
	 */
	private void getRecTrainList() {
		Map<String, String> applicationProperties = new HashMap<String, String>();
		Map<String, String> params = mApp.f();
		applicationProperties
				.put("offset",
						0+ "");
		// Always asks for the first three items starting at offset 0.
		applicationProperties.put("length", 3+ "");
		if (!MainActivity.a) {
			requestMapNet(361, "/interface/home/hometrained", applicationProperties,
					params);
		} else {
			// When MainActivity.a is set, no request is sent and the list is hidden.
			ui.lv_recommend_practice.setVisibility(View.GONE);
		}

	}

	public void collectTrain(Map<String, String> params,
			Map<String, String> applicationProperties) {
		requestMapNet(62, "/interface/atpr/favorTrain", params, applicationProperties);
	}

	public void cancelCollectTrain(Map<String, String> params,
			Map<String, String> applicationProperties) {
		requestMapNet(63, "/interface/atpr/unfavorTrain", params, applicationProperties);
	}

	private void lvItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		RecTrainBean recTrainInfo = recTrainList.get(position);
		if (recTrainInfo != null) {
			if (MainActivity.a) {
				// When MainActivity.a is set, only rows with position at most 3 open the detail
				// screen.
				if (position-1<= 2) {
					Intent intent = new Intent(mActivity,
							TrainDetailActivity.class);
					intent.putExtra("from", 0);
					intent.putExtra("position", -1);
					intent.putExtra("trainId", recTrainInfo.getId());
					mActivity.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(mActivity, TrainDetailActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("position", -1);
				intent.putExtra("trainId", recTrainInfo.getId());
				mActivity.startActivity(intent);
			}
		}

	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response,
			f<String, Object> requestParams) {
		super.dispatcherResponse(requestCode, response, requestParams);
		switch (requestCode) {
		case 361:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2
						.ad(response);
				// A null result from a_2.ad is reported as a network failure and nothing else
				// changes.
				if (map == null) {
					showToast(R.string.net_access_failure);
					break;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					String msg = (String) map.get("msg");
					ui.tv_my_train.setText("我的单次练习");
					List<RecTrainBean> recTrainList = map.a("list", RecTrainBean.class);
					// An empty or missing "list" hides the list view and leaves the stored rows
					// and actionIDs as they were.
					if (recTrainList == null || recTrainList.size() == 0) {
						ui.lv_recommend_practice.setVisibility(View.GONE);
						break;
					}
					ui.lv_recommend_practice.setVisibility(View.VISIBLE);
					if (offset == 0) {
						this.recTrainList.clear();
						// The stored rows are replaced with this response, so the offline branch
						// of initListView shows the last list received.
						MyApplication.g().deleteAll(RecTrainBean.class);
						MyApplication.g().saveAll(recTrainList);
						actionIDs = ",";
						for(RecTrainBean self:recTrainList){
							actionIDs+=self.getId()+",";
						}
					}
					this.recTrainList.addAll(recTrainList);
					adapter.notifyDataSetChanged();
					ah.a(ui.lv_recommend_practice, 1);
				} else {
					showToast((String) map.get("msg"));
					ui.lv_recommend_practice.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 62:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2
						.ae(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					break;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					// Sent after collectTrain: the "data" text is shown and "1" is passed to the
					// adapter; case 63 does the same with "0" after cancelCollectTrain.
					showToast(map.b("data"));
					adapter.a("1");
				} else
					showToast((String) map.get("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 63:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2
						.ae(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					break;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					showToast(map.b("data"));
					adapter.a("0");
				} else
					showToast((String) map.get("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initReceiver, so the receiver does not outlive
		// the fragment.
		getActivity().unregisterReceiver(updateActionReceiver);
		super.onDestroy();
	}
}
