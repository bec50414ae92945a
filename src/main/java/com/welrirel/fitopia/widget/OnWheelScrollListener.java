package com.welrirel.fitopia.widget;

import android.view.View;

/**
 * Wheel scrolled listener interface
 * <p>
 * The onScrollingStarted() method is called when a wheel view's scrolling
 * started The onScrollingFinished() is called after the scrolling completed
 * </p>
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(View wheel);

	/**
	 * Callback method to be invoked when scrolling finished
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(View wheel);
}
