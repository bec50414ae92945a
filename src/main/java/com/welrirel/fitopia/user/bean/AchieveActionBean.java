/*
 * Holds one exercise entry of a workout record as strings: id, name, icon, calorie and record.
 * Only getters are defined, so nothing in this class changes the values.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 运动记录:动作
 */
public class AchieveActionBean {

	private String actionId;

	private String name;

	private String icon;

	private String calorie;

	private String record;

	public String getActionId() {
		return actionId;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getRecord() {
		return record;
	}

}
