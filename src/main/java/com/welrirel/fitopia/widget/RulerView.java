/*
 * A horizontal scale that maps a float value to pixels: the tick for value v is drawn at center +
 * (v - mValue) * pxPerUnit, so dragging changes mValue rather than scrolling the view. Touch moves
 * feed moveBy, a fast release starts a Scroller fling whose steps computeScroll also sends to
 * moveBy, and settle rounds the value once motion stops. notifyValue reports only changes of the
 * rounded value, and the setters that place the value update mLastIntValue without calling the
 * listener.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * 横向刻度尺：中间的指针指向当前值，左右拖动(可快速滑动)改变数值，停下时对齐到整数。
 * 每 partitionValue 一个大刻度(标数字)，大刻度间分 smallPartitionCount 个小格，大刻度间距 partitionWidthInDP。
 * 数值变化时回调 OnValueChangeListener。
 */
public class RulerView extends View {

	public interface OnValueChangeListener {
		void onValueChange(int intVal);
	}

	private int mStartValue = 0;
	private int mEndValue = 100;
	private float mPartitionWidth;
	private int mPartitionValue = 10;
	private int mSmallPartitionCount = 10;
	/** 当前值(拖动中可为小数) */
	private float mValue = 0;
	/**
	 * The last integer reported or set; notifyValue compares against it so each new integer fires
	 * the listener once.
	 */
	private int mLastIntValue;
	private OnValueChangeListener mListener;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;
	private float mLastX;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mLastScrollX;

	public RulerView(Context context) {
		super(context);
		init(context);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mDensity = getResources().getDisplayMetrics().density;
		// Default spacing of 60dp between big ticks.
		mPartitionWidth = 60 * mDensity;
		mScroller = new Scroller(context);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setStartValue(int startValue) {
		mStartValue = startValue;
		invalidate();
	}

	public void setEndValue(int endValue) {
		mEndValue = endValue;
		invalidate();
	}

	/** 大刻度间距(dp) */
	public void setPartitionWidthInDP(float widthInDP) {
		mPartitionWidth = widthInDP * mDensity;
		invalidate();
	}

	/** 一个大刻度代表的数值 */
	public void setPartitionValue(int partitionValue) {
		mPartitionValue = partitionValue;
		invalidate();
	}

	/** 大刻度间的小格数 */
	public void setSmallPartitionCount(int smallPartitionCount) {
		mSmallPartitionCount = smallPartitionCount;
		invalidate();
	}

	/** 当前值 */
	public void setmValue(int value) {
		mValue = value;
		// Setting mLastIntValue here keeps the next drag from reporting the value just set.
		mLastIntValue = value;
		invalidate();
	}

	/** 起始位置所在的大刻度值 */
	public void setOriginValue(int originValue) {
		setmValue(originValue);
	}

	/** 起始位置在大刻度之后再加几个小格 */
	public void setOriginValueSmall(int originValueSmall) {
		// Adds whole small ticks to the current value, so call it after setOriginValue. Example:
		// value 60, partitionValue 10, 10 small ticks, originValueSmall 3: 60 + 3 * 1 = 63.
		setmValue(Math.round(mValue + originValueSmall * getSmallUnit()));
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	/** 一个小格代表的数值 */
	private float getSmallUnit() {
		// With no small ticks, one small tick equals a whole partition.
		return mSmallPartitionCount > 0 ? (float) mPartitionValue / mSmallPartitionCount : mPartitionValue;
	}

	/** 每个数值单位的像素 */
	private float getPxPerUnit() {
		// Example with defaults: 60dp / 10 = 6dp per unit; a partitionValue of 0 or less is
		// treated as 1.
		return mPartitionWidth / Math.max(1, mPartitionValue);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (60 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float center = width / 2f;
		float pxPerUnit = getPxPerUnit();
		float unit = getSmallUnit();
		int smallCount = Math.max(1, mSmallPartitionCount);

		mPaint.setColor(0xFF999999);
		mPaint.setStrokeWidth(mDensity);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		// Number of tick steps; 0..100 with small unit 1 gives 101 ticks, every tenth (i % 10 ==
		// 0) a big one with a label.
		int total = Math.round((mEndValue - mStartValue) / unit);
		for (int i = 0; i <= total; i++) {
			float v = mStartValue + i * unit;
			float x = center + (v - mValue) * pxPerUnit;
			// Ticks more than one partition outside the view are skipped.
			if (x < -mPartitionWidth || x > width + mPartitionWidth) {
				continue;
			}
			boolean big = i % smallCount == 0;
			float len = big ? height * 0.4f : height * 0.2f;
			canvas.drawLine(x, 0, x, len, mPaint);
			if (big) {
				canvas.drawText(String.valueOf(Math.round(v)), x, height * 0.4f + 16 * mDensity, mPaint);
			}
		}
		// 指针
		mPaint.setColor(0xFFFF8C00);
		mPaint.setStrokeWidth(2 * mDensity);
		canvas.drawLine(center, 0, center, height * 0.5f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any running fling.
			mScroller.forceFinished(true);
			mLastX = event.getX();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx, which raises the value.
			moveBy(mLastX - event.getX());
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			// Releases slower than 50dp per second just settle on the nearest integer.
			if (Math.abs(velocity) > 50 * mDensity) {
				mLastScrollX = 0;
				// The negated velocity makes a leftward fling produce increasing scroll x, so the
				// value rises as when dragging left; the huge bounds leave limiting to moveBy's
				// clamp.
				mScroller.fling(0, 0, -velocity, 0, -0x7FFFFFFF, 0x7FFFFFFF, 0, 0);
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	/** 内容向左移动 dx 像素，数值相应增大 */
	private void moveBy(float dx) {
		// Clamped to the start and end values, so a fling past an end stays at the end until it
		// finishes.
		mValue = Math.max(mStartValue, Math.min(mEndValue, mValue + dx / getPxPerUnit()));
		notifyValue(Math.round(mValue));
		invalidate();
	}

	/** 对齐到整数 */
	private void settle() {
		mValue = Math.round(mValue);
		notifyValue((int) mValue);
		invalidate();
	}

	private void notifyValue(int value) {
		if (value != mLastIntValue) {
			mLastIntValue = value;
			if (mListener != null) {
				mListener.onValueChange(value);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			// Fling positions are absolute, so only the change since the last frame is applied.
			moveBy(x - mLastScrollX);
			mLastScrollX = x;
			if (mScroller.isFinished()) {
				settle();
			}
			invalidate();
		}
	}
}
