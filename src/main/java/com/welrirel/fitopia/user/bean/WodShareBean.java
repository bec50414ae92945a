/*
 * Serializable share payload of a workout record: a content string and a path, both read-only
 * through getters.
 */
package com.welrirel.fitopia.user.bean;

import java.io.Serializable;

/**
 * 运动记录的分享内容
 */
@SuppressWarnings("serial")
public class WodShareBean implements Serializable {

	private String content;

	private String path;

	public String getContent() {
		return content;
	}

	public String getPath() {
		return path;
	}

}
