/*
 * Serializable record of one logged run: name, calorie, distance, speed, persist and map values
 * held as strings, plus a type that can be set but has no getter in this class. Optional share
 * content is a WodShareBean, and the shared state is the isshare string read through isShare.
 */
package com.welrirel.fitopia.user.bean;

import java.io.Serializable;

/**
 * 运动记录:跑步
 */
@SuppressWarnings("serial")
public class WodRunBean implements Serializable {

	private String logid;

	private String name;

	private String calorie;

	private String distance;

	private String speed;

	private String persist;

	private String map;

	private String type;

	/**
	 * Raw share flag; it has a setter but is read only through isShare, which compares it with the
	 * exact string true.
	 */
	private String isshare;

	private WodShareBean share;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getPersist() {
		return persist;
	}

	public void setPersist(String persist) {
		this.persist = persist;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsshare(String isshare) {
		this.isshare = isshare;
	}

	public WodShareBean getShare() {
		return share;
	}

	/**
	 * Exact, case-sensitive match on true; a null flag, as on a freshly built record, gives false.
	 */
	public boolean isShare() {
		return "true".equals(isshare);
	}

}
