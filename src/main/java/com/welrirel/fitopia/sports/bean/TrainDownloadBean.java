/*
 * Tracks the download state of one training within a plan, in an xUtils table: ids and names, a
 * finish flag, progress counters, a trained flag and a failId string. nextId, iProgress and
 * progress start at 0 and failId starts at "", so a fresh row reads as not started. Equality
 * depends on trainId alone.
 */
package com.welrirel.fitopia.sports.bean;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "com_welrirel_fitopia_bean_TrainDownloadBean")
public class TrainDownloadBean {
	private String id;
	private String planId;
	private String trainId;
	private String planName;
	private String trainName;
	private int isFinish;
	/**
	 * 下载到哪个action
	 */
	private int nextId = 0;
	private int iProgress = 0;
	private int progress = 0;
	private boolean isTrained;
	private String failId = "";

	public int getiProgress() {
		return iProgress;
	}

	public void setiProgress(int iProgress) {
		this.iProgress = iProgress;
	}

	public String getFailId() {
		return failId;
	}

	public void setFailId(String failId) {
		this.failId = failId;
	}

	public int getNextId() {
		return nextId;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getTrainId() {
		return trainId;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isTrained() {
		return isTrained;
	}

	public void setTrained(boolean isTrained) {
		this.isTrained = isTrained;
	}

	@Override
	public boolean equals(Object o) {
		// Casts o and compares only trainId, so list lookups such as contains or remove match any
		// entry with the same trainId. It requires o to be a non-null TrainDownloadBean and
		// this.trainId to be non-null; otherwise it throws ClassCastException or
		// NullPointerException.
		return this.trainId.equals(((TrainDownloadBean) o).trainId);
	}
}
