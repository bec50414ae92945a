/*
 * Holds one favourited or practised plan. Every field is a String, including the counts, so they
 * must be parsed before comparing or adding. Eight of the nineteen fields have getters; the other
 * eleven can only be written through setters here.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 收藏/练过的计划
 */
public class FavorPlanBean {

	private String icon;
	/**
	 * count, trainCount and overCount are three separate text values; none is derived from another
	 * here, so each must be filled from its own source.
	 */
	private String count;
	private String atpId;
	private String type;
	private String days;
	private String calorie;
	private String id;
	private String time;
	private String source;
	private String nick;
	private String describe;
	private String name;
	private String favor;
	private String verifyStatus;
	private String score;
	private String video;
	private String trainCount;
	/**
	 * Compared as strings, "3" sorts after "10", so compare completion counts as parsed integers.
	 */
	private String overCount;// 完成次数
	private String level;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setAtpId(String atpId) {
		this.atpId = atpId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getTrainCount() {
		return trainCount;
	}

	public void setTrainCount(String trainCount) {
		this.trainCount = trainCount;
	}

	public String getOverCount() {
		return overCount;
	}

	public void setOverCount(String overCount) {
		this.overCount = overCount;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
