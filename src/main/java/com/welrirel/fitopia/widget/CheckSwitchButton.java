/*
 * Draws a switch in place of the check box: a pill-shaped track in one of two colors, with a white
 * round thumb at its left or right end, both chosen by isChecked.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关样式的 CheckBox：点击切换，选中时滑块在右、底色为绿色；回调与取值同 CheckBox。
 */
public class CheckSwitchButton extends CheckBox {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFDDDDDD;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public CheckSwitchButton(Context context) {
		super(context);
		init();
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Removing the box and the background leaves only what onDraw paints; onDraw never calls
		// super, so no text is drawn either.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 52 by 30 dp default unless the parent sets an exact size or a
		// smaller limit.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);

		float thumbR = r - 2;
		// At density 2 the view is 104 by 60px, so r is 30, the thumb radius is 28, and the
		// thumb's center x is 30 when off and 74 when on.
		float cx = isChecked() ? w - r : r;
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, r, thumbR, mPaint);
	}
}
