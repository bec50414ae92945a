/*
 * Wraps a list of SocialGodBean entries as the data payload on top of BaseBean; null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class SocialGodResultBean extends BaseBean{
	
	private List<SocialGodBean> data;

	public List<SocialGodBean> getData() {
		return data;
	}

	public void setData(List<SocialGodBean> data) {
		this.data = data;
	}
}
