/*
 * A response whose data field is a list of MsgBean, next to the BaseBean fields.
 */
package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

/**
 * json返回对象
 */
@SuppressWarnings("serial")
public class MsgResultBean extends BaseBean {

	private List<MsgBean> data;

	public List<MsgBean> getData() {
		return data;
	}

}
