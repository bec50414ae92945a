/*
 * Lets the user pick one or more training goals from a server-supplied list, submit them, and then
 * opens the professional degree screen. init binds an empty goalList to the adapter, wires the
 * row-tap toggle and then requests the goals. The asynchronous reply arrives in
 * dispatcherResponse, which refills that same list in place so the adapter shows it. Row taps add
 * or remove goals in resultList and recolor the row text. Submit joins the selected ids with
 * commas and sends them. Replies are told apart by action key: 5 for the goal list and 6 for the
 * submit result.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.coach.bean.GoalBean;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.ChooseGoalAdapter;
import com.welrirel.fitopia.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.ac_choose_goal)
public class ChooseGoalActivity extends DXGBaseActivity {

	@InjectAll
	Views ui;
	MyLog log = new MyLog(ChooseGoalActivity.class);
	public static final int MY_REQUEST_CODE = 1;
	/**
	 * Keeps the selected goals in tap order, so the submitted ids follow the order in which rows
	 * were picked.
	 */
	private List<GoalBean> resultList = new ArrayList<>(); // 做最终结果list
	private ChooseGoalAdapter adapter;
	private Button btn_left_confirm;
	private Button btn_right_cancel;
	/**
	 * The same list instance is handed to the adapter in bindAdapter, so it must be refilled in
	 * place with clear and addAll rather than reassigned, or the adapter would keep showing the
	 * old list.
	 */
	private List<GoalBean> goalList; // 包含id和name
	View lastView;
	UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
	private String trainPurposeId;
	private String degree;
	private List<String> purposeIdList = new ArrayList<String>();

	class Views {

		ListView lv_choose_goal;

		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_submit;

	}

	/**
	 * Order matters: bindAdapter creates goalList before the click listener or the fetch reply can
	 * read it.
	 */
	@InjectInit
	private void init() {
		activityTaskManager.putActivity(ChooseGoalActivity.class.getSimpleName(), this);
		bindAdapter();
		ui.lv_choose_goal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes goalList directly, which matches the adapter's rows because
				// both share the same list.
				GoalBean bean = goalList.get(position);
				// Tapping a selected row deselects it and turns its text back to black; tapping it
				// again re-adds it and shows it in orange.
				if (resultList.contains(bean)) { // 已经被选中
					resultList.remove(bean);
					((TextView) view.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
				} else { // 不在列表中
					resultList.add(bean);
					((TextView) view.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(
							R.color.orange_text));
				}

			}
		});
		getTrainingGoals();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_submit:
			// Reset on every submit so that ids from an earlier attempt do not pile up.
			trainPurposeId = "";
			if (resultList.size() > 0) { // 已经有选中的训练目的
				for (GoalBean bean : resultList) {
					// For example, ids 3 and 7 build "3,7,", and the trailing comma is then cut
					// off to give "3,7".
					trainPurposeId += bean.getId() + ",";
				}
				// resultList is non-empty here, so the string ends with at least one comma to
				// strip.
				trainPurposeId = trainPurposeId.substring(0, trainPurposeId.length() - 1);
				log.info(trainPurposeId);
				submitGoal(trainPurposeId);
			} else {
				showToast("请选择一个训练目的");
			}
			break;

		}
	}

	/**
	 * 获取训练目的
	 */
	private void getTrainingGoals() {
		// No filters are sent; the goal list is requested with empty params.
		Map<String, String> params = new HashMap<String, String>();
		userManager.getTrainingGoals(this, params);

	}

	/**
	 * 提交训练目的
	 * 
	 * @param purpose
	 */
	private void submitGoal(String purpose) {
		Map<String, String> params = new HashMap<String, String>();
		// The server receives the comma-separated ids under the key "ids".
		params.put("ids", purpose);
		userManager.submitGoal(this, params);
	}

	private void bindAdapter() {
		goalList = new ArrayList<GoalBean>();
		adapter = new ChooseGoalAdapter(this, goalList);
		ui.lv_choose_goal.setAdapter(adapter);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// respModel is cast to StringResultBean and its data is parsed as JSON. If parsing fails,
		// response stays null. In case 5, the log call then throws a NullPointerException, which
		// the catch turns into a network-failure toast.
		String result = ((StringResultBean) respModel).getData();
		JSONObject response = null;
		try {
			response = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		switch (actionKey) {
		case 6: // 提交训练目的
			try {
				TypeMap<String, Object> map = JsonHandler.interface_user_purpose(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// A status of 0 means success; any other status shows the server's msg.
				int status = (Integer) map.get("status");
				if (status == 0) {
					List<String> purpose = new ArrayList<String>();
					for (GoalBean bean : resultList) {
						purpose.add(bean.getName());
					}
					Intent intent = new Intent(mContext, ChooseProfessionalDegreeActivity.class);
					startActivity(intent);
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.net_access_failure);
			}
			break;
		case 5: // 获取训练目的
			try {
				log.info(response.toString());
				TypeMap<String, Object> map = JsonHandler.interface_home_purpose(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					@SuppressWarnings("unchecked")
					List<GoalBean> netGoalList = map.getList("list", GoalBean.class);
					// The list is cleared before the new one is checked, so an empty or missing
					// list leaves the screen blank and shows a failure toast.
					goalList.clear();
					if (netGoalList != null && netGoalList.size() != 0) {
						goalList.addAll(netGoalList);
						adapter.notifyDataSetChanged();
					} else {
						showToast(R.string.net_access_failure);
					}
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.net_access_failure);
			}
			break;
		}
	}

}
