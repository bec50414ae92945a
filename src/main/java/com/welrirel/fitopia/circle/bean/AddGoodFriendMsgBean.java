/*
 * Holds one user in the add-friend list as strings, of which only the nick and the relation can be
 * changed afterwards.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 添加好友列表里的用户
 */
public class AddGoodFriendMsgBean {

	private String userID;
	private String nick;
	private String avatarUrl;
	private String isCoach;// 1 教练
	/**
	 * Relation is text here, unlike the int relation in ChoiceUserBean and FollowBean.
	 */
	private String relation;// 关系

	public String getUserID() {
		return userID;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getIsCoach() {
		return isCoach;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
}
