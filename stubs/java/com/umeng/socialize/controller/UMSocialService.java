/*
 * Stand-in for the Umeng social SDK 4.x (share and third-party sign-in), which no registry serves:
 * only the members this app calls. No QQ, WeChat or Weibo client is installed here, so
 * isClientInstalled() answers false, authorization ends in UMAuthListener.onError, user info in
 * UMDataListener.onComplete(error code, null) and a share in SnsPostListener.onComplete(error code).
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Sign-in and share controller. Every platform needs its client app, and none is installed here,
 * so each call reports the failure to its listener at once (on the calling thread).
 */
public class UMSocialService {

	/** Status code given to listeners when the platform's client is missing (200 means success). */
	private static final int CODE_NO_CLIENT = -1;

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private BaseShareContent shareMedia;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Authorization needs the platform's client: onStart, then onError. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("no " + platform + " client installed"), platform);
	}

	/** No authorized platform, so no user info: onStart, then onComplete(CODE_NO_CLIENT, null). */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(CODE_NO_CLIENT, null);
	}

	/** The share cannot be posted: onStart, then onComplete with CODE_NO_CLIENT. */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, CODE_NO_CLIENT, new SocializeEntity());
	}
}
