/*
 * Extends BaseBean with one data field holding the TrainFinishBean result, set and read through
 * plain accessors.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class TrainFinishResultBean extends BaseBean {

	private TrainFinishBean data;

	public TrainFinishBean getData() {
		return data;
	}

	public void setData(TrainFinishBean data) {
		this.data = data;
	}

}
