/*
 * Extends BaseBean with a data field carrying one ScheduleBean, exposed through a plain getter and
 * setter.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class SchedleResultBean extends BaseBean {

	private ScheduleBean data;

	public ScheduleBean getData() {
		return data;
	}

	public void setData(ScheduleBean data) {
		this.data = data;
	}

}
