/*
 * One gift, with its six fields stored as strings and set through setters only.
 */
package com.welrirel.fitopia.bean;

/**
 * 礼品
 */
public class GiftBean {

	private String id;

	private String name;

	/**
	 * score is text, and nothing here parses or checks it.
	 */
	private String score;

	private String img;

	private String format;

	private String describe;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
