/*
 * A bottom dialog for picking a distance on two wheels, whole units and tenths; the constructor
 * builds and shows it. The starting value is split into wheel positions, and change listeners copy
 * each new position into a field. Confirm turns those positions back into a float, passes it to
 * the OnSubmitListener and dismisses the dialog. The first wheel's layout callback sizes the
 * separator view between the wheels once.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.util.Handler_System;
import com.welrirel.fitopia.R;

/** 
 * 选择目标里程对话框
 */
public class TargetMileDialog extends Dialog {
	private Context context;
	private Button btn_cancel;
	private Button btn_confirm;
	/** 标题 */
	private TextView tv_title;

	/** 整数部分 */
	private TargetMileWeightWheelView wheelHeight;
	private TargetMileWeightWheelView wheelHeight2;
	/** 选择的里程 */
	private float f_weight;

	/** 文本回调接口 */
	private OnSubmitListener onSubmitListener;

	/** 滚轮容器布局 */
	private LinearLayout ll_address_choose;
	/**
	 * Index on the whole-number wheel: items run from 125 at index 0 down to 0 at index 125, so
	 * index = 125 - whole value.
	 */
	private int weightPos;
	protected int weight2Pos;

	/** 标题文字 */
	private String title;

	private TargetMileDialog mileDialog;

	private View dot_view;

	private boolean firsttime = true;

	private int mile;

	private int mileDecimal;

	/**
	 * The value is split into its integer part and first decimal digit, both truncated. For
	 * example, 12.5 gives mile = 12 and mileDecimal = (int)(125 % 10) = 5.
	 */
	public TargetMileDialog(Context context, String title, float targetKilometer) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_weight_choose);
		this.context = context;
		this.title = title;
		this.mile = (int) targetKilometer;
		this.mileDecimal = (int) (targetKilometer * 10 % 10);
		setCanceledOnTouchOutside(false);
		showWeightDialog();
	}

	private void showWeightDialog() {
		initAddressDialog();
		showWeightWheel();
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Positions 113 and 5 give 125 - 113 + 0.5 = 12.5, which is the value passed to
				// the constructor.
				f_weight = (float) (125 - weightPos + weight2Pos * 0.1);
				// There is no null check, so setOnSubmitListener must be called before the user
				// can tap Confirm.
				onSubmitListener.submit(f_weight);
				hideRegionDiaLog();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});
		show();
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.dialogstyle);
		super.show();
	}

	/**
	 * 隐藏对话框
	 */
	public void hideRegionDiaLog() {
		dismiss();
	}

	/**
	 * 初始化对话框视图
	 */
	private void initAddressDialog() {
		ll_address_choose = (LinearLayout) findViewById(R.id.ll_address_choose);
		tv_title = (TextView) findViewById(R.id.tv_birthday_title);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	private void showWeightWheel() {
		tv_title.setText(title);
		LinearLayout birthdayContent = new LinearLayout(context);
		birthdayContent.setOrientation(LinearLayout.HORIZONTAL);
		birthdayContent.setGravity(Gravity.CENTER_VERTICAL);

		wheelHeight = new TargetMileWeightWheelView(context, Layout.Alignment.ALIGN_OPPOSITE);
		wheelHeight.setVisibleItems(3);
		wheelHeight.setCyclic(false);
		weightPos = 125 - mile;
		// Max 125 with 126 items covers every whole value from 125 down to 0.
		wheelHeight.setAdapter(new TargetMileWheelAdapter(125, 126, "weight"));

		wheelHeight.setCurrentItem(weightPos);

		wheelHeight.setTextSize((int) context.getResources().getDimension(R.dimen.personal_birthday));
		wheelHeight.setCallBack(new TargetMileWeightWheelView.ICallBack() {
			@Override
			public void postExec(Rect rect) {
				// Only the first callback sizes dot_view: it takes the height of the rect the
				// wheel reports and a width of 30 dp.
				if (firsttime) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot_view.getLayoutParams();
					params.height = rect.bottom - rect.top;
					params.width = Handler_System.dip2px(30);
					dot_view.setLayoutParams(params);
					firsttime = false;
				}
			}

		});
		LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				1.0f);
		birthdayContent.addView(wheelHeight, paramsMonth);
		dot_view = View.inflate(context, R.layout.include_wheelview_dot, null);
		birthdayContent.addView(dot_view);
		wheelHeight2 = new TargetMileWeightWheelView(context, Layout.Alignment.ALIGN_NORMAL);
		wheelHeight2.setVisibleItems(3);
		wheelHeight2.setCyclic(false);
		wheelHeight2.setAdapter(new HeightWheelAdapter(0, 10, "other"));
		// The second wheel's index is used directly as the tenths digit.
		weight2Pos = mileDecimal;
		wheelHeight2.setCurrentItem(weight2Pos);

		wheelHeight2.setTextSize((int) context.getResources().getDimension(R.dimen.personal_birthday));
		LinearLayout.LayoutParams paramsMonth2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				1.0f);
		birthdayContent.addView(wheelHeight2, paramsMonth2);
		wheelHeight.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				// Positions are tracked live so Confirm reads the fields and does not query the
				// wheels.
				TargetMileDialog.this.weightPos = newValue;
			}
		});

		wheelHeight2.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				TargetMileDialog.this.weight2Pos = newValue;
			}
		});

		// Clears anything already in the container before adding the newly built row.
		ll_address_choose.removeAllViews();
		ll_address_choose.addView(birthdayContent);

	}

	public synchronized View getDot_view() {
		return dot_view;
	}

	public synchronized void setDot_view(View dot_view) {
		this.dot_view = dot_view;
	}

	/**
	 * 设置接口
	 */
	public void setOnSubmitListener(OnSubmitListener listener) {
		onSubmitListener = listener;
	}

	public interface OnSubmitListener {
		public void submit(float f_weight);
	}

}
