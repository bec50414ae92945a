/*
 * BaseBean response wrapper whose data field carries one GiftDataBean with the grouped gift lists.
 */
package com.welrirel.fitopia.bean;

/**
 * 礼物返回结果
 * 
 */
public class GiftResultBean extends BaseBean{

	private GiftDataBean data;

	public GiftDataBean getData() {
		return data;
	}

	public void setData(GiftDataBean data) {
		this.data = data;
	}
	
	
}
