/*
 * Wraps the topics of a zone as a list of PostProBean.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

/**
 * 专区话题列表
 */
public class PostProprecBean {

	private List<PostProBean> tags;

	public List<PostProBean> getTags() {
		return tags;
	}
}
