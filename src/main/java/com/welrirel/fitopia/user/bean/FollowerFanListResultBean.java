/*
 * Carries a List of FollowerFanBean entries in data beside the BaseBean fields, whereas
 * FollowerFanResultBean carries a single one.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class FollowerFanListResultBean extends BaseBean {
	private List<FollowerFanBean> data;

	public List<FollowerFanBean> getData() {
		return data;
	}

	public void setData(List<FollowerFanBean> data) {
		this.data = data;
	}
}
