/*
 * Row for an xUtils database cache: a string id serves as the primary key, and the cached JSON
 * text is stored in the column cacheData.
 */
package com.welrirel.fitopia.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class JsonCacheBean {

	// 注解主键
	@Id
	private String id;

	// 注解字段名称,cacheData
	@Column(column = "cacheData")
	private String cacheData;

	/**
	 * Prints the whole cached text, so the output grows with the cached JSON.
	 */
	@Override
	public String toString() {
		return "JsonCacheBean [id=" + id + ", cacheData=" + cacheData + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCacheData() {
		return cacheData;
	}

	public void setCacheData(String cacheData) {
		this.cacheData = cacheData;
	}

}
