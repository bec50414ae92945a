/*
 * Carries one invite message: its id, type and status; a user side and a friend side, each with a
 * nick, an icon and a coach flag; and an atp party with an id, a name, an icon and a nick. It also
 * holds details such as the record, score cost, calorie, favour and join counts, the time, the
 * source, a name and a video. Every value except unlock is a string as delivered, so flags and
 * counts must be parsed by whoever reads them.
 */
package com.welrirel.fitopia.message.bean;

/**
 * 邀请消息
 */
public class InviteBean {

	private String id;

	private String type;

	private String userId;

	private String nick;

	private String icon;

	/**
	 * The coach flag is a string, not a boolean, and the friend side has its own friendIsCoach.
	 */
	private String isCoach;

	private String friendId;

	private String friendNick;

	private String friendIcon;

	private String friendIsCoach;

	/**
	 * The atp* fields form a third party next to the user and friend sides, with its own id, name,
	 * icon and nick.
	 */
	private String atpId;

	private String atpName;

	private String atpIcon;

	private String atpNick;

	private String record;

	private String created;

	private String status;

	private String favor;

	/**
	 * unlock is the only boolean field, and it stays false until setUnlock is called.
	 */
	private boolean unlock;

	private String done;

	/**
	 * Numeric values such as costScore, calorie and favorCount are strings, so an empty or
	 * non-numeric value is passed on to whoever parses it.
	 */
	private String costScore;

	private String friendType;

	private String calorie;

	private String favorCount;

	private String join;

	private String gradeName;

	private String time;

	private String source;

	private String name;

	private String video;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIsCoach() {
		return isCoach;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendNick() {
		return friendNick;
	}

	public String getFriendIcon() {
		return friendIcon;
	}

	public String getFriendIsCoach() {
		return friendIsCoach;
	}

	public String getAtpId() {
		return atpId;
	}

	public void setAtpId(String atpId) {
		this.atpId = atpId;
	}

	public String getAtpName() {
		return atpName;
	}

	public void setAtpName(String atpName) {
		this.atpName = atpName;
	}

	public void setAtpIcon(String atpIcon) {
		this.atpIcon = atpIcon;
	}

	public void setAtpNick(String atpNick) {
		this.atpNick = atpNick;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getCreated() {
		return created;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public void setUnlock(boolean unlock) {
		this.unlock = unlock;
	}

	public void setDone(String done) {
		this.done = done;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public void setFriendType(String friendType) {
		this.friendType = friendType;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
