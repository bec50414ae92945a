/*
 * Hosts three tabs of single practice (recommended, professional and collected) and switches them
 * with a radio group. onCreateView injects the views, creates the three child fragments when
 * needed, then calls init. init checks the first tab, so onCheckedChanged puts the recommended
 * fragment into fl_training_content.
 */
package com.welrirel.fitopia.sports.fragment;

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
import com.welrirel.fitopia.base.DXGBaseFragment;

public class SingleTrainingFragment extends DXGBaseFragment implements RadioGroup.OnCheckedChangeListener {
	
	@InjectView(R.id.rg_training_menu)
	private RadioGroup menuRg;
	@InjectView(R.id.rb_current_training)
	private RadioButton currentRb;
	
	private Fragment currentFg;
	private Fragment professionalFg;
	private Fragment collectionFg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fg_single_training, container, false);
		Handler_Inject.injectFragment(this, rootView);
		// The tabs' fragments are created on a fresh start and also when restoring from saved
		// state finds them missing.
		if (savedInstanceState == null || currentFg == null) {
			currentFg = new RecommendedPracticeFragment();
			professionalFg = new ProfessionalTrainingFragment();
			collectionFg = new CollectionTrainingFragment();
		}
		init();
		return rootView;
	}

	private void init() {
		mActivity.setTitle("单次练习");
		// The listener must be set before setChecked(true); otherwise the first check would fire
		// no change and no tab would be shown.
		menuRg.setOnCheckedChangeListener(this);
		currentRb.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each checked id hands its fragment to changeFragment for the same container, and any
		// other id does nothing.
		switch (checkedId) {
		case R.id.rb_current_training:
			changeFragment(R.id.fl_training_content, currentFg);
			break;
		case R.id.rb_professional_training:
			changeFragment(R.id.fl_training_content, professionalFg);
			break;
		case R.id.rb_collection_training:
			changeFragment(R.id.fl_training_content, collectionFg);
			break;
		}
	}
}
