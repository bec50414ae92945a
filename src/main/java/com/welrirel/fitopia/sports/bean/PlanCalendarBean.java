/*
 * Describes one cell of a plan calendar: the training id, whether the day is a training day and
 * whether it is done, the date as a long and as yyyy-MM-dd text, and which training in order it
 * is.
 */
package com.welrirel.fitopia.sports.bean;

import java.io.Serializable;

/**
 * 计划日历的一格
 */
public class PlanCalendarBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 训练id
	private int interval;
	private String nick;
	private boolean over;// 是否完成
	/**
	 * date and dateStr are set separately and nothing here keeps them in step, so both must change
	 * together when the day changes.
	 */
	private long date;
	private boolean trainDay;// 是否训练日
	private int index;// 第几个训练
	private String dateStr;// yyyy-MM-dd

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean over) {
		this.over = over;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isTrainDay() {
		return trainDay;
	}

	public void setTrainDay(boolean trainDay) {
		this.trainDay = trainDay;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
}
