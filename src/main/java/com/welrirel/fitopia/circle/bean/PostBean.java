/*
 * Holds a page of PostDiscussBean posts along with a total count.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

public class PostBean {
	private List<PostDiscussBean> posts;
	/**
	 * The total is kept as text, and nothing ties it to posts.size().
	 */
	private String totalNum;

	public List<PostDiscussBean> getPosts() {
		return posts;
	}

	public void setPosts(List<PostDiscussBean> posts) {
		this.posts = posts;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
}
