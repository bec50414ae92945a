/*
 * Splits gift entries into three separate lists, master, vice and normal, each with its own getter
 * and setter; any list is null until it is set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * 礼物列表
 * 
 */
public class GiftDataBean {

	private List<GiftBean> master;
	private List<GiftBean> vice;
	private List<GiftBean> normal;

	public List<GiftBean> getMaster() {
		return master;
	}

	public void setMaster(List<GiftBean> master) {
		this.master = master;
	}

	public List<GiftBean> getVice() {
		return vice;
	}

	public void setVice(List<GiftBean> vice) {
		this.vice = vice;
	}

	public List<GiftBean> getNormal() {
		return normal;
	}

	public void setNormal(List<GiftBean> normal) {
		this.normal = normal;
	}

}
