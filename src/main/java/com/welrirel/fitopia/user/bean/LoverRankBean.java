/*
 * One row of a paired ranking, holding twelve String fields, each with a getter and setter.
 * getNick alone has logic and falls back to name when nick is null or empty. getFriendNick returns
 * friendNick as stored, with no fallback to friendName. toString prints the raw fields, so its
 * nick can differ from getNick. CalorineRankBean applies the same nick rule, and
 * LoverRankResultBean carries lists of these rows.
 */
package com.welrirel.fitopia.user.bean;

import android.text.TextUtils;

public class LoverRankBean {

	/**
	 * friendIcon, friendNick, friendName and friendId have no code tying them to the unprefixed
	 * icon, nick, name and id fields.
	 */
	private String friendIcon;
	private String configGradeId;
	private String id;
	private String scoreAll;
	private String icon;
	private String friendNick;
	private String nick;
	private String name;
	private String friendName;
	private String calorie;
	private String friendId;
	private String ranking;
	
	

	@Override
	public String toString() {
		return "LoverRankBean [friendIcon=" + friendIcon + ", configGradeId="
				+ configGradeId + ", id=" + id + ", scoreAll=" + scoreAll
				+ ", icon=" + icon + ", friendNick=" + friendNick + ", nick="
				+ nick + ", name=" + name + ", friendName=" + friendName
				+ ", calorie=" + calorie + ", friendId=" + friendId
				+ ", ranking=" + ranking + "]";
	}

	public String getFriendIcon() {
		return friendIcon;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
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

	/**
	 * No fallback here: an empty or null friendNick is returned as is, unlike getNick.
	 */
	public String getFriendNick() {
		return friendNick;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}

	/**
	 * A blank nick (null or "") returns name; for example, nick=null and name="abc" gives "abc".
	 * When name is also blank, the result may be null or empty.
	 */
	public String getNick() {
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

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	
}
