/*
 * Adds a String array to BaseBean as data; the array is stored and returned as is, not copied.
 */
package com.welrirel.fitopia.bean;

/**
 * json返回对象，data为字符串数组
 * 
 */
@SuppressWarnings("serial")
public class StringArrayResultBean extends BaseBean {

	private String[] data;

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

}
