/*
 * Wraps a post's comments as one list of CommentsBean.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

/**
 * 评论列表
 */
public class CommentsTwoBean {

	private List<CommentsBean> comments;

	public List<CommentsBean> getComments() {
		return comments;
	}
}
