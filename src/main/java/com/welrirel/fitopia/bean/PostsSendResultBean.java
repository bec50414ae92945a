/*
 * Adds one PostsBean payload to BaseBean, null until setData is called.
 */
package com.welrirel.fitopia.bean;

public class PostsSendResultBean extends BaseBean{
	
	private PostsBean data;

	public PostsBean getData() {
		return data;
	}

	public void setData(PostsBean data) {
		this.data = data;
	}

}
