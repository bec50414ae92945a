/*
 * Holds one coach's detail page: profile text and region, follower, following and post counts, the
 * relation, gallery images, video, and whether booking is possible.
 */
package com.welrirel.fitopia.coach.bean;

import java.util.List;

/**
 * 教练详情
 */
public class GodDetailBean {

	private String masterID;
	private String nick;
	private String icon;
	private String describe;
	private String goodAt;// 擅长
	private String configRegionName;// 地区
	/**
	 * The three counts are strings, so code doing arithmetic on them must parse them first.
	 */
	private String fansCount;
	private String followCount;
	private String postCount;
	private String isFollow;// 关系
	private List<GodImgBean> gallery;// 相册
	private String video;
	/**
	 * Plain booleans, so both read false when the data leaves them unset.
	 */
	private boolean ableToBook;// 可否预约
	private boolean vacancy;// 有无空位

	public String getMasterID() {
		return masterID;
	}

	public String getNick() {
		return nick;
	}

	public String getIcon() {
		return icon;
	}

	public String getDescribe() {
		return describe;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public String getConfigRegionName() {
		return configRegionName;
	}

	public String getFansCount() {
		return fansCount;
	}

	public String getFollowCount() {
		return followCount;
	}

	public String getPostCount() {
		return postCount;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public List<GodImgBean> getGallery() {
		return gallery;
	}

	public String getVideo() {
		return video;
	}

	public boolean isAbleToBook() {
		return ableToBook;
	}

	public boolean isVacancy() {
		return vacancy;
	}
}
