/*
 * Carries one LoverBeanV120 in data beside the BaseBean fields; data stays null until setData
 * runs.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * 我萌的结果bean
 */
@SuppressWarnings("serial")
public class LoverResultBean extends BaseBean {

	private LoverBeanV120 data;

	public LoverBeanV120 getData() {
		return data;
	}

	public void setData(LoverBeanV120 data) {
		this.data = data;
	}

}
