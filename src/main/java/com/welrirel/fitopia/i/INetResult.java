/*
 * Callback for network outcomes: a typed bean response with its request code and extra map, a
 * generic network exception, or a Volley error.
 */
package com.welrirel.fitopia.i;

import com.android.volley.VolleyError;
import com.welrirel.fitopia.bean.BaseBean;

import java.util.Map;

public interface INetResult {

	<T extends BaseBean> void dispatcherResponse(int requestCode, T obj,
			Map<String, Object> takeMap);

	void processNetException();

	void processError(VolleyError error);

}
