/*
 * Holds one sport from the local sportRecord table as text fields; min and max can be set but have
 * no getters, unlike the other fields.
 */
package com.welrirel.fitopia.sports.bean;

import java.io.Serializable;

/**
 * 单项运动（本地 sportRecord 表）
 */
public class SportRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String sportname;
	/**
	 * A rate in kcal per hour: at "300", 30 minutes burns 300 × 30 / 60 = 150 once the text is
	 * parsed.
	 */
	private String calorine;// 千卡/小时
	private String min;
	private String max;
	/**
	 * Kept as text like min and max and not checked against them here, so it may fall outside that
	 * range.
	 */
	private String defaultValue;
	private String imgList;
	private String imgDetail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSportname() {
		return sportname;
	}

	public void setSportname(String sportname) {
		this.sportname = sportname;
	}

	public String getCalorine() {
		return calorine;
	}

	public void setCalorine(String calorine) {
		this.calorine = calorine;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getImgList() {
		return imgList;
	}

	public void setImgList(String imgList) {
		this.imgList = imgList;
	}

	public String getImgDetail() {
		return imgDetail;
	}

	public void setImgDetail(String imgDetail) {
		this.imgDetail = imgDetail;
	}
}
