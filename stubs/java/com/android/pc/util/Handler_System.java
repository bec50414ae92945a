/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.util), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.util;

import android.content.res.Resources;

public class Handler_System {

    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the status bar in pixels. */
    public static int getBarHeight() {
        Resources res = Resources.getSystem();
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
