/*
 * Response wrapper extending BaseBean whose data field carries one GodDetailSecBean, stored and
 * returned unchanged.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class GodDetailSecResultBean extends BaseBean {
	private GodDetailSecBean data;

	public GodDetailSecBean getData() {
		return data;
	}

	public void setData(GodDetailSecBean data) {
		this.data = data;
	}

}
