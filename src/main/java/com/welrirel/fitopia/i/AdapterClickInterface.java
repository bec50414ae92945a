/*
 * Callback that reports a click on an adapter item view and its list position.
 */
package com.welrirel.fitopia.i;

import android.view.View;

public interface AdapterClickInterface {

	void adapterClick(View pMember, int position);
}
