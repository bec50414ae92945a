/*
 * Holds one user who liked a post, kept only as that user's avatar url.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 点赞的用户
 */
public class DianZanBean {

	private String avatarUrl;

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
