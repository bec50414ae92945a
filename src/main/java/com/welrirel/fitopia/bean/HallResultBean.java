/*
 * BaseBean response wrapper whose data field holds a list of HallBean entries, null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * 徽章列表
 * 
 */
public class HallResultBean extends BaseBean{

	private List<HallBean> data;

	public List<HallBean> getData() {
		return data;
	}

	public void setData(List<HallBean> data) {
		this.data = data;
	}

	
}
