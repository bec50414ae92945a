/*
 * Holds one row of a running ranking: identifiers, grade, total score, total distance, rank and
 * the names to display. All values are strings, so sorting rows or summing values requires the
 * caller to parse them. getNick is the only accessor that computes its result, falling back to
 * name.
 */
package com.welrirel.fitopia.sports.bean;

import android.text.TextUtils;

public class RunRankBean {

	private String configGradeId;
	private String id;
	private String scoreAll;// 总分
	private String icon;
	private String gradeName;
	private String distance;// 总公里
	private String nick;
	private String name;
	private String ranking;// 排名

	@Override
	public String toString() {
		return "RunRankBean [configGradeId=" + configGradeId + ", id=" + id
				+ ", scoreAll=" + scoreAll + ", icon=" + icon + ", gradeName="
				+ gradeName + ", distance=" + distance + ", nick=" + nick
				+ ", name=" + name + ", ranking=" + ranking + "]";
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getNick() {
		// TextUtils.isEmpty is true for both null and "", so either case returns name; for
		// example, nick "" with name "runner1" returns "runner1", and if both are empty the result
		// is name as stored.
		return TextUtils.isEmpty(nick) ? name : nick;
	}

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
