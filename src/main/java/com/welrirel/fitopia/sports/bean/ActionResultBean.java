/*
 * Response holder adding a list of ActionBean entries as data to whatever BaseBean carries; the
 * list is stored as given.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class ActionResultBean extends BaseBean {

	private List<ActionBean> data;

	public ActionResultBean(){}
	public List<ActionBean> getData() {
		return data;
	}

	public void setData(List<ActionBean> data) {
		this.data = data;
	}

	
}
