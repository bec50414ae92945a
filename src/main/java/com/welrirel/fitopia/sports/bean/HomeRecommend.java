/*
 * Holds one home-page recommendation with getters only and no setters or constructor, so its
 * private fields can be filled only through reflection, as a JSON mapper does.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 首页推荐（练习/计划），本地有缓存
 */
public class HomeRecommend {

	/**
	 * Plain text with no checking here, so a value other than practice or plan passes through
	 * unchanged.
	 */
	private String type;// 练习 / 计划
	private String id;
	private String icon;
	private String nick;
	private String time;
	private String level;
	private String equip;
	private String count;
	private String stepcount;

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getNick() {
		return nick;
	}

	public String getTime() {
		return time;
	}

	public String getLevel() {
		return level;
	}

	public String getEquip() {
		return equip;
	}

	public String getCount() {
		return count;
	}

	public String getStepcount() {
		return stepcount;
	}
}
