/*
 * Lets the content be dragged past either end with resistance: at the top or bottom, a move shifts
 * the child's translationY by half the finger distance, and lifting the finger animates it back to
 * 0 over 300 ms. lastY holds the previous touch point, and -1 means there is none yet.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 可回弹的 ScrollView：滚到顶再下拉(或到底再上拉)时内容跟着移动一半的距离，松手弹回；
 * 顶部下拉超过 REFRESH_DISTANCE_DP 后松手回调 OnRefreshListener.onRefresh()。
 */
public class BounceScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int REFRESH_DISTANCE_DP = 60;
	private static final int BACK_DURATION = 300;

	private View inner;
	private float lastY = -1;
	private float downY;
	private OnRefreshListener onRefreshListener;

	public BounceScrollView(Context context) {
		super(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** 在顶部向下拉时由本控件接管触摸(内容不满一屏时 ScrollView 自己不拦截) */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over the gesture once a downward drag from scroll position 0 passes the touch
			// slop, and seeds lastY so onTouchEvent measures from here.
			if (getScrollY() == 0 && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				lastY = ev.getY();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inner == null && getChildCount() > 0) {
			inner = getChildAt(0);
		}
		if (inner == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getY();
			}
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			float translation = inner.getTranslationY();
			boolean atTop = getScrollY() == 0;
			// When the content is shorter than this view, the right side is negative, so the top
			// and bottom tests both hold and either direction bounces.
			boolean atBottom = getScrollY() >= inner.getHeight() - getHeight();
			if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
				// A 40px finger move shifts the content 20px.
				float next = translation + dy / 2;
				// 不越过原位
				if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
					next = 0;
				}
				inner.setTranslationY(next);
				if (next != 0) {
					// Consuming the move stops ScrollView from scrolling as well; back at 0, the
					// event falls through and normal scrolling resumes.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			float t = inner.getTranslationY();
			if (t != 0) {
				// At density 2, a refresh needs more than 120px of offset, which is about 240px of
				// finger travel.
				if (t > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density
						&& onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
				inner.animate().translationY(0).setDuration(BACK_DURATION).start();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
