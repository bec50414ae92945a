/*
 * One phone-contact friend, with id, icon, nick, name, gradeName and configGradeId strings, set
 * through setters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 通讯录好友
 */
public class PhoneContactBean {

	/**
	 * configGradeId and gradeName are separate strings and are not derived from each other here.
	 */
	private String configGradeId;

	private String id;

	private String icon;

	private String gradeName;

	private String nick;

	private String name;

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

}
