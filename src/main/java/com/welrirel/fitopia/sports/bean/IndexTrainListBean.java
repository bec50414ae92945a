/*
 * Wraps a list of IndexTrainsBean entries under a trains field, with plain accessors and a
 * toString that prints the list's contents.
 */
package com.welrirel.fitopia.sports.bean;

import java.util.ArrayList;

public class IndexTrainListBean {
	private ArrayList<IndexTrainsBean> trains;

	@Override
	public String toString() {
		return "IndexTrainListBean [trains=" + trains + "]";
	}

	public ArrayList<IndexTrainsBean> getTrains() {
		return trains;
	}

	public void setTrains(ArrayList<IndexTrainsBean> trains) {
		this.trains = trains;
	}

}
