/*
 * Hosts four training tabs in fl_training_content and lets a RadioGroup pick which one
 * changeFragment shows, starting with the recommended tab.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;

/**
 * 单次训练
 */
public class SingleTrainingFragment extends _BaseFragment implements RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.rg_training_menu)
	private RadioGroup menuRg;
	
	@InjectView(R.id.rb_current_training)
	private RadioButton currentRb;
	
	private Fragment currentFg;
	private Fragment professionalFg;
	private Fragment personalFg;
	private Fragment collectionFg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_single_training, container, false);
		Handler_Inject.injectFragment(this, view);
		
		// The four tabs are created whenever they do not exist yet, including after a state
		// restore.
		if(currentFg == null){
			currentFg = new RecommendTrainingFragment();
			professionalFg = new ProfessionalTrainingFragment();
			personalFg = new PersonalTrainingInfoFragment();
			collectionFg = new CollectionTrainingFragment();
		}
		
		init();
		
		return view;
	}

	private void init() {
		mActivity.setTitle("单次练习");
		// The listener is attached before the button is checked, so setChecked(true) fires
		// onCheckedChanged and the first tab is shown at once.
		menuRg.setOnCheckedChangeListener(this);
		currentRb.setChecked(true);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_current_training:
			// Each button id maps to one of the four fragments; ids not listed here change
			// nothing.
			changeFragment(R.id.fl_training_content, currentFg);
			break;
		case R.id.rb_professional_training:
			changeFragment(R.id.fl_training_content, professionalFg);
			break;
		case R.id.rb_personal_training:
			changeFragment(R.id.fl_training_content, personalFg);
			break;
		case R.id.rb_collection_training:
			changeFragment(R.id.fl_training_content, collectionFg);
			break;
		default:
			break;
		}
	}
}
