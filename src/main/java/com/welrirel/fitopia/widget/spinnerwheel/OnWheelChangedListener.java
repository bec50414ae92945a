package com.welrirel.fitopia.widget.spinnerwheel;

/**
 * AbstractWheel 当前条目变化的回调。
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel 变化的滚轮
	 * @param oldValue 原来的条目
	 * @param newValue 新的条目
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
