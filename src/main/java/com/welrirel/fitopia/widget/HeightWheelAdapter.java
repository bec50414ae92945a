/*
 * Supplies wheel labels. For "height" and "weight" they count down from max; for other types the
 * label is the index itself, zero-padded to two digits unless the type is "other".
 */
package com.welrirel.fitopia.widget;

public class HeightWheelAdapter implements WheelAdapter {
	public static final int DEFAULT_LENGTH = -1;
	private int length;
	private String type;
	private int max ;
	
	public HeightWheelAdapter(int max,int length,String type) {
		this.length = length;
		this.type = type;
		this.max = max;
	}

	public String getItem(int index) {
		String itemText;
		if("height".equals(type)||"weight".equals(type)){
			// Example: max 220 gives "220" at index 0 and "215" at index 5.
			itemText = String.valueOf(max-index);
		}else{
			if("other".equals(type)){
				itemText= index<10?""+index:index+"";
			}else{
				// Example: index 5 becomes "05", while 12 stays "12".
				itemText= index<10?"0"+index:index+"";
			}
			
			
		}
		return itemText;
	}

	public int getItemsCount() {
		return length;
	}

	/**
	 * Scans every label to find the longest one.
	 */
	public int getMaximumLength() {
		int maxLen = 0;
		for (int i = 0; i < length; i++) {
			maxLen = Math.max(maxLen, getItem(i).length());
		}
		return maxLen;
	}
}
