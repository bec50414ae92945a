/*
 * Builds a two-level exercise library from the local database and shows it in an
 * ExpandableListView above a collapsible muscle panel. Each group is an action type, and its
 * children are the actions whose tid lists that type. The muscle panel swaps between front and
 * back muscle fragments. Injection calls init, which wires listeners in initViews before initData
 * fills actionDetailList and the adapter. Group taps keep at most one group open through
 * lastPosition and always close the muscle panel, resetting isTop. A child tap opens
 * ActionDetailInfoActivity with the chosen bean.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_System;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.d;
import com.welrirel.fitopia.bean.ActionDetailBean;
import com.welrirel.fitopia.bean.ActionTypeBean;
import com.welrirel.fitopia.fragment.MuscleBackFragment;
import com.welrirel.fitopia.fragment.MuscleFrontFragment;
import com.welrirel.fitopia.g.p;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.fg_health_library)
public class HealthLibraryActivity extends BaseActivity {
	@InjectView(R.id.ll_main)
	LinearLayout ll_main;
	@InjectView(R.id.lv_library_action)
	ExpandableListView libraryLv;
	@InjectView(R.id.ll_muscle)
	LinearLayout ll_muscle;
	@InjectView(R.id.fg_muscle)
	private FrameLayout fg_muscle;
	p log = new p(getClass());
	/**
	 * One inner list per group, in the same order as actionList, so groupPosition and
	 * childPosition index it directly.
	 */
	List<List<ActionDetailBean>> actionDetailList;
	/**
	 * True while the muscle panel is shown; top_action taps flip it, and group taps reset it to
	 * false.
	 */
	boolean isTop;
	ImageView iv_library_flag;
	/**
	 * Index of the one expanded group, or -1 when none is open; the group click handler uses it to
	 * choose between expand, collapse or switch.
	 */
	protected int lastPosition = -1;
	d adapter;

	private Intent intent;
	@InjectView(R.id.top_action)
	private ViewGroup top_action;
	
	private Fragment fragment1;
	private Fragment fragment2;

	private List<ActionTypeBean> actionList;

	@InjectInit
	private void init() {
		initViews();
		initData();
	}

	private void initViews() {

		fragment1 = new MuscleFrontFragment();
		fragment2 = new MuscleBackFragment();
		// The front muscle view is shown first; the iv_muscle_front and iv_muscle_back taps swap
		// between the two fragments created here.
		changeFragment(R.id.fg_muscle, fragment1);

		libraryLv
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Both indices come from the adapter built over actionList and
						// actionDetailList, so they map straight into the nested list.
						ActionDetailBean bean = actionDetailList.get(
								groupPosition).get(childPosition);
						Intent intent = new Intent(mContext,
								ActionDetailInfoActivity.class);
						intent.putExtra("actionId", bean.getId());
						intent.putExtra("actiondetail", bean);

						mActivity.startActivity(intent);
						return true;
					}
				});
		iv_library_flag = (ImageView) top_action
				.findViewById(R.id.iv_library_flag);
		libraryLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// This is checked before any expand or collapse below: a group that is open now is
				// about to close, so the outer layout scrolls back to the top; otherwise it
				// scrolls down 50dp.
				if (parent.isGroupExpanded(groupPosition)) {
					ll_main.scrollTo(0, 0);
				} else {
					ll_main.scrollTo(0,
							Handler_System.dip2px(50));
				}
				// Example: with group 2 open, tapping 5 collapses 2 and expands 5 through the last
				// branch; tapping 2 again instead collapses it and sets lastPosition back to -1.
				if (lastPosition == -1) {
					libraryLv.expandGroup(groupPosition);
					libraryLv.setSelectedGroup(groupPosition);
					lastPosition = groupPosition;
				} else if (lastPosition == groupPosition) {
					libraryLv.collapseGroup(lastPosition);
					lastPosition = -1;
				} else {
					libraryLv.collapseGroup(lastPosition);
					libraryLv.expandGroup(groupPosition);
					libraryLv.setSelectedGroup(groupPosition);
					lastPosition = groupPosition;
				}
				// Opening or closing any group also hides the muscle panel, so the arrow icon and
				// isTop are reset to match.
				ll_muscle.setVisibility(View.GONE);
				iv_library_flag.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_library_arrow_right));
				isTop = false;
				return true;
			}
		});

		libraryLv
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapses every other group, so at most one stays open even when a group
						// is expanded without going through the click handler.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								libraryLv.collapseGroup(i); // 展开被选的group,收缩其他已经展开的group
							}
						}
					}
				});
		// Pauses image loading through MyApplication.q while the list scrolls and while it flings.
		libraryLv.setOnScrollListener(new PauseOnScrollListener(MyApplication.q,
				true, true));
	}

	/**
	 * Keeps vertical drags inside the list rather than the scrolling ll_main: while a finger is
	 * down the parent is asked not to intercept, and on up or cancel interception is allowed
	 * again.
	 */
	private void initListView() {
		// 事件透传
		libraryLv.setOnTouchListener(new View.OnTouchListener() {
			private float dy;
			private float lastY;

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				// There is no break here, so ACTION_DOWN also runs the move branch; on a down
				// event dy comes out as 0 and interception is already blocked.
				case MotionEvent.ACTION_DOWN: {
					lastY = ev.getY();
				}
				case MotionEvent.ACTION_MOVE: {
					// 将事件拦截父父View
					ll_main.requestDisallowInterceptTouchEvent(true);
					dy = ev.getY() - lastY;
					lastY = ev.getY();
					log.b(dy + "");
				}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					ll_main.requestDisallowInterceptTouchEvent(false);
				}
					break;
				}
				// Returning false leaves the event to the list's own scrolling and click handling.
				return false;
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizes are set here because ll_main has a laid-out height by the time the window gains
		// focus; the muscle panel gets that height less twice 50dp.
		libraryLv.getLayoutParams().height = ll_main.getHeight();
		ll_muscle.getLayoutParams().height = ll_main.getHeight()
				- Handler_System.dip2px(50) * 2;
	}

	private void initData() {
		isTop = false;
		try {

			// Groups are the types with muscle "0", leaving out the one whose type2 equals the
			// literal below.
			actionDetailList = new ArrayList<List<ActionDetailBean>>();
			// 获取二级目录的全部类型
			actionList = MyApplication
					.g()
					.findAll(
							Selector.from(ActionTypeBean.class)
									.where("muscle", "=", "0")
									.and(WhereBuilder.b("type2", "!=", "肌肉训练")));
			// 通过二级以及取出所有动作
			for (ActionTypeBean bean : actionList) {
				// Example: the pattern "%,5,%" matches a tid of ",3,5,7," but not ",15,"; rows
				// whose tid also holds type 2 are left out.
				List<ActionDetailBean> temp = MyApplication
						.g()
						.findAll(
								Selector.from(ActionDetailBean.class)
										.where("tid", "like",
												"%," + bean.getId() + ",%")
										.and("tid", "not like", "%,2,%"));
				// Each list is added even when empty, so the group order stays aligned with
				// actionList.
				actionDetailList.add(temp);
			}
			adapter = new d(this);
			adapter.a(actionList, actionDetailList);
			libraryLv.setAdapter(adapter);

		} catch (DbException e) {
			e.printStackTrace();
		}
		// adapter stays null when a query throws, and the list is then left without an adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_back,
			R.id.iv_muscle_front, R.id.iv_muscle_back, R.id.top_action }, listeners = OnClick.class) })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.top_action:
			// Shows or hides the muscle panel with a down or right arrow; isTop is flipped
			// afterwards, and group taps may already have set it back to false.
			if (!isTop) {
				iv_library_flag.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_library_arrow_down));
				ll_muscle.setVisibility(View.VISIBLE);

			} else {
				ll_muscle.setVisibility(View.GONE);
				iv_library_flag.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_library_arrow_right));
			}
			isTop = !isTop;
			break;
		case R.id.iv_muscle_front:
			changeFragment(R.id.fg_muscle, fragment1);
			break;
		
		case R.id.iv_muscle_back:
			changeFragment(R.id.fg_muscle, fragment2);
			break;
		}
	}
}
