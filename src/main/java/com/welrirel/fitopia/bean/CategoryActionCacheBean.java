/*
 * Maps a cached action to a local table. Each field is stored under the column name given in its
 * @Column, and id is the @Id key. Values are strings apart from the key, and most have plain
 * getters and setters.
 */
package com.welrirel.fitopia.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 分类action对象缓存
 */
public class CategoryActionCacheBean {

	@Column(column = "actionId")
	private String actionId;

	@Column(column = "typeId")
	private String typeId;

	/**
	 * The int key is separate from actionId. No uniqueness rule is declared on actionId, so the
	 * table itself does not stop duplicate action rows.
	 */
	@Id
	private int id;

	@Column(column = "name")
	private String name;

	@Column(column = "nick")
	private String nick;

	@Column(column = "icon")
	private String icon;

	@Column(column = "calorie")
	private String calorie;

	@Column(column = "video")
	private String video;

	/**
	 * calorie and unitCalorie are both plain strings; no relation between them is computed here.
	 */
	@Column(column = "unitCalorie")
	private String unitCalorie;

	@Column(column = "time")
	private String time;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * typeId can be written but has no getter in this class.
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getUnitCalorie() {
		return unitCalorie;
	}

	public void setUnitCalorie(String unitCalorie) {
		this.unitCalorie = unitCalorie;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
