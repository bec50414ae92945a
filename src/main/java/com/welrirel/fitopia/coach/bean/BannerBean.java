/*
 * Holds one banner of the coach page: its image and title, and the target of a tap as link type,
 * outside url or linked id.
 */
package com.welrirel.fitopia.coach.bean;

/**
 * 教练页banner
 */
public class BannerBean {

	private String bannerImg;
	private String linkType;// 链接类型
	private String outLinkUrl;
	private String title;
	private String workid;// 链接的教练/帖子/文章/计划等id

	public String getBannerImg() {
		return bannerImg;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getOutLinkUrl() {
		return outLinkUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getWorkid() {
		return workid;
	}
}
