/*
 * Adds a single PlanDetailBean payload to BaseBean; data is null until setData is called.
 */
package com.welrirel.fitopia.bean;

public class PlanDetailResultBean extends BaseBean{
	
	private PlanDetailBean data;

	public PlanDetailBean getData() {
		return data;
	}

	public void setData(PlanDetailBean data) {
		this.data = data;
	}

}
