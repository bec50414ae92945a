/*
 * Wraps the home title-slogan response; data holds a TitleSlogan whose single title field is read
 * through getTitle.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * 首页标题口号返回结果
 */
public class TitleSloganResultBean extends BaseBean {

	private TitleSlogan data;

	public TitleSlogan getData() {
		return data;
	}

	/**
	 * 标题口号
	 */
	public static class TitleSlogan {
		private String title;

		public String getTitle() {
			return title;
		}
	}
}
