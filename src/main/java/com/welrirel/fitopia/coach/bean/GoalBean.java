/*
 * Holds one fitness goal with id, name and description; only id and name can be read back.
 */
package com.welrirel.fitopia.coach.bean;

/**
 * 健身目的
 */
public class GoalBean {

	private String id;
	private String name;
	private String effect;// 描述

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

	public void setEffect(String effect) {
		this.effect = effect;
	}
}
