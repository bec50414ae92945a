/*
 * Uploads one local image file with an HTTP PUT to Urls.HTTP_URL + "/" + objectKey, on a new
 * background thread. putImage starts the thread and only logs the outcome. Callers therefore get
 * no result or callback and cannot tell when the upload ends.
 */
package com.welrirel.fitopia.netUtils.AliyunOSS;

import android.content.Context;

import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 帖子图片上传：把本地图片以对象名objectKey用HTTP PUT上传（在子线程中执行）。
 * 对象存储是外部服务器，这里传到应用自己的后台 Urls.HTTP_URL + "/" + objectKey，
 * 发帖时只把对象名作为picture参数交给 /interface/posts/sendPost。
 */
public class OSSExcutor {

	private MyLog log = new MyLog(OSSExcutor.class);
	private String objectKey;
	private String filePath;

	public OSSExcutor(Context context, String objectKey, String filePath) {
		this.objectKey = objectKey;
		this.filePath = filePath;
	}

	/**
	 * 上传图片
	 */
	public void putImage() {
		// Each call starts its own thread, so two calls upload the file twice at the same time.
		new Thread() {
			@Override
			public void run() {
				try {
					int code = put();
					// Any response code, including an error code, is only logged. Only an
					// IOException counts as a failure.
					log.info("putImage " + objectKey + " code=" + code);
				} catch (IOException e) {
					e.printStackTrace();
					log.error("putImage " + objectKey + " failed");
				}
			}
		}.start();
	}

	private int put() throws IOException {
		File file = new File(filePath);
		HttpURLConnection conn = (HttpURLConnection) new URL(Urls.HTTP_URL + "/" + objectKey)
				.openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoOutput(true);
		conn.setRequestMethod("PUT");
		conn.setRequestProperty("Content-Type", getContentType(objectKey));
		// The body length is declared up front from the file size, so the file must not change
		// during the upload. The int cast limits this to files under 2 GB.
		conn.setFixedLengthStreamingMode((int) file.length());
		InputStream in = new FileInputStream(file);
		OutputStream out = null;
		try {
			out = conn.getOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		int code = conn.getResponseCode();
		conn.disconnect();
		return code;
	}

	private static String getContentType(String name) {
		// The type comes from the key's suffix, ignoring case: "a.PNG" gives image/png, "a.gif"
		// gives image/gif, and anything else gives image/jpeg.
		String lower = name.toLowerCase(Locale.ENGLISH);
		if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return "image/jpeg";
	}
}
