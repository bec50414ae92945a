/*
 * A ListView whose rows can be long-pressed and dragged out as a floating image. A GestureDetector
 * sees every touch; onLongPress snapshots the pressed row, adds it as an overlay window through
 * WindowManager and remembers the row's ActionBean. While the overlay exists, move events
 * reposition it and report its position to an OnDragListener; a lift removes the overlay and
 * delivers the ActionBean through onDrop, while a cancel only removes it. setLock(true) blocks new
 * drags and leaves touches to the normal list handling.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrirel.fitopia.sports.bean.ActionBean;

public class DragListView extends ListView implements
		GestureDetector.OnGestureListener {
	/**
	 * Snapshot of the dragged row; recycled on drop after the overlay showing it is gone.
	 */
	private Bitmap floatBitmap;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	/**
	 * INVALID_POSITION when the long press hit no row, which keeps onTouchEvent out of drag mode.
	 */
	private int dragPosition; // 点击时候的position
	private int dragSrcPosition;
	private int temChangId; // 上一次的hovePostion

	private Point dragPoint;

	private int downScrollBounce;
	private int upScrollBounce;

	private static final int step = 1;

	private int current_Step;

	private ImageView dragImageView;
	
    private ActionBean selectText;

	/**
	 * Offset of the touch inside the row, so the overlay keeps the touched point under the finger.
	 */
	private int mDragDeltaX;
	private int mDragDeltaY;

	private OnDragListener dragListener;
	private int selectItemHeight;
	private int dragOffset;
	private int scaledTouchSlop;// ScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。 如果小于这个距离就不触发移动控件，如viewpager就是用这个距离来判断用户是否翻页

	private GestureDetector mDetector;
	
	private boolean isLock; // 是否锁住整个dragview

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dragPoint = new Point();
		scaledTouchSlop = ViewConfiguration.get(context)
				.getScaledTouchSlop();
		mDetector = new GestureDetector(getContext(), this);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event first, which is how the long press that starts a drag is
		// detected.
		mDetector.onTouchEvent(ev); //将touch事件交给GestureDetector处理
		 boolean result = true;
		// Drag mode needs an overlay, a valid row and no lock; otherwise the list scrolls and
		// clicks as usual.
		if (dragImageView != null && dragPosition != -1 && !isLock) {
			int x = 0;
			int y = 0;
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				// The overlay is removed before onDrop recycles the bitmap it displays.
				stopDrag();
				onDrop();
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw coordinates are used because the overlay is positioned in screen space.
				y = (int) ev.getRawY();
				x = (int) ev.getRawX();
				onDrag(x, y);
				break;
			}
		} else {
			result = super.onTouchEvent(ev);
		}
		return  result;
	}

	// 创建拖动的镜像
	private void startDrag(Bitmap bm, int x, int y) {
		// Any earlier overlay is removed first so only one is attached.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x;
		windowParams.y = y;

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Not focusable and not touchable, so touches keep reaching the list; laying out in screen
		// makes x and y screen coordinates.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;

	}

	public void onDrag(int x, int y) {

		if (dragImageView != null) {
			// Overlay top-left is the finger position minus the touch offset.
			windowParams.x = x - mDragDeltaX;
			windowParams.y = y - mDragDeltaY;
			windowManager.updateViewLayout(dragImageView, windowParams);

			if (dragListener != null) {
				// Reports x plus this list's width, e.g. finger at rawX 150 with offset 50 and
				// width 400 gives 500; DragExpandListView compares it with its left edge.
				dragListener.onMove(windowParams.x + getWidth(), windowParams.y);
			}
		}
		
	}

	// 列表平滑滚动
	public void doScroller(int y) {
		// E.g. with upScrollBounce 200 and y 150 the step is 50/10 + 1 = 6; with downScrollBounce
		// 800 and y 850 it is -(51)/10 = -5.
		if (y < upScrollBounce) {
			current_Step = (upScrollBounce - y) / 10 + step;
		} else if (y > downScrollBounce) {
			current_Step = -(y - downScrollBounce + step) / 10;
		} else {
			current_Step = 0;
		}
		// The dragged row is moved by the step through setSelectionFromTop, relative to its
		// current top.
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		setSelectionFromTop(dragPosition, view.getTop() + current_Step);
	}

	// 停止拖动的时候将镜像移除
	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void onChange(int y) {
	}

	// 停止拖动的时候调用，主要是向外面传递删除,移动事件
	public void onDrop() {
		if (floatBitmap != null) {
			floatBitmap.recycle();
			floatBitmap = null;
		}
		if (dragListener != null) {
			// Delivers the ActionBean captured at the long press.
			dragListener.onDrop(selectText);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		// Local coordinates, since pointToPosition works in list space.
		int pointToPosition = pointToPosition(x, y);
		dragPosition = pointToPosition;
		dragSrcPosition= pointToPosition;
		temChangId = pointToPosition;
		if (dragPosition != INVALID_POSITION && !isLock) {
			ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());
			mDragDeltaX = x-itemView.getLeft();
			mDragDeltaY = y-itemView.getTop();
			if (itemView != null) {
				selectItemHeight = itemView.getHeight();
				// The drawing cache is enabled only long enough to create the snapshot bitmap from
				// it.
				itemView.setDrawingCacheEnabled(true);
				floatBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
				itemView.setDrawingCacheEnabled(false);
				// The overlay starts over the row's on-screen position: raw touch point minus the
				// touch offset.
				startDrag(floatBitmap, (int)e.getRawX()-mDragDeltaX, (int)e.getRawY()-mDragDeltaY);
                
                // The adapter's items must be ActionBean, or this cast throws.
                selectText = (ActionBean) getAdapter().getItem(dragPosition);
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void setDragListener(OnDragListener dragListener) {
		this.dragListener = dragListener;
	}

	public interface OnDragListener {
		public void onMove(int x, int y);

		public void onDrop(Object text);
	}

}
