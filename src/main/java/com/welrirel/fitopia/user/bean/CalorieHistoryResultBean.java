/*
 * Carries a CalorieHistoryBean in data beside the BaseBean fields; data is null until setData
 * runs.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class CalorieHistoryResultBean extends BaseBean {

	private CalorieHistoryBean data;

	public CalorieHistoryBean getData() {
		return data;
	}

	public void setData(CalorieHistoryBean data) {
		this.data = data;
	}
}
