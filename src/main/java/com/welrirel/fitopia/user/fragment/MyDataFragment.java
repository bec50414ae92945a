/*
 * Shows one person's daily calorie intake, run distance, weight and love index, with progress bars
 * for calories and running, and opens a detail screen when a row is tapped. The person is the
 * partner bean given through setData, or otherwise the logged-in user from LoginCurrentConf. init
 * picks that bean and fillViews writes it into the injected views. Because init runs inside
 * onCreateView, setData must be called before the view is created for the partner's data to
 * appear. refreshView repeats the same choice.
 */
package com.welrirel.fitopia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.LoveIndexActivity;
import com.welrirel.fitopia.user.MyCalorineActivity;
import com.welrirel.fitopia.user.MyRunningActivity;
import com.welrirel.fitopia.user.MyTrainAdviceActivity;
import com.welrirel.fitopia.user.MyWeightActivity;
import com.welrirel.fitopia.user.bean.UserBean;

public class MyDataFragment extends DXGBaseFragment {
	private Intent intent;
	/**
	 * Partner's user id, copied in setData. It stays null when the fragment shows the user's own
	 * data, and it is sent as the "uid" extra on every click.
	 */
	private String stringLoveID;
	private UserBean userLoveBean;   //这是个来存  它的爱人的bean 

	/**
	 * Binds each field of Views and routes their clicks to onClick.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "onClick"))
	Views ui;

	class Views {
		LinearLayout ll_my_data_calorine;
		LinearLayout ll_my_data_running;
		RelativeLayout ll_my_data_train_prefer;
		RelativeLayout ll_my_data_love_index;
		RelativeLayout ll_my_data_weight;
		TextView tv_my_data_running;
		TextView tv_my_current_weight;
		TextView tv_my_data_calorine;
		TextView tv_my_love_index;
		ProgressBar pb_running_progress;
		ProgressBar pb_calorine_progress;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_my_data, container, false);
		// Injection has to come before init, because fillViews dereferences the ui fields.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	public void setData(UserBean userLoveBean) {
		this.userLoveBean = userLoveBean;   //这是个来存  它的爱人的bean 
		// The argument must not be null, because getUserID is called on it directly.
		stringLoveID = userLoveBean.getUserID();

	}

	public void init() {
		// A partner bean set through setData always wins over the logged-in user.
		if (userLoveBean != null) { // 这是 它的爱人
			UserBean bean = userLoveBean;
			fillViews(bean);
		} else {
			UserBean bean = LoginCurrentConf.getInstance().getUser();
			fillViews(bean);
		}
	}

	private void fillViews(UserBean bean) {
		ui.tv_my_data_calorine.setText(bean.getCalorie());  //今日 卡路里摄入
		ui.tv_my_data_running.setText(bean.getRun());  //今日 运动
		ui.tv_my_current_weight.setText(bean.getWeight());
		ui.tv_my_love_index.setText(bean.getLoveIndex());
		//运动 和 卡路里 进度条
		try {
			// A missing or non-numeric value throws here and is caught below, which resets the
			// calorie bar to zero. The int casts drop fractions, so a target of "2000.7" gives a
			// max of 2000.
			float maxCalorine = Float.parseFloat(bean.getTargetCalorie());

			float calorine = Float.parseFloat(bean.getCalorie());
			ui.pb_calorine_progress.setMax((int) maxCalorine);
			ui.pb_calorine_progress.setProgress((int) calorine);
		} catch (Exception e) {
			e.printStackTrace();
			ui.pb_calorine_progress.setProgress(0);
		}
		try {
			float maxRunning = Float.parseFloat(bean.getTargetRun());//运动公里 数据 

			float run = Float.parseFloat(bean.getRun());
			// Example: a target of "5" km gives a max of 500, and a run of "0.05" gives a progress
			// of 5, one percent of the bar. Values below 0.01 still truncate to 0.
			ui.pb_running_progress.setMax((int) (maxRunning * 100)); //如果实际数据是 0.05  不乘100就成了0  
			ui.pb_running_progress.setProgress((int) (run * 100));
		} catch (Exception e) {
			e.printStackTrace();
			// On any parse failure only the progress is reset, and the max keeps its previous
			// value.
			ui.pb_running_progress.setProgress(0);
		}
	}

	public void refreshView() {
		init();
	}

	public void onClick(View v) {
		// Each case builds its intent in the shared field and adds the partner extras only in
		// partner mode. It then reports its own checkpoint number before starting the activity.
		switch (v.getId()) {
		case R.id.ll_my_data_calorine: // 摄取卡路里
			intent = new Intent(getActivity(), MyCalorineActivity.class);
			if (userLoveBean != null) {
				intent.putExtra("isMylove", "love");
				intent.putExtra("uid", stringLoveID);
			}
			AppConfiguration.checkPoint(74);
			startActivity(intent);

			break;
		case R.id.ll_my_data_running: //跑步
			intent = new Intent(getActivity(), MyRunningActivity.class);
			if (userLoveBean != null) {
				intent.putExtra("isMylove", "love");
				intent.putExtra("uid", stringLoveID);
			}
			AppConfiguration.checkPoint(75);
			startActivity(intent);

			break;

		case R.id.ll_my_data_weight: // 体重
			intent = new Intent(getActivity(), MyWeightActivity.class);
			if (userLoveBean != null) {
				intent.putExtra("isMylove", "love");
				intent.putExtra("uid", stringLoveID);
			}
			AppConfiguration.checkPoint(76);
			startActivity(intent);

			break;

		case R.id.ll_my_data_love_index:
			intent = new Intent(getActivity(), LoveIndexActivity.class);
			if (userLoveBean != null) {
				intent.putExtra("isMylove", "love");
				intent.putExtra("uid", stringLoveID);
			}
			AppConfiguration.checkPoint(77);
			startActivity(intent);

			break;
		case R.id.ll_my_data_train_prefer:
			intent = new Intent(getActivity(), MyTrainAdviceActivity.class);
			if (userLoveBean != null) {
				intent.putExtra("isMylove", "love");
				intent.putExtra("uid", stringLoveID);
			}
			AppConfiguration.checkPoint(78);
			startActivity(intent);

			break;

		}
	}
}
