/*
 * Lists the exercises filed under one muscle from the local database, with the muscle named by an
 * intent extra, and opens ActionDetailInfoActivity for a tapped row. The class also holds a paged
 * network path. searchActions and searchActionsByMuscle send queries with offset and length, and
 * dispatcherResponse appends each returned ActionBean page to actionList. The first page is
 * written to a per-type or per-muscle cache table, which getSearchActions and getMuscleActions
 * read back. The list adapter is bound to actionDetailList, the database result.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.f;
import com.welrirel.fitopia.bean.ActionBean;
import com.welrirel.fitopia.bean.ActionDetailBean;
import com.welrirel.fitopia.bean.ActionResultBean;
import com.welrirel.fitopia.bean.ActionTypeBean;
import com.welrirel.fitopia.bean.CategoryActionCacheBean;
import com.welrirel.fitopia.bean.MuscleActionCacheBean;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
  *健身动作
 */
@InjectLayer(R.layout.fg_library_action)
public class LibraryActionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@InjectView(R.id.lv_action_library)
	private ListView actionLv;

	/**
	 * Type id from the intent; when non-null, responses are cached per type, otherwise per muscle.
	 */
	private String actionId;

	/**
	 * Muscle name from the intent; it serves as the title, as the type2 filter in initData and as
	 * the muscle cache key.
	 */
	private String muscle;

	private List<ActionBean> actionList;

	private f actionAdapter;

	/**
	 * Paging window sent as the offset and length parameters; pageSize matches the limit of 10
	 * used when reading the caches.
	 */
	private int offset = 0;
	private int pageSize = 10;

	private Intent intent;

	@InjectView(R.id.tv_title)
	private TextView tv_title;
	private List<ActionDetailBean> actionDetailList;

	@InjectInit
	private void init() {
		// Both extras are read before initData, which filters on muscle.
		actionId = getIntent().getStringExtra("actionId");
		muscle = getIntent().getStringExtra("muscle");
		initData();
		tv_title.setText(muscle);
		actionList = new ArrayList<ActionBean>();
		actionAdapter = new f(mContext);
		// The adapter shows actionDetailList, not actionList, so onItemClick indexes the same list
		// the rows come from.
		actionAdapter.a(actionDetailList);
		actionLv.setAdapter(actionAdapter);
		actionAdapter.notifyDataSetChanged();
		actionLv.setOnItemClickListener(this);
		offset = 0;
		actionLv.setOnScrollListener(new PauseOnScrollListener(MyApplication.q, false, true));
	}

	private void initData() {
		try {
			// Finds the muscle-type row (muscle "1") whose type2 is this muscle name; without one,
			// the list is left empty.
			ActionTypeBean actionType = MyApplication.l
					.findFirst(
							Selector.from(ActionTypeBean.class)
									.where("muscle", "=", "1")
									.and(WhereBuilder.b("type2", "=",
											muscle)));
			log.b(muscle);
			if (actionType == null) {
				actionDetailList = new ArrayList<ActionDetailBean>();
				return;
			}
			// Example: with type id 7, a tid of ",2,7," matches both patterns and is kept, while
			// ",7,9," lacks ",2," and is left out.
			actionDetailList = MyApplication.l
					.findAll(
							Selector.from(ActionDetailBean.class).where("tid",
									"like", "%," + actionType.getId() + ",%")
									.and("tid", "like", "%,2,%"));

		} catch (DbException e) {
			// On a query error, actionDetailList stays null.
			e.printStackTrace();
		}
	}

	public void setId(String actionId) {
		this.actionId = actionId;
	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_library_action_back }, listeners = OnClick.class) })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_library_action_back:
			finish();
			break;

		}
	}

	private void searchActions() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", actionId);
		params.put("offset", offset + "");
		params.put("length", pageSize + "");
		// Request code 217 ties the reply to this call in dispatcherResponse.
		requestMapNet(217, "/interface/home/action", params, mApp.f());
	}

	private void searchActionsByMuscle() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("muscle", muscle);
		params.put("offset", offset + "");
		params.put("length", pageSize + "");
		// Uses request code 241, which dispatcherResponse handles the same way as 217.
		requestMapNet(241, "/interface/home/actionByMuscle", params,
				mApp.f());
	}

	/**
	 * Replaces the cache for actionId: old rows for that type are deleted first, then each bean is
	 * copied field by field and saved. A null list leaves the cache untouched, and a failed delete
	 * or save only prints its trace.
	 */
	private void saveSearchActions(List<ActionBean> datas) {
		if (datas != null) {
			try {
				MyApplication.l.delete(CategoryActionCacheBean.class,
						WhereBuilder.b("typeId", "=", actionId));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			for (ActionBean bean : datas) {
				CategoryActionCacheBean cache = new CategoryActionCacheBean();
				cache.setCalorie(bean.getCalorie());
				cache.setIcon(bean.getIcon());
				cache.setActionId(bean.getId());
				cache.setName(bean.getName());
				cache.setNick(bean.getNick());
				cache.setTime(bean.getTime());
				cache.setTypeId(actionId);
				cache.setUnitCalorie(bean.getUnitCalorie());
				cache.setVideo(bean.getVideo());
				try {
					MyApplication.l.saveOrUpdate(cache);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds at most 10 ActionBeans from the category cache for actionId; returns an empty list
	 * when nothing is cached or the query fails.
	 */
	private List<ActionBean> getSearchActions() {
		List<ActionBean> list = new ArrayList<ActionBean>();
		List<CategoryActionCacheBean> cs = null;
		try {
			cs = MyApplication.l.findAll(
					Selector.from(CategoryActionCacheBean.class)
							.where("typeId", "=", actionId).limit(10));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (cs != null) {
			for (CategoryActionCacheBean c : cs) {
				ActionBean actionBean = new ActionBean();
				actionBean.setCalorie(c.getCalorie());
				actionBean.setIcon(c.getIcon());
				actionBean.setId(c.getActionId());
				actionBean.setName(c.getName());
				actionBean.setNick(c.getNick());
				actionBean.setTime(c.getTime());
				actionBean.setUnitCalorie(c.getUnitCalorie());
				actionBean.setVideo(c.getVideo());
				list.add(actionBean);
			}
		}
		return list;
	}

	/**
	 * Same replacement as saveSearchActions, keyed by muscle in the muscle cache table.
	 */
	private void saveMuscleActions(List<ActionBean> datas) {
		if (datas != null) {
			try {
				MyApplication.l.delete(MuscleActionCacheBean.class,
						WhereBuilder.b("muscle", "=", muscle));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			for (ActionBean bean : datas) {
				MuscleActionCacheBean cache = new MuscleActionCacheBean();
				cache.setCalorie(bean.getCalorie());
				cache.setIcon(bean.getIcon());
				cache.setActionId(bean.getId());
				cache.setName(bean.getName());
				cache.setNick(bean.getNick());
				cache.setTime(bean.getTime());
				cache.setMuscle(muscle);
				cache.setUnitCalorie(bean.getUnitCalorie());
				cache.setVideo(bean.getVideo());
				try {
					MyApplication.l.saveOrUpdate(cache);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Muscle-cache counterpart of getSearchActions, also capped at 10 rows.
	 */
	private List<ActionBean> getMuscleActions() {
		List<ActionBean> list = new ArrayList<ActionBean>();
		List<MuscleActionCacheBean> cs = null;
		try {
			cs = MyApplication.l.findAll(
					Selector.from(MuscleActionCacheBean.class)
							.where("muscle", "=", muscle).limit(10));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (cs != null) {
			for (MuscleActionCacheBean c : cs) {
				ActionBean actionBean = new ActionBean();
				actionBean.setCalorie(c.getCalorie());
				actionBean.setIcon(c.getIcon());
				actionBean.setId(c.getActionId());
				actionBean.setName(c.getName());
				actionBean.setNick(c.getNick());
				actionBean.setTime(c.getTime());
				actionBean.setUnitCalorie(c.getUnitCalorie());
				actionBean.setVideo(c.getVideo());
				list.add(actionBean);
			}
		}
		return list;
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response,
                                      com.welrirel.fitopia.f.f<String, Object> params) {
		super.dispatcherResponse(requestCode, response, params);
		switch (requestCode) {
		case 217:
		case 241:
			try {
				// optString gives an empty string when data is absent, so a reply without data
				// only shows its msg.
				if (response.optString("data").equals("")) {
					Toast.makeText(mContext, response.optString("msg"),
							Toast.LENGTH_SHORT).show();
				} else {
					ActionResultBean resultBean = gson.a(
							response.toString(), ActionResultBean.class);
					// Status 0 is the success path. The cache is written only while actionList is
					// still empty, so only the first page is stored, and whether actionId is set
					// picks the type cache or the muscle cache.
					if (resultBean.getStatus() == 0) {
						if (actionList.size() == 0) {
							if (actionId != null) {
								saveSearchActions(resultBean.getData());
							} else {
								saveMuscleActions(resultBean.getData());
							}
						}
						actionList.addAll(resultBean.getData());
						actionAdapter.notifyDataSetChanged();
					} else {
						// On a non-zero status, the adapter is refreshed only when nothing has
						// been loaded yet.
						if (actionList.size() == 0) {
							actionAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (af e) {
				// If parsing throws af, the trace is printed and actionList is left unchanged.
				e.printStackTrace();

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes actionDetailList directly because that is the list handed to the
		// adapter in init.
		ActionDetailBean bean = actionDetailList.get(position);

		if (bean != null) {
			intent = new Intent(mContext, ActionDetailInfoActivity.class);
			intent.putExtra("actionId", bean.getId());
			intent.putExtra("actiondetail", bean);
			mActivity.startActivity(intent);
		}
	}
}
