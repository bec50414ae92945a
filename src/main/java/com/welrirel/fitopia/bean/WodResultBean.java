/*
 * Wraps a list of FavorWodBean entries, not WodBean, as the BaseBean payload; null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class WodResultBean extends BaseBean{
	
	private List<FavorWodBean> data;

	public List<FavorWodBean> getData() {
		return data;
	}

	public void setData(List<FavorWodBean> data) {
		this.data = data;
	}

}
