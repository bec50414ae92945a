/*
 * Shows two muscle fragments, front then back, in a ViewPager with a two-dot page indicator; the
 * back row closes the screen. Both fragments are created with false and kept in fragmentList,
 * which the pager adapter reads for its items and count.
 */
package com.welrirel.fitopia.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.fragment.MuscleBackFragment;
import com.welrirel.fitopia.sports.fragment.MuscleFrontFragment;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.fg_health_muscle)
public class MuscleActivity extends BaseActivity{
	
	private List<Fragment> fragmentList;
	@InjectView(R.id.vp_muscle_pager)
	private ViewPager muscleVp;
	
	@InjectView(R.id.iv_page_index1)
	ImageView pageIndexIv1;
	@InjectView(R.id.iv_page_index2)
	ImageView pageIndexIv2;
	
	@InjectInit
	private void init(){
		// The list is filled before the adapter is set, since the adapter reads it in getItem and
		// getCount.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MuscleFrontFragment(false));
		fragmentList.add(new MuscleBackFragment(false));
		muscleVp.setAdapter(new MusclePagerAdapter(getSupportFragmentManager()));
		muscleVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position 0 highlights the first dot; any other position, here only 1, highlights
				// the second.
				if (position == 0) {
					pageIndexIv1.setImageResource(R.drawable.vp_rb_select);
					pageIndexIv2.setImageResource(R.drawable.vp_rb_unselect);
				} else {
					pageIndexIv1.setImageResource(R.drawable.vp_rb_unselect);
					pageIndexIv2.setImageResource(R.drawable.vp_rb_select);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Serves items from fragmentList by position, so list order sets page order: front at 0, back
	 * at 1.
	 */
	class MusclePagerAdapter extends FragmentPagerAdapter{

		public MusclePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		
	}

	
	@InjectMethod(@InjectListener(ids = { R.id.ll_library_back }, listeners = OnClick.class))
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_library_back:
			finish();
			break;
		}
	}
	
}
