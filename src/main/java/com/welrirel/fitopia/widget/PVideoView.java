/*
 * A VideoView whose measured size can be pinned: after setSize with two positive pixel values,
 * onMeasure reports exactly that size instead of the size VideoView computes from the video's
 * aspect.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定大小的 VideoView：setSize 之后按给定宽高显示(VideoView 本身按视频比例缩放)。
 */
public class PVideoView extends VideoView {

	private int mWidth;
	private int mHeight;

	public PVideoView(Context context) {
		super(context);
	}

	public PVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示大小(px) */
	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		// requestLayout makes the new size take effect on the next measure pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions must be positive; setSize(0, 0) or any non-positive value falls back to
		// VideoView's own measuring, and a pinned size ignores the parent's measure spec.
		if (mWidth > 0 && mHeight > 0) {
			setMeasuredDimension(mWidth, mHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
