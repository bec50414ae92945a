/*
 * BaseBean response wrapper whose data field holds the list of ActionTypeBean entries; getData
 * returns null unless data was set.
 */
package com.welrirel.fitopia.bean;

import com.welrirel.fitopia.sports.bean.ActionTypeBean;

import java.util.List;

/**
 * 动作类型返回结果
 * 
 */
public class ActionTypeResultBean extends BaseBean{

	private List<ActionTypeBean> data;

	public List<ActionTypeBean> getData() {
		return data;
	}

	public void setData(List<ActionTypeBean> data) {
		this.data = data;
	}

}
