/*
 * Status, msg and a list of MusicBean, read through getData.
 */
package com.welrirel.fitopia.bean;

import java.util.List;

/**
 * json返回对象
 */
@SuppressWarnings("serial")
public class MusicResultBean extends BaseBean {

	private List<MusicBean> data;

	public List<MusicBean> getData() {
		return data;
	}

}
