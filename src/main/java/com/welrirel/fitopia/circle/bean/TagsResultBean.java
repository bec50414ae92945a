/*
 * Adds the returned list of TagBean, as data, to the fields BaseBean already holds.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

/**
 * 话题列表返回结果
 */
public class TagsResultBean extends BaseBean {

	private List<TagBean> data;

	public List<TagBean> getData() {
		return data;
	}
}
