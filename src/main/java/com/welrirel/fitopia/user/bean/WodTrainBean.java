/*
 * Serializable record of a logged training session, carrying its own name and calorie, the plan it
 * belongs to, and the list of WodActionBean entries performed in it. id and planID have setters
 * but no getters in this class. Sharing follows the same isshare string rule as the action and run
 * records.
 */
package com.welrirel.fitopia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 运动记录:训练
 */
@SuppressWarnings("serial")
public class WodTrainBean implements Serializable {

	private String logid;

	private String id;

	private String name;

	private String calorie;

	private String planID;

	private String planName;

	/**
	 * getActions returns this list itself, so changes a caller makes to it show up here; the field
	 * is null if never assigned.
	 */
	private List<WodActionBean> actions;

	private String isshare;

	private WodShareBean share;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setPlanID(String planID) {
		this.planID = planID;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public List<WodActionBean> getActions() {
		return actions;
	}

	public void setIsshare(String isshare) {
		this.isshare = isshare;
	}

	public WodShareBean getShare() {
		return share;
	}

	/**
	 * True only for the exact string true in isshare; null or any other spelling gives false.
	 */
	public boolean isShare() {
		return "true".equals(isshare);
	}

}
