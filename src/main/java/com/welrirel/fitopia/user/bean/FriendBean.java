/*
 * Serializable friend or search-result entry with ids, profile strings and an int status. id and
 * friendId are stored as strings, but each also has an int setter overload that converts with
 * String.valueOf. Several fields have setters only and cannot be read back through this class.
 */
package com.welrirel.fitopia.user.bean;

import java.io.Serializable;

/**
 * 好友
 */
@SuppressWarnings("serial")
public class FriendBean implements Serializable {

	private String id;

	private String friendId;

	private String configGradeId;

	private String icon;

	private String gradeName;

	private String nick;

	private String topic;

	private String title;

	private String name;

	/**
	 * CityFriendAdapter picks the row's relation icon from this value on every bind, so changing
	 * it and refreshing the list changes the icon.
	 */
	private int status;

	private String lastTime;

	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTitle() {
		return title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The int overload stores the decimal text, so setId(7) makes getId return "7".
	 */
	public void setId(int id) {
		this.id = String.valueOf(id);
	}

	/**
	 * Same conversion as the id overload: setFriendId(42) stores "42", which CityFriendAdapter
	 * later passes to addFollow.
	 */
	public void setFriendId(int friendId) {
		this.friendId = String.valueOf(friendId);
	}

}
