/*
 * Holds one action-list entry as text fields, each with a getter and setter, so calorie, time and
 * unitCalorie must be parsed before any arithmetic.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 动作列表项
 */
public class ActionBean {

	private String id;
	private String name;
	private String nick;
	private String icon;
	/**
	 * A separate value from the per-minute unitCalorie; this class never derives one from the
	 * other.
	 */
	private String calorie;
	private String unitCalorie;// 每分钟消耗热量
	private String time;
	private String video;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getUnitCalorie() {
		return unitCalorie;
	}

	public void setUnitCalorie(String unitCalorie) {
		this.unitCalorie = unitCalorie;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
