/*
 * Holds one coach article with its id, title, cover image, link, publish time and like count, all
 * as strings, so counts and times need parsing before use.
 */
package com.welrirel.fitopia.coach.bean;

/**
 * 教练文章
 */
public class JournalLittenBean {

	private String id;
	private String title;
	private String coverImg;
	private String linkUrl;// 文章链接
	private String pubTime;
	private String thumbCount;// 点赞数

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getThumbCount() {
		return thumbCount;
	}
}
