/*
 * Profile of the user shown in the personal center, combining identity, body data, grade and score
 * progress, follower counts, partner state and liked items. Every field has a setter and none has
 * a getter, so values written here cannot be read back through this class.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

/**
 * 个人中心的用户信息
 */
public class User {

	private String id;

	private String name;

	private String nick;

	private String icon;

	private String sex;

	/**
	 * weight and height are strings, so the units and formatting are whatever the setter is given.
	 */
	private String weight;

	private String height;

	private String level;

	private String birthday;

	/**
	 * Stored under the spelling calorine as set; no conversion is applied.
	 */
	private String calorine;

	private String configGradeId;

	private String configRegionId;

	private String configPurposeId;

	private String gradeName;

	private String goodAt;

	private String score;

	private String scoreAll;

	/**
	 * nextGrade and nextGradeName are set separately from the current grade fields, and nothing
	 * here checks that they agree.
	 */
	private String nextGrade;

	private String nextGradeName;

	private String fans;

	private String follow;

	private String doneTrain;

	private String favorCount;

	/**
	 * loverState and the lover object are independent fields, so a state value can be present
	 * without a LoverBean and the other way round.
	 */
	private String loverState;

	/**
	 * The setter is named setsRegion because the field name starts with a lowercase s followed by
	 * a capital.
	 */
	private String sRegion;

	private LoverBean lover;

	/**
	 * Stored by reference, not copied, so later changes to the list passed to setLike show
	 * through.
	 */
	private List<String> like;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCalorine(String calorine) {
		this.calorine = calorine;
	}

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public void setConfigRegionId(String configRegionId) {
		this.configRegionId = configRegionId;
	}

	public void setConfigPurposeId(String configPurposeId) {
		this.configPurposeId = configPurposeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setScoreAll(String scoreAll) {
		this.scoreAll = scoreAll;
	}

	public void setNextGrade(String nextGrade) {
		this.nextGrade = nextGrade;
	}

	public void setNextGradeName(String nextGradeName) {
		this.nextGradeName = nextGradeName;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public void setDoneTrain(String doneTrain) {
		this.doneTrain = doneTrain;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public void setLoverState(String loverState) {
		this.loverState = loverState;
	}

	public void setLover(LoverBean lover) {
		this.lover = lover;
	}

	public void setLike(List<String> like) {
		this.like = like;
	}

	public void setsRegion(String sRegion) {
		this.sRegion = sRegion;
	}

}
