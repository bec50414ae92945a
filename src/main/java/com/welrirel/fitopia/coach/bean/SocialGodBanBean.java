/*
 * Holds the coach page in one object: banners, the coach list, a link to recommended coaches, and
 * the user's own coach in CustomPlanCoach.
 */
package com.welrirel.fitopia.coach.bean;

import java.util.List;

/**
 * 教练页：banner、教练列表、私教
 */
public class SocialGodBanBean {

	private List<BannerBean> bannerList;
	private List<SocialGodBean> masterList;
	private String masterRecommend;// 推荐教练的链接
	private CustomPlanCoach customPlanCoach;

	public List<BannerBean> getBannerList() {
		return bannerList;
	}

	public List<SocialGodBean> getMasterList() {
		return masterList;
	}

	public String getMasterRecommend() {
		return masterRecommend;
	}

	public CustomPlanCoach getCustomPlanCoach() {
		return customPlanCoach;
	}

	/**
	 * 我的私教
	 */
	public static class CustomPlanCoach {
		/**
		 * An int here, while GodDetailBean keeps masterID as a String, so matching the two needs a
		 * conversion.
		 */
		private int masterid;
		private int planStatus;// 0 定制中 1 指导中
		private String nick;
		private String describe;
		private String icon;

		public int getMasterid() {
			return masterid;
		}

		public int getPlanStatus() {
			return planStatus;
		}

		public String getNick() {
			return nick;
		}

		public String getDescribe() {
			return describe;
		}

		public String getIcon() {
			return icon;
		}
	}
}
