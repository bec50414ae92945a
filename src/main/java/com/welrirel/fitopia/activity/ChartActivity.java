/*
 * Shows a HalfRingView from its layout and sets its value to 0.4 on each window focus change.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.widget.HalfRingView;

public class ChartActivity extends Activity{
private HalfRingView view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_test);
		view = (HalfRingView) findViewById(R.id.view);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both gaining and losing focus, so the value is set again each time.
		view.setData(0.4f);
		super.onWindowFocusChanged(hasFocus);
	}
}
