package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.ArrayList;

/**
 * Declared as ArrayList, so setData accepts only ArrayList, not other Lists.
 */
public class PrivateLetterListResultBean extends BaseBean{
	
	private ArrayList<PrivateLetterUnreadBean> data;

	public ArrayList<PrivateLetterUnreadBean> getData() {
		return data;
	}

	public void setData(ArrayList<PrivateLetterUnreadBean> data) {
		this.data = data;
	}

}
