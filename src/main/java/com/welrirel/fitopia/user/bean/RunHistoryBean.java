/*
 * Plain holder for a run history summary. It has the same calories, consume, dayExceed and
 * weekExceed fields as CalorieHistoryBean, plus a runAreas list and a targetRun string in place of
 * targetCalorie. Each field has a getter and setter, and toString prints all six.
 * RunHistoryResultBean carries it as its data field.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

public class RunHistoryBean {

	/**
	 * Both lists may be null if never assigned, so check them before iterating.
	 */
	private List<CalorieDayBean> calories;

	private String consume;

	/**
	 * 日超标
	 */
	private String dayExceed;

	private List<RunAreaBean> runAreas;

	private String targetRun;

	private String weekExceed;

	public List<CalorieDayBean> getCalories() {
		return calories;
	}

	public void setCalories(List<CalorieDayBean> calories) {
		this.calories = calories;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getDayExceed() {
		return dayExceed;
	}

	public void setDayExceed(String dayExceed) {
		this.dayExceed = dayExceed;
	}

	public List<RunAreaBean> getRunAreas() {
		return runAreas;
	}

	public void setRunAreas(List<RunAreaBean> runAreas) {
		this.runAreas = runAreas;
	}

	public String getTargetRun() {
		return targetRun;
	}

	public void setTargetRun(String targetRun) {
		this.targetRun = targetRun;
	}

	public String getWeekExceed() {
		return weekExceed;
	}

	public void setWeekExceed(String weekExceed) {
		this.weekExceed = weekExceed;
	}

	@Override
	public String toString() {
		// Prints runAreas second rather than in declaration order; the output order is fixed by
		// this string.
		return "RunHistoryBean [calories=" + calories + ", runAreas="
				+ runAreas + ", consume=" + consume + ", dayExceed="
				+ dayExceed + ", targetRun=" + targetRun + ", weekExceed="
				+ weekExceed + "]";
	}

}
