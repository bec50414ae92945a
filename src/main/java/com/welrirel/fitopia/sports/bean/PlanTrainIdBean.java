/*
 * Links one training to a plan as a row of its own; planid is its only String field with a setter
 * and is filled by PlanDetailBean.setData.
 */
package com.welrirel.fitopia.sports.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 计划-训练关联（计划里的 train 列表），按 planid 存库
 */
public class PlanTrainIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据库自增主键。id 是动作/训练的id，同一个可出现在多条关联里，不能当主键。
	 */
	@Id
	private int dbId;
	private String id;// 训练id
	private String planid;// 所属计划id
	private String nick;
	private int interval;// 距下次训练的间隔天数
	/**
	 * The date counts seconds, not milliseconds: 86400 is one day after 0, so multiply by 1000
	 * before building a java.util.Date.
	 */
	private long date;// 训练日期（秒）
	private boolean over;// 是否已完成

	public String getId() {
		return id;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}

	public String getNick() {
		return nick;
	}

	public int getInterval() {
		return interval;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isOver() {
		return over;
	}
}
