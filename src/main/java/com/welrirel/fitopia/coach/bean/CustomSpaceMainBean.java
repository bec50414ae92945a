/*
 * Response wrapper extending BaseBean whose data holds one CustomSpaceMain record of plan, day and
 * coach values plus a list of TaskList entries. The accessors store and return fields unchanged.
 * addTaskList is the only method that changes a value in place, and it appends to the list already
 * held.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class CustomSpaceMainBean extends BaseBean {

	private CustomSpaceMain data;

	public CustomSpaceMain getData() {
		return data;
	}

	public void setData(CustomSpaceMain data) {
		this.data = data;
	}

	public class CustomSpaceMain {

		/**
		 * Kept as a boxed Long, so it is null when never set, and assigning it to a long in that
		 * case unboxes and throws NullPointerException.
		 */
		private Long dateStamp;// 每次切换日子后当天的时间戳
		private String planId;
		private int unread;// 未读数
		private int totalStatus;// 定制计划的进度状态
		private int workStatus;// 今天是否有训练
		private String masterNick;
		/**
		 * These final accessors cannot be overridden by a subclass; the accessors declared further
		 * down are not final.
		 */
		public final Long getDateStamp() {
			return dateStamp;
		}

		public final void setDateStamp(Long dateStamp) {
			this.dateStamp = dateStamp;
		}

		public final String getPlanId() {
			return planId;
		}

		public final void setPlanId(String planId) {
			this.planId = planId;
		}

		public final int getUnread() {
			return unread;
		}

		public final void setUnread(int unread) {
			this.unread = unread;
		}

		public final int getTotalStatus() {
			return totalStatus;
		}

		public final void setTotalStatus(int totalStatus) {
			this.totalStatus = totalStatus;
		}

		/**
		 * nextDay and previousDay are held as Strings while currentDay is an int, so the two forms
		 * cannot be compared without a conversion.
		 */
		private String planOrderID;
		private int currentDay;
		private String masterIcon;
		private String nextDay;
		private String planName;
		private int planProgress;
		private int planStatus;
		private String previousDay;
		private List<TaskList> taskList;

		public String getPlanOrderID() {
			return planOrderID;
		}

		public void setPlanOrderID(String planOrderID) {
			this.planOrderID = planOrderID;
		}

		public int getCurrentDay() {
			return currentDay;
		}

		public void setCurrentDay(int currentDay) {
			this.currentDay = currentDay;
		}

		public String getMasterIcon() {
			return masterIcon;
		}

		public void setMasterIcon(String masterIcon) {
			this.masterIcon = masterIcon;
		}

		public String getNextDay() {
			return nextDay;
		}

		public void setNextDay(String nextDay) {
			this.nextDay = nextDay;
		}

		public String getPlanName() {
			return planName;
		}

		public void setPlanName(String planName) {
			this.planName = planName;
		}

		public int getPlanProgress() {
			return planProgress;
		}

		public void setPlanProgress(int planProgress) {
			this.planProgress = planProgress;
		}

		public int getPlanStatus() {
			return planStatus;
		}

		public void setPlanStatus(int planStatus) {
			this.planStatus = planStatus;
		}

		public String getPreviousDay() {
			return previousDay;
		}

		public void setPreviousDay(String previousDay) {
			this.previousDay = previousDay;
		}

		public List<TaskList> getTaskList() {
			return taskList;
		}

		public void setTaskList(List<TaskList> taskList) {
			this.taskList = taskList;
		}

		/**
		 * Appends to the list already held, so setTaskList must first have stored a non-null list
		 * that supports addAll. Entries are added as given, with no removal of duplicates; for
		 * example, holding 3 tasks and adding 2 leaves 5.
		 */
		public void addTaskList(List<TaskList> taskList) {
			this.taskList.addAll(taskList);
		}

		public String getMasterNick() {
			return masterNick;
		}

		public void setMasterNick(String masterNick) {
			this.masterNick = masterNick;
		}

		public int getWorkStatus() {
			return workStatus;
		}

		public void setWorkStatus(int workStatus) {
			this.workStatus = workStatus;
		}

	}

	/**
	 * Inner class of CustomSpaceMainBean itself, not of CustomSpaceMain, so creating one with new
	 * needs an outer CustomSpaceMainBean instance.
	 */
	public class TaskList {
		private String completeTime;// 任务完成时间
		private String taskData;// 任务数据
		private int taskStatus;// 任务完成状态
		/**
		 * taskType and taskStatus are raw ints with no constants here, and taskData is free-form
		 * text whose format is not checked.
		 */
		private int taskType;
		private String taskNote;
		private String trainName;

		public String getTaskNote() {
			return taskNote;
		}public final String getTrainName() {
			return trainName;
		}

		public final void setTrainName(String trainName) {
			this.trainName = trainName;
		}

		public void setTaskNote(String taskNote) {
			this.taskNote = taskNote;
		}

		public String getCompleteTime() {
			return completeTime;
		}

		public void setCompleteTime(String completeTime) {
			this.completeTime = completeTime;
		}

		public String getTaskData() {
			return taskData;
		}

		public void setTaskData(String taskData) {
			this.taskData = taskData;
		}

		public int getTaskStatus() {
			return taskStatus;
		}

		public void setTaskStatus(int taskStatus) {
			this.taskStatus = taskStatus;
		}

		public int getTaskType() {
			return taskType;
		}

		public void setTaskType(int taskType) {
			this.taskType = taskType;
		}

	}

}
