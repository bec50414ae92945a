/*
 * Carries a List of FitTypeBean entries in data beside the BaseBean fields; the list is null until
 * assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class FitTypeResultBean extends BaseBean {
	private List<FitTypeBean> data;

	public List<FitTypeBean> getData() {
		return data;
	}

	public void setData(List<FitTypeBean> data) {
		this.data = data;
	}
}
