/*
 * Read-only partner entry with userID, sex and relation as ints, relationTime as a long, and nick
 * and avatarUrl as strings.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 情侣
 */
public class LoverBeanV120 {

	private int userID;

	private String nick;

	private String avatarUrl;

	private int sex;

	private int relation;

	/**
	 * A long rather than an int, and returned as stored without any conversion.
	 */
	private long relationTime;

	public int getUserID() {
		return userID;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getSex() {
		return sex;
	}

	public int getRelation() {
		return relation;
	}

	public long getRelationTime() {
		return relationTime;
	}

}
