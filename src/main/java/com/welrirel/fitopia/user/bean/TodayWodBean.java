/*
 * Read-only entry for one of today's workout records, with log id, name, an int type and a time
 * description.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 今日运动记录
 */
public class TodayWodBean {

	private String logid;

	private String name;

	/**
	 * The only numeric field here; the class itself gives no meaning to its values.
	 */
	private int type;

	private String timeDesc;

	public String getLogid() {
		return logid;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

}
