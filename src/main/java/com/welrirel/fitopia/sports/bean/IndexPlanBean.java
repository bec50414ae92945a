/*
 * Carries the plan shown on the home page: its source, six spider values, progress counts, and
 * details of the next training and today's training. The class has one setter per field and no
 * getters, so nothing here reads the values back. Every field is a String except userId.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 首页当前计划
 */
public class IndexPlanBean {

	private String type;
	private String name;
	private int userId;
	private String nick;
	private String describe;
	private String icon;
	private String video;
	private String source;
	private String sourceId;
	/**
	 * The six spider fields have the same names and String type as those in PlanDetailBean, which
	 * does expose getters for them.
	 */
	private String spiderHeart;
	private String spiderAgile;
	private String spiderConcert;
	private String spiderBalance;
	private String spiderFlexible;
	private String spiderStrength;
	private String days;
	/**
	 * This field is countTrain here but trainCount in PlanDetailBean and FavorPlanBean, so code
	 * moving values between these classes must use each class's own name.
	 */
	private String countTrain;
	private String over;
	private String times;
	private String nextPosition;
	private String nextTrain;
	private String nextDays;
	/**
	 * nextDay and nextDays are two separate fields; setting one leaves the other untouched.
	 */
	private String nextDay;
	private String nextName;
	/**
	 * todayTrain and todayTrainNick are set independently, so one can hold a value while the other
	 * stays null.
	 */
	private String todayTrain;
	private String todayTrainNick;
	private String calorie;
	/**
	 * This field is spelled favour here, while PlanDetailBean uses isfavour and FavorPlanBean uses
	 * favor.
	 */
	private String favour;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSpiderHeart(String spiderHeart) {
		this.spiderHeart = spiderHeart;
	}

	public void setSpiderAgile(String spiderAgile) {
		this.spiderAgile = spiderAgile;
	}

	public void setSpiderConcert(String spiderConcert) {
		this.spiderConcert = spiderConcert;
	}

	public void setSpiderBalance(String spiderBalance) {
		this.spiderBalance = spiderBalance;
	}

	public void setSpiderFlexible(String spiderFlexible) {
		this.spiderFlexible = spiderFlexible;
	}

	public void setSpiderStrength(String spiderStrength) {
		this.spiderStrength = spiderStrength;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setCountTrain(String countTrain) {
		this.countTrain = countTrain;
	}

	public void setOver(String over) {
		this.over = over;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setNextPosition(String nextPosition) {
		this.nextPosition = nextPosition;
	}

	public void setNextTrain(String nextTrain) {
		this.nextTrain = nextTrain;
	}

	public void setNextDays(String nextDays) {
		this.nextDays = nextDays;
	}

	public void setNextDay(String nextDay) {
		this.nextDay = nextDay;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}

	public void setTodayTrain(String todayTrain) {
		this.todayTrain = todayTrain;
	}

	public void setTodayTrainNick(String todayTrainNick) {
		this.todayTrainNick = todayTrainNick;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}
}
