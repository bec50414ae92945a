/*
 * Records one practised action locally with write-only fields. id is an int key that is never set
 * here, and date counts seconds, so "60" is one minute after "0".
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 练过的动作（本地记录）
 */
public class TrainedActionBean {

	private int id;// 数据库自增主键
	private String actionId;
	private String userID;
	private String time;
	private String weight1;
	private String count;
	private String group;
	private String date;// 秒

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWeight1(String weight1) {
		this.weight1 = weight1;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
