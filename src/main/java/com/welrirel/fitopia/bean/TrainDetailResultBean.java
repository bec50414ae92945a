/*
 * Adds one TrainDetailBean payload to BaseBean, null until setData is called.
 */
package com.welrirel.fitopia.bean;

public class TrainDetailResultBean extends BaseBean{
	
	private TrainDetailBean data;

	public TrainDetailBean getData() {
		return data;
	}

	public void setData(TrainDetailBean data) {
		this.data = data;
	}
}
