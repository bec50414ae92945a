/*
 * Shows a muscle picker that switches the fg_muscle container between a front-body fragment and a
 * back-body fragment. onCreate builds both fragments once, passing false to each constructor, and
 * shows the front one first. The front and back image views swap them through changeFragment, and
 * the back view also records a checkpoint before swapping. The title back area closes the
 * activity.
 */
package com.welrirel.fitopia.sports;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.fragment.MuscleBackFragment;
import com.welrirel.fitopia.sports.fragment.MuscleFrontFragment;

public class RecordMuscleActivity extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_muscle_record);
		
		// Both fragments are created once and captured by the click listeners, so every switch
		// reuses the same two instances.
		final MuscleFrontFragment fragment1 = new MuscleFrontFragment(false);
		final MuscleBackFragment fragment2 = new MuscleBackFragment(false);
		changeFragment(R.id.fg_muscle, fragment1);
		
		findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_muscle_front).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFragment(R.id.fg_muscle, fragment1);
			}
		});
		findViewById(R.id.iv_muscle_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded on every tap of the back view, before the fragment is swapped.
				AppConfiguration.checkPoint(34);
				
				changeFragment(R.id.fg_muscle, fragment2);
			}
		});
	}
	
	
	
	/**
	 * Replaces whatever fragment is in the container with the given one. The transaction is
	 * committed without adding it to the back stack, so pressing Back closes the activity instead
	 * of returning to the previous view.
	 */
	public void changeFragment(int contentLayout,Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(contentLayout, fragment);
		transaction.commit();
	}

	
}
