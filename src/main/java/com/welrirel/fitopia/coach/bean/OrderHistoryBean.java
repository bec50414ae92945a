/*
 * Response wrapper extending BaseBean whose data holds an OrderHistory: a list of HistoryList
 * entries plus a total count kept as text. Each level is a non-static inner class of the one above
 * it, and every accessor stores or returns its field unchanged.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

public class OrderHistoryBean extends BaseBean{
	private OrderHistory data;

	public OrderHistory getData() {
		return data;
	}

	public void setData(OrderHistory data) {
		this.data = data;
	}

	public class OrderHistory {
		private List<HistoryList> historyList;
		/**
		 * totalNum is a String, so callers must parse it, and nothing here keeps it equal to the
		 * size of historyList.
		 */
		private String totalNum;
		/**
		 * Returns null until setHistoryList is called; the stored list itself is returned, so
		 * changes made to it show through.
		 */
		public List<HistoryList> getHistoryList() {
			return historyList;
		}

		public void setHistoryList(List<HistoryList> historyList) {
			this.historyList = historyList;
		}

		public String getTotalNum() {
			return totalNum;
		}

		public void setTotalNum(String totalNum) {
			this.totalNum = totalNum;
		}

		/**
		 * Nested two levels deep, so building one with new needs an OrderHistory instance, which
		 * in turn needs an OrderHistoryBean. Every field here is a String, including planStatus
		 * and planFee, unlike the int planStatus in CustomPlanEvaluate.
		 */
		public class HistoryList {
			private String icon;
			private String masterID;
			private String nick;
			private String planDays;
			private String planFee;
			private String planName;
			private String planStatus;
			private String servTime;
			private String payStr;
			private String planOrderID;

			public String getPlanOrderID() {
				return planOrderID;
			}

			public void setPlanOrderID(String planOrderID) {
				this.planOrderID = planOrderID;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getMasterID() {
				return masterID;
			}

			public void setMasterID(String masterID) {
				this.masterID = masterID;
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

			public String getPlanFee() {
				return planFee;
			}

			public void setPlanFee(String planFee) {
				this.planFee = planFee;
			}

			public String getPlanName() {
				return planName;
			}

			public String getPayStr() {
				return payStr;
			}

			public void setPayStr(String payStr) {
				this.payStr = payStr;
			}

			public void setPlanName(String planName) {
				this.planName = planName;
			}

			public String getPlanStatus() {
				return planStatus;
			}

			public void setPlanStatus(String planStatus) {
				this.planStatus = planStatus;
			}

			public String getServTime() {
				return servTime;
			}

			public void setServTime(String servTime) {
				this.servTime = servTime;
			}

		}

	}
	

}
