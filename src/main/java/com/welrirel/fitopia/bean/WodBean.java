/*
 * Holds a day string and a share flag through plain getters and setters; share is false until set.
 */
package com.welrirel.fitopia.bean;

public class WodBean {
	
	private String day;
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
