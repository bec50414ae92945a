/*
 * Puts a single FollowBean in the data field of a BaseBean subclass.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class FollowFriendBean extends BaseBean {
	private FollowBean data;

	public FollowBean getData() {
		return data;
	}

	public void setData(FollowBean data) {
		this.data = data;
	}

}
