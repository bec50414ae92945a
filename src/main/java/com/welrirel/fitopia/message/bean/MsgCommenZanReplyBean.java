/*
 * Holds one comment or like message as read-only values: its id, type, title and time; the
 * sender's icon, nick and coach flag; and the discussion it refers to, with an id, content and an
 * image. Every value is a string, and type and isCoach are not decoded here.
 */
package com.welrirel.fitopia.message.bean;

/**
 * 评论和赞的消息
 */
public class MsgCommenZanReplyBean {

	private String id;

	private String type;

	private String title;

	private String created;

	private String fromUserIcon;

	private String fromUserNike;

	private String isCoach;

	private String discussID;

	private String discussContent;

	private String discussImage;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getCreated() {
		return created;
	}

	public String getFromUserIcon() {
		return fromUserIcon;
	}

	public String getFromUserNike() {
		return fromUserNike;
	}

	public String getIsCoach() {
		return isCoach;
	}

	public String getDiscussID() {
		return discussID;
	}

	public String getDiscussContent() {
		return discussContent;
	}

	public String getDiscussImage() {
		return discussImage;
	}

}
