/*
 * Records one practised training locally with write-only fields; actions packs action ids into one
 * comma-separated string, so "12,15" lists two actions.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 练过的训练（本地记录）
 */
public class TrainedTrainBean {

	private int id;// 数据库自增主键
	private String trainId;
	private String planid;
	private String userid;
	private String date;// 秒
	private String actions;// 动作id，逗号分隔

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}
}
