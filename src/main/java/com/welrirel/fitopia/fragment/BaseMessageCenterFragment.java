/*
 * Base fragment that stores its host activity, cast to MainActivity, in mActivity once
 * onActivityCreated runs.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;

import com.welrirel.fitopia.MainActivity;

public class BaseMessageCenterFragment extends _BaseFragment {

	protected MainActivity mActivity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (MainActivity) getActivity();
	}
	
	
	
}
