/*
 * Carries one recommended training item: id, names, description, icon, favorite state and count,
 * unlock and cost values, muscle, calorie, scores, training and verification status, video, level
 * and top set count. Every value is a string except isCollected, which is the only boolean and
 * starts false. Most accessors just copy the field. getNick is the one accessor with logic: it
 * falls back to name when nick is empty.
 */
package com.welrirel.fitopia.bean;

import android.text.TextUtils;

/**
 * 推荐动作请求对象BEAN
 * 
 */
public class RecTrainBean {

	/** id */
	private String id;

	/** time */
	private String time;

	/** source */
	private String source;

	/** nick */
	private String nick;

	/** name */
	private String name;

	/** describe */
	private String describe;

	/** icon */
	private String icon;

	/** favor */
	private String favor;

	/** favorCount */
	private String favorCount;

	/** equip */
	private String equip;

	/** unlock */
	private String unlock;

	/** count */
	private String count;

	/** costRMB */
	private String costRMB;

	/** muscle */
	private String muscle;

	/** calorie */
	private String calorie;

	/** getscore */
	private String getScore;

	/** trained */
	private String trained;

	/** verifyStatus */
	private String verifyStatus;

	/** costscore */
	private String costScore;

	/** video */
	private String video;

	/** isCollected */
	private boolean isCollected = false;

	private String level;// 水平

	private String overCount;// 最高组数

	/**
	 * Lists every field except level and overCount, so those two never appear in the output. It
	 * also prints the raw nick field, not the name fallback that getNick applies.
	 */
	@Override
	public String toString() {
		return "RecTrainBean [equip=" + equip + ", icon=" + icon + ", unlock="
				+ unlock + ", count=" + count + ", costRMB=" + costRMB
				+ ", muscle=" + muscle + ", calorie=" + calorie + ", id=" + id
				+ ", time=" + time + ", source=" + source + ", nick=" + nick
				+ ", describe=" + describe + ", name=" + name + ", favor="
				+ favor + ", favorCount=" + favorCount + ", getScore="
				+ getScore + ", trained=" + trained + ", verifyStatus="
				+ verifyStatus + ", costScore=" + costScore + ", video="
				+ video + ", isCollected=" + isCollected + "]";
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

	/**
	 * Kept as a string like the other numeric-looking values, so callers parse it themselves and
	 * must handle null or non-numeric text.
	 */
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
	 * TextUtils.isEmpty treats both null and "" as empty. For example, nick null with name "Squat"
	 * returns "Squat", while nick "Sq" returns "Sq". If both are empty, name is returned as it is,
	 * which may be null.
	 */
	public String getNick() {
		return !TextUtils.isEmpty(nick) ? nick : name;
	}

	/**
	 * Stores the raw value; the fallback to name happens only when reading, so getNick can return
	 * something other than what was set here.
	 */
	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	/**
	 * Returns the raw name with no fallback, unlike getNick.
	 */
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

	public String getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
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

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public boolean isCollected() {
		return isCollected;
	}

	/**
	 * Paired with isCollected to form the boolean property collected; the value stays false until
	 * this is called with true.
	 */
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Held as a string like count, so callers parse it themselves and must handle null.
	 */
	public String getOverCount() {
		return overCount;
	}

	public void setOverCount(String overCount) {
		this.overCount = overCount;
	}

}
