/*
 * Local cache row for the about-us text; @Id makes id the table key.
 */
package com.welrirel.fitopia.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 关于我们(本地缓存)
 */
public class AboutUsBean {

	@Id
	private int id;

	private String aboutUs;

	public void setAboutUs(String aboutUs) {
		this.aboutUs = aboutUs;
	}

}
