/*
 * Adds a single MeCenterBean payload to BaseBean; data is null until setData is called.
 */
package com.welrirel.fitopia.bean;

public class MeCenterResultBean extends BaseBean{
	
	private MeCenterBean data;

	public MeCenterBean getData() {
		return data;
	}

	public void setData(MeCenterBean data) {
		this.data = data;
	}
}
