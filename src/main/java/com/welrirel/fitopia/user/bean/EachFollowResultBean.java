/*
 * Carries one EachFollowBean in data beside the BaseBean fields; data is null until setData runs.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class EachFollowResultBean extends BaseBean {
	
	private EachFollowBean data;

	public EachFollowBean getData() {
		return data;
	}

	public void setData(EachFollowBean data) {
		this.data = data;
	}

}
