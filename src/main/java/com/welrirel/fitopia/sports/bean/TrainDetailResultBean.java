/*
 * Extends BaseBean with a data field holding one TrainDetailBean; the setter stores the bean as
 * given, without running that bean's own setData step.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class TrainDetailResultBean extends BaseBean {

	private TrainDetailBean data;

	public TrainDetailBean getData() {
		return data;
	}

	public void setData(TrainDetailBean data) {
		this.data = data;
	}

}
