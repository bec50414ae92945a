/*
 * Response wrapper that adds a list of FriendBean, under data, to the shared BaseBean result
 * fields.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

/**
 * json返回对象
 */
@SuppressWarnings("serial")
public class FriendListResultBean extends BaseBean {

	/**
	 * Returned as held; nothing here replaces a missing list with an empty one.
	 */
	private List<FriendBean> data;

	public List<FriendBean> getData() {
		return data;
	}

}
