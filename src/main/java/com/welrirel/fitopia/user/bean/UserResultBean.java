/*
 * Response wrapper that adds a UserBean payload, read through getData, to whatever BaseBean
 * carries.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * json返回对象
 */
@SuppressWarnings("serial")
public class UserResultBean extends BaseBean {

	private UserBean data;

	public UserBean getData() {
		return data;
	}

}
