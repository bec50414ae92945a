/*
 * Holds one chat record: its id, its content, its creation time, and for each of the two sides an
 * id, a name, a nick, an icon, a grade id and a grade name. Every value is kept as the plain
 * string it was set to.
 */
package com.welrirel.fitopia.message.bean;

/**
 * 聊天记录
 */
public class ChatBean {

	private String id;

	private String content;

	/**
	 * Creation time is kept as a string, and no format is checked here.
	 */
	private String created;

	/**
	 * The user* fields describe one side of the conversation and the friend* fields the other.
	 * Both sets have the same shape, so a change to one set usually needs the matching change to
	 * the other.
	 */
	private String userId;

	private String userName;

	private String userNick;

	private String userIcon;

	/**
	 * Grade id and grade name are stored separately, so setting one does not update the other.
	 */
	private String userGradeId;

	private String userGradeName;

	private String friendId;

	private String friendName;

	private String friendNick;

	private String friendIcon;

	private String friendGradeId;

	private String friendGradeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserGradeId(String userGradeId) {
		this.userGradeId = userGradeId;
	}

	public void setUserGradeName(String userGradeName) {
		this.userGradeName = userGradeName;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendNick() {
		return friendNick;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
	}

	public void setFriendGradeId(String friendGradeId) {
		this.friendGradeId = friendGradeId;
	}

	public void setFriendGradeName(String friendGradeName) {
		this.friendGradeName = friendGradeName;
	}

}
