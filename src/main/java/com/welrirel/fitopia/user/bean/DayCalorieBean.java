/*
 * Local cache row for one day's calorie total, mapped by the xUtils database layer.
 */
package com.welrirel.fitopia.user.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 每天消耗的热量(本地缓存)
 */
public class DayCalorieBean {

	@Id
	private int id;

	/**
	 * Held as an int, unlike the string calorie fields in the server-facing beans.
	 */
	private int dayCalorie;

	private String begin;

	public int getDayCalorie() {
		return dayCalorie;
	}

	public void setDayCalorie(int dayCalorie) {
		this.dayCalorie = dayCalorie;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

}
