/*
 * Read-only record of a single run, with distance, calorie, speed, persist, map and recordTime all
 * kept as strings. Getters return them unparsed, so any numeric use needs parsing by the caller.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 运动记录:跑步
 */
public class AchieveRunBean {

	private String distance;

	private String calorie;

	private String speed;

	private String persist;

	private String map;

	private String recordTime;

	public String getDistance() {
		return distance;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getSpeed() {
		return speed;
	}

	public String getPersist() {
		return persist;
	}

	public String getMap() {
		return map;
	}

	public String getRecordTime() {
		return recordTime;
	}

}
