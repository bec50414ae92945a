/*
 * Local cache row for a sync timestamp, with an @Id key, a type string and a long timeStamp.
 */
package com.welrirel.fitopia.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 数据同步的时间戳(本地缓存)
 */
public class TimeStampBean {

	@Id
	private int id;

	private String type;

	/**
	 * As a long, timeStamp reads 0 when no value has been set.
	 */
	private long timeStamp;

	public void setType(String type) {
		this.type = type;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

}
