/*
 * Builds a time-stamped video download URL from the video id, a timestamp to the minute, and an
 * MD5 hash over SECUREID, that timestamp and the resource name.
 */
package com.welrirel.fitopia.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoTools {

	// 加密关键字
	public static final String SECUREID = "YOUR_SECURE_ID";

	/**
	 * 获取视频的下载地址
	 * 
	 * @param video
	 *            视频唯一标识
	 * @return 带时间和校验值的视频地址；video为空时返回空字符串
	 */
	public static String addUrl(String video) {
		String ResourceID = "";
		// A null or empty id returns "" without computing any hash.
		if (TextUtils.isEmpty(video)) {
			ResourceID = "";
		} else {
			ResourceID = video + ".mp4";
			String url = System.getProperty("fitopia.server", "http://vod.media-host.example");
			Date now = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
			// The timestamp has minute resolution, so calls within the same minute produce the
			// same URL.
			String TimeID = df.format(now);
			// The hash input is SECUREID + TimeID + "/" + video + ".mp4". The result has the form
			// base/TimeID/HashID/video.mp4.
			String HashID = Utility.Md5(new StringBuilder(SECUREID).append(TimeID).append("/")
					.append(ResourceID).toString());
			ResourceID = new StringBuilder(url).append("/").append(TimeID)
					.append("/").append(HashID).append("/").append(ResourceID)
					.toString();
		}
		return ResourceID;
	}

}
