/*
 * Extends BaseBean with a data field holding a PlanFeesClass, which carries the fee figures for a
 * plan. Every figure is a string except hasGift, which is an int, so callers must parse values
 * before doing any arithmetic.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class PlanFeesBean extends BaseBean {

	private PlanFeesClass data;

	public PlanFeesClass getData() {
		return data;
	}

	public void setData(PlanFeesClass data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing PlanFeesBean, and
	 * creating one outside that bean needs an outer instance.
	 */
	public class PlanFeesClass {
		private String betSum;// 基础(积分)价格
		private String normalSum;// 保底(积分)总消耗
		private String betCompCount; // 赛事人数
		private String betCompPercent; // 赛事额外消耗比例
		private String betCost;// 基础(RMB)价格
		private String normalCost; // 保底(RMB)总消耗
		/**
		 * An int rather than a boolean; this class gives no meaning to particular values, so
		 * callers decide how to test it.
		 */
		private int hasGift;
		private String giftImageUrl;

		/**
		 * This gift-description accessor pair reads and writes giftImageUrl, and no other accessor
		 * exposes that field.
		 */
		public String getGiftDesc() {
			return giftImageUrl;
		}

		public void setGiftDesc(String giftDesc) {
			this.giftImageUrl = giftDesc;
		}

		public int getHasGift() {
			return hasGift;
		}

		public void setHasGift(int hasGift) {
			this.hasGift = hasGift;
		}

		public String getBetCompCount() {
			return betCompCount;
		}

		public void setBetCompCount(String betCompCount) {
			this.betCompCount = betCompCount;
		}

		public String getBetCompPercent() {
			return betCompPercent;
		}

		public void setBetCompPercent(String betCompPercent) {
			this.betCompPercent = betCompPercent;
		}

		public String getBetSum() {
			return betSum;
		}

		public void setBetSum(String betSum) {
			this.betSum = betSum;
		}

		public String getNormalSum() {
			return normalSum;
		}

		public void setNormalSum(String normalSum) {
			this.normalSum = normalSum;
		}

		public final String getBetCost() {
			return betCost;
		}

		public final void setBetCost(String betCost) {
			this.betCost = betCost;
		}

		public final String getNormalCost() {
			return normalCost;
		}

		public final void setNormalCost(String normalCost) {
			this.normalCost = normalCost;
		}

	}

}
