/*
 * A Serializable holder of one type2 value, read through its only getter.
 */
package com.welrirel.fitopia.sports.bean;

import java.io.Serializable;

/**
 * 训练的器材/类型
 */
public class TrainEquipBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type2;

	public String getType2() {
		return type2;
	}
}
