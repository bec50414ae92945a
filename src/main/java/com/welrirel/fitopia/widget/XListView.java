/*
 * A ListView that turns a downward drag at the top into a growing header and an upward drag at the
 * bottom into a growing footer margin, and turns the release into refresh or load-more callbacks.
 * onTouchEvent scales finger movement by OFFSET_RADIO and feeds it to updateHeaderHeight or
 * updateFooterHeight. On release it decides whether to fire onRefresh or startLoadMore, then hands
 * the shrink-back to a Scroller that computeScroll steps frame by frame. The footer joins the list
 * only on the first setAdapter, and callers end each operation with stopRefresh or stopLoadMore.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.welrirel.fitopia.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 顶部下拉超过头部高度后松手回调 onRefresh()，数据回来后调用 stopRefresh()；
 * 底部上拉超过 PULL_LOAD_MORE_DELTA 后松手(或点击底部)回调 onLoadMore()，数据回来后调用 stopLoadMore()。
 * 底部只在 setPullLoadEnable(true) 且 setFooterView(true) 时显示并可加载。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Shared by the header and the footer: READY means releasing now would trigger the action,
	 * LOADING means the callback has fired and has not been stopped yet.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Values of mScrollBack, which tells computeScroll whether the running Scroller animates the
	 * header height or the footer margin.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** 上拉超过 50px 松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** 拉动距离与手指移动距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no pointer is being tracked; it is set again on release so the next gesture starts
	 * from its own first event.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	/** 头部行内随下拉变高的一层 */
	private View mHeaderContainer;
	private View mHeaderViewContent;
	private View mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * Natural height of the header content: the pull distance past which a release refreshes, and
	 * the height the header holds while refreshing.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	/** 底部布局(上拉时加大其 bottomMargin) */
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	/**
	 * Defaults to true but mEnablePullLoad defaults to false, so the footer stays hidden until
	 * setPullLoadEnable(true).
	 */
	private boolean mFooterShown = true;
	private boolean mPullLoading;
	/**
	 * Set on the first setAdapter; until then the footer is not in the list and the bottom pull is
	 * ignored.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * Total row count as last reported to onScroll; compared with getLastVisiblePosition to tell
	 * that the list's last row is on screen.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		// Registers through super so this class always receives scroll events; the overridden
		// setOnScrollListener only stores the caller's listener, which is forwarded.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部：内层高度从 0 开始，随下拉变高，内容贴底
		mHeaderView = new LinearLayout(context);
		View header = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		// The wrapper row holds the header at height 0, so it starts collapsed; pulling changes
		// this height through mHeaderContainer's layout params.
		mHeaderView.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContainer = header;
		mHeaderViewContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTextView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Measured with UNSPECIFIED so the natural height is known even though its row is 0 high.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderViewHeight = header.getMeasuredHeight();
		addHeaderView(mHeaderView);

		// 底部：加到 setAdapter 时，保证在所有 footer 的最后
		mFooterView = new LinearLayout(context);
		View footer = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterContent = footer;
		mFooterProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// A tap also loads more; startLoadMore ignores it when loading is off or already running.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// With mEnablePullLoad still false this hides the footer content.
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps the footer from being added twice; it is added as not selectable.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 点到刷新头部不算点击条目 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Taps on the header row do not reach the item click listener.
		if (view == mHeaderView) {
			return false;
		}
		return super.performItemClick(view, position, id);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE, so the content keeps its size while hidden.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/**
	 * true：显示底部“加载更多”(还有数据)；false：隐藏底部，不再加载更多。
	 */
	public void setFooterView(boolean show) {
		mFooterShown = show;
		updateFooter();
	}

	public void setFooterColor(int color) {
		mFooterView.setBackgroundColor(color);
	}

	/**
	 * Showing the footer also clears mPullLoading, so a load still running is forgotten; hiding it
	 * also drops any pulled margin.
	 */
	private void updateFooter() {
		if (mEnablePullLoad && mFooterShown) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterView.setClickable(true);
			setFooterState(STATE_NORMAL);
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setClickable(false);
			setFooterBottomMargin(0);
		}
	}

	private boolean canLoadMore() {
		return mEnablePullLoad && mFooterShown;
	}

	/** 数据刷新完成后调用，收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; with the flag cleared, resetHeaderHeight
		// animates the header to 0.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/** 加载更多完成后调用，底部恢复“查看更多” */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Does not call super, so the list keeps this class as its scroll listener.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void setHeaderState(int state) {
		// Skips redundant updates; mHeaderState starts at NORMAL, so setting NORMAL first changes
		// nothing.
		if (state == mHeaderState) {
			return;
		}
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		switch (state) {
		case STATE_NORMAL:
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_LOADING:
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mHeaderState = state;
	}

	/**
	 * No early return: every call rewrites the footer views, and LOADING hides the hint text.
	 */
	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Negative heights clamp to 0, so pushing up past collapsed just keeps the header closed.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// delta is negative when the finger moves up, and the int cast drops the fraction: a 9px
		// drag gives 9/1.8 = 5, adding 5px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned to its top row while the header grows.
		setSelection(0);
	}

	/** 松手后头部回到 0，刷新中则停在头部高度 */
	private void resetHeaderHeight() {
		// If the header is already closed, only the state needs resetting, unless a refresh is
		// still running.
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			if (!mPullRefreshing) {
				setHeaderState(STATE_NORMAL);
			}
			return;
		}
		// While refreshing, a header at or below its natural height is left where it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// Example: refreshing with height 150 and natural height 100, the Scroller runs from 150
		// by -50 over 400 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// Example: margin 40 and the finger moves up 27px, so delta is 15 and height is 55, above
		// 50, so the state becomes READY.
		int height = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	/**
	 * Always animates the margin back to 0, also while a load is running.
	 */
	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Stops a tap and a pull from firing onLoadMore twice for one load.
		if (!canLoadMore() || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when the first event seen is not ACTION_DOWN, for instance if the
		// down went elsewhere.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins; it also runs when the header is already open, so moving up
			// shrinks it before the list scrolls.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (canLoadMore() && mIsFooterReady && getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than down and move, including ACTION_UP and ACTION_CANCEL, ends the
		// gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release past the natural height starts the refresh once; mPullRefreshing
				// blocks repeats until stopRefresh.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Called after mPullRefreshing is set, so the header settles at its natural height
				// instead of 0.
				resetHeaderHeight();
			}
			if (mIsFooterReady && getLastVisiblePosition() == mTotalItemCount - 1) {
				if (canLoadMore() && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event always reaches ListView, so normal scrolling and item clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the Scroller is still running; postInvalidate asks for another frame, which
		// calls this method again.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
