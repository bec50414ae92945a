/*
 * Shows a weight page for either the logged-in user or another person whose id arrives as the
 * "uid" intent extra: current and target weight, a BMI with an advice line, and a weight-history
 * chart. init reads the intent first, which picks whose data is shown and whether the weight rows
 * can be edited, then requests the history. Server replies come back through dispatcherResponse
 * keyed by action number, which fills the views, reloads another person's profile, or confirms an
 * edit. Edits go from onClick through a WeightDialog into the update requests, and only a
 * confirmed reply writes the new value into the stored user and refreshes the page.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.user.bean.WeightHistoryResultBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.BMIView;
import com.welrirel.fitopia.widget.BrandTextView;
import com.welrirel.fitopia.widget.MyWeightHistoryView;
import com.welrirel.fitopia.widget.WeightDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.ac_my_weight)
public class MyWeightActivity extends DXGBaseActivity {

	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.USER);
	/**
	 * Taken from LoginCurrentConf when the activity is built; the confirmed-edit branches write
	 * into this object and then save it.
	 */
	private UserBean user = LoginCurrentConf.getInstance().getUser();

	@InjectView(value = R.id.tv_suggestion)
	private TextView tv_suggestion;
	@InjectView(value = R.id.tv_currentWeight)
	private TextView tv_currentWeight;
	@InjectView(value = R.id.tv_targetWeight)
	private TextView tv_targetWeight;
	@InjectView(value = R.id.view_weight)
	private MyWeightHistoryView view_weight;// 历史轨迹view
	@InjectView(value = R.id.view_bmi)
	private BMIView view_bmi;// bmi指标view
	@InjectView(value = R.id.ll_currentWeight)
	private LinearLayout ll_currentWeight;
	@InjectView(value = R.id.ll_targetWeight)
	private LinearLayout ll_targetWeight;
	@InjectView(value = R.id.ll_brand)
	private BrandTextView ll_brand;// 品牌文字
	@InjectView(value = R.id.ll_current_brand)
	private BrandTextView ll_current_brand;// 品牌文字

	private Intent intent;
	private String isLove;
	/**
	 * Id whose history is requested; falls back to the logged-in user's id when no "uid" extra is
	 * given.
	 */
	private String loveID;
	/**
	 * Holds the dialog value as soon as it is submitted, before the server confirms it; case 201
	 * copies it into the stored user.
	 */
	private float targetWeight;
	/**
	 * iHeight is set only in initViews, and refreshView reuses it, so a height change elsewhere is
	 * not picked up until the page is rebuilt.
	 */
	private float iWeight, iHeight;
	/**
	 * Starts at 27 and keeps its last value if parsing fails; 27 falls in the third advice band.
	 */
	private double currentBMI = 27;
	/**
	 * False when another person's uid was passed; both weight-row click cases check it, so their
	 * dialogs never open.
	 */
	private boolean isUser = true;

	@InjectInit
	public void init() {
		dealIntent();
		getWeightHistory();// 获取后台数据
	}

	private void dealIntent() {
		intent = getIntent();
		if (intent != null) {
			isLove = intent.getStringExtra("isMylove");
			loveID = intent.getStringExtra("uid");
			// No uid means the page shows the logged-in user, drawn straight from the stored
			// UserBean with no network call.
			if (loveID == null) {
				loveID = LoginCurrentConf.getInstance().getUserId();
				ll_currentWeight.setClickable(true);
				ll_targetWeight.setClickable(true);
				initViews(user);
			} else {
				isUser = false;
				ll_currentWeight.setClickable(false);
				ll_targetWeight.setClickable(false);
				ll_current_brand.setCompoundDrawables(null, null, null, null);
				ll_brand.setCompoundDrawables(null, null, null, null);
				// Another person's data is fetched only when the network is up; its reply arrives
				// as action 157 and then fills the views.
				if (Utility.isNetworkAvailable())
					BaseManagerFactory.getUserManager().getUserInfo(this,
							loveID);
			}
		}
	}

	/** 初始化View **/
	private void initViews(UserBean user) {
		tv_currentWeight.setText(user.getWeight());
		tv_targetWeight.setText(user.getTargetWeight());

		// parseFloat throws on a missing or non-numeric weight or height; that is caught and the
		// BMI keeps its previous value. An empty target weight leaves targetWeight as it was,
		// which is 0 at first.
		try {
			iWeight = Float.parseFloat(user.getWeight());
			iHeight = Float.parseFloat(user.getHeight());

			if (!TextUtils.isEmpty(user.getTargetWeight()))
				targetWeight = Float.parseFloat(user.getTargetWeight());
			// BMI from current weight in kg and height in cm converted to metres. Example: 70 and 175
			// give 70 / 1.75² = 22.857…, stored as 22.86.
			currentBMI = ((iWeight * 1) / Math.pow(iHeight / 100, 2));
			BigDecimal big = new BigDecimal(currentBMI);
			currentBMI = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_suggestion.setText(getSuggestion());
	}

	/**
	 * Recomputes the BMI from the newly saved weight and the height kept from initViews, updates
	 * the advice text and refetches the history so the chart gets the new value.
	 */
	private void refreshView() {
		iWeight = Float.parseFloat(user.getWeight());
		currentBMI = (iWeight * 1) / Math.pow(iHeight / 100, 2);
		BigDecimal big = new BigDecimal(currentBMI);
		currentBMI = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		tv_suggestion.setText(getSuggestion());
		getWeightHistory();

		if (!TextUtils.isEmpty(user.getTargetWeight()))
			targetWeight = Float.parseFloat(user.getTargetWeight());
	}

	/**
	 * Picks advice by BMI band: below 18.5, up to 24, up to 28, then above. Example: 22.86 gives
	 * the second line; the starting 27 gives the third.
	 */
	private String getSuggestion() {
		String suggestion = "";
		if (currentBMI < 18.5f) {
			suggestion = "在保证运动的情况下，也要注意蛋白质的摄入哦";
		} else if (currentBMI <= 24.0f) {
			suggestion = "可以每天保持30分钟有氧运动，有助于提升心肺功能哦";
		} else if (currentBMI <= 28.0f) {
			suggestion = "如果您是肌肉超重，请继续保持；若脂肪超标，必须保持每天1小时的运动训练哦";
		} else
			suggestion = "这样下去会有健康风险哦，饮食与锻炼一个都不能少";
		return suggestion;
	}

	/**获取体重历史**/
	private void getWeightHistory() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beginTime", CalendarUtils.getAfterL(-7 + 1) + "");
		params.put("endTime", CalendarUtils.getAfterL(1) + "");
		// The same uid drives the history for both the logged-in user and another person.
		params.put("uid", loveID);
		userManager.getWeightHistory(this, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		// super.dispatcherResponse runs after the switch, except when case 157 gets a non-zero
		// status, which returns early and skips it.
		switch (actionKey) {
		case 152:// 获取体重记录
			WeightHistoryResultBean bean = (WeightHistoryResultBean) respModel;
			if (bean.getStatus() == 0) {
				// Status 0 is treated as success; the chart gets targetWeight and the BMI view
				// gets currentBMI as they stand when the reply arrives.
				view_weight.setData(bean.getData(), targetWeight);
				view_bmi.setData(currentBMI);
			}
			break;
		case 157:// 获取我的信息
			try {
				UserResultBean resultBean = (UserResultBean) respModel;
				if (resultBean.getStatus() == 0) {
					UserBean userBean = resultBean.getData();
					if (userBean != null) {
						initViews(userBean);
						// History is requested again after the profile loads.
						getWeightHistory();
					}
				} else {
					showToast(resultBean.getMsg());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200:
			StringResultBean weightBean = (StringResultBean) respModel;
			if (weightBean.getStatus() == 0) {
				// iWeight still holds the value the user submitted, so it becomes the saved
				// weight; saveUser runs before refreshView reparses it.
				user.setWeight(iWeight + "");
				LoginCurrentConf.getInstance().saveUser();
				refreshView();
				showToast(getResources().getString(R.string.update_ok));
			} else {
				String msg = weightBean.getMsg();
				showToast(msg);
			}
			break;
		case 201:
			StringResultBean targetBean = (StringResultBean) respModel;
			if (targetBean.getStatus() == 0) {
				user.setTargetWeight(targetWeight + "");
				LoginCurrentConf.getInstance().saveUser();
				refreshView();
				showToast(getResources().getString(R.string.update_ok));
			} else {
				String msg = targetBean.getMsg();
				showToast(msg);
			}
			break;
		}
		super.dispatcherResponse(actionKey, respModel, takeObj);
	}

	@InjectMethod(value = { @InjectListener(listeners = OnClick.class, ids = {
			R.id.ll_back, R.id.ll_targetWeight, R.id.ll_currentWeight }) })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_targetWeight:
			// The label changes as soon as the dialog is submitted, before the server answers; the
			// stored user changes only on a confirmed reply.
			if (isUser) {
				AppConfiguration.checkPoint(94);
				// The dialog opens pre-filled with the current target, which is 0 if none has been
				// set.
				WeightDialog dialog2 = new WeightDialog(mContext, "目标体重",
						targetWeight);
				dialog2.setOnSubmitListener(new WeightDialog.OnSubmitListener() {
					public void submit(float weight) {
						targetWeight = weight;
						tv_targetWeight.setText(targetWeight + "");
						updateTargetWeight(targetWeight);
					}
				});
			}
			break;
		case R.id.ll_currentWeight:
			if (isUser) {
				AppConfiguration.checkPoint(95);
				WeightDialog dialog = new WeightDialog(mContext, "当前体重",
						iWeight);
				dialog.setOnSubmitListener(new WeightDialog.OnSubmitListener() {
					public void submit(float weight) {
						iWeight = weight;
						tv_currentWeight.setText(iWeight + "");
						updateWeight(iWeight);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**修改当前体重**/
	private void updateWeight(float weight) {
		// Both update requests send the value under the key "weight"; which field changes depends
		// on the manager method called.
		Map<String, String> params = new HashMap<String, String>();
		params.put("weight", weight + "");
		userManager.updateWeight(this, params);
	}

	/**修改目标体重**/
	private void updateTargetWeight(float weight) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("weight", weight + "");
		userManager.updateTargetWeight(this, params);
	}
}
