package com.welrirel.fitopia.widget;

import android.view.View;

/**
 * Wheel changed listener interface
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    public void onChanged(View wheel, int oldValue, int newValue);
}
