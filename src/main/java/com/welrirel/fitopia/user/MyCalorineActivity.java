/*
 * Shows a user's calorie history as a chart, with the target and the latest consumed value, and
 * offers sharing and a calorie ranking. init reads the intent, requests the history through the
 * user manager, and hides sharing when the page is not the logged-in user's. The reply arrives in
 * dispatcherResponse under key 315 and fills the chart and the labels. A share tap requests share
 * content, and the key-156 reply opens ShareActivity.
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
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.CalorieDayBean;
import com.welrirel.fitopia.user.bean.CalorieHistoryBean;
import com.welrirel.fitopia.user.bean.CalorieHistoryResultBean;
import com.welrirel.fitopia.widget.MyCalorineView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.ac_my_calorine)
public class MyCalorineActivity extends DXGBaseActivity {

	/**
	 * The InjectBinder inside InjectAll sends clicks from the holder's views to onClick, which
	 * acts only on the back, share and ranking ids.
	 */
	@InjectAll(@InjectBinder(listeners=OnClick.class,method="onClick"))
	private views ui;
	
	/**
	 * User whose history is shown; falls back to the logged-in user when the extra is empty.
	 */
	private String uid;
	private String isLove;
	
	@InjectInit
	public void init() {
		dealIntent();
		getCalorieHistory();
		// uid is null here only when there was no intent; any uid other than the logged-in user's
		// hides sharing.
		if (uid != null
				&& !LoginCurrentConf.getInstance().getUserId().equals(uid)) {
			ui.rl_calorie_share.setVisibility(View.GONE);
		}
	}
	
	private void dealIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			isLove = intent.getStringExtra("isMylove");
			if (TextUtils.isEmpty(uid)) {
				uid = LoginCurrentConf.getInstance().getUserId();
			}
			// An isMylove extra of "love" also hides sharing, even on the user's own page.
			if (isLove != null && isLove.equals("love")) {
				ui.rl_calorie_share.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 获取历史的卡路里信息
	 */
	private void getCalorieHistory(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		BaseManagerFactory.getUserManager().getCalorieHistory(this, params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		switch (actionKey) {
		case 315:
			CalorieHistoryResultBean resultBean = (CalorieHistoryResultBean) respModel;
			// The target string is parsed with Float.parseFloat for the chart, so it has to be
			// numeric.
			if (resultBean.getStatus()==0) {
				CalorieHistoryBean bean = resultBean.getData();
				List<CalorieDayBean> chartData = bean.getCalories();
				float targetCalorine = Float.parseFloat(bean.getTargetCalorie());
				ui.my_calorine_view.setData(chartData,targetCalorine);			
				// The last day in the list counts as consumed, e.g. with three days the value at
				// index 2 is shown; a null or empty list shows "0".
				if (chartData != null && chartData.size() > 0) {
					ui.tv_consume_calorine.setText(chartData.get(chartData.size()-1).getNum());
				}else {
					ui.tv_consume_calorine.setText("0");
				}
				ui.tv_target_calorie.setText(bean.getTargetCalorie());
				// The exceed value gets a percent sign, e.g. 20 becomes "20%".
				ui.tv_exceed_percent.setText(bean.getDayExceed()+"%");
				ui.tv_comsume_describe.setText(bean.getConsume());
			}
			break;
		case 156:
			StringArrayResultBean bean = (StringArrayResultBean)respModel;
			if (bean.getStatus() == 0) {
				String[] data = bean.getData();
				showShareDialog(data);
			}
			break;
		default:
			break;
		}
		// Base handling runs after the cases above.
		super.dispatcherResponse(actionKey, respModel, takeObj);
	}

	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_calorie_share:
			getShareContent();
			break;
		case R.id.ll_calorie_ranking:
			// Records checkpoint 88 before opening the ranking screen.
			AppConfiguration.checkPoint(88);
			startActivity(RankingCalorineActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void getShareContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "0");
		// Share type "5" with an empty id; the reply comes back under key 156.
		params.put("type", "5");
		params.put("id", "");
		BaseManagerFactory.getUserManager().getShareContent(this, params);
	}
	
	
	public void showShareDialog(String[] data) {
		Bundle b = new Bundle();
		b.putStringArray("data", data);
		Intent i = new Intent(getApplicationContext(), ShareActivity.class);
		i.putExtras(b);
		startActivity(i);
	}
	
	class views {
		LinearLayout ll_calorie_ranking;
		LinearLayout ll_back;
		RelativeLayout rl_calorie_share;
		TextView tv_consume_calorine;
		TextView tv_target_calorie;
		TextView tv_exceed_percent;
		TextView tv_comsume_describe;
		MyCalorineView my_calorine_view;
	}
}
