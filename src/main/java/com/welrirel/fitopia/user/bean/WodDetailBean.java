/*
 * Groups the detail of one workout of the day: a calorie figure kept as a string, plus separate
 * lists of trainings, actions and runs. Each list getter returns the stored list itself, which is
 * null until its setter is called.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

public class WodDetailBean {

	/** 消耗卡路里 */
	private String calorie;
	
	/** 训练 */
	private List<WodTrainBean> train;
	
	/** 动作 */
	private List<WodActionBean> action;
	
	/** 跑步 */
	private List<WodRunBean> run;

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
