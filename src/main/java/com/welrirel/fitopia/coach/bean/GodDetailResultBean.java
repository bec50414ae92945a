/*
 * Response wrapper extending BaseBean whose data field carries one GodDetailBean, returned as
 * stored.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class GodDetailResultBean extends BaseBean {
	private GodDetailBean data;

	public GodDetailBean getData() {
		return data;
	}

	public void setData(GodDetailBean data) {
		this.data = data;
	}

	
}
