/*
 * One weight-history entry holding a date and a weight, both kept as strings; only the date has a
 * setter.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 体重历史
 */
public class WeightHistoryBean {

	private String date;

	private String weight;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeight() {
		return weight;
	}

}
