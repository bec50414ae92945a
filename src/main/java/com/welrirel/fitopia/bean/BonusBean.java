/*
 * One reward entry, with strings set through setters. OfflineActivityBean and OnlineActivityBean
 * each hold a list of these.
 */
package com.welrirel.fitopia.bean;

/**
 * 活动奖励
 */
public class BonusBean {

	private String id;

	private String img;

	private String num;

	/**
	 * bonusId is kept apart from id, the entry's own id.
	 */
	private String bonusId;

	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}

	public void setName(String name) {
		this.name = name;
	}

}
