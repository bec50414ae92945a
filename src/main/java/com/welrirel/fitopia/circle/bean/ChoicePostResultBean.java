/*
 * Carries a list of ChoicePostBean entries as the data payload of a BaseBean subclass; the list
 * stays null until setData is called.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class ChoicePostResultBean extends BaseBean {
	private List<ChoicePostBean> data;

	public List<ChoicePostBean> getData() {
		return data;
	}

	public void setData(List<ChoicePostBean> data) {
		this.data = data;
	}
}
