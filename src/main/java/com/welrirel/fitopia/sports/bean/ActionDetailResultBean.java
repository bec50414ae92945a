/*
 * Response holder that adds one ActionDetailBean, reached through getData and setData, to whatever
 * BaseBean carries.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class ActionDetailResultBean extends BaseBean {

	private ActionDetailBean data;

	public ActionDetailResultBean() {
	}
	public ActionDetailBean getData() {
		return data;
	}

	public void setData(ActionDetailBean data) {
		this.data = data;
	}
    
	
}
