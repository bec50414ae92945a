/*
 * Holds the display data for a schedule: titles, descriptions, plan name, picture and coach icon
 * as strings, and progress, coach id, schedule id and status as ints. The int fields default to 0
 * when never set, so a 0 cannot be told apart from a missing value here. Two accessor pairs share
 * the single progress field.
 */
package com.welrirel.fitopia.sports.bean;

public class ScheduleBean {

	private int scheduleProgress;
	private String textTitle;
	private String textDesc;
	private String planName;
	private String scheduleDesc;
	private String schedulePic;
	private String coachIcon;
	private int coachId;
	private int scheduleId;
	private int scheduleStatus;

	public int getScheduleProgress() {
		return scheduleProgress;
	}

	public void setScheduleProgress(int scheduleProgress) {
		this.scheduleProgress = scheduleProgress;
	}

	public String getTextTitle() {
		return textTitle;
	}

	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}

	public String getTextDesc() {
		return textDesc;
	}

	public void setTextDesc(String textDesc) {
		this.textDesc = textDesc;
	}

	public final String getPlanName() {
		return planName;
	}

	public final void setPlanName(String planName) {
		this.planName = planName;
	}

	public final String getScheduleDesc() {
		return scheduleDesc;
	}

	public final void setScheduleDesc(String scheduleDesc) {
		this.scheduleDesc = scheduleDesc;
	}

	public final String getSchedulePic() {
		return schedulePic;
	}

	public final void setSchedulePic(String schedulePic) {
		this.schedulePic = schedulePic;
	}

	public String getCoachIcon() {
		return coachIcon;
	}

	public void setCoachIcon(String coachIcon) {
		this.coachIcon = coachIcon;
	}

	/**
	 * Reads the same scheduleProgress field as getScheduleProgress, and setScheduleProcess writes
	 * it too, so a value set through either pair is seen by both; for example,
	 * setScheduleProcess(40) makes getScheduleProgress return 40.
	 */
	public int getScheduleProcess() {
		return scheduleProgress;
	}

	public void setScheduleProcess(int scheduleProcess) {
		this.scheduleProgress = scheduleProcess;
	}

	public int getCoachId() {
		return coachId;
	}

	public void setCoachId(int coachId) {
		this.coachId = coachId;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public int getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(int scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

}
