/*
 * One conversation entry of the private-letter list: the friend's id, name, nick, icon and grade,
 * the last message, the message and unread counts, the relation, and the letter content as a
 * LetterContentBean. All of it except the letter is kept as strings.
 */
package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.bean.LetterContentBean;

/**
 * 私信列表
 */
public class PrivateLetterBean {

	private String friendId;

	private String name;

	private String nick;

	private String icon;

	private String configGradeId;

	private String gradeName;

	private String last;

	/**
	 * count and unread are strings, so a reader must parse them and handle empty values.
	 */
	private String count;

	private String unread;

	private String relation;

	private LetterContentBean letter;

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setLetter(LetterContentBean letter) {
		this.letter = letter;
	}

}
