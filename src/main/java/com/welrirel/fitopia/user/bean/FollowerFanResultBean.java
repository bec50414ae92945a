/*
 * Carries one FollowerFanBean in data beside the BaseBean fields; data is null until setData runs.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class FollowerFanResultBean extends BaseBean {
	private FollowerFanBean data;

	public FollowerFanBean getData() {
		return data;
	}

	public void setData(FollowerFanBean data) {
		this.data = data;
	}
}
