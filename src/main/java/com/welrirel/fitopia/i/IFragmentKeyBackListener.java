/*
 * Callback that hands a single key event to the implementer.
 */
package com.welrirel.fitopia.i;

import android.view.KeyEvent;

public interface IFragmentKeyBackListener {
	void dispatchKeyEvent(KeyEvent e);
}
