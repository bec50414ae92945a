/*
 * Browses the local action library in two modes: an expandable list of action types with their
 * actions, and a keyword search list that replaces it while the search box holds text. init wires
 * views and listeners first, then initData loads types and their actions from the database and
 * attaches the adapter. Group clicks drive an accordion in which lastPosition tracks the one open
 * group. The list height switches between ll_main's height and the height measured on the first
 * click. The top_action header toggles the muscle panel, whose front and back fragments swap
 * inside fg_muscle, and isTop records whether that panel is open.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_System;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.adapter.ActionLibraryAdapter;
import com.welrirel.fitopia.sports.adapter.SearchActionAdapter;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionTypeBean;
import com.welrirel.fitopia.sports.fragment.MuscleBackFragment;
import com.welrirel.fitopia.sports.fragment.MuscleFrontFragment;
import com.welrirel.fitopia.utils.MyLog;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.fg_health_library)
public class HealthLibraryActivity extends DXGBaseActivity {

	@InjectView(R.id.lv_library_action)
	private ExpandableListView libraryLv;
	@InjectView(R.id.fg_muscle)
	private FrameLayout fg_muscle;
	@InjectView(R.id.ll_main)
	private LinearLayout ll_main;
	@InjectView(R.id.top_action)
	private ViewGroup top_action;
	@InjectView(R.id.ll_muscle)
	private LinearLayout ll_muscle;
	@InjectView(R.id.et_search)
	private EditText et_search;
	@InjectView(R.id.lv_actions)
	private ListView lv_actions;

	private ImageView iv_library_flag;

	/**
	 * Group data for the expandable list, in sort order; index i here matches index i of
	 * actionDetailList.
	 */
	private List<ActionTypeBean> actionList;
	/**
	 * Child lists, one per entry of actionList at the same index, so a group and child pair from a
	 * click indexes straight into it.
	 */
	private List<List<ActionDetailBean>> actionDetailList;
	private ActionLibraryAdapter adapter;

	// 跳转
	private Intent intent;
	/**
	 * Height of the list before any group was opened, captured once on the first group click and
	 * restored when the open group is collapsed.
	 */
	protected int measuredHeight;
	// fragment
	private Fragment fragment1;
	private Fragment fragment2;
	private SearchActionAdapter searchActionAdapter;

	/**
	 * Backing list of searchActionAdapter; searchKeyword clears and refills this same instance, so
	 * the adapter sees each new result set.
	 */
	private List<ActionDetailBean> searchList;
	/**
	 * True while ll_muscle is shown; top_action toggles it and any group click forces it false,
	 * because that click hides the panel.
	 */
	private boolean isTop;

	// 日志
	private MyLog log = new MyLog(getClass());
	// 搜索状态0默认1搜索
	private int mState = 0;
	/**
	 * Position of the one expanded group, or -1 when all groups are collapsed.
	 */
	protected int lastPosition = -1;
	/**
	 * Guards the one-time capture of measuredHeight.
	 */
	protected boolean firsttime = true;
	private int elvHeight;;

	@InjectInit
	private void init() {
		initViews();
		initData();
	}

	private void initViews() {
		// Created before the adapter below so that the adapter and searchKeyword share one list.
		searchList = new ArrayList<>();
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				// Empty text returns to the library view only when leaving search mode; the old
				// results stay in searchList until the next search.
				if (TextUtils.isEmpty(string)) {
					if (mState == 1) {
						ll_main.setVisibility(View.VISIBLE);
						lv_actions.setVisibility(View.GONE);
						mState = 0;
					}
				} else {
					// mState records which view is visible, so the visibility swap happens only on
					// the transition, while the query reruns on every non-empty change; typing
					// three characters runs searchKeyword three times.
					if (mState == 0) {
						mState = 1;
						ll_main.setVisibility(View.GONE);
						lv_actions.setVisibility(View.VISIBLE);
					}
					searchKeyword(string);

				}

			}
		});

		searchActionAdapter = new SearchActionAdapter(this, searchList);
		lv_actions.setAdapter(searchActionAdapter);

		lv_actions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes searchList directly because it is the adapter's backing list;
				// both the id and the whole bean go to the detail screen.
				ActionDetailBean a = searchList.get(position);
				Intent intent2 = new Intent(mContext,ActionDetailInfoActivity.class);
				intent2.putExtra("actionId", a.getId());
				intent2.putExtra("actiondetail", a);
				mActivity.startActivity(intent2);
			}
		});
		// Both fragments live as long as the activity and are swapped into fg_muscle by click,
		// with the front view shown first.
		fragment1 = new MuscleFrontFragment(true);
		fragment2 = new MuscleBackFragment(true);
		// 添加fragment
		changeFragment(R.id.fg_muscle, fragment1);
		libraryLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int groupPos, int childPos, long arg4) {
				// Relies on actionDetailList being aligned with the adapter's groups; returning
				// true marks the click as handled.
				ActionDetailBean actions = actionDetailList.get(groupPos).get(
						childPos);

				Intent intent = new Intent(mContext,
						ActionDetailInfoActivity.class);
				intent.putExtra("actionId", actions.getId());
				intent.putExtra("actiondetail", actions);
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

				// Measured before the first expansion changes the height, so measuredHeight holds
				// the collapsed size.
				if (firsttime) {
					measuredHeight = libraryLv.getMeasuredHeight();
					firsttime = false;
				}
				//记录用户点击
				if(groupPosition<=6){
					AppConfiguration.checkPoint(groupPosition+36);
				}
				// The scroll is chosen from the state before the toggle: opening a group scrolls
				// ll_main down by 60 dp, and closing it scrolls back to the top.
				if (parent.isGroupExpanded(groupPosition)) {
					ll_main.scrollTo(0, 0);
				} else {
					ll_main.scrollTo(0, Handler_System.dip2px(60));
				}
				// Three cases: with nothing open, this group opens; clicking the open group closes
				// it and restores measuredHeight; clicking another group closes the old one and
				// opens this one. While a group is open the list takes ll_main's full height.
				if (lastPosition == -1) {
					libraryLv.expandGroup(groupPosition, true);
					libraryLv.setSelectedGroup(groupPosition);

					lastPosition = groupPosition;
					libraryLv.getLayoutParams().height = ll_main.getHeight();
				} else if (lastPosition == groupPosition) {
					libraryLv.collapseGroup(lastPosition);
					lastPosition = -1;
					libraryLv.getLayoutParams().height = measuredHeight;
				} else {
					libraryLv.collapseGroup(lastPosition);
					libraryLv.expandGroup(groupPosition, true);
					libraryLv.setSelectedGroup(groupPosition);
					lastPosition = groupPosition;
					libraryLv.getLayoutParams().height = ll_main.getHeight();
				}
				// Any group click also closes the muscle panel, so the arrow icon and isTop are
				// reset to match.
				ll_muscle.setVisibility(View.GONE);
				iv_library_flag.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_library_arrow_right));
				isTop = false;

				// Consuming the click stops ExpandableListView from also toggling the group on its
				// own.
				return true;
			}
		});

		libraryLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open, including expansions that do not come through the
				// group click handler.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						libraryLv.collapseGroup(i);
					}
				}
			}
		});

		// Image loading pauses while the list scrolls and while it flings.
		libraryLv.setOnScrollListener(new PauseOnScrollListener(
				MyApplication.mImageLoad, true, true));
	}

	protected void searchKeyword(String string) {
		// Results are rebuilt on each call: first actions whose name contains the text, then, if
		// the text equals a type's type2 exactly, that type's actions not already found.
		searchList.clear();
		List<ActionDetailBean> findAll = null;
		try {
			findAll = MyApplication
					.getDb()
					.findAll(
							Selector.from(ActionDetailBean.class).where("name",
									"like", "%" + string + "%"));

			for (ActionDetailBean action : findAll) {
				searchList.add(action);
			}
			// 根据一级分类查找二级动作
			ActionTypeBean atb = (ActionTypeBean) MyApplication
					.getDb()
					.findFirst(
							Selector.from(ActionTypeBean.class).where("type2",
									"=", string));
			if (atb != null) {
				findAll = MyApplication
						.getDb()
						.findAll(
								Selector.from(ActionDetailBean.class).where(
										"tid",
										"like",
										"%," + atb.getId() + ",%"));
				// Duplicates are checked by id against everything collected so far, and isExit is
				// reset after each candidate. With name matches 5 and 9 and type matches 9 and 12,
				// only 12 is added.
				boolean isExit = false;
				for (ActionDetailBean action : findAll) {
					for (ActionDetailBean a : searchList) {
						if (action.getId().equals(a.getId())) {
							isExit = true;
						}
					}
					if (!isExit) {
						searchList.add(action);
					}
					isExit = false;
				}
			}

		} catch (DbException e) {
			// On a database error the list keeps whatever was added before the failure, and the
			// adapter is still refreshed below.
			e.printStackTrace();
		}
		searchActionAdapter.notifyDataSetChanged();

	}

	private void initListView() {
		// Lets the list scroll inside ll_main: while a finger is down, ll_main and its parents are
		// told not to intercept, and release or cancel hands interception back.
		libraryLv.setOnTouchListener(new View.OnTouchListener() {
			private float lastY;
			private float dy;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				// ACTION_DOWN has no break and falls into ACTION_MOVE, so a press records lastY
				// and logs a dy of 0.
				case MotionEvent.ACTION_DOWN:
					lastY = event.getY();
				case MotionEvent.ACTION_MOVE:
					ll_main.requestDisallowInterceptTouchEvent(true);
					dy = event.getY() - lastY;
					lastY = event.getY();
					log.debug(dy + "");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					ll_main.requestDisallowInterceptTouchEvent(false);
					break;
				}
				// Returning false leaves the event to the list's own scrolling and clicks.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizes the muscle panel to ll_main's height minus two 60 dp bands. With ll_main at 1000
		// px and dip2px(60) at 120 px, the panel gets 760 px. This reruns on each focus change,
		// once layout has given ll_main a height.
		ll_muscle.getLayoutParams().height = ll_main.getHeight()
				- 2 * Handler_System.dip2px(60);
	}

	private void initData() {
		isTop = false;

		try {
			actionDetailList = new ArrayList<List<ActionDetailBean>>();
			// Loads types with muscle equal to "0", leaves out the one whose type2 matches the
			// given text, and orders them by sort.
			actionList = MyApplication
					.getDb()
					.findAll(
							Selector.from(ActionTypeBean.class)
									.where("muscle", "=", "0")
									.and(WhereBuilder
											.b("type2", "!=", "肌肉训练"))
									.orderBy("sort"));

			// For each type, loads actions whose comma-wrapped tid list contains the type id,
			// minus those also tagged with id 2. The surrounding commas make the match exact: tid
			// ",3,12," matches types 3 and 12 but not 1 or 2.
			for (ActionTypeBean a : actionList) {
				List<ActionDetailBean> actionDetailBeans = MyApplication
						.getDb()
						.findAll(
								Selector.from(ActionDetailBean.class).where(
										"tid",
										"like",
										"%," + a.getId() + ",%").and("tid", "not like", "%,2,%"));

				// Added in the same order as actionList, which keeps groups and child lists
				// aligned.
				actionDetailList.add(actionDetailBeans);
			}

			adapter = new ActionLibraryAdapter(this);
			adapter.setData(actionList, actionDetailList);
			libraryLv.setAdapter(adapter);

		} catch (DbException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();

	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_back,
			R.id.iv_muscle_front, R.id.iv_muscle_back, R.id.top_action }, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.iv_muscle_front:
			changeFragment(R.id.fg_muscle, fragment1);
			break;
		case R.id.iv_muscle_back:

			//添加按钮统计
			AppConfiguration.checkPoint(34);
			changeFragment(R.id.fg_muscle, fragment2);
			break;
		case R.id.top_action:
			// Toggles the muscle panel and its arrow icon; checkpoint 35 is recorded only when the
			// panel opens.
			if (!isTop) {
				//肌肉训练
				AppConfiguration.checkPoint(35);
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
		default:
			break;
		}
	}

}
