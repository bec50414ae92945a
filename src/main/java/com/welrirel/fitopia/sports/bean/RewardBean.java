/*
 * Holds the login reward state and streak length, both readable only through getters.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 登录奖励状态
 */
public class RewardBean {

	private int rewardState;// 1 显示奖励
	private String days;// 连续天数

	public int getRewardState() {
		return rewardState;
	}

	public String getDays() {
		return days;
	}
}
