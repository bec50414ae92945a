/*
 * Adds one WodDetailBean payload to BaseBean, null until setData is called.
 */
package com.welrirel.fitopia.bean;

public class WodDetailResultBean extends BaseBean{
	
	private WodDetailBean data;

	public WodDetailBean getData() {
		return data;
	}

	public void setData(WodDetailBean data) {
		this.data = data;
	}

}
