/*
 * Supplies wheel labels by type: "year" counts back from the current year, "month" gives 1-based
 * numbers, and any other type gives 1-based numbers padded to two digits. The item count is the
 * length passed in.
 */
package com.welrirel.fitopia.widget;

import java.util.Calendar;

public class DateWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_LENGTH = -1;

	private String type ;
	private Calendar yearC ;
    private int length;

    public DateWheelAdapter(int length,String type) {
        this.length = length;
        this.type = type;
        yearC = Calendar.getInstance();
    }

    @Override
    public String getItem(int index) {
    if ("year".equals(type)) {
    	// Index 0 is the current year and index 2 is two years earlier; the year is read once when
    	// the adapter is created.
    	return String.valueOf(yearC.get(Calendar.YEAR)-index);
	}if ("month".equals(type)) {
		return String.valueOf(index + 1);
	}else {
		// E.g. index 4 gives "05" and index 11 gives "12".
		if ((index + 1) < 10) {
			return "0" + (index + 1);
		}else { 
			return String.valueOf(index + 1);
		}
	}
    }

    @Override
    public int getItemsCount() {
        return length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }

}
