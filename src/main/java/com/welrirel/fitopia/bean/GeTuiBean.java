/*
 * Pass-through payload with an image url and ids, both kept as strings.
 */
package com.welrirel.fitopia.bean;

/**
 * 个推透传的回复消息
 */
public class GeTuiBean {

	private String imageurl;

	private String ids;

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}
