/*
 * Pairs one survey question with the list of chosen answers. Q and A are inner, non-static
 * classes, so each instance must be created through an outer QuestAndAnswerBean, as in bean.new
 * Q().
 */
package com.welrirel.fitopia.sports.bean;

import java.util.List;

/**
 * 问卷的一道题和所选的答案，整体转成 json 提交
 */
public class QuestAndAnswerBean {

	private Q q;// 问题
	private List<A> alList;// 答案

	public Q getQ() {
		return q;
	}

	public void setQ(Q q) {
		this.q = q;
	}

	public List<A> getAlList() {
		return alList;
	}

	public void setAlList(List<A> alList) {
		this.alList = alList;
	}

	/**
	 * 问题
	 */
	public class Q {
		private int qId;
		private String qName;

		public void setqId(int qId) {
			this.qId = qId;
		}

		public void setqName(String qName) {
			this.qName = qName;
		}
	}

	/**
	 * 答案
	 */
	public class A {
		private int AId;
		private String AName;

		public void setAId(int aId) {
			AId = aId;
		}

		public void setAName(String aName) {
			AName = aName;
		}
	}
}
