/*
 * Partner profile that User holds in its lover field, with identity, body, score, grade and region
 * values all kept as strings. Only setters are defined, so the values cannot be read back through
 * this class.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 情侣
 */
public class LoverBean {

	private String id;

	private String name;

	private String nick;

	private String icon;

	private String sex;

	private String weight;

	private String height;

	private String level;

	/**
	 * scoreAll and score are separate strings, and nothing here derives one from the other.
	 */
	private String scoreAll;

	private String score;

	/**
	 * configGradeId and gradeName are set independently, so this class does not keep them
	 * consistent.
	 */
	private String configGradeId;

	private String configRegionId;

	private String gradeName;

	private String goodAt;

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

	public void setScoreAll(String scoreAll) {
		this.scoreAll = scoreAll;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public void setConfigRegionId(String configRegionId) {
		this.configRegionId = configRegionId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

}
