package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * Wraps one UnreadMsgCountBean; data is null until setData assigns it.
 */
public class UnreadMsgResultCountBean extends BaseBean{
	
	private UnreadMsgCountBean data;

	public UnreadMsgCountBean getData() {
		return data;
	}

	public void setData(UnreadMsgCountBean data) {
		this.data = data;
	}

}
