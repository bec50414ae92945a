/*
 * Weekly calorie target option made of an id, a calorie amount and content text. All three are
 * strings with getters and setters.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 每周燃烧热量目标
 */
public class CalorineBean {

	private String id;

	/**
	 * Kept as a string, so callers must parse it before doing any arithmetic.
	 */
	private String calorie;

	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
