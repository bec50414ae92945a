/*
 * One row of a calorie ranking: nine String fields with getters and setters. getNick is the only
 * accessor with logic, and it returns name whenever nick is null or empty. toString reports the
 * raw nick field, so its output can differ from what getNick returns. CalorineRankResultBean
 * carries lists of these rows.
 */
package com.welrirel.fitopia.user.bean;

import android.text.TextUtils;

public class CalorineRankBean {

	private String configGradeId;

	private String id;

	private String scoreAll;

	private String icon;

	private String gradeName;

	private String calorie;

	private String nick;

	/**
	 * Fallback value returned by getNick when nick is blank.
	 */
	private String name;
	
	/**
	 * Kept as a String; nothing here checks that it is numeric.
	 */
	private String ranking;
	
	

	@Override
	public String toString() {
		return "CalorineRankBean [configGradeId=" + configGradeId + ", id="
				+ id + ", scoreAll=" + scoreAll + ", icon=" + icon
				+ ", gradeName=" + gradeName + ", calorie=" + calorie
				+ ", nick=" + nick + ", name=" + name + ", ranking=" + ranking
				+ "]";
	}

	public String getConfigGradeId() {
		return configGradeId;
	}

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScoreAll() {
		return scoreAll;
	}

	public void setScoreAll(String scoreAll) {
		this.scoreAll = scoreAll;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	/**
	 * TextUtils.isEmpty is true for both null and a zero-length string, so nick="" with name="abc"
	 * yields "abc"; if name is also null, the result is null.
	 */
	public String getNick() {
		return TextUtils.isEmpty(nick) ? name : nick;
	}

	/**
	 * Stores the value unchanged; an empty string here still makes getNick fall back to name.
	 */
	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

}
