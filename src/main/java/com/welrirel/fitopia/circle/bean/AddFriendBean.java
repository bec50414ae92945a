/*
 * Wraps an AddGoodFriendBean as the data field of a BaseBean subclass, with a plain getter and
 * setter.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class AddFriendBean extends BaseBean {
	private AddGoodFriendBean data;

	public AddGoodFriendBean getData() {
		return data;
	}

	public void setData(AddGoodFriendBean data) {
		this.data = data;
	}
}
