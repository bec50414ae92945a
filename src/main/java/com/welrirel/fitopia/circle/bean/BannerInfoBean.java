/*
 * Holds one banner of the circle page: the image to show and where a tap leads, by link type, url
 * or linked id.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 圈子推荐页的banner
 */
public class BannerInfoBean {

	private String imageUrl;
	private int linkType;// 链接类型
	private String linkUrl;
	private String linkPostID;// 链接的帖子/教练/计划等id

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLinkPostID() {
		return linkPostID;
	}
}
