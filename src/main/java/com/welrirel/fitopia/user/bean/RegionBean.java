/*
 * Read-only holder for a location name string.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 所在地
 */
public class RegionBean {

	private String name;

	public String getName() {
		return name;
	}

}
