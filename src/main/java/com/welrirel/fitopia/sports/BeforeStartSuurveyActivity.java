/*
 * Shows the intro page before the custom-plan survey: the injector binds both the close icon and
 * the start button to onClick. That method either closes the page or opens SurveyAndOrderActivity
 * with "index" 0 and then closes this one.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;

/**
 * 定制计划：开始问卷前的说明页，点开始进入问卷调查和确认订单
 */
@InjectLayer(R.layout.ac_customplan_before_survey)
public class BeforeStartSuurveyActivity extends DXGBaseActivity {

	@InjectAll
	Views ui;

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_close;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_start;
	}

	@InjectInit
	private void init() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.btn_start:
			Intent intent = new Intent(mContext, SurveyAndOrderActivity.class);
			intent.putExtra("index", 0);
			// finish runs after the new screen starts, so this page is not left on the back stack
			// under the survey.
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

}
