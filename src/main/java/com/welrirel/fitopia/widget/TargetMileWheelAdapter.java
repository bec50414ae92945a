/*
 * Wheel adapter with a fixed item count whose labels depend on type. "height" and "weight" count
 * down from max, "other" shows the plain index, and any other type zero-pads indexes below 10.
 */
package com.welrirel.fitopia.widget;

public class TargetMileWheelAdapter implements WheelAdapter {
	
	// Default length
	public static final int DEFAULT_LENGTH = -1;

	// Length
	private int length;
	
	//type 类型，表示height 或者weight
	private String type;
	private int max;

	/**
	 * Constructor
	 * 
	 * @param length
	 *            the wheel length
	 */
	public TargetMileWheelAdapter(int max,int length,String type) {
		this.length = length;
		this.type=type;
		this.max=max;		
	}

	public String getItem(int index) {
	    if ("height".equals(type)||"weight".equals(type)) {
	        // With max 125, index 113 shows "12".
	        return String.valueOf(max-index);
	    } else if("other".equals(type)){
            return index<10?""+index:String.valueOf(index+"");
    	}else {
	        return index<10?"0"+index:String.valueOf(index+"");
		}
	}


	public int getItemsCount() {
		return length;
	}



	public int getMaximumLength() {
		return length;
	}
}
