/*
 * Records one training in the home page's current plan with write-only fields; over is a boolean,
 * while the id, interval and date are kept as text.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 首页当前计划里的训练
 */
public class IndexTrainsBean {

	private String trainId;
	private String interval;
	private boolean over;
	private String date;

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setOver(boolean over) {
		this.over = over;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
