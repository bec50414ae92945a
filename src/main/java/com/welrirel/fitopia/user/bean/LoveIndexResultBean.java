/*
 * Carries one LoveIndexBean in data beside the BaseBean fields; data is null until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class LoveIndexResultBean extends BaseBean {
	
	private LoveIndexBean data;

	public LoveIndexBean getData() {
		return data;
	}

	public void setData(LoveIndexBean data) {
		this.data = data;
	}
}
