/*
 * Holds an unlocked training. Its fields are strings, filled through setters only. The field names
 * cover the training's name, media, costs, counters, state flags and the muscle and equip details.
 * It shares most field names with SelectTrainBean and adds verifyStatus, favorCount, getScore,
 * muscle and equip.
 */
package com.welrirel.fitopia.bean;

/**
 * 已解锁的训练
 */
public class FavorUnlockBean {

	private String icon;

	private String id;

	private String nick;

	private String name;

	/**
	 * Both costs are strings; this class does not compare or parse them.
	 */
	private String costScore;

	private String costRMB;

	private String describe;

	private String time;

	private String source;

	private String calorie;

	private String video;

	/**
	 * verifyStatus is stored as it arrives; no value is interpreted here.
	 */
	private String verifyStatus;

	/**
	 * unlock, trained and favor are also raw strings. Code reading them must compare the text,
	 * because no boolean is derived here.
	 */
	private String unlock;

	private String trained;

	private String favor;

	private String favorCount;

	/**
	 * getScore here is a field holding a string, set by setGetScore; it is not a getter method.
	 */
	private String getScore;

	private String count;

	private String muscle;

	private String equip;

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public void setCostRMB(String costRMB) {
		this.costRMB = costRMB;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}

	public void setTrained(String trained) {
		this.trained = trained;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public void setGetScore(String getScore) {
		this.getScore = getScore;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public void setEquip(String equip) {
		this.equip = equip;
	}

}
