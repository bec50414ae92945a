/*
 * Wraps a coach's articles as a list of JournalLittenBean.
 */
package com.welrirel.fitopia.coach.bean;

import java.util.List;

/**
 * 教练文章列表
 */
public class GodjournalLittenBean {

	private List<JournalLittenBean> journalList;

	public List<JournalLittenBean> getJournalList() {
		return journalList;
	}
}
