/*
 * A selectable filter option with an id, a name and a check flag.
 */
package com.welrirel.fitopia.bean;

/**
 * 筛选条件
 */
public class ConditionBean {

	private String id;

	private String name;

	/**
	 * The flag defaults to false. setCheck changes it on the same instance, so one list of options
	 * can carry the selection state.
	 */
	private boolean check;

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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
