/*
 * Holds one featured user together with that user's featured posts; relation is the only field
 * with a setter.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

/**
 * 精选用户
 */
public class ChoiceUserBean {

	private String uid;
	private String nick;
	private String avatarUrl;
	private String isCoach;// 1 教练
	/**
	 * An int here, while AddGoodFriendMsgBean keeps relation as a String.
	 */
	private int relation;// 关系 2 已关注 3 互相关注
	private List<ChoicePostBean> posts;// 用户的帖子

	public String getUid() {
		return uid;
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

	public List<ChoicePostBean> getPosts() {
		return posts;
	}
}
