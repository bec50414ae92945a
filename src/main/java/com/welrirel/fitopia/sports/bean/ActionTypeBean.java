/*
 * Holds one action type stored in the table named by @Table; only id and type2 have getters, while
 * muscle, icon and sort are set but never read back in this class.
 */
package com.welrirel.fitopia.sports.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 动作类型配置表
 */
@Table(name = "com_welrirel_fitopia_bean_ActionTypeBean")
public class ActionTypeBean {

	private String id;
	private String type2;// 类型名称
	private int muscle;// 1 肌肉部位 0 其他分类
	private String icon;
	private int sort;// 排序

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public void setMuscle(int muscle) {
		this.muscle = muscle;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
