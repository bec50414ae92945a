/*
 * Builds the history screen under the personal center: it inflates fg_history, binds views and
 * click handlers through the injection library, sets the title and loads the user's target weight.
 * The flag, set through setFlag before the view is created, picks the mode. When true, the content
 * frame is hidden. Otherwise a HistogramView is made and the calorie row is clicked in code, so
 * calorie history shows first.
 */
package com.welrirel.fitopia.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.user.bean.DayCalorieBean;
import com.welrirel.fitopia.user.bean.DayRunBean;
import com.welrirel.fitopia.user.bean.DayWeightBean;
import com.welrirel.fitopia.user.bean.MonthCalorieBean;
import com.welrirel.fitopia.user.bean.MonthRunBean;
import com.welrirel.fitopia.user.bean.MonthWeightBean;
import com.welrirel.fitopia.user.bean.WeekCalorieBean;
import com.welrirel.fitopia.user.bean.WeekRunBean;
import com.welrirel.fitopia.user.bean.WeekWeightBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.widget.HistogramView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心动享国 动享国历史界面
 * 
 */
public class HistoryFragment extends _BaseFragment {

	/**
	 * Filled by Handler_Inject.injectFragment in onCreateView, so it is null until the view
	 * exists.
	 */
	@InjectAll
	ViewsUi ui;

	MyLog log = new MyLog(HistoryFragment.class);

	protected Bundle mBundle;

	/**
	 * Read only in init, so it must be set before onCreateView runs; true hides the history
	 * content and skips creating the histogram.
	 */
	private boolean flag;

	private HistogramView histogram;
	private String typeFlag;
	private String durationFlag;

	/**
	 * Stays "0" until init replaces it with the logged-in user's target weight.
	 */
	private String expectWeight = "0";// 目标体重

	/**
	 * One list per measure and period: day, week and month each for weight, run and calorie data.
	 */
	private List<DayWeightBean> dayWeightList = new ArrayList<DayWeightBean>();
	private List<WeekWeightBean> weekWeightList = new ArrayList<WeekWeightBean>();
	private List<MonthWeightBean> monthWeightList = new ArrayList<MonthWeightBean>();

	private List<DayRunBean> dayRunList = new ArrayList<DayRunBean>();
	private List<WeekRunBean> weekRunList = new ArrayList<WeekRunBean>();
	private List<MonthRunBean> monthRunList = new ArrayList<MonthRunBean>();

	private List<DayCalorieBean> dayCalorieList = new ArrayList<DayCalorieBean>();
	private List<WeekCalorieBean> weekCalorieList = new ArrayList<WeekCalorieBean>();
	private List<MonthCalorieBean> monthCalorieList = new ArrayList<MonthCalorieBean>();

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_history, container, false);

		// Injection must come before init, which reads ui fields and clicks ll_calorine_data.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	private void init() {

		((_BaseActivity) mActivity).setTitle("动享国");

		// 得到之前用户输入的体重信息
		expectWeight = LoginCurrentConf.getInstance().getUser().getTargetWeight();
		if (isFlag()) {
			ui.fl_history_content.setVisibility(View.GONE);
		} else {
			histogram = new HistogramView(mContext);
			// typeFlag is set before performClick fires the click listener bound to
			// ll_calorine_data, just as a user tap would.
			typeFlag = "calorine";
			ui.ll_calorine_data.performClick();

		}

	}

	/**
	 * 文件中定义的view集合
	 * 
	 */
	class ViewsUi {

		/**
		 * Both the checkboxes and their row layouts send clicks to the fragment's method named
		 * onClick.
		 */
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		CheckBox cb_weight_data, cb_length_data, cb_calorine_data;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_weight_data, ll_length_data, ll_calorine_data;

		FrameLayout fl_history_content;
		TextView tv_weight_data, tv_length_data, tv_calorine_data;

	}

}
