/*
 * Lists recommended single practices and keeps a local copy for offline use. init binds an empty
 * adapter, prepares the register prompt, loads the list and registers for "updateHomeAction"
 * broadcasts. initListView either asks the sports manager for data, handled by dispatcherResponse
 * under key 361, or offline shows the RecTrainBean rows saved by the last successful reply.
 * actionIDs records the ids from that reply, so a broadcast about one action reloads the list only
 * when that action is listed.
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
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.RecTrainBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.SingleTrainingActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.sports.adapter.RecommendPracticeAdapter;
import com.welrirel.fitopia.sports.bean.TrainedTrainBean;
import com.welrirel.fitopia.user.RegisterActivity;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.ViewTools;
import com.welrirel.fitopia.widget.RemindRegisterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedPracticeFragment extends DXGBaseFragment {
	MyLog log = new MyLog(RecommendedPracticeFragment.class);
	@InjectAll
	ViewsUi ui;
	protected Bundle mBundle;
	/**
	 * initListView resets this to 0, and at 0 a reply replaces the list instead of appending to
	 * it.
	 */
	private int offset = 0;
	private RemindRegisterDialog dialog;
	private Button btn_left_confirm, btn_right_cancel;
	private List<RecTrainBean> recTrainList;
	private RecommendPracticeAdapter adapter;
	/**
	 * Starts as "," so every recorded id is framed by commas on both sides.
	 */
	public String actionIDs = ",";
	private List<TrainedTrainBean> infos;
	/**
	 * The framing stops partial matches. With actionIDs ",12,34,", an actionid of "34" finds
	 * ",34," and reloads, while "3" looks for ",3," and is ignored.
	 */
	private BroadcastReceiver updateActionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionid = intent.getStringExtra("actionid");
			if (!TextUtils.isEmpty(actionid)) {
				if (actionIDs.indexOf("," + actionid + ",") > -1) {
					initListView();
				}
			} else {
				if (TextUtils.isEmpty(actionid)) {
					initListView();
				}
			}
		}
	};

	/**
	 * bindAdapter must run before initListView, because the offline path and replies notify the
	 * adapter. initDialog must run before showMyDiaLog can set its buttons.
	 */
	@InjectInit
	private void init() {
		bindAdapter();
		initDialog();
		initListView();
		initReceiver();
	}

	/**
	 * The adapter is built on this list object, and online replies clear and refill it in place.
	 */
	private void bindAdapter() {
		recTrainList = new ArrayList<RecTrainBean>();
		adapter = new RecommendPracticeAdapter(this, mContext, recTrainList,
				mApp);
		ui.lv_recommend_practice.setAdapter(adapter);
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updateHomeAction");
		getActivity().registerReceiver(updateActionReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_recommended_practice,
				container, false);
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	@InjectMethod(@InjectListener(ids = R.id.ll_current_area, listeners = OnClick.class))
	public void onClick(View v) {
			
		// Visitors get the visitor dialog instead of the single training screen.
		if (v.getId() == R.id.ll_current_area) {
			if(!MainActivity.visitor){
				startActivity(SingleTrainingActivity.class);
			}else{
				showVisitorDialog();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initListView() {
		offset = 0;
		if (Utility.isNetworkAvailable(mActivity)) {
			getRecTrainList();
		}else{

			try {
				// A null, empty or unreadable cache leaves recTrainList as it was, so the previous
				// rows stay on screen.
				List<RecTrainBean> cachedList = AppConfiguration.getDbUtils().findAll(RecTrainBean.class);
				if (cachedList != null && cachedList.size() != 0) {
					recTrainList = cachedList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(recTrainList != null && recTrainList.size() != 0){
				adapter.notifyData(recTrainList);
				adapter.notifyDataSetChanged();
			}
			// Resizes the list to its content; the offline path does this even when nothing
			// changed.
			ViewTools.setListViewHeight(ui.lv_recommend_practice, 1);
			
		}
	}

	/**
	 * The two buttons are looked up once here and reused by every showMyDiaLog call.
	 */
	private void initDialog() {
		dialog = new RemindRegisterDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_left_confirm);// 左按钮
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_right_cancel);// 右按钮
	}

	public void showMyDiaLog() {
		// Listeners are set again on every show. Confirm closes the dialog and opens registration,
		// and cancel only closes it.
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
				// 游客免费注册--跳转注册页面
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
	 * Visitors never send a request; their list is hidden instead.
	 */
	private void getRecTrainList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", "0");
		params.put("length", "3");
		
		if (!MainActivity.visitor) {
			if (Utility.isNetworkAvailable(mContext)) {				
				SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
						.getInstance(ManagerType.SPORTS);
				manager.getHomeTrained(this);
			}
		} else {
			ui.lv_recommend_practice.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends under action key 62, while dispatcherResponse here has a case only for 361.
	 */
	public void collectTrain(Map<String, String> params,
			Map<String, String> header) {
		requestMapNet(62, "/interface/atpr/favorTrain", params,
				header);
	}
	
	/**
	 * Sends under action key 63, which the switch below also has no case for.
	 */
	public void cancelCollectTrain(Map<String, String> params,
			Map<String, String> header) {
		requestMapNet(63,
				"/interface/atpr/unfavorTrain", params,
				header);
	}
	
	/**
	 * Non-visitors can open any row. Visitors only pass when i - 1 <= 2, so i = 3 opens the detail
	 * and i = 4 does nothing.
	 */
	private void lvItemClick(AdapterView<?> parent, View view, int i, long l) {
		RecTrainBean recTrainBean = recTrainList.get(i);
		if (recTrainBean != null) {
			if (MainActivity.visitor) {
				if (i - 1 <= 2) {
					Intent intent = new Intent(mActivity, TrainDetailActivity.class);
					intent.putExtra("from", 0);
					intent.putExtra("position", -1);
					intent.putExtra("trainId", recTrainBean.getId());
					mActivity.startActivity(intent);
				} 
			} else {
				// 详情【单次训练--推荐训练】
				Intent intent = new Intent(mActivity, TrainDetailActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("position", -1);
				intent.putExtra("trainId", recTrainBean.getId());
				mActivity.startActivity(intent);
			}
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		try {
			TypeMap<String, Object> map;
			String msg;
			int status;
			switch (actionKey) {
			// The reply is parsed to JSON first. On a parse error, a null response goes to the
			// recommend parser.
			case 361:
				JSONObject response = null;
				String result = ((StringResultBean) respModel).getData();
				try {
					response = new JSONObject(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				map = JsonHandler.interface_home_recommend(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				status = (Integer) map.get("status");
				if (status == 0) {
					msg = (String) map.get("msg");
					// A successful reply also sets the section heading text.
					ui.tv_my_train.setText("我的单次练习");
				
				//获取本期推荐并显示
					List<RecTrainBean> netRecTrainList = map.getList("list",
							RecTrainBean.class);
					if (netRecTrainList != null && netRecTrainList.size() != 0) {
						ui.lv_recommend_practice.setVisibility(View.VISIBLE);
						
						//offset为0时，刷新数据
						if(offset == 0) {
							recTrainList.clear();
							
							//清除数据库后保存新数据，并记录新数据的id集
							AppConfiguration.getDbUtils().deleteAll(RecTrainBean.class);
							AppConfiguration.getDbUtils().saveAll(netRecTrainList);
							
							actionIDs = ",";
							for (RecTrainBean netRecTrain : netRecTrainList) {
								//记录id串，供广播接收时判断是否刷新列表
								actionIDs += netRecTrain.getId() + ",";
							}
						}
						// Appends to the adapter's list object, so notifying is enough without
						// passing a new list.
						recTrainList.addAll(netRecTrainList);
						adapter.notifyDataSetChanged();
						ViewTools.setListViewHeight(ui.lv_recommend_practice, 1);
					} else {
						// An empty or missing list hides the view without clearing the cache.
						ui.lv_recommend_practice.setVisibility(View.GONE);
					}
					
					
					
				} else {
					// A non-zero status shows the server message and hides the list.
					msg = (String) map.get("msg");
					showToast(msg);
					ui.lv_recommend_practice.setVisibility(View.GONE);
				}
				break;

			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Balances the registration made in initReceiver during init.
		getActivity().unregisterReceiver(updateActionReceiver);
		super.onDestroy();
	}


	class ViewsUi {
		/**
		 * Routes item clicks on this list to lvItemClick.
		 */
		@InjectBinder(listeners = { OnItemClick.class }, method = "lvItemClick")
		ListView lv_recommend_practice;
		private TextView tv_my_train;
	}
}
