/*
 * Set once by the constructor and then only read, since there are no setters: a name, a score and
 * a tie-break weight.
 */
package com.welrirel.fitopia.sports.bean;

/**
 * 训练建议排序用：一项能力的名称、得分和并列时的次序
 */
public class SortAdviceBean {

	private String name;
	private float value;// 得分
	private int weight;// 得分相同时小的在前

	public SortAdviceBean(String name, float value, int weight) {
		this.name = name;
		this.value = value;
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public float getValue() {
		return value;
	}

	public int getWeight() {
		return weight;
	}
}
