/*
 * Stand-in for the Umeng social SDK 4.x (share and third-party sign-in), which no registry serves:
 * only the members this app calls. No QQ, WeChat or Weibo client is installed here, so
 * isClientInstalled() answers false, authorization ends in UMAuthListener.onError, user info in
 * UMDataListener.onComplete(error code, null) and a share in SnsPostListener.onComplete(error code).
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

/** Hands out the social service for a descriptor. */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
