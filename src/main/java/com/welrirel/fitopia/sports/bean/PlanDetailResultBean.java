/*
 * Extends BaseBean with a single data field carrying one PlanDetailBean, set and read through
 * plain accessors.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class PlanDetailResultBean extends BaseBean {

	private PlanDetailBean data;

	public PlanDetailBean getData() {
		return data;
	}

	public void setData(PlanDetailBean data) {
		this.data = data;
	}

}
