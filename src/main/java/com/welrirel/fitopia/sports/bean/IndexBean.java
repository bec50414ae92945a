/*
 * Carries the user's home-page summary. It has setters but no getters, so the values can be read
 * back only by code that reaches the fields directly. userId is an int, and every other field, the
 * calorie totals included, is a String.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 用户首页
 */
public class IndexBean {

	private String message;
	private String name;
	private int userId;
	private String nick;
	private String icon;
	private String planId;
	private String planStarted;
	private String calorieToday;
	private String calorieWeek;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setPlanStarted(String planStarted) {
		this.planStarted = planStarted;
	}

	public void setCalorieToday(String calorieToday) {
		this.calorieToday = calorieToday;
	}

	public void setCalorieWeek(String calorieWeek) {
		this.calorieWeek = calorieWeek;
	}
}
