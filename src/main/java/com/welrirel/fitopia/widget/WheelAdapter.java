package com.welrirel.fitopia.widget;

/**
 * The contract for a wheel's data: the item text at an index, the number of items, and the maximum
 * item length.
 */
public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    /**
     * 获得最大长度
     */
    int getMaximumLength();
}
