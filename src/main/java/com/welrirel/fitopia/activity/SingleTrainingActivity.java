/*
 * Training screen that swaps fragments inside fl_training_content according to the checked radio
 * button. init creates ProfessionalTrainingFragment and shows it first. onCheckedChanged passes
 * the field matching the checked id to changeFragment, and ids outside the four cases do nothing.
 * The back button is bound to click through annotations and finishes the activity.
 */
package com.welrirel.fitopia.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.fragment.ProfessionalTrainingFragment;

@InjectLayer(R.layout.ac_single_training)
public class SingleTrainingActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	
	// 当前训练内容
	private Fragment currentFg;
	// 专业训练显示的fragment
	private Fragment professionalFg;
    /**
     * 自主训练内容
     */
    private Fragment personalFg;
    /**
     * 收藏训练内容
     */
    private Fragment collectionFg;

	@InjectInit
	private void init() {
		
		professionalFg = new ProfessionalTrainingFragment();
		changeFragment(R.id.fl_training_content, professionalFg);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_current_training:// 当前训练
			changeFragment(R.id.fl_training_content, currentFg);
			break;
		case R.id.rb_professional_training://专业训练
			changeFragment(R.id.fl_training_content, professionalFg);
			break;
		case R.id.rb_personal_training://自主训练
			changeFragment(R.id.fl_training_content, personalFg);
			break;
		case R.id.rb_collection_training://收藏训练
			changeFragment(R.id.fl_training_content, collectionFg);
			break;
		}
		
	}
	/**
	 * The annotation binds clicks on ll_title_back to this method; since that is the only id
	 * bound, the default branch has nothing to handle.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back }, listeners = { OnClick.class }))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:// 返回
			finish();
			break;

		default:
			break;
		}
	}
}
