/*
 * Holds one selected question entry: its question and answer ids plus two flags.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * @ClassName: QuestionInfoBean	
 * @Description: 选择问题后选中的条目
 */
public class QuestionInfoBean extends BaseBean {
	private String Qid;//问题的id
	private String Aid;//问题的答案
	private boolean isOpen;//是否打开
	private boolean isSuce;//是否成功 
 /**
  * The boolean getters use the is-prefix and the setters drop it, as in isSuce and setSuce.
  */
 public boolean isSuce() {
		return isSuce;
	}
	public void setSuce(boolean isSuce) {
		this.isSuce = isSuce;
	}
public String getQid() {
		return Qid;
	}
	/**
	 * The field is capitalised and the parameter is not, so plain Qid refers to the field without
	 * needing this.
	 */
	public void setQid(String qid) {
		Qid = qid;
	}
	public String getAid() {
		return Aid;
	}
	public void setAid(String aid) {
		Aid = aid;
	}
public boolean isOpen() {
	return isOpen;
}
public void setOpen(boolean isOpen) {
	this.isOpen = isOpen;
}

	
}
