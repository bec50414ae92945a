/*
 * A picker that draws adapter items around a center slot and moves them by a pixel offset. Drags
 * and flings feed doScroll, which adds to scrollingOffset and, each time the offset passes a whole
 * item size, turns that into a change of currentItem and removes it from the offset. When input
 * stops, justify starts a short Scroller run to the nearest item; computeScroll feeds Scroller
 * steps back into doScroll and calls justify again until the offset is 0, which ends the scroll
 * and notifies listeners. Both axes use the Scroller's Y channel.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：按适配器的文字画出条目，拖动、快速滑动后停在最近的条目上。
 * 当前条目变化时通知 OnWheelChangedListener，滚动开始/停止时通知 OnWheelScrollListener。
 * 子类可覆盖文字大小、颜色、背景、条目附加高度，isHorizontal() 返回 true 时横向滚动。
 */
public class WheelView extends View {
	/** 停靠到条目的滚动时长 */
	private static final int SCROLLING_DURATION = 400;
	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * When true, indexes wrap around the adapter count in selection, drawing and scrolling.
	 */
	private boolean isCyclic = false;
	/** setTextSize 设的字号(px)，0 表示用 getTextSize() */
	private int textSize = 0;

	private TextPaint paint;
	private Rect centerRect = new Rect();

