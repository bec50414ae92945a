/*
 * Stand-in for the Umeng social SDK 4.x (share and third-party sign-in), which no registry serves:
 * only the members this app calls. No QQ, WeChat or Weibo client is installed here, so
 * isClientInstalled() answers false, authorization ends in UMAuthListener.onError, user info in
 * UMDataListener.onComplete(error code, null) and a share in SnsPostListener.onComplete(error code).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** Settings of a UMSocialService. */
public class SocializeConfig {

	/** Turns off the SDK's own toasts. The stand-in shows none. */
	public void closeToast() {
	}

	/**
	 * Registers an SSO handler. No client is installed, so no handler ever starts an authorization
	 * screen, and none gets a request code.
	 */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	/**
	 * The handler that started the authorization screen answering with requestCode: none here, as no
	 * client is installed and no such screen is started.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
