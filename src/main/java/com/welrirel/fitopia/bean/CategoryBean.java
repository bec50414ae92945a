/*
 * Category with an id and type2, readable through getters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 训练类型/器械类型
 */
public class CategoryBean {

	private String id;

	private String type2;

	public String getId() {
		return id;
	}

	public String getType2() {
		return type2;
	}

}
