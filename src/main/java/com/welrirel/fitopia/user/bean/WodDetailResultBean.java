/*
 * Response wrapper carrying one WodDetailBean payload alongside the common fields inherited from
 * BaseBean.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class WodDetailResultBean extends BaseBean{
	
	private WodDetailBean data;

	public WodDetailBean getData() {
		return data;
	}

	public void setData(WodDetailBean data) {
		this.data = data;
	}
	

}
