/*
 * Wraps a response whose data is a list of InviteBean, next to the shared BaseBean fields.
 */
package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

/**
 * json返回对象
 */
@SuppressWarnings("serial")
public class InviteResultBean extends BaseBean {

	private List<InviteBean> data;

	public List<InviteBean> getData() {
		return data;
	}

}
