/*
 * Groups a calorie string with three lists of entries: action, run and train. Each is set on its
 * own, starts as null and may stay null or empty. Nothing here keeps them consistent with each
 * other or with calorie.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class WodDetailBean {
	
	private List<WodActionBean> action;
	/**
	 * calorie is a String, so any total across the three lists must be parsed and worked out by
	 * the caller.
	 */
	private String calorie;
	private List<WodRunBean> run;
	private List<WodTrainBean> train;
	public String getCalorie() {
		return calorie;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	public List<WodTrainBean> getTrain() {
		return train;
	}
	public void setTrain(List<WodTrainBean> train) {
		this.train = train;
	}
	public List<WodActionBean> getAction() {
		return action;
	}
	public void setAction(List<WodActionBean> action) {
		this.action = action;
	}
	public List<WodRunBean> getRun() {
		return run;
	}
	public void setRun(List<WodRunBean> run) {
		this.run = run;
	}
}
