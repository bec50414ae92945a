/*
 * A new-reply notice with id, discussId, fromIcon, fromnike, data and created, all strings read
 * through getters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 新回复消息
 */
public class ReplyMsgBean {

	private String id;

	private String discussId;

	private String fromIcon;

	private String fromnike;

	/**
	 * Here data is a plain string field of the notice, unrelated to the data of BaseBean
	 * subclasses.
	 */
	private String data;

	private String created;

	public String getId() {
		return id;
	}

	public String getDiscussId() {
		return discussId;
	}

	public String getFromIcon() {
		return fromIcon;
	}

	public String getFromnike() {
		return fromnike;
	}

	public String getData() {
		return data;
	}

	public String getCreated() {
		return created;
	}

}
