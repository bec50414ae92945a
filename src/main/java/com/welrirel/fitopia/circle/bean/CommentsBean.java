/*
 * Holds one comment or reply on a post as read-only strings covering who wrote it, to whom, what
 * was written, when, and of which type.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 帖子的一条评论/回复
 */
public class CommentsBean {

	private String commID;
	private String uid;// 评论人
	private String content;
	/**
	 * Kept as the string it arrives in; any formatting is up to the reader.
	 */
	private String commTime;
	private String fromNick;
	private String toNick;// 被回复人
	private String avatarUrl;
	private String isCoach;// 1 教练
	private String type;// 1 回复 2 评论

	public String getCommID() {
		return commID;
	}

	public String getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getCommTime() {
		return commTime;
	}

	public String getFromNick() {
		return fromNick;
	}

	public String getToNick() {
		return toNick;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getIsCoach() {
		return isCoach;
	}

	public String getType() {
		return type;
	}
}
