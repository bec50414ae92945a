/*
 * Read-only training purpose option with an id and a name.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 训练目的
 */
public class PurposeBean {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
