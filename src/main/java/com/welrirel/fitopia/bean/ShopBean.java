/*
 * A shop entry with id and name strings, set through setters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 商城
 */
public class ShopBean {

	private String id;

	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
