/*
 * Shows training advice as a six-axis radar chart and a text suggestion, either for the logged-in
 * user or for another user given by uid. For the logged-in user the stored profile is checked at
 * once. For another user the profile is requested first and checked when it arrives under action
 * key 157. A profile with weight and height leads to an advice request (153), whose reply fills
 * the radar and names the strongest and weakest areas. A missing value opens a dialog that points
 * to settings.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.sports.bean.SortAdviceBean;
import com.welrirel.fitopia.user.bean.TrainAdviceBean;
import com.welrirel.fitopia.user.bean.TrainAdviceResultBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RadarView;
import com.welrirel.fitopia.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.ac_train_advice)
public class MyTrainAdviceActivity extends DXGBaseActivity   {

	private Intent intent;
	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.USER);
	@InjectView(R.id.btn_share) private Button btn_share;
	@InjectView(R.id.rv_radar) private RadarView rv_radar;
	@InjectView(R.id.tv_suggestion) private TextView tv_suggestion;
	private UserBean user;
	private ShareDialog shareDialog;

	/**
	 * Holds the id whose advice is shown, taken from the uid extra or else the logged-in user.
	 * getAdvice sends it as uid.
	 */
	private String loveID;
	@InjectInit
	public void init() {
		dealIntent();
	
	}
	private void dealIntent() {
		intent = getIntent();
		String isLove = intent.getStringExtra("isMylove");
		loveID = intent.getStringExtra("uid");
		if (loveID == null) {
			user = LoginCurrentConf.getInstance().getUser();
			loveID = LoginCurrentConf.getInstance().getUserId();
			checkWeight(user);
		}else {
			// With no network nothing is requested, so neither the profile check nor the advice
			// request takes place.
			if(Utility.isNetworkAvailable()){
				BaseManagerFactory.getUserManager().getUserInfo(this, loveID);
			}
		}
		// Only the exact value "love" hides the share button; it does not change which user is
		// loaded.
		if (!TextUtils.isEmpty(isLove) && isLove.equals("love")) {
			btn_share.setVisibility(View.GONE);
		} 
	}

	
	private void checkWeight(UserBean user) {
		// An empty or null weight or height blocks the advice request and shows the dialog
		// instead.
		if (TextUtils.isEmpty(user.getWeight())
				|| TextUtils.isEmpty(user.getHeight())) {
			showAdviceDialog();
		} else {
			getAdvice();
		}
	}

	private void showAdviceDialog(){
		String tip = "请先完善个人资料";
		UiUtils.showDialog(mActivity, tip, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// OK opens SettingActivity on top of this screen, while cancel closes both the
				// dialog and this screen.
				case R.id.btn_dialog_ok:
					UiUtils.dismissDialog();
					Intent intent = new Intent(mContext, SettingActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_dialog_cancel:
					UiUtils.dismissDialog();
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Same request shape as the running screen's share, but with type 8.
	 */
	private void getShareContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "0");
		params.put("type", "8");
		params.put("id", "");
		userManager.getShareContent(MyTrainAdviceActivity.this, params);
	}

	private void showShareDialog(String[] data) {
		Bundle b = new Bundle();
		b.putStringArray("data", data);
		Intent i = new Intent(getApplicationContext(),ShareActivity.class);
		i.putExtras(b);
		startActivity(i);
	}

	/**
	 * Handles ll_back and btn_share; any other id is ignored.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.ll_back:

			finish();
			break;
		case R.id.btn_share:
			getShareContent();
		break;
		}
	}
	
	private void getAdvice(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", loveID);
		userManager.getTrainAdvice(this, params);
	}
	
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		// Unlike the other screens here, base handling runs before the local cases.
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		//训练建议的数据
		case 153:
			TrainAdviceResultBean result = (TrainAdviceResultBean) respModel;
			if(result.getStatus()==0){
				TrainAdviceBean bean = result.getData();
				// Radar values are passed in the order heart, agile, concert, balance, flexible,
				// strength.
				rv_radar.setData(bean.getSpiderHeart(), bean.getSpiderAgile(), bean.getSpiderConcert(), bean.getSpiderBalance(), bean.getSpiderFlexible(), bean.getSpiderStrength());
				showSuggestion(bean);
			}
			break;
		//分享内容
		case 156:
			StringArrayResultBean bean = (StringArrayResultBean) respModel;
			if (bean.getStatus() == 0) {
				String[] data = bean.getData();
				showShareDialog(data);
			}
		break;
		//用户信息
		case 157:
			try{
				UserResultBean resultBean = (UserResultBean)respModel;
				// A non-zero status shows the server message, and a null profile with status 0
				// does nothing. Any exception is printed and the screen is left as it was.
				if(resultBean.getStatus() == 0){
					UserBean userBean = resultBean.getData();
					if(userBean!=null){
						checkWeight(userBean);
					}
				}else{
					showToast(resultBean.getMsg());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}
	
	//根据建议数据显示建议
	private void showSuggestion(TrainAdviceBean adviceBean){
		// All six values at zero means there is no training data yet.
		if(adviceBean.getSpiderAgile()==0 && adviceBean.getSpiderBalance() == 0 && adviceBean.getSpiderConcert()==0 && adviceBean.getSpiderFlexible()==0 && adviceBean.getSpiderHeart()==0 && adviceBean.getSpiderStrength() == 0){
			tv_suggestion.setText("经动享国国民健身委员会鉴定您需要先去完成一些训练~");
		}else if(adviceBean.getSpiderAgile()==adviceBean.getSpiderBalance() && adviceBean.getSpiderAgile()==adviceBean.getSpiderAgile() && adviceBean.getSpiderAgile()==adviceBean.getSpiderBalance() && adviceBean.getSpiderAgile()==adviceBean.getSpiderConcert() && adviceBean.getSpiderAgile()==adviceBean.getSpiderFlexible() && adviceBean.getSpiderAgile()==adviceBean.getSpiderHeart() && adviceBean.getSpiderAgile() == adviceBean.getSpiderStrength()){
			tv_suggestion.setText("您的训练安排非常均衡哦");
		}else{
			// Each area gets a fixed weight from 1 (strength) to 6 (agile), used only to break
			// ties.
			List<SortAdviceBean> list = new ArrayList<SortAdviceBean>(6);
			list.add(new SortAdviceBean("力量", adviceBean.getSpiderStrength(), 1));
			list.add(new SortAdviceBean("心肺", adviceBean.getSpiderHeart(), 2));
			list.add(new SortAdviceBean("柔韧", adviceBean.getSpiderFlexible(), 3));
			list.add(new SortAdviceBean("平衡", adviceBean.getSpiderBalance(), 4));
			list.add(new SortAdviceBean("协调", adviceBean.getSpiderConcert(), 5));
			list.add(new SortAdviceBean("敏捷", adviceBean.getSpiderAgile(), 6));
			// Sorts ascending by value, so the first entry is the weakest area, and equal values
			// put the lower weight first. For example, strength 3, heart 5, flexible 1, balance 2,
			// concert 4 and agile 6 put flexible first.
			Collections.sort(list, new Comparator() {

				@Override
				public int compare(Object o1, Object o2) {
					SortAdviceBean nbean = (SortAdviceBean) o2;
					SortAdviceBean lbean = (SortAdviceBean) o1;
					float value = lbean.getValue()-nbean.getValue();
					return value==0?lbean.getWeight()-nbean.getWeight():(int)value;
				}
			});
			String weekItem = list.get(0).getName();
			// Re-sorts descending to find the strongest area, with ties again going to the lower
			// weight. The same numbers put agile first. If strength and heart both held the top
			// value of 5, strength (weight 1) would win.
			Collections.sort(list, new Comparator() {

				@Override
				public int compare(Object o1, Object o2) {
					SortAdviceBean nbean = (SortAdviceBean) o2;
					SortAdviceBean lbean = (SortAdviceBean) o1;
					float value = nbean.getValue()-lbean.getValue();
					return value==0?lbean.getWeight()-nbean.getWeight():(int)value;
				}
			});
			String strongItem = list.get(0).getName();
			// The strong area fills the first placeholder and the weak area the second.
			tv_suggestion.setText(String.format("您偏重于%s型训练\n多增加一些%s性训练吧~", strongItem,weekItem));
		}
	}
}
