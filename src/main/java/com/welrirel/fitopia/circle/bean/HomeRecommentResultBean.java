/*
 * Wraps one HomeRecommentBean, with its three lists, as the data payload of a BaseBean subclass.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class HomeRecommentResultBean extends BaseBean {
	private HomeRecommentBean data;

	public HomeRecommentBean getData() {
		return data;
	}

	public void setData(HomeRecommentBean data) {
		this.data = data;
	}

}
