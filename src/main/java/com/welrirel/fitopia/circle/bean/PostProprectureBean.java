/*
 * Parsed from the tag-list reply in SocialPrefectureFragment, which reads data.getTags() to fill
 * its list.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class PostProprectureBean extends BaseBean {
	private PostProprecBean data;

	public PostProprecBean getData() {
		return data;
	}

	public void setData(PostProprecBean data) {
		this.data = data;
	}
}