	/** 沿滚动方向的偏移(px)，正值表示内容向下(右)移 */
	private int scrollingOffset;
	/**
	 * True from the first drag or fling until justify finds the offset aligned; it brackets the
	 * onScrollingStarted and onScrollingFinished pair.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Set between ACTION_DOWN and UP or CANCEL, so no snap starts while a finger is down.
	 */
	private boolean isTouching;
	/**
	 * Last Scroller position read by computeScroll; reset to 0 whenever a new Scroller run starts
	 * at 0.
	 */
	private int lastScrollPos;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, GestureDetector stops reporting scrolls after a long press fires;
		// turning it off keeps slow drags working.
		gestureDetector.setIsLongpressEnabled(false);
	}

	/** 背景图资源，0 表示不画 */
	protected int getBgDrawble() {
		return 0;
	}

	/** 默认字号(px) */
	protected int getTextSize() {
		return (int) (18 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 非选中条目的文字颜色 */
	protected int getItems_text_color() {
		return 0xFF888888;
	}

	/** 选中条目的文字颜色 */
	protected int getValue_text_color() {
		return 0xFF000000;
	}

	/** 每个条目在文字之外附加的高度(横向时为宽度)(px) */
	protected int getAdditional_item_height() {
		return (int) (20 * getResources().getDisplayMetrics().density);
	}

	/** true：横向滚动 */
	protected boolean isHorizontal() {
		return false;
	}

	/** 纵向时条目文字的对齐：居中、靠左或靠右 */
	protected Paint.Align getItemTextAlign() {
		return Paint.Align.CENTER;
	}

	/** 每次绘制时传入选中条目所在的矩形 */
	protected void onCenterRect(Rect rect) {
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器；当前条目超出新适配器的范围时停在最后一条。
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Example: currentItem 5 and a new adapter of 3 items gives 2; an empty or null adapter
		// gives 0. No change listener is called here.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中 index 条目并通知 OnWheelChangedListener；超出范围时循环模式取模，否则忽略。
	 * 还没有适配器时只记下位置。
	 */
	public void setCurrentItem(int index) {
		// Without items there is no range to check, so the index is kept for a later adapter.
		if (adapter == null || adapter.getItemsCount() == 0) {
			currentItem = index;
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps negatives too: index -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4.
			index = ((index % count) + count) % count;
		}
		// Any partial scroll is dropped so the new item is drawn exactly centered.
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	private void changeItem(int index) {
		// Listeners fire only on a real change, with the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/** 字号(px) */
	public void setTextSize(int size) {
		textSize = size;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int curTextSize() {
		// An explicit setTextSize value wins over the overridable default.
		return textSize > 0 ? textSize : getTextSize();
	}

	/** index 处的文字；不循环时超出范围返回 null */
	private String getItemText(int index) {
		if (adapter == null) {
			return null;
		}
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	private int getMaxTextWidth() {
		// Also leaves the paint at the current text size; onDraw sets it again before drawing.
		paint.setTextSize(curTextSize());
		int max = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				max = Math.max(max, (int) Math.ceil(paint.measureText(text)));
			}
		}
		return max;
	}

	/** 一个条目沿滚动方向的尺寸(px) */
	private int getItemSize() {
		if (isHorizontal()) {
			int w = getWidth() - getPaddingLeft() - getPaddingRight();
			if (w > 0 && visibleItems > 0) {
				// Horizontal items divide the laid-out width evenly; before layout the width is 0
				// and the size falls back to the widest text plus the extra.
				return Math.max(1, w / visibleItems);
			}
			return getMaxTextWidth() + getAdditional_item_height();
		}
		// At least 1, so divisions by the item size never see 0.
		return Math.max(1, curTextSize() + getAdditional_item_height());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;
		if (isHorizontal()) {
			width = (getMaxTextWidth() + getAdditional_item_height()) * visibleItems
					+ getPaddingLeft() + getPaddingRight();
			height = curTextSize() + getAdditional_item_height() + getPaddingTop() + getPaddingBottom();
		} else {
			// The vertical width leaves the extra size on each side of the widest text.
			width = getMaxTextWidth() + getAdditional_item_height() * 2 + getPaddingLeft() + getPaddingRight();
			height = getItemSize() * visibleItems + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int bg = getBgDrawble();
		if (bg != 0) {
			Drawable drawable = getResources().getDrawable(bg);
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		boolean horizontal = isHorizontal();
		int size = getItemSize();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		// Center of the content area along the scroll axis; the selected item's slot of one item
		// size is built around it.
		int center = horizontal ? (left + right) / 2 : (top + bottom) / 2;
		if (horizontal) {
			centerRect.set(center - size / 2, top, center + size / 2, bottom);
		} else {
			centerRect.set(left, center - size / 2, right, center + size / 2);
		}
		// Subclasses get the rectangle before the lines and text are drawn.
		onCenterRect(centerRect);

		// 选中条目两侧的分隔线
		paint.setColor(getItems_text_color());
		paint.setStrokeWidth(2);
		if (horizontal) {
			canvas.drawLine(centerRect.left, top, centerRect.left, bottom, paint);
			canvas.drawLine(centerRect.right, top, centerRect.right, bottom, paint);
		} else {
			canvas.drawLine(left, centerRect.top, right, centerRect.top, paint);
			canvas.drawLine(left, centerRect.bottom, right, centerRect.bottom, paint);
		}

		paint.setTextSize(curTextSize());
		Paint.Align align = horizontal ? Paint.Align.CENTER : getItemTextAlign();
		paint.setTextAlign(align);
		int textX = align == Paint.Align.LEFT ? left : align == Paint.Align.RIGHT ? right : (left + right) / 2;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Moving the baseline by half of ascent plus descent centers text vertically on its
		// position.
		float baseShift = -(fm.ascent + fm.descent) / 2;
		// One item beyond each half of the visible count is drawn so items entering at the edge
		// during scrolling appear. Example: 5 visible gives i from -3 to 3, seven items.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// Item i sits i slots from center, shifted by the current partial scroll.
			int pos = center + i * size + scrollingOffset;
			// An item counts as selected when within half a slot of center; with a size under 2
			// that test can never pass, so the current item is chosen directly.
			boolean selected = Math.abs(pos - center) < size / 2 || (i == 0 && size < 2);
			paint.setColor(selected ? getValue_text_color() : getItems_text_color());
			if (horizontal) {
				canvas.drawText(text, pos, (top + bottom) / 2 + baseShift, paint);
			} else {
				canvas.drawText(text, textX, pos + baseShift, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled or adapterless wheels still consume events so touches do not fall through.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			break;
		}
		gestureDetector.onTouchEvent(event);
		// A slow release leaves no fling running, so snapping starts here; after a fling,
		// computeScroll calls justify once the Scroller stops.
		if (!isTouching && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				// A touch during a scroll stops the running fling or snap where it is.
				scroller.forceFinished(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// GestureDetector distances are previous minus current, so the sign is flipped to get
			// the content's movement.
			doScroll((int) -(isHorizontal() ? distanceX : distanceY));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// A fling runs from 0 in the Y channel with the velocity of the chosen axis and no
			// real bounds; doScroll does the clamping.
			lastScrollPos = 0;
			int velocity = (int) (isHorizontal() ? velocityX : velocityY);
			scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			invalidate();
			return true;
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** 按 delta 移动，整条目的位移换成当前条目的变化 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int size = getItemSize();
		// Integer division truncates toward zero, so only whole items move the selection. Example:
		// size 60, offset 130: count 2, pos = currentItem - 2, and 10px remain.
		int count = scrollingOffset / size;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic && itemsCount > 0) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// The offset is saved because a listener called from changeItem may call setCurrentItem,
		// which sets scrollingOffset to 0.
		int offset = scrollingOffset;
		changeItem(pos);
		scrollingOffset = offset - count * size;
		if (!isCyclic) {
			// 两端不再继续滚动
			if ((currentItem == 0 && scrollingOffset > 0)
					|| (currentItem == itemsCount - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/** 停到最近的条目上；已经对齐时结束滚动 */
	private void justify() {
		if (!isScrollingPerformed) {
			return;
		}
		int size = getItemSize();
		int distance;
		// Picks the nearer of the neighboring slot or the current one. Example: size 60, offset 40
		// snaps by 20 to 60, which doScroll turns into the previous item; offset 10 snaps back by
		// -10.
		if (scrollingOffset > size / 2) {
			distance = size - scrollingOffset;
		} else if (scrollingOffset < -size / 2) {
			distance = -size - scrollingOffset;
		} else {
			distance = -scrollingOffset;
		}
		if (distance != 0) {
			lastScrollPos = 0;
			scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
			invalidate();
		} else {
			// Only an aligned offset ends scrolling and notifies onScrollingFinished.
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (adapter == null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int pos = scroller.getCurrY();
			int delta = pos - lastScrollPos;
			lastScrollPos = pos;
			// Scroller positions are cumulative, so only the change since the last frame is
			// applied.
			if (delta != 0) {
				doScroll(delta);
			}
			invalidate();
		} else if (isScrollingPerformed && !isTouching) {
			justify();
		}
	}
}
