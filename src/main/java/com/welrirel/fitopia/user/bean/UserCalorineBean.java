/*
 * Computes the calories burned by an exercise from a per-unit value, sets, repetitions and an
 * extra load relative to body weight.
 */
package com.welrirel.fitopia.user.bean;

/** 
 * 运动消耗热量实体
 */
public class UserCalorineBean {
	
	private float unitCalorine;
	private int group;
	private int count;
	private int userWeight;
	private int weight;

	public float getUnitCalorine() {
		return unitCalorine;
	}

	public void setUnitCalorine(float unitCalorine) {
		this.unitCalorine = unitCalorine;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getUserWeight() {
		return userWeight;
	}

	public void setUserWeight(int userWeight) {
		this.userWeight = userWeight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Truncates unitCalorine to an int. It then multiplies by group and by count, each only when
	 * positive. When weight is positive, it scales by 1 + 0.4 × weight / userWeight and truncates
	 * again. Example: 2.7 with 3 groups and 10 reps gives 2 × 3 × 10 = 60; weight 10 with
	 * userWeight 40 scales that by 1.1 to 66. If userWeight is 0 while weight is positive, the
	 * float division gives infinity and the cast yields Integer.MAX_VALUE.
	 */
	public int getResult() {
		int result = (int) unitCalorine;
		if (group > 0) {
			result = result * group;
		}
		if (count > 0) {
			result = result * count;
		}
		if (weight > 0) {
			result = (int) (result * (1.0f + (0.4f * weight / userWeight)));
		}
		return result;
	}
}
