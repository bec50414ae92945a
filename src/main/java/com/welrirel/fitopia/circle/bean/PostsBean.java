/*
 * Holds one feed post as read-only values describing its author, its time, its text and group, and
 * its pictures.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 动态
 */
public class PostsBean {

	private String icon;
	private String nick;
	private String gradeName;
	private String created;// 秒
	private String content;
	private String groupName;
	private String[] pictures;

	public String getIcon() {
		return icon;
	}

	public String getNick() {
		return nick;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getCreated() {
		return created;
	}

	public String getContent() {
		return content;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Returns the bean's own array, so a caller's changes to it show in the bean.
	 */
	public String[] getPictures() {
		return pictures;
	}
}
