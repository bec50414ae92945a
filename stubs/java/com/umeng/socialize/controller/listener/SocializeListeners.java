/*
 * Stand-in for the Umeng social SDK 4.x (share and third-party sign-in), which no registry serves:
 * only the members this app calls. No QQ, WeChat or Weibo client is installed here, so
 * isClientInstalled() answers false, authorization ends in UMAuthListener.onError, user info in
 * UMDataListener.onComplete(error code, null) and a share in SnsPostListener.onComplete(error code).
 */
package com.umeng.socialize.controller.listener;

import java.util.Map;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

/** Callbacks of UMSocialService. */
public class SocializeListeners {

	/** Authorization: onStart, then one of onComplete (values hold "uid"), onError or onCancel. */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** User info: onStart, then onComplete with a status code (200 on success) and the info or null. */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	/** Share: onStart, then onComplete with a code (200 on success). */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
