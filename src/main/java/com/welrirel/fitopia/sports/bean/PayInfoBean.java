/*
 * Wraps the payment response; its data field holds the pay string, readable only through getData.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * 支付信息返回结果
 */
public class PayInfoBean extends BaseBean {

	/** 支付串 */
	private String data;

	public String getData() {
		return data;
	}

}
