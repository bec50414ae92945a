/*
 * A WheelView whose vertical text alignment can be chosen at construction and that passes the
 * selected item's rectangle to a callback on every draw. onCenterRect is invoked from
 * WheelView.onDraw before the items are painted, so the callback sees the current frame's
 * rectangle.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * 目标里程、体重的滚轮：每次绘制时把选中条目的矩形交给 ICallBack，调用方据此摆放小数点等标记。
 * 以 Layout.Alignment 构造时文字靠左(ALIGN_NORMAL)或靠右(ALIGN_OPPOSITE)，便于整数、小数两个滚轮贴着小数点。
 */
public class TargetMileWeightWheelView extends WheelView {

	public interface ICallBack {
		void postExec(Rect rect);
	}

	private ICallBack callBack;
	private Paint.Align textAlign = Paint.Align.CENTER;

	public TargetMileWeightWheelView(Context context) {
		super(context);
	}

	public TargetMileWeightWheelView(Context context, Layout.Alignment alignment) {
		super(context);
		// ALIGN_CENTER, like the constructors without an alignment, keeps centered text.
		if (alignment == Layout.Alignment.ALIGN_NORMAL) {
			textAlign = Paint.Align.LEFT;
		} else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
			textAlign = Paint.Align.RIGHT;
		}
	}

	public TargetMileWeightWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TargetMileWeightWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallBack(ICallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * WheelView uses this only when scrolling vertically; horizontal wheels always center.
	 */
	@Override
	protected Paint.Align getItemTextAlign() {
		return textAlign;
	}

	@Override
	protected void onCenterRect(Rect rect) {
		if (callBack != null) {
			callBack.postExec(rect);
		}
	}
}
