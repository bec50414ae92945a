/*
 * Callback that passes an activity result (request code, result code and Intent) on to the
 * implementer.
 */
package com.welrirel.fitopia.i;

import android.content.Intent;

public interface FragmentActivityResultInterface {
	void onActivityFragmentResult(int requestCode, int resultCode, Intent data);

}
