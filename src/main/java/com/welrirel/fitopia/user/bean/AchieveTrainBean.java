/*
 * Read-only summary of a training session with its descriptive strings and a list of
 * AchieveActionBean entries for the individual exercises.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

/**
 * 运动记录:训练
 */
public class AchieveTrainBean {

	private String name;

	private String time;

	private String level;

	private String equip;

	private String calorie;

	private String muscle;

	/**
	 * Kept as its own string and not computed from actions, so nothing here keeps the two
	 * consistent.
	 */
	private String actionCount;

	/**
	 * Returned as held, not copied, so callers share the same list instance.
	 */
	private List<AchieveActionBean> actions;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getLevel() {
		return level;
	}

	public String getEquip() {
		return equip;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getMuscle() {
		return muscle;
	}

	public String getActionCount() {
		return actionCount;
	}

	public List<AchieveActionBean> getActions() {
		return actions;
	}

}
