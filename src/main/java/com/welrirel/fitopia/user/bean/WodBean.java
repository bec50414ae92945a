/*
 * Holds one entry of a weekly schedule: the day as a string and whether that entry has been
 * shared.
 */
package com.welrirel.fitopia.user.bean;

public class WodBean {

	/** 星期 */
	private String day;
	
	/** 是否分享 */
	private boolean share;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}
	
}
