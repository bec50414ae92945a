/*
 * Carries a List of LoverRankBean rows in data beside the BaseBean fields; the list is null until
 * assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class LoverRankResultBean extends BaseBean {
	
	private List<LoverRankBean> data;

	public List<LoverRankBean> getData() {
		return data;
	}

	public void setData(List<LoverRankBean> data) {
		this.data = data;
	}
}
