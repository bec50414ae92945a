/*
 * Holds one offline activity as strings set through setters, plus a joined flag and a list of
 * BonusBean rewards. It has no getters, so other code cannot read it through this class.
 */
package com.welrirel.fitopia.bean;

import java.util.ArrayList;

/**
 * 线下活动
 */
public class OfflineActivityBean {

	private String id;

	private String name;

	/**
	 * now, timeBegin and timeEnd are all text; no time comparison happens here.
	 */
	private String now;

	private String timeBegin;

	private String timeEnd;

	private String area;

	private String count;

	/**
	 * upperLimit and count are separate strings, and nothing here checks one against the other.
	 */
	private String upperLimit;

	private String img;

	private String created;

	/**
	 * joined defaults to false until setJoined is called.
	 */
	private boolean joined;

	/**
	 * Rewards are a list here, unlike the single bonus string of OfflineDetailBean.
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

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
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
