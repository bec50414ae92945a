/*
 * Response wrapper whose payload is a list of FavorWodBean entries, added to the common fields
 * inherited from BaseBean.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.FavorWodBean;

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
