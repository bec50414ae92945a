/*
 * An image viewer built on ImageView's MATRIX scale type: fitImage sets a matrix that fits and
 * centers the drawable, pinch gestures scale it between 1 and 4 times that fit, drags move it only
 * while zoomed, and fixTranslation re-centers or clamps after each change. A double tap returns to
 * the fit, a single tap calls performClick and a long press performLongClick. Every event goes to
 * both detectors, and onTouchEvent always consumes it.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView：图片居中适配显示，双指缩放(1 到 4 倍)、放大后可拖动，双击还原；
 * 单击、长按分别触发 OnClickListener、OnLongClickListener。
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix mMatrix = new Matrix();
	/** 相对适配显示时的缩放倍数 */
	private float mScale = 1f;
	private RectF mRect = new RectF();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// setImageMatrix only affects drawing under the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The factor is recomputed so the total stays in range. Example: mScale 3.5,
				// gesture factor 1.5: target min(4, 5.25) = 4, applied factor 4 / 3.5 ≈ 1.14.
				float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				factor = target / mScale;
				mScale = target;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At fit scale the whole image is already visible, so drags are ignored.
				if (mScale > 1f) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					fixTranslation();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fitImage();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 图片按比例缩放到控件内，居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		// mMatrix is null when this runs during the superclass constructor, before field
		// initializers; a zero view size or a drawable without an intrinsic size also skips
		// fitting.
		if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smaller ratio fits the whole image. Example: 1000x500 image in a 500x800 view:
		// min(0.5, 1.6) = 0.5, giving 500x250 shifted down (800 - 250) / 2 = 275px.
		float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
		mScale = 1f;
		mMatrix.reset();
		mMatrix.postScale(fitScale, fitScale);
		mMatrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
		setImageMatrix(mMatrix);
	}

	/** 图片比控件小的方向居中，大的方向不露出空白 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// The drawable's bounds mapped through the matrix give its on-screen rectangle.
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		float dx = 0;
		float dy = 0;
		// A dimension no larger than the view is centered; a larger one is pushed back so no gap
		// shows at the edge it was dragged away from.
		if (mRect.width() <= getWidth()) {
			dx = (getWidth() - mRect.width()) / 2 - mRect.left;
		} else if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < getWidth()) {
			dx = getWidth() - mRect.right;
		}
		if (mRect.height() <= getHeight()) {
			dy = (getHeight() - mRect.height()) / 2 - mRect.top;
		} else if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < getHeight()) {
			dy = getHeight() - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always returning true keeps the view receiving the rest of each gesture.
		return true;
	}
}
