/*
 * Holds the details of one offline activity. It differs from OfflineActivityBean in three ways:
 * its id is the int acId, it adds describe, and its bonus is a single string instead of a list.
 * Everything is set through setters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 线下活动详情
 */
public class OfflineDetailBean {

	/**
	 * As an int, acId reads 0 when it is never set, unlike the String id of the list bean.
	 */
	private int acId;

	private String name;

	private String timeBegin;

	private String timeEnd;

	private String describe;

	private String area;

	private String count;

	private String upperLimit;

	private String img;

	private String now;

	private String created;

	private boolean joined;

	/**
	 * The bonus is one string here, not the list of BonusBean used by the list bean.
	 */
	private String bonus;

	public void setAcId(int acId) {
		this.acId = acId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTimeBegin(String timeBegin) {
		this.timeBegin = timeBegin;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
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

	public void setNow(String now) {
		this.now = now;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

}
