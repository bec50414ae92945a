/*
 * Hosts the plan categories in fl_plan_content. init reads the "index" extra into sIndex and
 * always shows a new ProfessionalPlanFragment. Checking a radio button swaps in the fragment held
 * for that category through changeFragment. A result from the plan detail screen with RESULT_OK
 * overwrites sIndex with its "index" extra, which defaults to 0.
 */
package com.welrirel.fitopia.activity;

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
import com.welrirel.fitopia.fragment.ProfessionalPlanFragment;
import com.welrirel.fitopia.g.p;

/**
 * 我的计划界面的Activity类
 */
@InjectLayer(R.layout.ac_multiply_plan)
public class MultiplyPlanActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Request code for the plan detail screen, checked in onActivityResult; the other four
	 * constants are the category index values listed for sIndex.
	 */
	public static final int START_PLAN_DETAIL = 1001;
	public static final int CURRENT_PLAN = 0;
	public static final int PROFESSIONAL_PLAN = 1;
	public static final int PERSONAL_PLAN = 2;
	public static final int COLLECT_PLAN = 3;

	p log = new p(getClass());

	// 计划内容的四个片段Fragment
	private Fragment currentFg;
	private Fragment professionalFg;
	private Fragment personalFg;
	private Fragment collectionFg;
	// 判断用户选择了哪一个计划分类，0为“当前计划”，1为“专业计划”，2为“个人计划”，3为“收藏计划”
	private int sIndex = 0;
	private Intent intent;

	public void setSelectIndex(int index) {
		this.sIndex = index;
	}

	@InjectInit
	private void init() {
		intent = getIntent();
		if (intent != null) {
			// A missing "index" extra leaves sIndex at 0.
			sIndex = intent.getIntExtra("index", 0);
		}

		log.b("multiply plan init-------------------" + "sIndex= " + sIndex);
		professionalFg = new ProfessionalPlanFragment();
		changeFragment(R.id.fl_plan_content, professionalFg);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 根据用户选择的不同计划改变计划显示内容
		switch (checkedId) {
		case R.id.rb_current_plan:// 用户选择了“当前计划”，更改计划显示为当前计划
			changeFragment(R.id.fl_plan_content, currentFg);
			break;
		case R.id.rb_professional_plan:// 用户选择了“专业计划”，更改计划显示为专业计划
			changeFragment(R.id.fl_plan_content, professionalFg);
			break;
		case R.id.rb_personal_plan:// 用户选择了“个人计划”，更改计划显示为个人计划
			changeFragment(R.id.fl_plan_content, personalFg);
			break;
		case R.id.rb_collection_plan:// 用户选择了“收藏计划”，更改计划显示为收藏计划
			changeFragment(R.id.fl_plan_content, collectionFg);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case START_PLAN_DETAIL:// 从计划详情页返回计划主界面
			if (RESULT_OK == resultCode) {
				// data is read only when the result is RESULT_OK.
				sIndex = data.getIntExtra("index", 0);
			}
			break;
		}
	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back }, listeners = OnClick.class))
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}
}
