/*
 * Callback with two separate click handlers, each given the clicked view and its position.
 */
package com.welrirel.fitopia.i;

import android.view.View;

public interface ItemClick2Listener {

	public void itemClick(View item, int position);

	public void item2Click(View item, int position);
}
