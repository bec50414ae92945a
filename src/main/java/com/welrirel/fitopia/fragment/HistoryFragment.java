/*
 * Sets up the history screen. onCreateView injects the views into ui, and then init sets the title
 * and reads the expected weight. When flag is false, init builds a HistogramView and clicks the
 * calorie row from code so its bound handler shows the calorie data first. When flag is true, the
 * content frame is hidden instead.
 */
package com.welrirel.fitopia.fragment;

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
import com.welrirel.fitopia.bean.DayCalorieBean;
import com.welrirel.fitopia.bean.DayRunBean;
import com.welrirel.fitopia.bean.DayWeightBean;
import com.welrirel.fitopia.bean.MonthCalorieBean;
import com.welrirel.fitopia.bean.MonthRunBean;
import com.welrirel.fitopia.bean.MonthWeightBean;
import com.welrirel.fitopia.bean.WeekCalorieBean;
import com.welrirel.fitopia.bean.WeekRunBean;
import com.welrirel.fitopia.bean.WeekWeightBean;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.HistogramView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends _BaseFragment {
	@InjectAll
	ViewsUi ui;
	/**
	 * Read only in init, so a caller must set it before onCreateView runs for it to take effect.
	 */
	private boolean flag;
	protected Bundle mBundle;
	p log = new p(HistoryFragment.class);
	/**
	 * Starts as "0" and is replaced in init by the getExpect value of the user from mApp.e().
	 */
	private String expectWeight = "0";
	private List<DayWeightBean> dayWeightList = new ArrayList<DayWeightBean>();
	private List<WeekWeightBean> weekWeightList = new ArrayList<WeekWeightBean>();
	private List<MonthWeightBean> monthWeightList = new ArrayList<MonthWeightBean>();
	private List<DayRunBean> dayRunList = new ArrayList<DayRunBean>();
	private List<WeekRunBean> weekRunList = new ArrayList<WeekRunBean>();
	private List<MonthRunBean> monthRunList = new ArrayList<MonthRunBean>();
	private List<DayCalorieBean> dayCalorieList = new ArrayList<DayCalorieBean>();
	private List<WeekCalorieBean> weekCalorieList = new ArrayList<WeekCalorieBean>();
	private List<MonthCalorieBean> monthCalorieList = new ArrayList<MonthCalorieBean>();
	/**
	 * Created only when flag is false, so it stays null on the hidden-content path.
	 */
	private HistogramView histogram;
	private String typeFlag;
	private String durationFlag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_history, container, false);
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		((_BaseActivity) mActivity).setTitle("动享国");
		expectWeight = mApp.e().getExpect();
		if (isFlag()) {
			ui.fl_history_content.setVisibility(View.GONE);
		} else {
			histogram = new HistogramView(mContext);
			// Set before performClick, which runs the click listener synchronously, so the type is
			// already in place when the handler runs.
			typeFlag = "calorine";
			// 切换到默认历史数据界面
			ui.ll_calorine_data.performClick();
		}
	}

	class ViewsUi {

		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		CheckBox cb_calorine_data;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		CheckBox cb_length_data;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		CheckBox cb_weight_data;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_calorine_data;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_length_data;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_weight_data;
		TextView tv_length_data;
		TextView tv_calorine_data;
		TextView tv_weight_data;
		FrameLayout fl_history_content;
	}

}
