/*
 * Serializable holder for one favorite's share flag, favorite time, WOD flag and same-kind action
 * count, all read and written through plain accessors.
 */
package com.welrirel.fitopia.bean;

import java.io.Serializable;

/**
 * 收藏动作明细
 * 
 */
public class FavorWodBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean share;//是否分享
	private String day;//收藏时间
	private boolean isWod;//是否是WOD
	/**
	 * The count is held as a string, so callers parse it themselves and must handle null.
	 */
	private String num;//同类的动作数量
	
	
	
	
	public String getNum() {
		return num;
	}


	public void setNum(String num) {
		this.num = num;
	}


	/**
	 * Only share and day are printed; isWod and num are left out.
	 */
	@Override
	public String toString() {
		return "FavorWodBean [share=" + share + ", day=" + day + "]";
	}


	public boolean isShare() {
		return share;
	}


	public void setShare(boolean share) {
		this.share = share;
	}


	public String getDay() {
		return day;
	}


	public void setDay(String day) {
		this.day = day;
	}


	public boolean isWod() {
		return isWod;
	}


	public void setWod(boolean isWod) {
		this.isWod = isWod;
	}
	
}
