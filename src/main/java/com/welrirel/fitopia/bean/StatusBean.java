/*
 * Holds four strings describing one course's status: training count, favorite value, plan id and
 * training id. Each has plain accessors, with no parsing or default values.
 */
package com.welrirel.fitopia.bean;

/**
 * 课程的状态
 * 
 */
public class StatusBean {

	private String count;// 训练次数

	private String favor;// 收藏

	private String planid;// 计划

	private String trainid;// 训练id

	public String getTrainid() {
		return trainid;
	}

	public void setTrainid(String trainid) {
		this.trainid = trainid;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	/**
	 * The count is a string, so callers parse it themselves and must handle null or non-numeric
	 * text.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPlanid() {
		return planid;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}

}
