/*
 * Shows the professional training fragment in one container and closes on the title-bar back
 * button. The fragment is created once, during injected initialization.
 */
package com.welrirel.fitopia.sports;

import android.support.v4.app.Fragment;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.sports.fragment.ProfessionalTrainingFragment;

/**
 * @Description:专业训练activity
 */
@InjectLayer(R.layout.ac_single_training)
public class SingleTrainingActivity extends DXGBaseActivity {

	private Fragment professionalFg;

	@InjectInit
	private void init() {
		professionalFg = new ProfessionalTrainingFragment();
		// The fragment goes into R.id.fl_training_content, which comes from the injected layout,
		// so that layout must already be in place when init runs.
		changeFragment(R.id.fl_training_content, professionalFg);
	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ll_title_back:
			finish();
			break;
		}

	}
}
