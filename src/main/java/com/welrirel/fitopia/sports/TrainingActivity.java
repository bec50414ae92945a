/*
 * Hosts a plan page and a training page in a ViewPager and keeps a two-button radio group in step
 * with it. init builds the fragment list, attaches the adapter and page listener, then picks the
 * starting page from the "type" intent extra. Checking a radio button moves the pager, and a page
 * change checks the matching button, so either control drives the other.
 */
package com.welrirel.fitopia.sports;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.fragment.ProfessionalPlanFragment;
import com.welrirel.fitopia.sports.fragment.ProfessionalTrainingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 训练
 * 
 */
@InjectLayer(R.layout.ac_training)
public class TrainingActivity extends DXGBaseActivity implements RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.rg_top)
	RadioGroup rg_top;
	@InjectView(R.id.rb_plan)
	RadioButton rb_plan;
	@InjectView(R.id.rb_train)
	RadioButton  rb_train;
	@InjectView(R.id.vp_content)
	ViewPager vp_content;
	
	/**
	 * Index 0 is the plan page and index 1 is the training page; the radio ids and the page
	 * listener both rely on this order.
	 */
	private List<Fragment> fragmentList;
	//计划
	private ProfessionalPlanFragment pfragment;
	//专业训练
	private ProfessionalTrainingFragment tfragment;
	
	@InjectInit
	private void init() {
		rg_top.setOnCheckedChangeListener(this);
		pfragment = new ProfessionalPlanFragment();
		tfragment = new ProfessionalTrainingFragment();
		String type = getIntent().getStringExtra("type");

		// The list must be filled before setAdapter, because the adapter reads it in getCount and
		// getItem.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(pfragment);
		fragmentList.add(tfragment);
		
		vp_content.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		// Registered before setCurrentItem, so moving to page 1 fires onPageSelected, which checks
		// rb_train.
		vp_content.setOnPageChangeListener(new MyOnPagerListener());
		
		// A missing or empty extra, or "plan", opens the plan page; any other value opens the
		// training page.
		if (!TextUtils.isEmpty(type) && !type.equals("plan")) {
			vp_content.setCurrentItem(1);
		} else {	
			// Page 0 is already current, so no page callback fires; the plan button is checked
			// directly instead.
			vp_content.setCurrentItem(0);
			rb_plan.setChecked(true);
		}

	}

	
	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back,R.id.iv_favour}, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.iv_favour:
			AppConfiguration.checkPoint(26);
			startActivity(MyFavourActivity.class);		
			break;
		}
	}
	
	// RadioButton选择事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Selecting the page that is already shown fires no page callback, so the radio and pager
		// updates do not bounce back and forth.
		int id = group.getCheckedRadioButtonId();
		switch (id) {
			case R.id.rb_plan:
				vp_content.setCurrentItem(0);
				break;
			case R.id.rb_train:
				vp_content.setCurrentItem(1);
				break;
		}

	}
	
	// 目标计划与专业训练 适配器
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentList.get(pos);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	// ViewPager滑动事件
	class MyOnPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			if (pos == 0) {
				rb_plan.setChecked(true);
			} else if (pos == 1) {
				rb_train.setChecked(true);
			} 

		}

	}
}
