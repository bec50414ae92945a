/*
 * Shows the detail of one recorded run. It follows the same flow as the action fragment: read the
 * id and type from the arguments, inject the views, then request the record. When a response with
 * action key 154 and status 0 arrives, it fills in distance, calories, speed, duration, the route
 * image and the record time.
 */
package com.welrirel.fitopia.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.user.bean.AchieveRunBean;
import com.welrirel.fitopia.user.bean.AchieveRunResultBean;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class AchieveRunFragment extends DXGBaseFragment{

	private String type;
	
	private String id;
	
	@InjectView(R.id.tv_run_distance)
	TextView tv_run_distance;
	@InjectView(R.id.tv_run_cal)
	TextView tv_run_cal;
	@InjectView(R.id.tv_run_speed)
	TextView tv_run_speed;
	@InjectView(R.id.tv_time_count)
	TextView tv_time_count;
	@InjectView(R.id.iv_run)
	ImageView iv_run;
	@InjectView(R.id.tv_runwalk_time)
	TextView tv_runwalk_time;
	
	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.USER);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no arguments bundle this throws a NullPointerException; missing keys yield null
		// values, which are put into the request parameters unchanged.
		Bundle data = getArguments();
		type = data.getString("type");
		id = data.getString("id");

		View rootView = inflater.inflate(R.layout.fg_achieverun, container, false);
		Handler_Inject.injectFragment(this, rootView);

		getAchieveDetail();

		return rootView;
	}

	private void getAchieveDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("logid", id);
		params.put("type", type);

		// The method returns nothing; the record is handled when it reaches dispatcherResponse.
		userManager.getAchieveRun(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);

		switch (actionKey) {
		case 154:
			AchieveRunResultBean bean = (AchieveRunResultBean) respModel;
			if (bean.getStatus() == 0) {
				AchieveRunBean achieveBean = bean.getData();
				// Distance and speed are shown exactly as received; only the calorie, persist and
				// recordTime values are parsed.
				tv_run_distance.setText(achieveBean.getDistance());
				// Calories are parsed as a float and truncated, so "35.6" displays as 35.
				tv_run_cal.setText(new StringBuilder().append((int) Float.parseFloat(achieveBean
						.getCalorie())).toString());
				tv_run_speed.setText(achieveBean.getSpeed());
				// persist must parse as an int; otherwise a NumberFormatException stops the
				// handler before the map image and record time are set.
				tv_time_count.setText(Utility.formatTime(Integer.parseInt(achieveBean.getPersist())));
				String bigPicStr = Urls.IMG_URL + achieveBean.getMap();
				Utility.loadImage(bigPicStr, iv_run, mContext.getResources().getDrawable(
						R.drawable.social_recomment_default_icon));

				// recordTime must parse as a long before DateUtils.GetRunFormat formats it.
				tv_runwalk_time.setText(DateUtils.GetRunFormat(Long.parseLong(achieveBean.getRecordTime())));
			}
			break;
		}
	}
}
