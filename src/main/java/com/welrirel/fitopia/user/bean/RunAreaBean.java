/*
 * Read-only run area entry with area name, distance and a time description, all strings.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 跑步区域
 */
public class RunAreaBean {

	private String areaName;

	private String distance;

	private String timeDesc;

	public String getAreaName() {
		return areaName;
	}

	public String getDistance() {
		return distance;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

}
