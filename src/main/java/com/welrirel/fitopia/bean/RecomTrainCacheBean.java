/*
 * Local cache row for a favourited training, keyed by the @Id int. The training's own id is kept
 * as trainId. The other fields mirror SelectTrainBean, and an extra int type field is added. Most
 * fields have getters and setters.
 */
package com.welrirel.fitopia.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 收藏的训练(本地缓存)
 */
public class RecomTrainCacheBean {

	/**
	 * This key is separate from trainId, so the key alone does not stop the same training from
	 * being cached twice.
	 */
	@Id
	private int id;

	private String calorie;

	private String costRMB;

	private String costScore;

	private String count;

	private String describe;

	/**
	 * favor has a setter but no getter in this class.
	 */
	private String favor;

	private String icon;

	private String trainId;

	private String name;

	private String nick;

	private String source;

	private String time;

	private String trained;

	/**
	 * unlock and trained are raw strings; callers compare their text.
	 */
	private String unlock;

	private String video;

	/**
	 * type defaults to 0 and has only a setter here.
	 */
	private int type;

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getCostRMB() {
		return costRMB;
	}

	public void setCostRMB(String costRMB) {
		this.costRMB = costRMB;
	}

	public String getCostScore() {
		return costScore;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTrainId() {
		return trainId;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public void setType(int type) {
		this.type = type;
	}

}
