/*
 * BaseBean response whose data field, declared after its accessors, holds the list of
 * SelectTrainBean entries.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * 
 * 
类描述： 选课入口 - 推荐列表
 *
 */
public class SelectTrainResultBean extends BaseBean{

	public List<SelectTrainBean> getData() {
		return data;
	}

	public void setData(List<SelectTrainBean> data) {
		this.data = data;
	}

	private List<SelectTrainBean> data;
	
}
