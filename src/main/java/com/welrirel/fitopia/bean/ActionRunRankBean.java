/*
 * Holds one entry of the run ranking as plain strings, filled through setters; the class offers no
 * getters.
 */
package com.welrirel.fitopia.bean;

/**
 * 跑步排行
 */
public class ActionRunRankBean {

	/**
	 * The row's own id is separate from userId, which names the ranked user.
	 */
	private String id;

	private String userId;

	private String icon;

	private String gradeName;

	private String nick;

	private String name;

	/**
	 * Calorie, distance and persist are kept as raw strings. Anything that needs numbers must
	 * parse them, and this class does no parsing.
	 */
	private String calorie;

	private String distance;

	private String persist;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setPersist(String persist) {
		this.persist = persist;
	}

}
