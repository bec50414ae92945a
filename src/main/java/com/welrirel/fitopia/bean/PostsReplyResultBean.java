/*
 * Wraps a list of PostsReplyBean entries as the data payload on top of BaseBean; the list is null
 * until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class PostsReplyResultBean extends BaseBean {
	
	private List<PostsReplyBean> data;

	public List<PostsReplyBean> getData() {
		return data;
	}

	public void setData(List<PostsReplyBean> data) {
		this.data = data;
	}
}
