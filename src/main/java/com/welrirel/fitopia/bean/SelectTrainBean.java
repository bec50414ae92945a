/*
 * Holds one training for selection, as plain strings with getters and setters. The fields cover
 * identity, display, time, calorie, count, two costs, description, source, three state flags and
 * video. RecomTrainCacheBean keeps the same set with id renamed to trainId, and FavorUnlockBean
 * reuses most of these names.
 */
package com.welrirel.fitopia.bean;

/**
 * 训练
 */
public class SelectTrainBean {

	private String id;

	private String name;

	private String nick;

	private String icon;

	/**
	 * time and calorie are kept as text, unparsed.
	 */
	private String time;

	private String calorie;

	private String count;

	/**
	 * costScore and costRMB are separate text values; nothing here parses them or chooses between
	 * them.
	 */
	private String costScore;

	private String costRMB;

	private String describe;

	private String source;

	/**
	 * favor, trained and unlock are strings, not booleans, so checks must compare text.
	 */
	private String favor;

	private String trained;

	private String unlock;

	private String video;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCostScore() {
		return costScore;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public String getCostRMB() {
		return costRMB;
	}

	public void setCostRMB(String costRMB) {
		this.costRMB = costRMB;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getUnlock() {
		return unlock;
	}

	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
