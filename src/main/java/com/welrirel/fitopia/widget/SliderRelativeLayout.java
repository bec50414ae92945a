/*
 * A RelativeLayout that lets the user drag its tv_slider_info child sideways as an unlock slider.
 * On touch-down the child is copied into a bitmap and hidden. Moves only update coordinates and
 * invalidate, and onDraw paints the bitmap under the finger. Dragging past a third of the free
 * screen width reports unlock() to the listener; releasing short of that posts ImageBack to step
 * the drawing back.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;

public class SliderRelativeLayout extends RelativeLayout {

	private SliderViewListener mListener;
	/**
	 * Set when unlock() fires and cleared once the drag falls back under the threshold, so one
	 * crossing reports once.
	 */
	private boolean unlockNotified = false;
	// 图像拖动
	private Bitmap dragBitmap = null;

	/** 当前的状态 */
	public static boolean isPause = false;

	private int locationX = 0;
	private int defaultX = 0;

	private View dragView = null;
	/**
	 * Finger x minus the view's left edge at touch-down; subtracting it when drawing keeps the
	 * same grip point under the finger.
	 */
	private int deltaX = 0;

	/**
	 * Left limit for drawing; it stays 0 until the first short release sets it to the centred
	 * position (DeviceConf.screenWidth - view width) / 2.
	 */
	int leftPoint = 0;
	/**
	 * Distance from the touch-down point, compared with the unlock threshold and reduced step by
	 * step by ImageBack.
	 */
	private int moveX;

	private Context context;

	public SliderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
	}

	public SliderRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout needs a child with id tv_slider_info, since every touch and draw
		// path uses dragView.
		dragView = findViewById(R.id.tv_slider_info);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			defaultX = (int) event.getX();
			locationX = (int) event.getX();
			deltaX = locationX - dragView.getLeft();
			// Always claims the gesture, so the MOVE and UP events that follow keep arriving here.
			return isActionDown(event);
		case MotionEvent.ACTION_MOVE:
			int mX = (int) event.getX();
			locationX = mX;
			moveX = locationX - defaultX;
			this.invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 未达到解锁距离时滑回原位
			if (!isLocked()) {
				handleActionUpEvent(event);
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void handleActionUpEvent(MotionEvent event) {
		// 获取回到左右边沿的坐标
		int mX = (int) event.getX();
		int imgWidth = dragView.getWidth();
		leftPoint = (DeviceConf.screenWidth - imgWidth) / 2;
		locationX = mX;
		postDelayed(ImageBack, BACK_DURATION);
	}

	private boolean isActionDown(MotionEvent event) {
		Rect rect = new Rect();
		dragView.getHitRect(rect);
		boolean isIn = true;
		if (isIn) {
			boolean close = false;
			/* 图标是可以移动的，当前点中的是可以移动的图片 */
			// 获取图片
			dragView.setDrawingCacheEnabled(true);
			// The drawing cache is copied so the bitmap survives turning the cache off on the next
			// line.
			dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
			// 显示一个可移动的图
			dragView.setDrawingCacheEnabled(false);
			dragView.setVisibility(View.GONE);

			close = true;
			return close;
		} else {
			/* 当前点中的不是可以移动的图片，什么也不做 */
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dragBitmap != null) {
			invalidateDragImg(canvas);
		}
	}

	// 刷新位置
	private void invalidateDragImg(Canvas canvas) {
		int drawx = locationX - deltaX;
		int drawy = dragView.getTop();
		// Once the drawn position reaches leftPoint the real view is shown again. Past the
		// threshold neither branch runs, so the snapshot is not drawn and the view stays hidden.
		if (drawx <= leftPoint) {
			dragView.setVisibility(View.VISIBLE);
		} else if (!isLocked()) {
			dragView.setVisibility(View.GONE);
			if (dragBitmap != null) {
				canvas.drawBitmap(dragBitmap, drawx < leftPoint ? leftPoint : drawx, drawy, null);
			}
		}

	}

	/**
	 * 滑动距离超过范围时通知解锁
	 * @return 是否已解锁
	 */
	private boolean isLocked() {
		// Unlock threshold. For example, screen 1080 and view 300 give 260 px. This runs on every
		// redraw too, so unlock() is reported only once each time the threshold is crossed.
		int range = (getScreenWidth() - dragView.getWidth()) / 3;
		if (moveX > range) {
			if (mListener != null && !unlockNotified) {
				unlockNotified = true;
				mListener.unlock();
			}
			return true;
		} else {
			unlockNotified = false;
			return false;
		}
	}

	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	private Runnable ImageBack = new Runnable() {

		@Override
		public void run() {
			// Each 10 ms tick subtracts (int)(0.9 * 10) = 9 px. Released at moveX 100, it steps
			// 100, 91, … 1, -8, and reaching -17 ends the loop after 13 ticks; that last tick does
			// not redraw.
			locationX = locationX - (int) (VE_HORIZONTAL * BACK_DURATION);
			moveX = moveX - (int) (VE_HORIZONTAL * BACK_DURATION);
			if (moveX >= -10) {
				SliderRelativeLayout.this.postDelayed(ImageBack, BACK_DURATION);
				invalidate();
			}
		}
	};

	/*
	 * 返回到右边缘
	 */
	private Runnable ImageFront = new Runnable() {

		@Override
		public void run() {
			locationX = locationX + (int) (VE_HORIZONTAL * BACK_DURATION);
			moveX = moveX + (int) (VE_HORIZONTAL * BACK_DURATION);
			if (moveX <= 0) {
				SliderRelativeLayout.this.postDelayed(ImageFront, BACK_DURATION);
				invalidate();
			}
		}
	};

	/**
	 * 返回速度
	 */
	private static int BACK_DURATION = 10;

	/**
	 * 补间动画速度
	 */
	private static float VE_HORIZONTAL = (float) 0.9;

	public static boolean isBack;

	public static interface SliderViewListener{
		public void unlock();
	};
	
	public void setSliderListener(SliderViewListener mListener){
		this.mListener = mListener;
	}

}
