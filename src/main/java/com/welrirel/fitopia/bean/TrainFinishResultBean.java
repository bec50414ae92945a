/*
 * Adds one TrainFinishBean payload to BaseBean, null until setData is called.
 */
package com.welrirel.fitopia.bean;

public class TrainFinishResultBean extends BaseBean{
	
	private TrainFinishBean data;

	public TrainFinishBean getData() {
		return data;
	}

	public void setData(TrainFinishBean data) {
		this.data = data;
	}

}
