/*
 * Carries a list of PostsReplyBean entries as the data payload of a BaseBean subclass; data stays
 * null until set.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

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
