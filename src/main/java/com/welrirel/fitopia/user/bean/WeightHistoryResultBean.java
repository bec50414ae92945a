/*
 * Response wrapper whose payload is a list of weight history entries, added to the common fields
 * inherited from BaseBean.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class WeightHistoryResultBean extends BaseBean{
	
	private List<WeightHistoryBean> data;

	public List<WeightHistoryBean> getData() {
		return data;
	}

	public void setData(List<WeightHistoryBean> data) {
		this.data = data;
	}

}
