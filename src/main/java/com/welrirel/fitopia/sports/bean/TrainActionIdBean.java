/*
 * Links one action to a training as a row of its own, keyed by the auto-increment dbId; actionId
 * is its only field with a setter, while id, interval and record are read-only.
 */
package com.welrirel.fitopia.sports.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 训练-动作关联（训练详情里的 action 列表），按 actionid（训练id）存库
 */
public class TrainActionIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据库自增主键。id 是动作/训练的id，同一个可出现在多条关联里，不能当主键。
	 */
	@Id
	private int dbId;
	private String id;// 动作id
	private String actionId;// 所属训练id
	private String interval;// 组间休息
	private String record;

	public String getId() {
		return id;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getInterval() {
		return interval;
	}

	public String getRecord() {
		return record;
	}
}
