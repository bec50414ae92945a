package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.user.bean.FriendBean;

/**
 * One message entry. Scores, bonuses, status, type and created are all Strings, so any numeric or
 * date handling is left to the caller.
 */
public class MsgBean {
	
	private String giveBonus;
	private String content;
	private String id;
	private String gotScore;
	private String title;
	/**
	 * The sender arrives both as a nested FriendBean and as the plain fromUserId; nothing here
	 * keeps the two in step.
	 */
	private FriendBean fromUser;
	private String status;
	private String created;
	private String gotBonus;
	private String fromUserId;
	private String giveScore;
	private String type;
	private String messageIcon;
	
	/**
	 * Nested fromUser is printed through FriendBean's own toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "MsgBean [giveBonus=" + giveBonus + ", content=" + content
				+ ", id=" + id + ", gotScore=" + gotScore + ", title=" + title
				+ ", fromUser=" + fromUser + ", status=" + status
				+ ", created=" + created + ", gotBonus=" + gotBonus
				+ ", fromUserId=" + fromUserId + ", giveScore=" + giveScore
				+ ", type=" + type + ", messageIcon=" + messageIcon
				+ "]";
	}

	public String getGiveBonus() {
		return giveBonus;
	}

	public void setGiveBonus(String giveBonus) {
		this.giveBonus = giveBonus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGotScore() {
		return gotScore;
	}

	public void setGotScore(String gotScore) {
		this.gotScore = gotScore;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public FriendBean getFromUser() {
		return fromUser;
	}

	public void setFromUser(FriendBean fromUser) {
		this.fromUser = fromUser;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getGotBonus() {
		return gotBonus;
	}

	public void setGotBonus(String gotBonus) {
		this.gotBonus = gotBonus;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getGiveScore() {
		return giveScore;
	}

	public void setGiveScore(String giveScore) {
		this.giveScore = giveScore;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessageIcon() {
		return messageIcon;
	}

	public void setMessageIcon(String messageIcon) {
		this.messageIcon = messageIcon;
	}
	

}
