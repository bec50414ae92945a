/*
 * Plain data holder for one entry of a ranking list. It holds a ranking value, a total score and a
 * calorie figure, plus two parallel identity groups: icon, nick, name and id, and the same set
 * prefixed with friend. Every value is kept as the String it was set to, with no parsing or
 * checking, and LoverRankResultBean carries a list of these.
 */
package com.welrirel.fitopia.bean;

public class LoverRankBean {

	/**
	 * ranking, scoreAll and calorie are Strings, so any sorting or arithmetic on them has to parse
	 * them first, and it must cope with null or non-numeric text.
	 */
	private String ranking;
	private String configGradeId;
	private String icon;
	private String id;
	private String scoreAll;
	private String calorie;
	private String nick;
	private String name;
	/**
	 * The friend fields mirror icon, nick, name and id for the second party of the entry; nothing
	 * links or checks the two groups against each other.
	 */
	private String friendId;
	private String friendIcon;
	private String friendNick;
	private String friendName;
	
	/**
	 * Lists every field, in an order that differs from the declarations, and shows the text null
	 * for any field that is unset.
	 */
	@Override
	public String toString() {
		return "LoverRankBean [friendIcon=" + friendIcon + ", configGradeId="
				+ configGradeId + ", id=" + id + ", scoreAll="
				+ scoreAll + ", icon=" + icon + ", friendNick="
				+ friendNick + ", nick=" + nick + ", name=" + name
				+ ", friendName=" + friendName + ", calorie=" + calorie
				+ ", friendId=" + friendId + ", ranking=" + ranking + "]";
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

	public String getFriendNick() {
		return friendNick;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}

	public String getNick() {
		return nick;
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
