/*
 * Pairs a date string with a num string for one day's calories. date can be both set and read,
 * while num can only be read.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 每天消耗的热量
 */
public class CalorieDayBean {

	private String date;

	private String num;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNum() {
		return num;
	}

}
