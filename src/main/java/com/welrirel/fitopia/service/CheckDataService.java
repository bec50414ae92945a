/*
 * Syncs four local config tables: plans, trains, action types and action details. For each table
 * it posts the last stored timestamp through VolleyNetTool and lets JsonHandler write the reply
 * into the database. A counter of outstanding requests stops the service once all four have
 * answered, whether with success or an error. The same counter keeps a new round from starting
 * while one is running.
 */
package com.welrirel.fitopia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.bean.TimeStampBean;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.VolleyNetTool;
import com.welrirel.fitopia.utils.MyLog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步本地的计划、训练、动作类型和动作详情配置表（增量，按上次的时间戳）
 */
public class CheckDataService extends Service {

	private MyLog log = new MyLog(CheckDataService.class);
	private RequestQueue requestQueue;
	private DbUtils db;
	/** 还未返回的请求数，全部返回后停止服务 */
	private int pending;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start that arrives while requests are pending does nothing, so rounds never overlap.
		// The counter is set to 4 before the first request, matching the four checkData calls
		// below.
		if (pending == 0) {
			requestQueue = FitopiaApplication.getApp().getRequestQueue();
			db = FitopiaApplication.getDb();
			pending = 4;
			checkData(Urls.interface_nlogin_getplan, "getplan");
			checkData(Urls.interface_nlogin_gettrain, "gettrain");
			checkData(Urls.interface_nlogin_actiontype, "actiontype");
			checkData(Urls.interface_nlogin_actionalldetail, "actionalldetail");
		}
		// With START_NOT_STICKY, a killed service is not restarted by the system, and the next
		// explicit start runs a new round.
		return START_NOT_STICKY;
	}

	/**
	 * 取本地保存的时间戳，没有则为0（全量）
	 */
	private long getTimeStamp(String type) {
		try {
			// Looks up the TimeStampBean whose type matches. A missing row or a database error
			// gives 0; for example, an empty table sends timestamp "0".
			TimeStampBean timeBean = db.findFirst(Selector.from(TimeStampBean.class).where("type", "=", type));
			if (timeBean != null) {
				return timeBean.getTimeStamp();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void checkData(final String action, final String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", String.valueOf(getTimeStamp(type)));
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String responseStr) {
				JSONObject response = null;
				try {
					response = new JSONObject(responseStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Invalid JSON leaves ok false, and a type that matches no branch does the same.
				// Either way the request still counts as finished.
				boolean ok = false;
				if (response != null) {
					if ("getplan".equals(type)) {
						ok = JsonHandler.interface_nlogin_getplan(response, db);
					} else if ("gettrain".equals(type)) {
						ok = JsonHandler.interface_nlogin_gettrain(response, db);
					} else if ("actiontype".equals(type)) {
						ok = JsonHandler.interface_nlogin_actiontype(response, db);
					} else if ("actionalldetail".equals(type)) {
						ok = JsonHandler.interface_nlogin_actionalldetail(response, db);
					}
				}
				log.info(type + " sync " + ok);
				// This is called once per request on both the success and the error path, so the
				// counter reaches 0 only after all four requests have answered.
				finishOne();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				finishOne();
			}
		};
		VolleyNetTool.MapRequest(requestQueue, action, params, null, listener, errorListener);
	}

	/**
	 * Volley delivers both callbacks on the main thread, so the counter is never changed from two
	 * threads at once and needs no locking.
	 */
	private void finishOne() {
		pending--;
		if (pending <= 0) {
			stopSelf();
		}
	}

}
