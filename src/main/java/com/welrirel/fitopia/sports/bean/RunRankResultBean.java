/*
 * Extends BaseBean with a data list of RunRankBean rows; the setter stores the list reference as
 * given, without sorting or copying it.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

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
