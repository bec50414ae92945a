/*
 * A reward dialog that shows itself as soon as it is constructed, titled with the training day
 * count passed in, and closes when its confirm button is pressed. show centres the window and sets
 * its animation before displaying it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;

public class RewardDialog extends Dialog {
	private Context context;

	private String days;// 天数
	private int weight;
	
	private RewardDialog weightDialog;
	private TextView tv_title;
	private Button btn_cancel, btn_confirm;
	private AddressWheelView wheelHeight, wheelHeight2;

	private float f_weight;
	private LinearLayout ll_address_choose;
	private int weightPos;
	protected int weight2Pos;

	public RewardDialog(Context context, String days) {
		super(context, R.style.Dialog);
		// The layout must be set before showWeightDialog runs, because the view lookups there
		// search this content.
		setContentView(R.layout.dialog_reward);
		this.context = context;
		this.days = days;
		setCanceledOnTouchOutside(false);

		showWeightDialog();
	}

	private void showWeightDialog() {
		initAddressDialog();

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		show();
	}

	@Override
	public void show() {
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER); // 可以是其他位置
		window.setWindowAnimations(R.style.dialogstyle);
		super.show();
	}

	
	/**
	 * 隐藏奖励对话框
	 */
	public void hideRegionDiaLog() {
		dismiss();
	}
	

	/**
	 * 初始化奖励对话框
	 */
	private void initAddressDialog() {
		tv_title = (TextView) findViewById(R.id.tv_birthday_title);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// The days string fills the %s slot, so "7" yields "坚持训练的第7天".
		tv_title.setText(String.format("坚持训练的第%s天", days));
	}

}
