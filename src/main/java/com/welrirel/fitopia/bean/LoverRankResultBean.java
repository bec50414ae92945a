/*
 * Wraps a list of LoverRankBean entries as the data payload beside whatever BaseBean carries; data
 * stays null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

public class LoverRankResultBean extends BaseBean{
	
	private List<LoverRankBean> data;

	public List<LoverRankBean> getData() {
		return data;
	}

	public void setData(List<LoverRankBean> data) {
		this.data = data;
	}

}
