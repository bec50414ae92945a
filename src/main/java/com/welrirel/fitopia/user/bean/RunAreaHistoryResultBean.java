/*
 * Carries one RunAreaHistoryBean in data beside the BaseBean fields; data is null until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class RunAreaHistoryResultBean extends BaseBean {

	private RunAreaHistoryBean data;

	public RunAreaHistoryBean getData() {
		return data;
	}

	public void setData(RunAreaHistoryBean data) {
		this.data = data;
	}
}
