/*
 * Holds one topic of a zone with its id, name, tag image url and a list of image urls.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.List;

/**
 * 专区的话题
 */
public class PostProBean {

	private String tagID;
	private String tagName;
	private String tagUrl;
	private List<String> images;

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public List<String> getImages() {
		return images;
	}
}
