/*
 * Status, msg and a list of CategoryBean; data stays null until something assigns it.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * json返回对象
 */
@SuppressWarnings("serial")
public class CategoryResultBean extends BaseBean {

	private List<CategoryBean> data;

	public List<CategoryBean> getData() {
		return data;
	}

}
