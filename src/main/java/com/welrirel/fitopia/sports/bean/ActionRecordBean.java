/*
 * Carries the eight metric groups of a training action (time, count, group, both weights, breath,
 * speed and distance), each as Enable, Record and Interval strings, plus the actionId they belong
 * to. The field names match those in ActionDetailBean, though nothing here copies between the two.
 * Every accessor stores or returns its string unchanged.
 */
package com.welrirel.fitopia.sports.bean;

import java.io.Serializable;

public class ActionRecordBean implements Serializable {

    /**
     * Left at 1L. With the same value, old serialized data still loads after fields change, with
     * added fields left null and removed ones ignored.
     */
    private static final long serialVersionUID = 1L;
    
	/* 基本计数 */
	private String timeEnable;
	/**
	 * Values stay strings with no parsing or range check, so callers must convert them and handle
	 * null before any arithmetic.
	 */
	private String timeRecord;
	private String timeInterval;
	/**
	 * Count has its own triple beside time; the shared heading above covers both.
	 */
	private String countEnable;
	private String countRecord; // 实际次数
	private String countInterval;
	/* 组数 */
	private String groupEnable;
	private String groupRecord; // 实际组数
	private String groupInterval;
	/* 重量1 */
	private String weight1Enable;
	/**
	 * Weight1 and weight2 are separate triples of the same shape, so two weight values can be kept
	 * for one action.
	 */
	private String weight1Record;
	private String weight1Interval;
	/* 重量2 */
	private String weight2Enable;
	private String weight2Record;
	private String weight2Interval;
	/* 状态/等级 */
	private String breathEnable;
	/**
	 * Breath follows the same Enable, Record and Interval pattern as the other metrics.
	 */
	private String breathRecord;
	private String breathInterval;
	/* 时速 */
	private String speedEnable;
	/**
	 * Speed and distance complete the set; no group here depends on another.
	 */
	private String speedRecord;
	private String speedInterval;
	/* 距离 */
	private String distanceEnable;
	private String distanceRecord;
	private String distanceInterval;
	private String actionId; // 训练动作索引ID

	/**
	 * The accessors below are plain, and setting an Enable value does not change its Record or
	 * Interval, so the caller keeps each triple consistent.
	 */
	public String getTimeEnable() {
		return timeEnable;
	}

	public void setTimeEnable(String timeEnable) {
		this.timeEnable = timeEnable;
	}

	public String getTimeRecord() {
		return timeRecord;
	}

	public void setTimeRecord(String timeRecord) {
		this.timeRecord = timeRecord;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getCountEnable() {
		return countEnable;
	}

	public void setCountEnable(String countEnable) {
		this.countEnable = countEnable;
	}

	public String getCountRecord() {
		return countRecord;
	}

	public void setCountRecord(String countRecord) {
		this.countRecord = countRecord;
	}

	public String getCountInterval() {
		return countInterval;
	}

	public void setCountInterval(String countInterval) {
		this.countInterval = countInterval;
	}

	public String getGroupEnable() {
		return groupEnable;
	}

	public void setGroupEnable(String groupEnable) {
		this.groupEnable = groupEnable;
	}

	public String getGroupRecord() {
		return groupRecord;
	}

	public void setGroupRecord(String groupRecord) {
		this.groupRecord = groupRecord;
	}

	public String getGroupInterval() {
		return groupInterval;
	}

	public void setGroupInterval(String groupInterval) {
		this.groupInterval = groupInterval;
	}

	public String getWeight1Enable() {
		return weight1Enable;
	}

	public void setWeight1Enable(String weight1Enable) {
		this.weight1Enable = weight1Enable;
	}

	public String getWeight1Record() {
		return weight1Record;
	}

	public void setWeight1Record(String weight1Record) {
		this.weight1Record = weight1Record;
	}

	public String getWeight1Interval() {
		return weight1Interval;
	}

	public void setWeight1Interval(String weight1Interval) {
		this.weight1Interval = weight1Interval;
	}

	public String getWeight2Enable() {
		return weight2Enable;
	}

	public void setWeight2Enable(String weight2Enable) {
		this.weight2Enable = weight2Enable;
	}

	public String getWeight2Record() {
		return weight2Record;
	}

	public void setWeight2Record(String weight2Record) {
		this.weight2Record = weight2Record;
	}

	public String getWeight2Interval() {
		return weight2Interval;
	}

	public void setWeight2Interval(String weight2Interval) {
		this.weight2Interval = weight2Interval;
	}

	public String getBreathEnable() {
		return breathEnable;
	}

	public void setBreathEnable(String breathEnable) {
		this.breathEnable = breathEnable;
	}

	public String getBreathRecord() {
		return breathRecord;
	}

	public void setBreathRecord(String breathRecord) {
		this.breathRecord = breathRecord;
	}

	public String getBreathInterval() {
		return breathInterval;
	}

	public void setBreathInterval(String breathInterval) {
		this.breathInterval = breathInterval;
	}

	public String getSpeedEnable() {
		return speedEnable;
	}

	public void setSpeedEnable(String speedEnable) {
		this.speedEnable = speedEnable;
	}

	public String getSpeedRecord() {
		return speedRecord;
	}

	public void setSpeedRecord(String speedRecord) {
		this.speedRecord = speedRecord;
	}

	public String getSpeedInterval() {
		return speedInterval;
	}

	public void setSpeedInterval(String speedInterval) {
		this.speedInterval = speedInterval;
	}

	public String getDistanceEnable() {
		return distanceEnable;
	}

	public void setDistanceEnable(String distanceEnable) {
		this.distanceEnable = distanceEnable;
	}

	public String getDistanceRecord() {
		return distanceRecord;
	}

	public void setDistanceRecord(String distanceRecord) {
		this.distanceRecord = distanceRecord;
	}

	public String getDistanceInterval() {
		return distanceInterval;
	}

	public void setDistanceInterval(String distanceInterval) {
		this.distanceInterval = distanceInterval;
	}

	public String getActionId() {
		return actionId;
	}

	/**
	 * Stored as given; an unset actionId stays null, since no constructor fills it.
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

}
