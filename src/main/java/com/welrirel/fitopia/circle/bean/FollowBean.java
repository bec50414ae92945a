/*
 * Holds the outcome of a follow request: whose uid it was and the resulting int relation.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 关注结果
 */
public class FollowBean {

	private String uid;
	private int relation;// 关系

	public String getUid() {
		return uid;
	}

	public int getRelation() {
		return relation;
	}
}
