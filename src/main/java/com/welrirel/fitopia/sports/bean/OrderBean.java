/*
 * Wraps the custom-plan order response; data holds the nested Order, whose fields all have getters
 * and no setters, so its values come only from parsing.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * 定制计划订单返回结果
 */
public class OrderBean extends BaseBean {

	private Order data;

	public Order getData() {
		return data;
	}

	/**
	 * 订单
	 */
	public static class Order {
		private String orderid;
		/**
		 * The total arrives as text with no unit in this class, so parse it before any sum or
		 * comparison.
		 */
		private String total_fee;// 总价
		private String mark;// 备注
		private String invoceTitle;// 发票抬头
		private String mobile;
		private String coachName;
		private String coachDesc;
		private String coachIcon;

		public String getOrderid() {
			return orderid;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getMark() {
			return mark;
		}

		public String getInvoceTitle() {
			return invoceTitle;
		}

		public String getMobile() {
			return mobile;
		}

		public String getCoachName() {
			return coachName;
		}

		public String getCoachDesc() {
			return coachDesc;
		}

		public String getCoachIcon() {
			return coachIcon;
		}
	}
}
