/*
 * Gives fragments an INetResult implementation whose response, error and network-exception
 * callbacks all do nothing, so a subclass overrides only the callbacks it needs.
 */
package com.welrirel.fitopia.base;

import com.android.volley.VolleyError;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.i.INetResult;

import java.util.Map;

/**
 * fragment基类
 * 
 */
public class DXGBaseFragment extends _BaseFragment implements INetResult {

	/**
	 * Receives a response object tagged with actionId plus the caller's extra map; empty here.
	 */
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionId,
			T respModel, Map<String, Object> takeObj) {

	}

	@Override
	public void processError(VolleyError err) {

	}

	@Override
	public void processNetException() {

	}

}
