/*
 * Holds one online activity. Its fields are like those of OfflineActivityBean without area and
 * upperLimit, plus an onlineType string. It has setters only.
 */
package com.welrirel.fitopia.bean;

import java.util.ArrayList;

/**
 * 线上活动
 */
public class OnlineActivityBean {

	private String id;

	private String name;

	private String now;

	private String timeBegin;

	/**
	 * onlineType is stored as text and not interpreted here.
	 */
	private String onlineType;

	private String timeEnd;

	private String count;

	private String img;

	private String created;

	/**
	 * joined defaults to false until setJoined is called.
	 */
	private boolean joined;

	/**
	 * The reward list reference is stored as given.
	 */
	private ArrayList<BonusBean> bonus;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public void setTimeBegin(String timeBegin) {
		this.timeBegin = timeBegin;
	}

	public void setOnlineType(String onlineType) {
		this.onlineType = onlineType;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public void setBonus(ArrayList<BonusBean> bonus) {
		this.bonus = bonus;
	}

}
