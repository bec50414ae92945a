/*
 * Ad picture with its link; both are readable through getters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 消息页广告图片
 */
public class AdImgBean {

	private String url;

	private String img;

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

}
