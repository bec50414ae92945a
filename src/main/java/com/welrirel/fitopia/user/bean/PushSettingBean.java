/*
 * Extends BaseBean and holds a list of PushSettingData entries. Each entry has an int
 * isPushEnable, an int messageCatgory, a title string and a lastConfTime string, all with plain
 * accessors. PushSettingData is an inner class, so every entry is bound to an enclosing
 * PushSettingBean instance.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

/**
 * 推送设置bean
 */
public class PushSettingBean extends BaseBean {

	public static final int type_invite = 2;
	public static final int type_train = 1;

	private List<PushSettingData> data;

	public List<PushSettingData> getData() {
		return data;
	}

	public void setData(List<PushSettingData> data) {
		this.data = data;
	}

	/**
	 * Because this class is non-static, it can only be instantiated through an existing
	 * PushSettingBean, as in bean.new PushSettingData(), and each instance keeps a reference to
	 * that outer object.
	 */
	public class PushSettingData {

		/**
		 * Kept as an int rather than a boolean; the setter accepts any int value.
		 */
		private int isPushEnable;

		private String lastConfTime;

		private int messageCatgory;

		private String title;

		public int getIsPushEnable() {
			return isPushEnable;
		}

		public void setIsPushEnable(int isPushEnable) {
			this.isPushEnable = isPushEnable;
		}

		public String getLastConfTime() {
			return lastConfTime;
		}

		public void setLastConfTime(String lastConfTime) {
			this.lastConfTime = lastConfTime;
		}

		public int getMessageCatgory() {
			return messageCatgory;
		}

		public void setMessageCatgory(int messageCatgory) {
			this.messageCatgory = messageCatgory;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

}
