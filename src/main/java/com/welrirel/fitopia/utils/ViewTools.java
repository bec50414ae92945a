/*
 * Sets a ListView's height to the sum of its rows, so it can sit fully expanded inside another
 * scrolling view.
 */
package com.welrirel.fitopia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 视图工具
 */
public class ViewTools {

	/**
	 * 按所有行的高度设置ListView的高度（ListView放在ScrollView中时用）
	 *
	 * @param extra 额外加上的高度（dp）
	 */
	public static void setListViewHeight(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter and measured with no size limit, so the
			// cost grows with the row count.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For 3 rows of 50px, 2px dividers and an extra 10dp at density 2, this gives 150 + 4 + 20
		// = 174px.
		params.height = totalHeight
				+ listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ Utility.dip2px(listView.getContext(), extra);
		listView.setLayoutParams(params);
	}
}
