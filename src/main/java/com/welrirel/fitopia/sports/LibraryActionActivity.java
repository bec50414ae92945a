/*
 * Lists the actions of one muscle type named by the "muscle" intent extra and opens the detail
 * screen for a tapped row. init reads the extras, then initData finds the type with muscle equal
 * to "1" and that type2. It loads the actions whose tid contains both that type id and id 2. The
 * adapter is handed that list, and item clicks index it directly. The save and get helpers keep a
 * database cache of actions keyed by actionId or by muscle, replacing a key's rows on save and
 * reading back at most 10 rows.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.CategoryActionCacheBean;
import com.welrirel.fitopia.bean.MuscleActionCacheBean;
import com.welrirel.fitopia.sports.adapter.ActionListAdapter;
import com.welrirel.fitopia.sports.bean.ActionBean;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionTypeBean;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.fg_library_action)
public class LibraryActionActivity extends DXGBaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(R.id.lv_action_library)
	private ListView actionLv;
	@InjectView(R.id.tv_title)
	private TextView tv_title;

	private  int offset = 0;  
	private int pageSize = 10;  

	private List<ActionBean> actionList;
	private ActionListAdapter actionAdapter;
	private List<ActionDetailBean> actionDetailList;

	// 当前tag传过来的id
	private String actionId;

	private Intent intent;
	private String muscle;

	@InjectInit
	private void init() {
		// The extras must be read before initData, which queries by muscle.
		actionId = getIntent().getStringExtra("actionId");
		muscle = getIntent().getStringExtra("muscle");

		initData();

		tv_title.setText(muscle);
		actionList = new ArrayList<>();
		actionAdapter = new ActionListAdapter(mContext);
		actionAdapter.setData(actionDetailList);
		actionLv.setAdapter(actionAdapter);
		actionAdapter.notifyDataSetChanged();
		actionLv.setOnItemClickListener(this);
		offset =0;
		// Image loading pauses only while the list flings, not during slow scrolls.
		actionLv.setOnScrollListener(new PauseOnScrollListener(MyApplication.mImageLoad, false, true));
	}

	private void initData() {
		try {
			ActionTypeBean ali = (ActionTypeBean) MyApplication
					.getDb()
					.findFirst(
							Selector.from(ActionTypeBean.class)
							.where("muscle", "=", "1")
							.and(WhereBuilder
									.b("type2", "=", muscle)));
			log.debug(muscle);
			// An unknown muscle name gives an empty list rather than none, so the adapter still
			// shows an empty screen.
			if (ali == null) {
				actionDetailList = new ArrayList<>();
				return;
			}

			// Requires both tags: tid ",7,2," matches type 7, while ",7," alone does not.
			actionDetailList = MyApplication
					.getDb()
					.findAll(
							Selector.from(ActionDetailBean.class).where(
									"tid",
									"like",
									"%," +ali.getId() + ",%").and("tid","like","%,2,%"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the key that saveSearchActions and getSearchActions use for the category cache.
	 */
	public void setId(String actionId) {
		this.actionId = actionId;
	}

	@InjectMethod({ @InjectListener(ids = R.id.ll_back, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void saveSearchActions(List<ActionBean> actions) {
		// A null list leaves the cache untouched; a non-null list, even an empty one, first clears
		// the old rows for actionId.
		if (actions != null) {
			try {
				MyApplication
						.getDb()
						.delete(CategoryActionCacheBean.class,
								WhereBuilder.b("typeId", "=", actionId));
			} catch (DbException e) {
				// A failed delete is only logged, and saving still goes ahead.
				e.printStackTrace();
			}
			for (ActionBean a : actions) {
				CategoryActionCacheBean bean = new CategoryActionCacheBean();
				bean.setCalorie(a.getCalorie());
				bean.setIcon(a.getIcon());
				bean.setActionId(a.getId());
				bean.setName(a.getName());
				bean.setNick(a.getNick());
				bean.setTime(a.getTime());
				bean.setTypeId(actionId);
				bean.setUnitCalorie(a.getUnitCalorie());
				bean.setVideo(a.getVideo());
				try {
					// Each row is saved on its own, so one failure skips only that row.
					MyApplication.getDb().saveOrUpdate(bean);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private List<ActionBean> getSearchActions() {
		List<ActionBean> actions = new ArrayList<ActionBean>();
		List<CategoryActionCacheBean> cacheList = null;
		try {
			// At most 10 rows are read, and a database error yields an empty list rather than
			// null.
			cacheList = MyApplication
					.getDb()
					.findAll(
							Selector.from(CategoryActionCacheBean.class)
							.where("typeId", "=", actionId)
							.limit(10));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (cacheList != null) {
			// Copies the cached fields back into ActionBean, with actionId becoming the bean's id.
			for (CategoryActionCacheBean b : cacheList) {
				ActionBean bean = new ActionBean();
				bean.setCalorie(b.getCalorie());
				bean.setIcon(b.getIcon());
				bean.setId(b.getActionId());
				bean.setName(b.getName());
				bean.setNick(b.getNick());
				bean.setTime(b.getTime());
				bean.setUnitCalorie(b.getUnitCalorie());
				bean.setVideo(b.getVideo());
				actions.add(bean);
			}
		}
		return actions;
	}

	private void saveMuscleActions(List<ActionBean> actions) {
		// Uses the same replace-then-save scheme as saveSearchActions, keyed by the muscle name
		// instead of actionId.
		if (actions != null) {
			try {
				MyApplication
						.getDb()
						.delete(MuscleActionCacheBean.class,
								WhereBuilder.b("muscle", "=", muscle));
			} catch (DbException e) {
				e.printStackTrace();
			}
			for (ActionBean a : actions) {
				MuscleActionCacheBean bean = new MuscleActionCacheBean();
				bean.setCalorie(a.getCalorie());
				bean.setIcon(a.getIcon());
				bean.setActionId(a.getId());
				bean.setName(a.getName());
				bean.setNick(a.getNick());
				bean.setTime(a.getTime());
				bean.setMuscle(muscle);
				bean.setUnitCalorie(a.getUnitCalorie());
				bean.setVideo(a.getVideo());
				try {
					MyApplication.getDb().saveOrUpdate(bean);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private List<ActionBean> getMuscleActions() {
		List<ActionBean> actions = new ArrayList<ActionBean>();
		List<MuscleActionCacheBean> cacheList = null;
		try {
			// Mirrors getSearchActions with muscle as the key, also capped at 10 rows.
			cacheList = MyApplication
					.getDb()
					.findAll(
							Selector.from(MuscleActionCacheBean.class)
							.where("muscle", "=", muscle)
							.limit(10));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (cacheList != null) {
			for (MuscleActionCacheBean b : cacheList) {
				ActionBean bean = new ActionBean();
				bean.setCalorie(b.getCalorie());
				bean.setIcon(b.getIcon());
				bean.setId(b.getActionId());
				bean.setName(b.getName());
				bean.setNick(b.getNick());
				bean.setTime(b.getTime());
				bean.setUnitCalorie(b.getUnitCalorie());
				bean.setVideo(b.getVideo());
				actions.add(bean);
			}
		}
		return actions;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position maps straight into actionDetailList because init gave the adapter that same
		// list.
		ActionDetailBean actions = actionDetailList.get(position);
		if (actions != null) {
			intent = new Intent(mContext,
					ActionDetailInfoActivity.class);
			intent.putExtra("actionId", actions.getId());
			intent.putExtra("actiondetail", actions);
			mActivity.startActivity(intent);
		}
	}

}
