/*
 * Holds one AchieveTrainBean in data beside the BaseBean fields; data is null until setData
 * assigns it.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class AchieveTrainResultBean extends BaseBean{
	private AchieveTrainBean data;

	public AchieveTrainBean getData() {
		return data;
	}

	public void setData(AchieveTrainBean data) {
		this.data = data;
	}
}
