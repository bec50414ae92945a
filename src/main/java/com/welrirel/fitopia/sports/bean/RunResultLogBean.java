/*
 * Extends BaseBean with a data field holding a RunResultBean, which pairs a logid with a list of
 * ModalBean entries.
 */
package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.ArrayList;

public class RunResultLogBean extends BaseBean {
	private RunResultBean data;

	public RunResultBean getData() {
		return data;
	}

	public void setData(RunResultBean data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing
	 * RunResultLogBean; its list field is spelled Medallist with a capital M, and the accessors
	 * map to it.
	 */
	public class RunResultBean {

		private String logid;
		private ArrayList<ModalBean> Medallist;

		public String getLogid() {
			return logid;
		}

		public void setLogid(String logid) {
			this.logid = logid;
		}

		public ArrayList<ModalBean> getMedallist() {
			return Medallist;
		}

		public void setMedallist(ArrayList<ModalBean> medallist) {
			Medallist = medallist;
		}

	}
}
