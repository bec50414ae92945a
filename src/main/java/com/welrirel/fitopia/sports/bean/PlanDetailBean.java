/*
 * Holds a plan's detail and also serves as a row of the local plan table. Its train list is
 * @Transient, so saving a plan stores only the other fields, and the linked trainings are stored
 * as PlanTrainIdBean rows of their own. setData copies the plan id into each of those rows, so it
 * must run after id is filled and before the rows are saved.
 */
package com.welrirel.fitopia.sports.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 计划详情，同时是本地计划表
 */
@Table(name = "com_welrirel_fitopia_bean_PlanDetailBean")
public class PlanDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 计划id
	private String nick;// 名称
	private String icon;
	private String describe;// 描述
	private String time;
	private String level;// 难度
	private String count;// 参与人数
	private String trainCount;// 练习数
	private String video;
	private String isfavour;// 是否收藏 1是
	private String spiderHeart;
	private String spiderAgile;
	private String spiderConcert;
	private String spiderBalance;
	private String spiderFlexible;
	private String spiderStrength;
	private String equips;// 器材，筛选用
	private String plans;// 计划类型，筛选用
	/**
	 * An int ordering key for the database, unlike the String fields around it.
	 */
	private int sort;// 数据库排序key
	@Transient
	private List<PlanTrainIdBean> train;// 计划包含的训练

	public String getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public String getIcon() {
		return icon;
	}

	public String getDescribe() {
		return describe;
	}

	public String getTime() {
		return time;
	}

	public String getLevel() {
		return level;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTrainCount() {
		return trainCount;
	}

	public String getVideo() {
		return video;
	}

	public String getIsfavour() {
		return isfavour;
	}

	public void setIsfavour(String isfavour) {
		this.isfavour = isfavour;
	}

	public String getSpiderHeart() {
		return spiderHeart;
	}

	public String getSpiderAgile() {
		return spiderAgile;
	}

	public String getSpiderConcert() {
		return spiderConcert;
	}

	public String getSpiderBalance() {
		return spiderBalance;
	}

	public String getSpiderFlexible() {
		return spiderFlexible;
	}

	public String getSpiderStrength() {
		return spiderStrength;
	}

	public List<PlanTrainIdBean> getTrain() {
		return train;
	}

	/**
	 * 存库前调用：给每个关联训练记上本计划的id（planid）。
	 */
	public void setData() {
		// A null train list is skipped; with 3 trainings, all 3 get planid equal to this plan's
		// id, and a null id is copied as null.
		if (train != null) {
			for (PlanTrainIdBean t : train) {
				t.setPlanid(getId());
			}
		}
	}
}
