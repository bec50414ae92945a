package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * Response wrapper listing posts; data is null, not empty, until set.
 */
public class PostsResultBean extends BaseBean{
	
	private List<PostsBean> data;

	public List<PostsBean> getData() {
		return data;
	}

	public void setData(List<PostsBean> data) {
		this.data = data;
	}

}
