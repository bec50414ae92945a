/*
 * Maps one cached action to the xUtils table muscle_action: an int id is the primary key, and each
 * string field goes to the column named in its @Column annotation. Getters and setters only copy
 * values, with no conversion, so calorie, unitCalorie and time stay strings exactly as stored.
 */
package com.welrirel.fitopia.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 图标action对象缓存
 * 
 */
@Table(name = "muscle_action")
public class MuscleActionCacheBean {
	
	/**
	 * A string column kept apart from the int key id; nothing in this class links the two values.
	 */
	@Column(column = "actionId")
	private String actionId;//动作id
	
	/**
	 * Muscle text stored as a plain string; its format is not checked here.
	 */
	@Column(column = "muscle")
	private String muscle;
	
	
	/** id */
	@Id
	private int id;

	/** name */
	@Column(column = "name")
	private String name;

	/** nick */
	@Column(column = "nick")
	private String nick;
	
	/** icon */
	@Column(column = "icon")
	private String icon;

	/** calorie */
	@Column(column = "calorie")
	private String calorie;

	/**
	 * Maps to the column video like the other annotated fields, even though it has no javadoc.
	 */
	@Column(column = "video")
	private String video;
	
	/** unitcalorie */
	@Column(column = "unitCalorie")
	private String unitCalorie;
	
	
	/**
	 * Kept as a string column, so any parsing into a number or date is left to the reader.
	 */
	@Column(column = "time")
	private String time;
	

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	/**
	 * Returns 0 for an instance whose id was never set, because int fields default to zero.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
