/*
 * Shows four tappable training options, sizes each row from the screen width, and opens a
 * different activity for each tap. The injection annotations bind the layout, the four rows and
 * their shared click handler, then run init once the views exist. init sets the row heights and
 * wires the back button, and onClick maps the tapped row's id to its target activity.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.common.DeviceConf;

/**
 * 类描述: 训练方式选择界面
 *
 */
@InjectLayer(R.layout.fg_training)
public class TrainTypeActivity extends DXGBaseActivity{
	@InjectView(value = R.id.ll_training_action, binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	LinearLayout ll_training_action;
	@InjectView(value = R.id.ll_training_weeks, binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	LinearLayout ll_training_weeks;
	/**
	 * Tapping it opens MyFavourActivity.
	 */
	@InjectView(value = R.id.ll_training_favour, binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	LinearLayout ll_training_favour;
	
	@InjectView(value = R.id.ll_training_single, binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	LinearLayout ll_training_single;
	
	/**
	 * Divisor for the row height; init sets it before initLinearLayout divides by it.
	 */
	private float multiple;//倍数
	/**
	 * Reused for every launch; it keeps only the most recent target.
	 */
	private Intent intent;
	@InjectInit
	private void init() {
		multiple = 2.6785715F;
		initLinearLayout();
	
	}
	/**
	 * 初始化 Linearlayout
	 */
	private void initLinearLayout(){
		// The height is the screen width divided by multiple, truncated to int: a 1080-pixel-wide
		// screen gives 1080 / 2.6785715 ≈ 403.2, so 403 pixels. The same value goes to all four
		// rows.
		ll_training_action.getLayoutParams().height = (int) (DeviceConf.screenWidth / multiple);
		ll_training_weeks.getLayoutParams().height = (int) (DeviceConf.screenWidth / multiple);
		ll_training_favour.getLayoutParams().height = (int) (DeviceConf.screenWidth / multiple);
		ll_training_single.getLayoutParams().height = (int) (DeviceConf.screenWidth / multiple);
		// The back control has no injection binding, so it gets a plain listener that closes this
		// screen.
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 点击事件处理
	private void onClick(View v) {
		// Ids other than the four rows fall through without starting anything.
		switch (v.getId()) {
		case R.id.ll_training_weeks:
			//专业计划
			intent = new Intent(mContext, MultiplyPlanActivity.class);	
			mActivity.startActivity(intent);
			break;
		case R.id.ll_training_action:
			//自由训练
			intent = new Intent(mContext, SingleTrainingActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.ll_training_single:
			//健身库
			intent = new Intent(mContext, HealthLibraryActivity.class);
			mActivity.startActivity(intent);
			break;
			
		case R.id.ll_training_favour:
			//收藏
			intent = new Intent(mContext, MyFavourActivity.class);			
			mActivity.startActivity(intent);
			break;
		}
	}
}
