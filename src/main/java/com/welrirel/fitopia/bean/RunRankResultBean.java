/*
 * Wraps a list of RunRankBean entries as the BaseBean payload; the list stays null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class RunRankResultBean extends BaseBean {
	
	private List<RunRankBean> data;

	public List<RunRankBean> getData() {
		return data;
	}

	public void setData(List<RunRankBean> data) {
		this.data = data;
	}
}
