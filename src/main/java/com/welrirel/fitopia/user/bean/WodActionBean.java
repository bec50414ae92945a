/*
 * Serializable record of one logged action within a workout, with its name, nick, icon, calorie
 * and record values held as strings. Optional share content sits in a WodShareBean, and whether
 * the entry is shared is kept as the raw isshare string and read back only through isShare.
 */
package com.welrirel.fitopia.user.bean;

import java.io.Serializable;

/**
 * 运动记录:动作
 */
@SuppressWarnings("serial")
public class WodActionBean implements Serializable {

	private String logid;

	private String actionId;

	private String name;

	private String nick;

	private String icon;

	private String calorie;

	private String record;

	/**
	 * Raw share flag; this class exposes it only through isShare, which accepts exactly the string
	 * true.
	 */
	private String isshare;

	private WodShareBean share;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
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

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setIsshare(String isshare) {
		this.isshare = isshare;
	}

	public WodShareBean getShare() {
		return share;
	}

	/**
	 * True only when isshare equals the lowercase string true; null, TRUE, 1 or any other value
	 * give false.
	 */
	public boolean isShare() {
		return "true".equals(isshare);
	}

}
