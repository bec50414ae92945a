/*
 * A read-only summary of one unread private-letter conversation: friend id, nick, icon, last
 * message and unread count, all as strings.
 */
package com.welrirel.fitopia.message.bean;

/**
 * 私信列表
 */
public class PrivateLetterUnreadBean {

	private String friendId;

	private String nick;

	private String icon;

	private String last;

	private String unread;

	public String getFriendId() {
		return friendId;
	}

	public String getNick() {
		return nick;
	}

	public String getIcon() {
		return icon;
	}

	public String getLast() {
		return last;
	}

	public String getUnread() {
		return unread;
	}

}
