/*
 * Callback with two no-argument handlers, confirm and cancel.
 */
package com.welrirel.fitopia.i;

public interface NoNetworkListener {

	public void confirm();

	public void cancel();

}
