/*
 * Mutable id and name pair for an area, both strings with plain getters and setters.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 地区
 */
public class AreaBean {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
