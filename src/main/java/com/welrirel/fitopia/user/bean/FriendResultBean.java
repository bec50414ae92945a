/*
 * Carries one FriendBean in data beside the BaseBean fields; data is null until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class FriendResultBean extends BaseBean {

	private FriendBean data;

	public FriendBean getData() {
		return data;
	}

	public void setData(FriendBean data) {
		this.data = data;
	}
}
