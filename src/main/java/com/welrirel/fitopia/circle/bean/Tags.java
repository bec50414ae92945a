/*
 * Holds the name of one topic attached to a post.
 */
package com.welrirel.fitopia.circle.bean;

/**
 * 帖子的话题
 */
public class Tags {

	private String tagName;

	public String getTagName() {
		return tagName;
	}
}
