/*
 * An overlay view holding one sticker bitmap positioned by a single Matrix: placeIfNeeded centers
 * it once the view has a width, one-finger drags translate it and pinch gestures scale it about
 * the fingers. getBitmap draws the sticker with the same matrix into a transparent bitmap of the
 * view's size, so it lines up with what is shown on screen.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 贴纸层：盖在图片上，贴纸初始居中，可拖动、双指缩放。
 * getBitmap() 返回与本控件同大小、只画了贴纸(其余透明)的新图，用来合成到原图上。
 */
public class StickerView extends View {

	private Bitmap mWaterMark;
	private Matrix mMatrix = new Matrix();
	/**
	 * False until the sticker has been centered; setWaterMark resets it so a new sticker starts
	 * centered.
	 */
	private boolean mPlaced;
	private float mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;

	public StickerView(Context context) {
		super(context);
		init(context);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	/** 换一张贴纸，回到居中 */
	public void setWaterMark(Bitmap bitmap) {
		mWaterMark = bitmap;
		mPlaced = false;
		invalidate();
	}

	/** 贴纸层的图(新建的，调用方可回收)；没有贴纸时为 null */
	public Bitmap getBitmap() {
		if (mWaterMark == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Placing here covers a sticker that was set but never drawn.
		placeIfNeeded();
		canvas.drawBitmap(mWaterMark, mMatrix, null);
		return bitmap;
	}

	private void placeIfNeeded() {
		// Width 0 means no layout yet, so centering waits for a later call.
		if (!mPlaced && getWidth() > 0) {
			mMatrix.reset();
			mMatrix.postTranslate((getWidth() - mWaterMark.getWidth()) / 2f,
					(getHeight() - mWaterMark.getHeight()) / 2f);
			mPlaced = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mWaterMark == null || mWaterMark.isRecycled()) {
			return;
		}
		placeIfNeeded();
		canvas.drawBitmap(mWaterMark, mMatrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mWaterMark == null) {
			// Without a sticker the touch is not consumed and passes to views underneath.
			return false;
		}
		// The scale detector sees every event first so it can report whether a pinch is in
		// progress.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				invalidate();
			}
			// The last point is updated even when not dragging, so a drag after a pinch does not
			// jump.
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, tracking continues from one that stays down: index 1 if pointer
			// 0 lifted, otherwise index 0.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(remaining);
			mLastY = event.getY(remaining);
			break;
		}
		return true;
	}
}
