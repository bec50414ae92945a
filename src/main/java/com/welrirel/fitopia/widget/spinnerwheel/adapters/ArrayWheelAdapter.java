/*
 * A WheelAdapter over an array whose item text is each element's toString(). getItem returns null
 * for an out-of-range index or a null element instead of throwing.
 */
package com.welrirel.fitopia.widget.spinnerwheel.adapters;

import android.content.Context;

import com.welrirel.fitopia.widget.WheelAdapter;

/**
 * 数组滚轮适配器：条目文字为各元素的 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	/** 条目布局及其中文字控件的 id */
	private int itemResourceId;
	private int itemTextResourceId;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			if (item != null) {
				max = Math.max(max, item.toString().length());
			}
		}
		return max;
	}
}
