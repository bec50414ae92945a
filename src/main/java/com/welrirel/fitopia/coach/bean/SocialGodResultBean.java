/*
 * Response wrapper extending BaseBean whose data field carries one SocialGodBanBean, stored and
 * returned unchanged.
 */
package com.welrirel.fitopia.coach.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class SocialGodResultBean extends BaseBean {
	private SocialGodBanBean data;

	public SocialGodBanBean getData() {
		return data;
	}

	public void setData(SocialGodBanBean data) {
		this.data = data;
	}

}
