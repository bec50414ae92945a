/*
 * Carries a List of CalorineRankBean rows in data beside the BaseBean fields; the list reference
 * is stored as given and is null until assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class CalorineRankResultBean extends BaseBean {
	
	private List<CalorineRankBean> data;

	public List<CalorineRankBean> getData() {
		return data;
	}

	public void setData(List<CalorineRankBean> data) {
		this.data = data;
	}
}
