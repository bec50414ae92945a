/*
 * Read-only medal entry made of an id and an image URL string.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 勋章
 */
public class MedalBean {

	private String medalId;

	private String imageUrl;

	public String getMedalId() {
		return medalId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
