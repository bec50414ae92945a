/*
 * Response wrapper extending BaseBean whose data field carries one GodjournalLittenBean, stored
 * and returned unchanged.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class GodCoachjournalListBean extends BaseBean {
	private GodjournalLittenBean data;

	public GodjournalLittenBean getData() {
		return data;
	}

	public void setData(GodjournalLittenBean data) {
		this.data = data;
	}

}
