/*
 * Carries a List of TodayWodBean entries in data beside the BaseBean fields; the list is null
 * until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class TodayWodResultBean extends BaseBean {

	private List<TodayWodBean> data;

	public List<TodayWodBean> getData() {
		return data;
	}

	public void setData(List<TodayWodBean> data) {
		this.data = data;
	}
}
