/*
 * Plain holder for a calorie history summary: a list of CalorieDayBean entries plus four String
 * values, each with its own getter and setter, and a toString that prints all five fields. It does
 * not extend BaseBean; CalorieHistoryResultBean carries it as its data field.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

/**
 * 健身历史的头布局总数据
 */
public class CalorieHistoryBean {

	/**
	 * May be null when never assigned, so callers that iterate it must check first.
	 */
	private List<CalorieDayBean> calories;

	private String consume;

	/**
	 * 日超标
	 */
	private String dayExceed;

	/**
	 * Held as a String like the other scalar fields; nothing here parses or validates it.
	 */
	private String targetCalorie;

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

	public String getTargetCalorie() {
		return targetCalorie;
	}

	public void setTargetCalorie(String targetCalorie) {
		this.targetCalorie = targetCalorie;
	}

	public String getWeekExceed() {
		return weekExceed;
	}

	public void setWeekExceed(String weekExceed) {
		this.weekExceed = weekExceed;
	}

	@Override
	public String toString() {
		return "CalorieHistoryBean [calories=" + calories + ", consume="
				+ consume + ", dayExceed=" + dayExceed + ", targetCalorie="
				+ targetCalorie + ", weekExceed=" + weekExceed + "]";
	}

}
