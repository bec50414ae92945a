package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * 我的计划返回结果
 * 
 */
public class MyPlanResultBean extends BaseBean {
	/**
	 * Stays null until setData runs; check before iterating.
	 */
	private List<MyPlanBean> data;

	public List<MyPlanBean> getData() {
		return data;
	}

	public void setData(List<MyPlanBean> data) {
		this.data = data;
	}

}
