/*
 * Pages the created-plan list: loading more sets the offset to the number of plans already held
 * and requests the next page, while pull refresh does nothing.
 */
package com.welrirel.fitopia.fragment;

import com.welrirel.fitopia.widget.XListView;

class PlanListViewListener implements XListView.IXListViewListener {

	final PersonalPlanFragment fragment;

	PlanListViewListener(PersonalPlanFragment f) {
		fragment = f;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		fragment.planOffset = fragment.myPlanList.size();
		fragment.myPlan();
	}

}
