/*
 * Holds one favourited post. The author fields are icon, nick, name, gradeName, configGradeId and
 * userId. The post fields are title, content, groupName, created, love and replyCount, and
 * pictures is a list of FavorPostImgBean. All of them are filled through setters, and no getters
 * exist.
 */
package com.welrirel.fitopia.bean;

import java.util.ArrayList;

/**
 * 收藏的帖子
 */
public class FavorPostBean {

	/**
	 * The list reference is stored as given, so later changes to the caller's list show through
	 * here.
	 */
	private ArrayList<FavorPostImgBean> pictures;

	private String icon;

	private String content;

	private String groupName;

	private String id;

	private String gradeName;

	/**
	 * The created value is kept as text and not parsed.
	 */
	private String created;

	private String nick;

	private String userId;

	private String name;

	private String title;

	/**
	 * love and replyCount are strings, so they must be parsed before any counting.
	 */
	private String love;

	private String replyCount;

	private String configGradeId;

	public void setPictures(ArrayList<FavorPostImgBean> pictures) {
		this.pictures = pictures;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

}
