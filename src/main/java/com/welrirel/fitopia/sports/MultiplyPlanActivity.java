/*
 * Shows a plan screen that puts a ProfessionalPlanFragment into the fl_plan_content container at
 * start and swaps the fragment in that container when a radio button is checked. A selected index
 * can arrive in the "index" extra of the launching intent, or in a RESULT_OK reply to request
 * START_PLAN_DETAIL, and is kept in sIndex. The injection library supplies the layout binding, the
 * init call and the back-button listener through annotations.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.sports.fragment.ProfessionalPlanFragment;
import com.welrirel.fitopia.utils.MyLog;

@InjectLayer(R.layout.ac_multiply_plan)
public class MultiplyPlanActivity extends DXGBaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Request code that onActivityResult matches before it reads the returned index.
	 */
	public static final int START_PLAN_DETAIL = 1001;
	public static final int CURRENT_PLAN = 0; // 当前的训练计划
	public static final int PROFESSIONAL_PLAN = 1; // 专业训练计划
	public static final int PERSONAL_PLAN = 2; // 个人训练计划
	public static final int COLLECT_PLAN = 3; // 收藏的训练计划

	private Fragment currentFg;
	private Fragment professionalFg;
	private Fragment collectionFg;
	private int sIndex = 0;

	MyLog log = new MyLog(getClass());
	public void setSelectIndex(int index) {
		sIndex = index;
	}

	private Intent intent;

	@InjectInit
	private void init() {

		intent = getIntent();
		if (intent != null) {
			// Falls back to 0 when the launching intent has no "index" extra.
			sIndex = intent.getIntExtra("index",0);
		}
		log.debug("multiply plan init-------------------sIndex= "+sIndex);

		// The professional fragment is created once here and is reused whenever its radio button
		// is checked again.
		professionalFg = new ProfessionalPlanFragment();
		changeFragment(R.id.fl_plan_content, professionalFg);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked radio id to the fragment for the shared container, and any other id
		// leaves the content unchanged.
		switch (checkedId) {
		case R.id.rb_current_plan:
			changeFragment(R.id.fl_plan_content, currentFg);
			break;
		case R.id.rb_professional_plan:
			changeFragment(R.id.fl_plan_content, professionalFg);
			break;
		case R.id.rb_collection_plan:
			changeFragment(R.id.fl_plan_content, collectionFg);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case START_PLAN_DETAIL:
			// Only a RESULT_OK reply updates sIndex, and a reply without the extra sets it to 0.
			if (RESULT_OK == resultCode) {
				sIndex = data.getIntExtra("index",0);
			}
			break;
		}
	}
	
	/**
	 * The injection library binds this to clicks on ll_title_back, and a click closes the screen.
	 */
	@InjectMethod(@InjectListener(ids=R.id.ll_title_back,listeners=OnClick.class))
	private void click(View v){
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

}
