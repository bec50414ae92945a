/*
 * One picture of a favourited post, with its path, its own id and a pictureId, all strings.
 * FavorPostBean keeps a list of these.
 */
package com.welrirel.fitopia.bean;

/**
 * 收藏的帖子图片
 */
public class FavorPostImgBean {

	private String path;

	private String id;

	private String pictureId;

	public void setPath(String path) {
		this.path = path;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

}
