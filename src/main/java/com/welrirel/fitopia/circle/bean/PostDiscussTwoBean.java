/*
 * Wraps one CommentsTwoBean as the data payload of a BaseBean subclass.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class PostDiscussTwoBean extends BaseBean {
	private CommentsTwoBean data;

	public CommentsTwoBean getData() {
		return data;
	}

	public void setData(CommentsTwoBean data) {
		this.data = data;
	}

}
