/*
 * Represents one action entry as strings, with display, calorie, favour and video fields, and a
 * toString that prints every field. Accessors pass values through unchanged, except getNick, which
 * falls back to name.
 */
package com.welrirel.fitopia.sports.bean;

import android.text.TextUtils;

public class FavorActionBean {

	/**
	 * Kept as a string and not tied to favor; updating one leaves the other unchanged.
	 */
	private String favorCount;
	private String icon;
	private String atpId;
	private String calorie;
	private String id;
	private String time;
	private String source;
	private String nick;
	private String unitCalorie; //每分钟消耗热量
	private String describe; // 动作简介
	private String name; // 动作名称

	/**
	 * favor, trained and verifyStatus are plain strings with no parsing here, so callers compare
	 * their text values.
	 */
	private String favor;
	private String trained;
	private String verifyStatus;
	private String video;

	/**
	 * Empty constructor: every field starts null until the setters fill it.
	 */
	public FavorActionBean() {
	}

	/**
	 * Prints the raw nick field rather than getNick, so a missing nick shows as null here even
	 * though getNick would return name.
	 */
	@Override
	public String toString() {
		return "FavorActionBean [favorCount=" + favorCount + ", icon=" + icon
				+ ", atpId=" + atpId + ", calorie=" + calorie + ", id=" + id
				+ ", time=" + time + ", source=" + source + ", nick=" + nick
				+ ", unitCalorie=" + unitCalorie + ", describe=" + describe
				+ ", name=" + name + ", favor=" + favor + ", trained="
				+ trained + ", verifyStatus=" + verifyStatus + ", video="
				+ video + "]";
	}

	public String getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAtpId() {
		return atpId;
	}

	public void setAtpId(String atpId) {
		this.atpId = atpId;
	}

	public String getCalorie() {
		return calorie;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Uses nick when it is non-empty, otherwise name; e.g. nick "" and name "Squat" gives "Squat".
	 */
	public String getNick() {
		return !TextUtils.isEmpty(nick) ? nick : name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUnitCalorie() {
		return unitCalorie;
	}

	public void setUnitCalorie(String unitCalorie) {
		this.unitCalorie = unitCalorie;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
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

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
