/*
 * Stand-in for the Umeng social SDK 4.x (share and third-party sign-in), which no registry serves:
 * only the members this app calls. No QQ, WeChat or Weibo client is installed here, so
 * isClientInstalled() answers false, authorization ends in UMAuthListener.onError, user info in
 * UMDataListener.onComplete(error code, null) and a share in SnsPostListener.onComplete(error code).
 */
package com.umeng.socialize.media;

/** What one platform shares: title, text, link and image. */
public abstract class BaseShareContent {

	private String title;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
