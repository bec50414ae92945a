/*
 * Carries one TrainAdviceBean in data beside the BaseBean fields; data is null until setData runs.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * 训练结束后的建议
 */
public class TrainAdviceResultBean extends BaseBean {

	private TrainAdviceBean data;

	public TrainAdviceBean getData() {
		return data;
	}

	public void setData(TrainAdviceBean data) {
		this.data = data;
	}
}
