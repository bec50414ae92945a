/*
 * Carries a list of ChoiceUserBean entries as the data payload of a BaseBean subclass; the list
 * stays null until setData is called.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class ChoiceUserResultBean extends BaseBean {
	private List<ChoiceUserBean> data;

	public List<ChoiceUserBean> getData() {
		return data;
	}

	public void setData(List<ChoiceUserBean> data) {
		this.data = data;
	}

}
