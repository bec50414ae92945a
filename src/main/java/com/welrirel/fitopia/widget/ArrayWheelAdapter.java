package com.welrirel.fitopia.widget;

import com.welrirel.fitopia.user.bean.AreaBean;

import java.util.List;

public class ArrayWheelAdapter implements WheelAdapter {

	// items
	private List<AreaBean> items;
	// length
	private int length;

	/**
	 * Constructor
	 * @param items the items
	 * @param length the max items length
	 */
	public ArrayWheelAdapter(List<AreaBean> items, int length) {
		this.items = items;
		this.length = length;
	}
	
	/**
	 * Contructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(List<AreaBean> items) {
		// Maximum length becomes DEFAULT_LENGTH, which is -1.
		this(items, DEFAULT_LENGTH);
	}

	/**
	 * Returns null for an index outside the list; names longer than three characters are cut to
	 * three plus "...", so a five-character name shows as its first three and "...".
	 */
	public String getItem(int index) {
		String name = null;
		if (index >= 0 && index < items.size()) {
			name = (items.get(index)).getName();
			if (name.length()>3) {
				name = name.substring(0, 3)+"...";
			}
		}
		return name;
	}

	public int getItemsCount() {
		return items.size();
	}

	public int getMaximumLength() {
		return length;
	}
	/** The default length */
	public static final int DEFAULT_LENGTH = -1;
}
