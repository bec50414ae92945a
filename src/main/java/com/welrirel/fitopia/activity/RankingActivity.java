/*
 * Switches between three ranking fragments in one container using a radio group. init creates all
 * three fragments once and registers the activity as the group's listener before checking the
 * RankingCalorineFragment button. That check therefore reaches onCheckedChanged and shows that
 * ranking first. Each later check reuses the same fragment instances through changeFragment.
 */
package com.welrirel.fitopia.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.fragment.RankingCalorineFragment;
import com.welrirel.fitopia.fragment.RankingLoverFragment;
import com.welrirel.fitopia.fragment.RankingRunFragment;
import com.welrirel.fitopia.g.p;

/**
 * 
 * title:排行榜
 */
@InjectLayer(R.layout.ac_ranking)
public class RankingActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	// 主要控件
	@InjectAll
	ViewsUi ui;

	p log = new p(RankingActivity.class);

	private Fragment rankingRunFragment;

	private Fragment rankingCalorineFragment;

	private Fragment rankingLoverFragment;

	@InjectInit
	private void init() {
		rankingCalorineFragment = new RankingCalorineFragment();
		rankingLoverFragment = new RankingLoverFragment();
		rankingRunFragment = new RankingRunFragment();
		// The listener must be set before setChecked, or the first check would show no fragment.
		ui.rg_top_tab_rank.setOnCheckedChangeListener(this);
		ui.rl_calorine_top_ten.setChecked(true);
	}

	/**
	 * Only the title back button is handled, and it closes the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

	class ViewsUi {

		RadioGroup rg_top_tab_rank;

		RadioButton rl_lover_top_ten;

		RadioButton rl_calorine_top_ten;

		RadioButton rl_run_top_ten;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's checked id instead of checkedId; an id not listed here changes
		// nothing.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rl_run_top_ten:
			log.b("rl_run_top_ten");
			if (rankingRunFragment != null)
				changeFragment(R.id.lv_ranking_list_container,
						rankingRunFragment);
			break;
		case R.id.rl_lover_top_ten:
			log.b("rl_lover_top_ten");
			if (rankingLoverFragment != null)
				changeFragment(R.id.lv_ranking_list_container,
						rankingLoverFragment);
			break;
		case R.id.rl_calorine_top_ten:
			log.b("rl_calorine_top_ten");
			if (rankingCalorineFragment != null)
				changeFragment(R.id.lv_ranking_list_container,
						rankingCalorineFragment);
			break;
		}
	}
}
