/*
 * Holds one topic a post can carry, as id and name; it is Serializable with a fixed version id,
 * and TagAdapter matches copies by tagID, not identity.
 */
package com.welrirel.fitopia.circle.bean;

import java.io.Serializable;

/**
 * 发帖的话题
 */
public class TagBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tagID;
	private String tagName;

	public TagBean(String tagID, String tagName) {
		this.tagID = tagID;
		this.tagName = tagName;
	}

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}
}
