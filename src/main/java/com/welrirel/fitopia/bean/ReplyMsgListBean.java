/*
 * BaseBean response whose data field is an ArrayList of ReplyMsgBean, declared as ArrayList rather
 * than List and null until set.
 */
package com.welrirel.fitopia.bean;

import java.util.ArrayList;

/**
 * 返回的推送消息对象
 * 
 */
public class ReplyMsgListBean extends BaseBean{

	private ArrayList<ReplyMsgBean> data;

	public ArrayList<ReplyMsgBean> getData() {
		return data;
	}

	public void setData(ArrayList<ReplyMsgBean> data) {
		this.data = data;
	}
	
	
}
