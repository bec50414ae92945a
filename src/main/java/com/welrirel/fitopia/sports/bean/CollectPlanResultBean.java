/*
 * Response holder adding a list of CollectPlanBean entries as data to BaseBean's members, stored
 * by reference.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class CollectPlanResultBean extends BaseBean {

	private List<CollectPlanBean> data;

	public List<CollectPlanBean> getData() {
		return data;
	}

	public void setData(List<CollectPlanBean> data) {
		this.data = data;
	}
}
