/*
 * Holds one entry of the training ranking as strings set through setters. It adds the trained
 * item's name, its id and a created value to the user fields of the run ranking.
 */
package com.welrirel.fitopia.bean;

/**
 * 训练排行
 */
public class ActionTrainRankBean {

	private String id;

	private String userId;

	private String icon;

	private String gradeName;

	private String nick;

	private String name;

	private String trainName;

	private String calorie;

	/**
	 * The created value is stored as text; no date parsing happens here.
	 */
	private String created;

	/**
	 * trainId identifies the training, while id identifies this ranking row.
	 */
	private String trainId;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

}
