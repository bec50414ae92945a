/*
 * Mutable one-day plan entry with public fields and no accessors; the two-argument constructor
 * sets week and day and an empty text.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 日计划Bean
 */
public class DayOfPlanBean {
	// 、训练ID
	public String trainingId;
	// 、星期
	public int week;
	// 、第几天
	public int day;
	// 、训练教程
	public String text;
	// 、是否已经过了
	public String over;
	// 、是否是今天
	public boolean isToday;

	public DayOfPlanBean() {
	}

	/**
	 * trainingId and over stay null and isToday stays false; only text is given a non-null default
	 * here.
	 */
	public DayOfPlanBean(int week, int day) {
		this.week = week;
		this.day = day;
		this.text = "";
	}
}
