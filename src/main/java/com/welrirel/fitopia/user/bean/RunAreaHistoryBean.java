/*
 * Wraps a list of RunAreaBean entries, returned as held.
 */
package com.welrirel.fitopia.user.bean;

import java.util.List;

/**
 * 跑步区域历史
 */
public class RunAreaHistoryBean {

	private List<RunAreaBean> runAreas;

	public List<RunAreaBean> getRunAreas() {
		return runAreas;
	}

}
