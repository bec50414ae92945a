/*
 * Carries one RunHistoryBean in data beside the BaseBean fields; data is null until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

@SuppressWarnings("serial")
public class RunHistoryResultBean extends BaseBean{
	private RunHistoryBean data;

	public RunHistoryBean getData() {
		return data;
	}

	public void setData(RunHistoryBean data) {
		this.data = data;
	}
	
}
