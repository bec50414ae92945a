/*
 * A background music item with a name and a path, read and written through plain getters and
 * setters.
 */
package com.welrirel.fitopia.bean;

/**
 * 背景音乐
 */
public class MusicBean {

	private String name;

	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
