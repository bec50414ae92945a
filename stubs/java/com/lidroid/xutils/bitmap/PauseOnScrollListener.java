// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

/** Pauses the BitmapUtils' loading while the list scrolls or flings and resumes it when the list stops. */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {
	private final BitmapUtils bitmapUtils;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final AbsListView.OnScrollListener externalListener;

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		this(bitmapUtils, pauseOnScroll, pauseOnFling, null);
	}

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling,
			AbsListView.OnScrollListener customListener) {
		this.bitmapUtils = bitmapUtils;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		this.externalListener = customListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			bitmapUtils.resumeTasks();
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnScroll : pauseOnFling) {
			bitmapUtils.pauseTasks();
		}
		if (externalListener != null) {
			externalListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
