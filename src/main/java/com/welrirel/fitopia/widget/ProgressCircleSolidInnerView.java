/*
 * Draws a circular progress indicator: a track ring, an arc over it from 12 o'clock clockwise
 * covering progress percent of the circle, a filled disc inside in the arc's color, and the
 * percentage text centered on top. Colors and sizes come from XML attributes with defaults in the
 * constructor; setProgress and setBaseColor change state and redraw. One Paint is reused, so each
 * drawing step resets the style and color it needs.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;

/**
 * 圆形进度：外圈为 ringColor 的圆环，进度弧与内部实心圆用主色(circleColor，可由 setBaseColor 改)，
 * 中间以 textColor 写出百分比。
 * 属性 ProgressCircleSolidInnerView：radius 内部实心圆半径，strokeWidth 圆环宽度，circleColor、ringColor、textColor。
 */
public class ProgressCircleSolidInnerView extends View {

	private float mRadius;
	private float mStrokeWidth;
	private int mBaseColor;
	private int mRingColor;
	private int mTextColor;
	/** 0 到 100 */
	private int mProgress = 0;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public ProgressCircleSolidInnerView(Context context) {
		this(context, null);
	}

	public ProgressCircleSolidInnerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCircleSolidInnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleSolidInnerView, defStyle, 0);
		mRadius = a.getDimension(R.styleable.ProgressCircleSolidInnerView_radius, 0);
		// Ring width defaults to 4dp when the attribute is absent.
		mStrokeWidth = a.getDimension(R.styleable.ProgressCircleSolidInnerView_strokeWidth, 4 * density);
		mBaseColor = a.getColor(R.styleable.ProgressCircleSolidInnerView_circleColor, 0xFFFF8C00);
		mRingColor = a.getColor(R.styleable.ProgressCircleSolidInnerView_ringColor, 0xFFDDDDDD);
		mTextColor = a.getColor(R.styleable.ProgressCircleSolidInnerView_textColor, 0xFFFFFFFF);
		a.recycle();
	}

	/** 进度，0 到 100 */
	public void setProgress(int progress) {
		// Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	/** 进度弧与内部实心圆的颜色 */
	public void setBaseColor(int color) {
		mBaseColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Subtracting half the stroke keeps the ring's outer edge inside the view. Example:
		// 200x200 view, stroke 8: ringRadius 96, and the stroke covers 92..100.
		float ringRadius = Math.min(getWidth(), getHeight()) / 2f - mStrokeWidth / 2;
		// Without a radius attribute the disc leaves one stroke width of gap inside the ring (96 -
		// 12 = 84 in the example); a given radius is capped at ringRadius - stroke (88).
		float inner = mRadius > 0 ? Math.min(mRadius, ringRadius - mStrokeWidth) : ringRadius - mStrokeWidth * 1.5f;

		// 圆环
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setColor(mRingColor);
		canvas.drawCircle(cx, cy, ringRadius, mPaint);

		// 进度弧，从 12 点方向顺时针
		mPaint.setColor(mBaseColor);
		mOval.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
		// The sweep is proportional: progress 25 gives 90 degrees.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);

		// 内部实心圆
		mPaint.setStyle(Paint.Style.FILL);
		if (inner > 0) {
			canvas.drawCircle(cx, cy, inner, mPaint);
		}

		// 百分比
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Text size follows the disc at 60% of its radius, at least 1px so a tiny or negative
		// radius still yields a valid size.
		mPaint.setTextSize(Math.max(1, inner * 0.6f));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Shifting the baseline by half of ascent plus descent centers the glyphs vertically on
		// cy.
		canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
