/*
 * Carries a List of PurposeBean entries in data beside the BaseBean fields; the list is null until
 * assigned.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class PurposeResultBean extends BaseBean {

	private List<PurposeBean> data;

	public List<PurposeBean> getData() {
		return data;
	}

	public void setData(List<PurposeBean> data) {
		this.data = data;
	}
}
