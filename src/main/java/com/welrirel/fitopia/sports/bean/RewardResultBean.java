/*
 * Extends BaseBean with one data field carrying a RewardBean, read and written through a plain
 * getter and setter.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class RewardResultBean extends BaseBean {

	private RewardBean data;

	public RewardBean getData() {
		return data;
	}

	public void setData(RewardBean data) {
		this.data = data;
	}

}
