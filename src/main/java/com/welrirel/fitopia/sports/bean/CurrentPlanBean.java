/*
 * Holds a user's current plan as strings: ids, display fields, progress counters and the
 * next-training fields, plus a list of PlanTrainIdBean entries. Accessors store and return values
 * unchanged, except getNick, which falls back to name.
 */
package com.welrirel.fitopia.sports.bean;

import android.text.TextUtils;

import java.util.List;

public class CurrentPlanBean {
	private String id;
	private String favour;
	private String icon;
	private String level;
	private String planId;
	private String planStarted;
	private String userid;
	private String name;
	private String nick;
	/**
	 * setList stores the caller's list reference, so later changes the caller makes to that list
	 * show here.
	 */
	private List<PlanTrainIdBean> list;
	private String days;
	private String countTrain;
	private String over;
	private String times;
	private String nextTrain;

	/**
	 * The next* fields arrive as strings with no parsing, so callers must convert nextDay or
	 * nextDays before comparing them as numbers.
	 */
	private String nextDay;
	private String nextDays;
	private String nextName;
	private String nextPosition;

	/**
	 * Marked final, unlike the other accessors, so subclasses cannot override count access; the
	 * field itself is declared below this pair.
	 */
	public final String getCount() {
		return count;
	}

	public final void setCount(String count) {
		this.count = count;
	}

	/**
	 * Declared after its accessors, which Java allows. It is separate from countTrain, and neither
	 * value is derived from the other.
	 */
	private String count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFavour() {
		return favour;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanStarted() {
		return planStarted;
	}

	public void setPlanStarted(String planStarted) {
		this.planStarted = planStarted;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns nick unless it is null or empty, in which case it returns name, so a plan without a
	 * nick still shows its name.
	 */
	public String getNick() {
		return !TextUtils.isEmpty(nick) ? nick : name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public List<PlanTrainIdBean> getList() {
		return list;
	}

	public void setList(List<PlanTrainIdBean> list) {
		this.list = list;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getCountTrain() {
		return countTrain;
	}

	public void setCountTrain(String countTrain) {
		this.countTrain = countTrain;
	}

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getNextTrain() {
		return nextTrain;
	}

	public void setNextTrain(String nextTrain) {
		this.nextTrain = nextTrain;
	}

	public String getNextDay() {
		return nextDay;
	}

	public void setNextDay(String nextDay) {
		this.nextDay = nextDay;
	}

	public String getNextDays() {
		return nextDays;
	}

	public void setNextDays(String nextDays) {
		this.nextDays = nextDays;
	}

	public String getNextName() {
		return nextName;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}

	public String getNextPosition() {
		return nextPosition;
	}

	public void setNextPosition(String nextPosition) {
		this.nextPosition = nextPosition;
	}

}
