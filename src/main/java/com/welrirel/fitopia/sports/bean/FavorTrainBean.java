/*
 * Holds one favorited training item as plain text fields with getter and setter pairs, plus a
 * toString that prints every field. Every field is a String, including numeric-looking ones such
 * as count, calorie, costScore and favorCount, so nothing here checks or converts values and
 * callers parse them when they need numbers. No accessor derives one field from another: unlike
 * the nick getters in RunRankBean, TrainDetailBean and TrainFinishBean, getNick here returns the
 * stored nick as is, even when it is null or empty.
 */
package com.welrirel.fitopia.sports.bean;

public class FavorTrainBean {
	private String equip;// 器材列表
	private String muscle;// 肌肉列表
	/**
	 * Kept as text; turning it into a number is left to the caller, which must handle a null or
	 * non-numeric value itself.
	 */
	private String count;
	private String costRMB;
	private String icon;
	private String unlock;
	/**
	 * The accessors are named getGetScore and setGetScore because the field name already starts
	 * with get; JavaBeans-style introspection derives the property name getScore from them.
	 */
	private String getScore;// 练习评分
	private String describe;
	private String trained;
	private String verifyStatus;// 审核状态
	private String costScore;
	private String atpId;// 动作ID
	private String id;
	private String calorie;
	private String favorCount;
	private String time;
	private String nick;// 昵称
	private String source;
	private String name;
	private String favor;
	private String video;

	@Override
	public String toString() {
		return "FavorTrainBean [equip=" + equip + ", icon=" + icon
				+ ", unlock=" + unlock + ", count=" + count + ", costRMB="
				+ costRMB + ", muscle=" + muscle + ", describe=" + describe
				+ ", getScore=" + getScore + ", trained=" + trained
				+ ", verifyStatus=" + verifyStatus + ", costScore=" + costScore
				+ ", atpId=" + atpId + ", id=" + id + ", calorie=" + calorie
				+ ", favorCount=" + favorCount + ", time=" + time + ", nick="
				+ nick + ", source=" + source + ", name=" + name + ", favor="
				+ favor + ", video=" + video + "]";
	}

	public String getEquip() {
		return equip;
	}

	public void setEquip(String equip) {
		this.equip = equip;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUnlock() {
		return unlock;
	}

	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCostRMB() {
		return costRMB;
	}

	public void setCostRMB(String costRMB) {
		this.costRMB = costRMB;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getGetScore() {
		return getScore;
	}

	public void setGetScore(String getScore) {
		this.getScore = getScore;
	}

	public String getTrained() {
		return trained;
	}

	public void setTrained(String trained) {
		this.trained = trained;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getCostScore() {
		return costScore;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public String getAtpId() {
		return atpId;
	}

	public void setAtpId(String atpId) {
		this.atpId = atpId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the raw nick with no fallback to name, so display code must handle a null or empty
	 * value itself.
	 */
	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
