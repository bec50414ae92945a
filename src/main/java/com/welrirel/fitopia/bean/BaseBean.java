/*
 * Holds the status code and message shared by reply objects; subclasses such as CategoryResultBean
 * add their own data field.
 */
package com.welrirel.fitopia.bean;

import java.io.Serializable;

/**
 * json返回对象的公共部分：状态码和提示信息
 * 
 */
@SuppressWarnings("serial")
public class BaseBean implements Serializable {

	/**
	 * As an int, status reads 0 when it is never assigned.
	 */
	private int status;

	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
