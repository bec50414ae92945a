/*
 * Adds one plain string to BaseBean as data, read and written directly.
 */
package com.welrirel.fitopia.bean;

/**
 * json返回对象，data为字符串
 * 
 */
@SuppressWarnings("serial")
public class StringResultBean extends BaseBean {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
