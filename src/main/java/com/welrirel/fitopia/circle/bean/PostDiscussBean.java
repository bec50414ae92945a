/*
 * Models one post as a flat set of fields: author details (uid, nick, avatarUrl, isCoach), the
 * text, image, title and creation time, counters, the comment and like lists, a Tags value and
 * training data. Getters and setters only store and return values; no method checks or converts
 * anything, and toString joins the fields into one line for logs.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

public class PostDiscussBean {
    /**
     * Comment and like counts are Strings, not numbers, so a reader must parse them before
     * comparing or adding; nothing keeps commNum in step with comments.size() or likeNum in step
     * with likeUsers.size().
     */
    private String commNum;
    private List<CommentsBean> comments;
    private String content;
    private String contentImageUrl;
    private String createTime;
    private String likeNum;
    /**
     * Unlike the counts, logType and atpId are ints, so they read as 0 when never set.
     */
    private int logType;
    /**
     * Some accessors sit above the fields they use; Java resolves fields anywhere in the class
     * body, so moving declarations changes nothing.
     */
    public String getIsCoach() {
		return isCoach;
	}

	public void setIsCoach(String isCoach) {
		this.isCoach = isCoach;
	}

	public String getAtUser() {
		return atUser;
	}

	public void setAtUser(String atUser) {
		this.atUser = atUser;
	}

	private String atUser;
	/**
	 * A String rather than a boolean, so callers compare its text instead of testing it directly.
	 */
	private String isCoach;

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
    public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	private String avatarUrl;// 头像地址
	/**
	 * likeUsers, like comments, is null until set, so callers must check it before iterating.
	 */
	private List<DianZanBean> likeUsers;
    private String nick;
    private String postID;
    private Tags tag;
    private String trainCalorie;
    private String trainName;
    private String uid;
	private int atpId;
    
    public String getCommNum() {
        return commNum;
    }

    public int getAtpId() {
		return atpId;
	}

	public void setAtpId(int atpId) {
		this.atpId = atpId;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setCommNum(String commNum) {
        this.commNum = commNum;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentImageUrl() {
        return contentImageUrl;
    }

    public void setContentImageUrl(String contentImageUrl) {
        this.contentImageUrl = contentImageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public List<DianZanBean> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<DianZanBean> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public Tags getTag() {
        return tag;
    }

    public void setTag(Tags tag) {
        this.tag = tag;
    }

    public String getTrainCalorie() {
        return trainCalorie;
    }

    public void setTrainCalorie(String trainCalorie) {
        this.trainCalorie = trainCalorie;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints every field except isCoach; nested lists and tag appear through their own toString,
     * and unset values show as null.
     */
    @Override
	public String toString() {
		return "PostDiscussBean [atUser=" + atUser + ", avatarUrl="
				+ avatarUrl + ", atpId=" + atpId + ", logType=" + logType
				+ ", commNum=" + commNum + ", comments=" + comments
				+ ", content=" + content + ", contentImageUrl="
				+ contentImageUrl + ", createTime=" + createTime + ", likeNum="
				+ likeNum + ", likeUsers=" + likeUsers + ", nick=" + nick
				+ ", postID=" + postID + ", tag=" + tag + ", trainCalorie="
				+ trainCalorie + ", trainName=" + trainName + ", uid=" + uid
				+ ", title=" + title + "]";
	}

	
}
