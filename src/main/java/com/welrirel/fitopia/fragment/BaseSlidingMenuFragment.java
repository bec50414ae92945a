/*
 * Base fragment that keeps its host activity, cast to _BaseActivity, in the public mActivity field
 * from onActivityCreated on.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;

import com.welrirel.fitopia.activity._BaseActivity;

public class BaseSlidingMenuFragment extends _BaseFragment {

	public _BaseActivity mActivity;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (_BaseActivity) getActivity();
	}
	
	
}
