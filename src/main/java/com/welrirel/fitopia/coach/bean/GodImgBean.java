/*
 * Holds one image of a coach's gallery, as its path.
 */
package com.welrirel.fitopia.coach.bean;

/**
 * 教练相册图片
 */
public class GodImgBean {

	private String path;

	public String getPath() {
		return path;
	}
}
