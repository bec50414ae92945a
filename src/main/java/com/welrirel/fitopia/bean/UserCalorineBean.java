package com.welrirel.fitopia.bean;

public class UserCalorineBean {
	
	private float unitCalorine;
	
	/**
	 * 组
	 */
	private int group;
	
	/**
	 * 次数
	 */
	private int count;
	
	/**
	 * 负重 
	 */
	private int weight;

	private int userWeight;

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
	
	/**
	 * 返回多组运动（如深蹲）总卡路里
	 */
	public int getResult(){
		// unitCalorine keeps its fractional part while multiplying, and any factor of zero or less is
		// skipped rather than applied.
		float result = unitCalorine;
		if (group>0) {
			result *= group;
		}
		if (count>0) {
			result *= count;
		}
		if (weight>0) {
			// The total is truncated to int only when returned. Example: unit 3.7, group 3, count 10,
			// weight 20, userWeight 80 gives 3.7*3*10=111, then times 1.1 gives 122.
			result *=(1+0.4f*weight/userWeight);
		}
		return (int) result;
	}
}
