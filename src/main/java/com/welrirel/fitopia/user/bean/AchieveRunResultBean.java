/*
 * Holds one AchieveRunBean in data beside the BaseBean fields; data is null until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class AchieveRunResultBean extends BaseBean{
	private AchieveRunBean data;

	public AchieveRunBean getData() {
		return data;
	}

	public void setData(AchieveRunBean data) {
		this.data = data;
	}
}
