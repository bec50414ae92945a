/*
 * Response wrapper extending BaseBean whose data field carries one CustomPlanEvaluate record;
 * every accessor just stores or returns its field, with no checks or conversions.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class CustomPlanEvaluateBean extends BaseBean{
	private CustomPlanEvaluate data;

	public CustomPlanEvaluate getData() {
		return data;
	}

	public void setData(CustomPlanEvaluate data) {
		this.data = data;
	}
	/**
	 * Non-static inner class, so code that builds one with new needs an enclosing
	 * CustomPlanEvaluateBean instance. Fields left unset stay null for the Strings and 0 for the
	 * ints.
	 */
	public class CustomPlanEvaluate{
		private String comments;
		private String commentsTime;
		private int courseDuration;
		/**
		 * evaluateStatus and planStatus are raw ints with no constants defined here, so their
		 * meanings live with the code that reads them.
		 */
		private int evaluateStatus;
		private String icon;
		private String nick;
		/**
		 * planDays, planFee and totalChatCount are Strings even though they read as numbers, so
		 * callers must parse them and handle null or non-numeric text; the status, star and
		 * duration fields are ints instead.
		 */
		private String planDays;
		private String planFee;
		private String planName;
		private String planOrderID;
		private int planStatus;
		private int stars;
		private String totalChatCount;
		
		public String getPlanFee() {
			return planFee;
		}
		public void setPlanFee(String planFee) {
			this.planFee = planFee;
		}
		public String getPlanOrderID() {
			return planOrderID;
		}
		public void setPlanOrderID(String planOrderID) {
			this.planOrderID = planOrderID;
		}
		public int getPlanStatus() {
			return planStatus;
		}
		public void setPlanStatus(int planStatus) {
			this.planStatus = planStatus;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getComments() {
			return comments;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}
		public String getCommentsTime() {
			return commentsTime;
		}
		public void setCommentsTime(String commentsTime) {
			this.commentsTime = commentsTime;
		}
		public int getCourseDuration() {
			return courseDuration;
		}
		public void setCourseDuration(int courseDuration) {
			this.courseDuration = courseDuration;
		}
		public int getEvaluateStatus() {
			return evaluateStatus;
		}
		public void setEvaluateStatus(int evaluateStatus) {
			this.evaluateStatus = evaluateStatus;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public String getPlanDays() {
			return planDays;
		}
		public void setPlanDays(String planDays) {
			this.planDays = planDays;
		}
		public String getPlanName() {
			return planName;
		}
		public void setPlanName(String planName) {
			this.planName = planName;
		}
		public int getStars() {
			return stars;
		}
		public void setStars(int stars) {
			this.stars = stars;
		}
		public String getTotalChatCount() {
			return totalChatCount;
		}
		public void setTotalChatCount(String totalChatCount) {
			this.totalChatCount = totalChatCount;
		}
		
	}
}
