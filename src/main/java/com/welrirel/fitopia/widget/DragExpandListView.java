/*
 * An ExpandableListView that serves as the drop target for a DragListView drag. onMove receives
 * the dragged image's screen position, finds the row under it and reports insertion points to an
 * OnDataChangedListener. Over the list it expands the hovered group and calls dataChanged each
 * time the target group or child changes; moving left of the list calls removeData; onDrop calls
 * addData at the last target and resets every position to -1.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.welrirel.fitopia.R;

public class DragExpandListView extends ExpandableListView implements DragListView.OnDragListener {

	/**
	 * Reused buffer for this view's screen location, refreshed on each move.
	 */
	private int[] mTempLoc = new int[2];
	private View item_temp = null;// 保存当前view对象
	/**
	 * Last reported (pre) and current (cur) target group and child; -1 means no target.
	 */
	private int preParentId = -1;
	private int curParentId = -1;
	private int preChildId = -1;
	private int curChildId = -1;
	private OnDataChangedListener mDataListener;
	/**
	 * Scroll bands: within the top third the list scrolls down, past two thirds it scrolls up.
	 */
	private int mLowerBound;
	private int mUpperBound;
	
	
	
	
	public DragExpandListView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public DragExpandListView(Context context) {
		super(context);
	}
	
	@Override
	public void onMove(int x, int y) {
		this.getLocationOnScreen(mTempLoc);
		Log.d("test", "onMove x = " + x + "   y =" + y + "    view x = " + mTempLoc[0] + "     y = " + mTempLoc[1]);
		// x is a screen coordinate, so a value left of this view's left edge means the drag has
		// left the list.
		if (x >= mTempLoc[0]) {
			smoothScroll(x, y);
			// Screen coordinates are made list-local; pointToPosition returns a flat row position,
			// or -1 over no row.
			int selectItem = pointToPosition(x-mTempLoc[0], y-mTempLoc[1]);
			Log.d("test", "select item = " + selectItem);
			if (selectItem != -1) {
				
				// getChildAt takes a visible index, hence the first visible position is subtracted
				// from the flat one.
				item_temp = DragExpandListView.this.getChildAt(selectItem - DragExpandListView.this.getFirstVisiblePosition());
				// Rows that contain the parent text view are group headers.
				if (item_temp.findViewById(R.id.expandlistview_parent_text) != null) {
					// 处理父item数据的插入
					curParentId = getSelectGroupId(selectItem);
					expandGroup(curParentId);
					if (preParentId != curParentId) {
						// 前后不是同一个父item
						curChildId = 0;
						if (mDataListener != null) {
							mDataListener.dataChanged(preParentId, preChildId, curParentId, curChildId);
						}
						preParentId = curParentId;
						preChildId = curChildId;
					}
				} else {
					// 处理子item数据的插入
					if (curParentId == -1) {
						curParentId = getSelectGroupId(selectItem);
					}
					// The child slot is the distance from the group's header, e.g. header at flat
					// 5 and hovered row at 7 gives 2.
					curChildId = selectItem - getSelectGroupPosition(selectItem);
					if (preChildId != curChildId) {
						if (mDataListener != null) {
							mDataListener.dataChanged(preParentId, preChildId, curParentId, curChildId);
						}
						preParentId = curParentId;
						preChildId = curChildId;
					}
				}
				
			}
				
	
		}else{
			// Removal is reported only while a target exists, and the target is cleared so it is
			// reported once.
			if ((curParentId >= 0) && (curChildId >=0 )) {
				if (mDataListener != null) {
					mDataListener.removeData(curParentId, curChildId);
				}
				curParentId = -1;
				curChildId = -1;
			}
			
			
		}
	}
	
	private void smoothScroll(int x, int y) {
		
		// Speed is in pixels per 30ms step: with height 900 the lower bound is 600, y 800 is past
		// (900+600)/2 = 750 and gives 16, y 700 gives 4.
		if (y >= getHeight()/3) {
			mUpperBound = getHeight()/3;
		}
		if (y <= getHeight()*2 /3) {
			mLowerBound = getHeight()*2/3;
		}
		int speed = 0;
		if (y > mLowerBound) {
			// scroll the list up a bit
			if(getLastVisiblePosition() < getCount() - 1) {
				if (y> (getHeight() + mLowerBound)/2) {
					speed = 16;
				}else {
					speed = 4;
				}
				
			}else {
				// At the end of the list a crawl of 1 is used instead.
				speed = 1;
				
			}
		} else if (y < mUpperBound) {
			// scroll the list down a bit
			if (y < mUpperBound/2) {
				// With an upper bound of 300, y below 150 gives -16 and y from 150 to 299 gives
				// -4.
				speed = -16;
			}else {
				speed = -4;
				
			}
			
			// No downward scroll once the first row is fully visible at the top.
			if (getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
				// we're at the top of the list
				speed = 0;
			}
		}

		if (speed != 0) {
			smoothScrollBy(speed, 30);
		}
		
		
		
	}
	
	private int getSelectGroupId(int selectItem) {
		// The group of the flat position, rows scrolled out of sight included.
		return getPackedPositionGroup(getExpandableListPosition(selectItem));
	}

	private int getSelectGroupPosition(int selectItem){
		// The flat position of that group's header.
		return getFlatListPosition(getPackedPositionForGroup(getSelectGroupId(selectItem)));
	}
	
	public void setDataChangedListener(OnDataChangedListener mDataListener){
		this.mDataListener = mDataListener;
	}
	
	@Override
	public void onDrop(Object text) {
		if (mDataListener != null) {
			mDataListener.addData(curParentId, curChildId,text);
		}
		// Reset so the next drag starts with no target.
		preParentId = -1;
		curParentId = -1;
		preChildId = -1;
		curChildId = -1;
	}
	
	/**
	 * Positions are group indexes and child slots as worked out in onMove.
	 */
	public interface OnDataChangedListener {
		public void dataChanged(int sourceParentPostion,int sourceChildPosition, int targetParentPosition, int targetChildPosition);
		public void addData(int parentPosition,int childPosition, Object text);
		public void removeData(int parentPosition, int childPosition);
	}
	
}
