/*
 * Acts as the home screen: it decides between visitor and signed-in mode, starts the data check
 * and user-info fetch, and handles a double press of back to exit. The static visitor flag is set
 * from the launch intent before the network work checks it. onResume closes every other tracked
 * activity and marks the main screen as launched, and onDestroy clears that mark.
 */
package com.welrirel.fitopia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.service.CheckDataService;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

@InjectLayer(parent = R.id.ll_body, value = R.layout.ac_main)
public class MainActivity extends _BaseActivity {

	private long exitTime;
	public static boolean visitor = false;
	private Intent chechData;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the check below, because that check reads visitor.
		dealIntent();
		// Registered under its simple class name, which is the key onResume keeps when it closes
		// the other activities.
		activityTaskManager.putActivity(MainActivity.class.getSimpleName(), this);
		// Visitors and offline starts skip both the data check service and the user-info request.
		if (Utility.isNetworkAvailable(mContext) && !visitor) {

			chechData = new Intent(this, CheckDataService.class);
			startService(chechData);
			BaseManagerFactory.getUserManager().getUserInfo();
		}

	}

	private void dealIntent() {
		Intent i = getIntent();
		if (i != null) {
			// Any non-empty "flag" extra turns on visitor mode and logs the current user out. The
			// flag is static, so it stays in effect for later reads.
			if (TextUtils.isEmpty(i.getStringExtra("flag"))) {
				visitor = false;
			} else {
				visitor = true;
				UserUtils.logout();

			}
		} else
			visitor = false;

	}

	@Override
	protected void onResume() {
		activityTaskManager.closeAllActivityExceptOne(MainActivity.class.getSimpleName());
		MyApplication.getApp().activityStarted();
		
		
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
			// Only the first down event of a back press counts, so holding the key or its up event
			// does not trigger an exit.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// exitTime starts at 0, so the first press always shows the hint. A second press
				// 1.2 s later falls in the 2500 ms window and exits; one 3 s later only shows the
				// hint again.
				if ((System.currentTimeMillis() - exitTime) > 2500l) {
					Toast.makeText(this, "再按一次退出",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					stopService();
					activityTaskManager.closeAllActivity();
				}
			} else {
				flag = super.dispatchKeyEvent(event);
			}

		// A handled back press returns true and is consumed. Other keys return the default result.
		return flag;
	}

	private void stopService() {
		// chechData is set only when onCreate started the service, so visitor or offline sessions
		// have nothing to stop.
		if (chechData != null)
			stopService(chechData);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getApp().activitDestroyed();
		super.onDestroy();
	}

}
