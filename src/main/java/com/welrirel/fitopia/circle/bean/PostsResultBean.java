package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * Response wrapper for a page of posts; data is null until set.
 */
public class PostsResultBean extends BaseBean{
	
	private PostBean data;

	public PostBean getData() {
		return data;
	}

	public void setData(PostBean data) {
		this.data = data;
	}

}
