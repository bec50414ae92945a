/*
 * Holds one featured post as its id, the author's nick and a cover image url.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 精选帖子
 */
public class ChoicePostBean {

	private String postID;
	private String nick;
	private String imageUrl;

	public String getPostID() {
		return postID;
	}

	public String getNick() {
		return nick;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
