/*
 * Sends form POST requests through Volley to Urls.HTTP_URL plus an action path, adding the current
 * login token as a header. It also provides an in-memory LRU bitmap cache for Volley's
 * ImageLoader.
 */
package com.welrirel.fitopia.netUtils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley网络请求
 */
public class VolleyNetTool {

	/**
	 * 每次请求带的头参数，登录后带上token
	 */
	public static HashMap<String, String> headers = new HashMap<String, String>();

	/**
	 * 以POST表单方式请求 Urls.HTTP_URL + action，返回的字符串交给listener（主线程）
	 *
	 * @param queue 请求队列
	 * @param action 接口地址，如 /interface/nlogin/login
	 * @param params 表单参数，可为null
	 * @param headersMap 头参数，可为null
	 */
	public static void MapRequest(RequestQueue queue, String action, final Map<String, String> params,
			Map<String, String> headersMap, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The shared static headers map changes on every call: the token is added when present and
		// removed when empty, so a request never carries an old token.
		String token = LoginCurrentConf.getInstance().getToken();
		if (TextUtils.isEmpty(token)) {
			headers.remove("token");
		} else {
			headers.put("token", token);
		}
		// Each request gets its own copy, so later changes to the shared headers do not alter
		// requests already queued. Entries in headersMap override shared entries with the same
		// key.
		final Map<String, String> requestHeaders = new HashMap<String, String>(headers);
		if (headersMap != null) {
			requestHeaders.putAll(headersMap);
		}
		StringRequest request = new StringRequest(Request.Method.POST, Urls.HTTP_URL + action,
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends these as form fields. When params is null or empty, the request
				// goes out with no body.
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return requestHeaders;
			}
		};
		queue.add(request);
	}

	/**
	 * Volley ImageLoader的内存图片缓存（LRU，占可用内存的1/8）
	 */
	public static class MyImageCache implements ImageLoader.ImageCache {

		private LruCache<String, Bitmap> mCache;

		/**
		 * @param cacheDir 图片缓存文件夹；这里只用内存缓存，磁盘缓存由ImgCacheUtil负责
		 */
		public MyImageCache(String cacheDir) {
			// The limit is in bytes, one eighth of the heap limit: a 256 MB maximum gives 32 MB of
			// bitmaps. sizeOf measures each bitmap as its row bytes times its height, which keeps
			// the units in bytes.
			int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}
	}
}
