/*
 * One private message with its content, id, status, created text, friendId and userId, all as
 * strings.
 */
package com.welrirel.fitopia.bean;

/**
 * 私信内容
 */
public class LetterContentBean {

	private String content;

	private String id;

	/**
	 * The status string is stored as given; no value is interpreted here.
	 */
	private String status;

	private String created;

	/**
	 * friendId and userId are two separate fields, and this class does not decide which side sent
	 * the message.
	 */
	private String friendId;

	private String userId;

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
