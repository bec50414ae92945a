/*
 * Entry for a nearby person, holding id, nickname, name, grade fields, icon, distance and the x
 * and y strings. Only setters are defined, so values written here cannot be read back through this
 * class.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 附近的人
 */
public class AroundBean {

	private String configGradeId;

	private String id;

	private String icon;

	private String gradeName;

	/**
	 * Stored as a string exactly as set; nothing here formats or converts it.
	 */
	private String distance;

	private String nick;

	private String name;

	private String y;

	private String x;

	public void setConfigGradeId(String configGradeId) {
		this.configGradeId = configGradeId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setX(String x) {
		this.x = x;
	}

}
