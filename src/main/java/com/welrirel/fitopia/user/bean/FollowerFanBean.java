/*
 * User entry in a follower or fan list, made Serializable so it can be passed between components.
 * The server-side fields are read-only here, while relation and the local check flag can be
 * changed.
 */
package com.welrirel.fitopia.user.bean;

import java.io.Serializable;

/**
 * 关注/粉丝
 */
@SuppressWarnings("serial")
public class FollowerFanBean implements Serializable {

	private String userID;

	private String nick;

	private String avatarUrl;

	private String isCoach;

	/**
	 * Held as an int and changeable, so a caller can update the relation in place after a follow
	 * action.
	 */
	private int relation;

	/**
	 * Local selection flag, false by default, which ChooseFriendAdapter binds to its row checkbox.
	 */
	private boolean check;

	public String getUserID() {
		return userID;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getIsCoach() {
		return isCoach;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
