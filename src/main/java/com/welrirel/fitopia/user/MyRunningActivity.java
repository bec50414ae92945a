/*
 * Shows a user's running summary: a calorie chart, today's mileage, the target mileage, an exceed
 * percentage and recent run areas. init resolves the uid, falling back to the logged-in user, and
 * requests the running history. The reply under key 316 fills the views through refreshView.
 * Changing the target goes through TargetMileDialog and updateUserInfo, whose reply under 155
 * moves the chart target. Sharing fetches content under 156 and opens ShareActivity.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.CalorieDayBean;
import com.welrirel.fitopia.user.bean.RunAreaBean;
import com.welrirel.fitopia.user.bean.RunHistoryBean;
import com.welrirel.fitopia.user.bean.RunHistoryResultBean;
import com.welrirel.fitopia.widget.MyCalorineView;
import com.welrirel.fitopia.widget.TargetMileDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.ac_my_running)
public class MyRunningActivity extends DXGBaseActivity {
	/**
	 * Routes OnClick from the views held in views to this class's onClick method.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "onClick"))
	private views ui;
	private List<CalorieDayBean> chartData;
	/**
	 * Starts as the server's target, is replaced by the dialog's value, and is what
	 * updateTargetMile sends and the chart applies on success.
	 */
	private float targetMileage;
	private Intent intent;
	private String uid;
	private String isLove;// 我的最爱
	@InjectInit
	public void init() {
		dealIntent();
		getMileageHistory();
		//如果不是查看自己的跑步,则隐藏分享与修改目标的布局
		if(uid!=null && !uid.equals(LoginCurrentConf.getInstance().getUserId())){
			ui.rl_calorie_share.setVisibility(View.GONE);
			ui.ll_target_kilometer.setVisibility(View.GONE);
		}

	}

	private void dealIntent() {
		intent = getIntent();
		uid = intent.getStringExtra("uid");
		isLove = getIntent().getStringExtra("isMylove");

		if (TextUtils.isEmpty(uid)) {
			uid = LoginCurrentConf.getInstance().getUserId();
		}
        //如果是查看别人的信息则隐藏分享按钮
		if (isLove != null && isLove.equals("love")) {
			ui.rl_calorie_share.setVisibility(View.GONE);
		}
	}

	private void refreshView(RunHistoryBean bean) {
		chartData = bean.getCalories();
		// targetRun arrives as text. It is parsed for the chart, while the raw text goes to the
		// target label.
		targetMileage = Float.parseFloat(bean.getTargetRun());
		ui.my_calorine_view.setData(chartData,targetMileage);
		if (chartData != null && chartData.size() > 0) {
			// Today's mileage is taken from the last calorie entry, so seven entries use index 6.
			// A null or empty list shows 0.
			ui.tv_today_mileage.setText(chartData.get(chartData.size() - 1)
					.getNum());
		}else{
			ui.tv_today_mileage.setText("0");
        }

		ui.tv_target_kilometer.setText(bean.getTargetRun());
		ui.tv_exceed_percent.setText(bean.getDayExceed() + "%");
		refreshRunListView(bean.getRunAreas());

	}

	/**
	 * Rows are added to ll_run_history without removing earlier ones, so each history reply places
	 * its areas after any already shown.
	 */
	private void refreshRunListView(List<RunAreaBean> runList) {
		if (runList != null && runList.size() > 0) {
			for (int i = 0; i < runList.size(); i++) {
				View view = View.inflate(this, R.layout.item_run_info, null);
				TextView tv_run_area = (TextView) view.findViewById(R.id.tv_run_area);
				TextView tv_run_distance = (TextView) view.findViewById(R.id.tv_run_distance);
				TextView tv_run_time = (TextView) view.findViewById(R.id.tv_run_time);
				tv_run_area.setText(runList.get(i).getAreaName());
				tv_run_distance.setText(runList.get(i).getDistance() + " km");
				tv_run_time.setText(runList.get(i).getTimeDesc());
				ui.ll_run_history.addView(view);
			}
		}

	}

	private void getMileageHistory() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		BaseManagerFactory.getUserManager().getRunningHistory(MyRunningActivity.this, params);
	}

	protected void updateTargetMile() {
		Map<String, String> params = new HashMap<String, String>();
		// The float is sent as text, so 5.0f becomes "5.0".
		params.put("targetRun", targetMileage + "");
		BaseManagerFactory.getUserManager().updateUserInfo(MyRunningActivity.this, params);
	}

	private void getShareContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "0");
		params.put("type", "4");
		params.put("id", "");
		BaseManagerFactory.getUserManager().getShareContent(
				MyRunningActivity.this, params);
	}

	/**
	 * Passes the share strings to ShareActivity under the key data.
	 */
	public void showShareDialog(String[] data) {
		Bundle b = new Bundle();
		b.putStringArray("data", data);
		Intent i = new Intent(getApplicationContext(), ShareActivity.class);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		switch (actionKey) {
		case 316://跑步记录
			RunHistoryResultBean resultBean = (RunHistoryResultBean) respModel;
			if (resultBean.getStatus() == 0) {
				refreshView(resultBean.getData());

			}

			break;
		case 155://修改目标里程
			try {
				StringResultBean respBean = (StringResultBean) respModel;
				// The server message is shown on both branches, but only status 0 moves the chart
				// target.
				if (respBean.getStatus() == 0) {
					showToast(respBean.getData());
					ui.my_calorine_view.setTarget(targetMileage);
				} else {
					showToast(respBean.getData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case 156://分享内容
				StringArrayResultBean bean = (StringArrayResultBean) respModel;
				if (bean.getStatus() == 0) {
					String[] data = bean.getData();
					showShareDialog(data);
				}
				break;
		default:
			break;
		}

		// Base handling runs after the local cases for every key.
		super.dispatcherResponse(actionKey, respModel, takeObj);
	}

	class views {

		MyCalorineView my_calorine_view;
		RelativeLayout rl_calorie_share;
		TextView tv_today_mileage;
		TextView tv_target_kilometer;
		TextView tv_exceed_percent;
		LinearLayout ll_back;
		LinearLayout ll_calorie_ranking;
		LinearLayout ll_target_kilometer;
		LinearLayout ll_run_history_more;
		LinearLayout ll_run_history;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:

			finish();
			break;
		case R.id.rl_calorie_share:
			getShareContent();
			break;
		case R.id.ll_calorie_ranking:
			AppConfiguration.checkPoint(90);
			startActivity(RankingRunActivity.class);

			break;
		case R.id.ll_target_kilometer:
            AppConfiguration.checkPoint(89);
			// The dialog starts from the current target. On submit the value is stored, shown and
			// sent before any server reply confirms it.
			final TargetMileDialog dialog = new TargetMileDialog(mContext,
					"目标里程", targetMileage);
			dialog.setOnSubmitListener(new TargetMileDialog.OnSubmitListener() {

				@Override
				public void submit(float weight) {
					targetMileage = weight;
					ui.tv_target_kilometer.setText(weight + "");
					updateTargetMile();
				}
			});
			break;
		case R.id.ll_run_history_more:
			AppConfiguration.checkPoint(91);
			Intent intent = new Intent(mActivity,
					MyRunHistoryActivity.class);
			// Passes the resolved uid, so the history screen loads the same user's runs.
			intent.putExtra("uid", uid);
			startActivity(intent);

			break;
		default:
			break;
		}
	}
}
