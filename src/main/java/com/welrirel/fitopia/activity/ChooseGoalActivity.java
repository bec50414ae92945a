/*
 * Lets the user pick one or more training goals from a list fetched from the server, submits their
 * ids, and then opens ChooseProfessionalDegreeActivity. init binds an empty goalList to the
 * adapter, wires item taps that toggle goals in resultList and enable or disable submit, and sends
 * request code 5 for the goal list. Submitting sends the selected ids under request code 6.
 * dispatcherResponse fills the list for code 5, and for code 6 on status 0 it stores the selected
 * names through setPurpose before moving on.
 */
package com.welrirel.fitopia.activity;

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
import com.welrirel.fitopia.a.v;
import com.welrirel.fitopia.bean.GoalBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择训练目标
 */
@InjectLayer(R.layout.ac_choose_goal)
public class ChooseGoalActivity extends BaseActivity {
	public static final int MY_REQUEST_CODE = 1;
	p log = new p(ChooseGoalActivity.class);
	@InjectAll
	Views ui;
	private String trainPurposeId;
	/**
	 * Selected goals in the order they were tapped; tapping a selected item removes it, so each
	 * goal appears at most once.
	 */
	List<GoalBean> resultList = new ArrayList<GoalBean>();
	private List<String> purposeIdList = new ArrayList<String>();
	private String degree;
	private Button btn_left_confirm;
	private Button btn_right_cancel;

	// 完成训练目标并提交
	public void onClick(View view) {
		// Reset on every tap so ids from an earlier attempt are not appended a second time.
		trainPurposeId = "";
		if (resultList.size() > 0) {
			for (GoalBean mGoalBean : resultList) {
				trainPurposeId += mGoalBean.getId() + ",";
			}
			// Drops the trailing comma, so ids 3 and 7 give "3,7," and then "3,7"; the size check
			// above guarantees at least one character is there to drop.
			trainPurposeId = trainPurposeId.substring(0, trainPurposeId.length() - 1);
			log.a(trainPurposeId);
			submitGoal(trainPurposeId);
		} else {
			showToast("请选择一个训练目的");
		}
	};

	@InjectInit
	private void init() {
		activityTaskManager.a(ChooseGoalActivity.class.getSimpleName(), this);
		bindAdapter();
		ui.lv_choose_goal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes goalList, the same list the adapter displays, so the tapped row
				// and the bean stay in step.
				GoalBean mGoalBean = goalList.get(position);
				if (resultList.contains(mGoalBean)) {
					resultList.remove(mGoalBean);
					view.setBackgroundResource(R.drawable.btn_bg_unselected);
				} else {
					resultList.add(mGoalBean);
					view.setBackgroundResource(R.drawable.btn_bg_selected);
				}
				// The button is enabled only while at least one goal is selected.
				checkSubmitStatus(resultList.size() > 0);
			}
		});
		getTrainingGoals();
		// Submit starts disabled because nothing is selected until the first tap.
		ui.btn_submit.setEnabled(false);
	}

	/**
	 * 校验提交按钮
	 * 
	 * @param b
	 */
	final void checkSubmitStatus(boolean b) {
		ui.btn_submit.setEnabled(b);
	}

	/**
	 * 获取训练目标
	 */
	private void getTrainingGoals() {
		Map<String, String> params = new HashMap<String, String>();
		// Request code 5 routes the reply to the matching case in dispatcherResponse.
		requestMapNet(5, "/interface/home/purpose", params, mApp.f());
	}

	/**
	 * 提交训练目标
	 */
	private void submitGoal(String trainPurposeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", trainPurposeId);
		// Request code 6 routes the reply to the submit branch of dispatcherResponse.
		requestMapNet(6, "/interface/home/like", params, mApp.f());
	}

	private v adapter;
	List<GoalBean> goalList;
	View lastView;

	private void bindAdapter() {
		goalList = new ArrayList<GoalBean>();
		adapter = new v(this, goalList);
		ui.lv_choose_goal.setAdapter(adapter);
	}

	class Views {
		TextView tv_base_title;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_submit;
		ListView lv_choose_goal;

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject object,
			f<String, Object> params) {
		super.dispatcherResponse(requestCode, object, params);
		switch (requestCode) {
		case 5:// 获取目标列表
			try {
				log.a(object.toString());
				f<String, Object> list = a_2.g(object);
				if (list == null)
					showToast(R.string.net_access_failure);
				else if ((Integer) list.get("status") == 0) {
					List<GoalBean> beans = (List<GoalBean>) list.a("list", GoalBean.class);
					// Cleared before the check, so an empty or missing list leaves the adapter's
					// data empty as well as showing the failure toast.
					goalList.clear();
					if (beans == null || beans.size() == 0)
						showToast(R.string.net_access_failure);
					else {
						goalList.addAll(beans);
						adapter.notifyDataSetChanged();
					}
				} else
					showToast((String) list.get("msg"));
			} catch (Exception e) {
				// Any exception, such as a ClassCastException when status is not an Integer, is
				// printed and swallowed, leaving the screen as it was.
				e.printStackTrace();
			}
			break;
		case 6:// 提交训练目标
			try {
				log.a(object.toString());
				f<String, Object> result = a_2.h(object);
				if (result == null)
					showToast(R.string.net_access_failure);
				else if ((Integer) result.get("status") == 0) {
					// 保存训练目的
					String temp = "";
					// Names keep a trailing separator: goals "A" and "B" are stored as "A|B|".
					for (GoalBean bean : resultList) {
						temp += bean.getName() + "|";
					}
					mApp.e().setPurpose(temp);
					startActivity(new Intent(mContext, ChooseProfessionalDegreeActivity.class));
				} else
					showToast((String) result.get("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
