/*
 * Stand-in for the Umeng social SDK 4.x (share and third-party sign-in), which no registry serves:
 * only the members this app calls. No QQ, WeChat or Weibo client is installed here, so
 * isClientInstalled() answers false, authorization ends in UMAuthListener.onError, user info in
 * UMDataListener.onComplete(error code, null) and a share in SnsPostListener.onComplete(error code).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** Single sign-on through a platform's client app. */
public abstract class UMSsoHandler {

	/** Adds the platform to the SDK. Without its client the platform cannot be used, so nothing is added. */
	public void addToSocialSDK() {
	}

	/** Whether the platform's client app is installed: it is not, here. */
	public boolean isClientInstalled() {
		return false;
	}

	/** Result of the client's authorization screen, which is never started here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
