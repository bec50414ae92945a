/*
 * Wraps the list of mutually following users, returned as held.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

/**
 * 相互关注的用户
 */
public class EachFollowBean {

	private List<FollowerFanBean> users;

	public List<FollowerFanBean> getUsers() {
		return users;
	}

}
