/*
 * Pairs the BaseBean fields with a single AchieveActionBean payload held in data, which is null
 * until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class AchieveActionResultBean extends BaseBean{
	private AchieveActionBean data;

	public AchieveActionBean getData() {
		return data;
	}

	public void setData(AchieveActionBean data) {
		this.data = data;
	}
}
