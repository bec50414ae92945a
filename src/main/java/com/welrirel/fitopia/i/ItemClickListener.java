/*
 * Callback that reports a clicked item view, its position and an associated object.
 */
package com.welrirel.fitopia.i;

import android.view.View;

public interface ItemClickListener {
	public void itemClick(View item, int position, Object obj);
}
