/*
 * Holds one batch of user entries together with a total count kept as text.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

public class AddGoodFriendBean {
	/**
	 * The count is a String, so callers must parse it before doing arithmetic; nothing ties it to
	 * users.size().
	 */
	private String totalNum;
	private List<AddGoodFriendMsgBean> users;

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public List<AddGoodFriendMsgBean> getUsers() {
		return users;
	}

	public void setUsers(List<AddGoodFriendMsgBean> users) {
		this.users = users;
	}
}
