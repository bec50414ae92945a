/*
 * Keeps cached JSON responses and a freshness timestamp per tag in the xUtils database that
 * AppConfiguration.getDbUtils() returns. Callers store a response with cacheData and the save time
 * with saveTimeStamp. Later, isCacheExpired compares the current time with the stored time, and
 * getCacheData returns the stored JSON or a fallback object.
 */
package com.welrirel.fitopia.utils;

import android.util.Log;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.bean.JsonCacheBean;
import com.welrirel.fitopia.bean.TimeStampBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * xutils缓存的工具类
 */
public class dbUtils {

	/**
	 * 判断缓存是否过期,默认5分钟
	 *
	 * @param mApp
	 * @param tag
	 * @return
	 */
	public static boolean isCacheExpired(MyApplication mApp, String tag) {
		TimeStampBean stampbean = null;
		try {
			// A lookup error is printed and handled like a missing row, so the cache counts as
			// expired.
			stampbean = AppConfiguration.getDbUtils().findFirst(Selector.from(TimeStampBean.class).where("type", "=", tag));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stampbean != null) {
			Calendar cal = Calendar.getInstance();
			long timeStamp = cal.getTimeInMillis();
			// 300000 ms is five minutes, and the test is strict. A stamp saved 300001 ms ago is
			// expired; one saved exactly 300000 ms ago is not.
			if (timeStamp - stampbean.getTimeStamp() > 300000)
				return true;
			else
				return false;
		} else {
			// A tag with no stored timestamp is always expired, so the first load always counts as
			// stale.
			return true;
		}
	}

	/**
	 * @param mApp
	 * @param tag
	 * @param time 按分钟计
	 * @return
	 */
	public static boolean isCacheExpired(MyApplication mApp, String tag, long time) {
		TimeStampBean stampbean = null;
		try {
			stampbean = AppConfiguration.getDbUtils().findFirst(Selector.from(TimeStampBean.class).where("type", "=", tag));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stampbean != null) {
			Calendar cal = Calendar.getInstance();
			long timeStamp = cal.getTimeInMillis();
			// The time argument is in minutes and is turned into milliseconds; for example, 10
			// gives 600000 ms.
			if (timeStamp - stampbean.getTimeStamp() > time * 1000 * 60)
				return true;
			else
				return false;
		} else {
			return true;
		}
	}

	/**
	 * 存储TimeStamp
	 *
	 * @param mApp
	 * @param tag
	 */
	public static void saveTimeStamp(MyApplication mApp, String tag) {
		try {
			// Each tag keeps one row: an existing row gets the new time, otherwise a new row is
			// created.
			TimeStampBean stampbean = AppConfiguration.getDbUtils().findFirst(Selector.from(TimeStampBean.class).where("type", "=", tag));
			if (stampbean != null) {
				stampbean.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				AppConfiguration.getDbUtils().saveOrUpdate(stampbean);
			} else {
				stampbean = new TimeStampBean();
				stampbean.setType(tag);
				stampbean.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				AppConfiguration.getDbUtils().saveOrUpdate(stampbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存数据
	 *
	 * @param mApp
	 * @param key
	 * @return
	 */
	public static JSONObject getCacheData(MyApplication mApp, String key) {
		JsonCacheBean jsoncache = null;
		try {
			// The key is used as the primary key of the cache table.
			jsoncache = AppConfiguration.getDbUtils().findById(JsonCacheBean.class, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject cacheData = null;
		Log.i("com.welrirel.fitopia.utils.dbUtils", "" + jsoncache);
		try {
			if (jsoncache != null) {
				// Stored text that is not valid JSON is printed, and null is returned.
				cacheData = new JSONObject(jsoncache.getCacheData());
			} else {
				// With no cached row, callers get a status 1 object with a network message and
				// empty data instead of null.
				cacheData = new JSONObject("{status:1,msg:\"请检查网络链接\",data:\"\"}");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cacheData;
	}

	/**
	 * 缓存数据
	 *
	 * @param mApp
	 * @param key
	 * @param cacheData
	 * @return
	 */
	public static boolean cacheData(MyApplication mApp, String key, String cacheData) {
		// Null data is not stored and returns false. Otherwise the row for this key is written or
		// replaced, and true is returned if that succeeds.
		if (cacheData != null) {
			try {
				JsonCacheBean cachebean = new JsonCacheBean();
				cachebean.setId(key);
				cachebean.setCacheData(cacheData);
				AppConfiguration.getDbUtils().saveOrUpdate(cachebean);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}

	}

}
