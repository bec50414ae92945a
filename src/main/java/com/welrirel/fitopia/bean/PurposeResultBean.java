/*
 * Wraps a list of PurposeBean entries as the BaseBean payload; the list stays null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class PurposeResultBean extends BaseBean{
	
	private List<PurposeBean> data;

	public List<PurposeBean> getData() {
		return data;
	}

	public void setData(List<PurposeBean> data) {
		this.data = data;
	}

}
