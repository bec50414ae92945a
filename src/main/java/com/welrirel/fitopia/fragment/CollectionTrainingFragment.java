/*
 * Lists the user's favourite trainings with pull-to-refresh and load-more, keeps a database copy
 * of the first page, and lets each row toggle its favourite state or open the detail screen. On
 * start, init asks the server when ae.a(mContext) is true and otherwise fills the list from
 * getSaveCollection. Refresh and load-more set type and offset, then getCollection sends request
 * 214, and dispatcherResponse either replaces or appends rows depending on type. The checkbox
 * callback adapterClick records clickPos and sends request 62 or 63; both replies act on that
 * index.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.bw;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.RecomTrainCacheBean;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.bean.SelectTrainResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.e.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 训练收藏点击
 *
 */
public class CollectionTrainingFragment extends _BaseFragment 
		implements AdapterView.OnItemClickListener, a_2 {
	
	@InjectView(R.id.lv_collection_training)
	private XListView collectionLv;
	
	private bw recommendAdapter;
	
	List<SelectTrainBean> recomList;
	/**
	 * Row of the last checkbox click; the replies to 62 and 63 act on this row, so it must still
	 * be valid when they arrive.
	 */
	private int clickPos;
	
	/**
	 * Start index sent to the server: 0 on refresh, the loaded row count on load-more.
	 */
	int offset = 0;
	private int pageSize = 10;
	
	/**
	 * 下拉：0；上拉：1
	 */
	int type = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_collection_training, container, false);
		Handler_Inject.injectFragment(CollectionTrainingFragment.this, v);
		init();
		return v;
	}

	private void init() {
		recomList = new ArrayList<SelectTrainBean>();
		recommendAdapter = new bw(getActivity());
		recommendAdapter.a(recomList);
		recommendAdapter.a(this);
		collectionLv.setAdapter(recommendAdapter);
		collectionLv.setOnItemClickListener(this);
		collectionLv.setPullLoadEnable(true);
		collectionLv.setPullRefreshEnable(true);
		collectionLv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				type = 0;
				offset = 0;
				getCollection();
			}
			
			@Override
			public void onLoadMore() {
				type = 1;
				// With 20 rows loaded, the next request sends offset=20 and length=10.
				offset = recomList.size();
				getCollection();
			}
		});
		// Only the true branch contacts the server; the other branch fills the list from the
		// database without any request.
		if (ae.a(mContext)) {
			// type keeps its initial 0 here, so the first reply clears the list and rewrites the
			// cache.
			offset = 0;
			getCollection();
		}else {
			recomList.addAll(getSaveCollection());
			recommendAdapter.notifyDataSetChanged();
		}
	}
	
	final void getCollection() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("offset", offset + "");
		p.put("length", pageSize + "");
		requestMapNet(214, "/interface/atpr/listFavorTrain", p, mApp.f());
	}
	
	/**
	 * 保存收藏训练数据
	 */
	private void saveCollection(List<SelectTrainBean> data) {
		// A null list leaves the cache alone; any non-null list, even an empty one, first deletes
		// every row with type 1.
		if (data != null) {
			try {
				MyApplication.l.delete(RecomTrainCacheBean.class, 
						WhereBuilder.b("type", "=", 1));
			} catch (DbException e) {
				e.printStackTrace();
			}
			for (SelectTrainBean st : data) {
				RecomTrainCacheBean rtc = new RecomTrainCacheBean();
				rtc.setCalorie(st.getCalorie());
				rtc.setCostRMB(st.getCostRMB());
				rtc.setCostScore(st.getCostScore());
				rtc.setCount(st.getCount());
				rtc.setDescribe(st.getDescribe());
				rtc.setFavor(st.getFavor());
				rtc.setIcon(st.getIcon());
				rtc.setTrainId(st.getId());
				rtc.setName(st.getName());
				rtc.setNick(st.getNick());
				rtc.setSource(st.getSource());
				rtc.setTime(st.getTime());
				rtc.setTrained(st.getTrained());
				rtc.setUnlock(st.getUnlock());
				rtc.setVideo(st.getVideo());
				// Type 1 is the value that the delete above and getSaveCollection filter on, which
				// keeps these rows apart from rows with other type values.
				rtc.setType(1);
				try {
					// Each row is saved on its own, so a failure skips only that row.
					MyApplication.l.saveOrUpdate(rtc);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取存储的收藏训练数据
	 */
	private List<SelectTrainBean> getSaveCollection() {
		List<SelectTrainBean> list = new ArrayList<SelectTrainBean>();
		// Stays null if the query throws, and the method then returns an empty list.
		List<RecomTrainCacheBean> rlist = null;
		try {
			rlist = MyApplication.l.findAll
					(Selector.from(RecomTrainCacheBean.class)
					.where("type", "=", 1));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (rlist != null) {
			for (RecomTrainCacheBean rcb : rlist) {
				SelectTrainBean st = new SelectTrainBean();
				st.setCalorie(rcb.getCalorie());
				st.setCostRMB(rcb.getCostRMB());
				st.setCostScore(rcb.getCostScore());
				st.setCount(rcb.getCount());
				st.setDescribe(rcb.getDescribe());
				// favor is forced to "1" rather than read from the cache, matching what the 214
				// handler does.
				st.setFavor("1");
				st.setIcon(rcb.getIcon());
				st.setId(rcb.getTrainId());
				st.setName(rcb.getName());
				st.setNick(rcb.getNick());
				st.setSource(rcb.getSource());
				st.setTime(rcb.getTime());
				st.setTrained(rcb.getTrained());
				st.setUnlock(rcb.getUnlock());
				st.setVideo(rcb.getVideo());
				list.add(st);
			}
		}
		return list;
	}
	
	/**
	 * 收藏该项训练
	 */
	private void favorTrain(String trainId) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("train", trainId);
		// Reply 62 marks the row at clickPos as a favourite again.
		requestMapNet(62, "/interface/atpr/favorTrain", p, mApp.f());
	}
	
	/**
	 * 删除收藏的训练
	 */
	private void unfavorTrain(String trainId) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("train", trainId);
		// Reply 63 removes the row at clickPos from the list.
		requestMapNet(63, "/interface/atpr/unfavorTrain", p, mApp.f());
	}

	@Override
	protected void dispatcherResponse(int id, JSONObject response,
			f<String, Object> formDatas) {
		super.dispatcherResponse(id, response, formDatas);
		switch (id) {
		case 62:
			try {
				StringResultBean result = gson.a(response.toString(), 
						StringResultBean.class);
				if (result.getStatus() == 0) {
					Toast.makeText(mContext, 
							result.getData(), 
							Toast.LENGTH_SHORT).show();
					recomList.get(clickPos).setFavor("1");
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 63:
			try {
				StringResultBean result = gson.a(response.toString(), 
						StringResultBean.class);
				if (result.getStatus() == 0) {
					Toast.makeText(mContext, 
							result.getData(), 
							Toast.LENGTH_SHORT).show();
					// The row is removed because this list holds only favourites; the cached copy
					// keeps it until the next refresh rewrites the cache.
					recomList.remove(clickPos);
					recommendAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 214:
			try {
				SelectTrainResultBean result = gson.a(response.toString(), 
						SelectTrainResultBean.class);
				if (result.getStatus() == 0) {
					// A refresh reply replaces the rows and rewrites the cache with this first
					// page only; a load-more reply just appends.
					if (type == 0) {
						recomList.clear();
						saveCollection(result.getData());
					}
					recomList.addAll(result.getData());
					// Every row shown is a favourite, so favor is set to "1" on all of them,
					// including rows from earlier pages.
					for (SelectTrainBean st : recomList) {
						st.setFavor("1");
					}
					recommendAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Stops the animation that matches the request type, whether or not the reply parsed.
			if (type == 0) {
				collectionLv.stopRefresh();
				collectionLv.setRefreshTime(ae.b());
			}else {
				collectionLv.stopLoadMore();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void adapterClick(View v, int position) {
		clickPos = position;
		// v is cast to CheckBox; its checked state after the click chooses between favour and
		// unfavour.
		if (((CheckBox)v).isChecked()) {
			//收藏
			favorTrain(recomList.get(position).getId());
		}else {
			//取消收藏
			unfavorTrain(recomList.get(position).getId());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the parent's adapter by the clicked position; a null item opens
		// nothing.
		SelectTrainBean st = (SelectTrainBean) parent.getAdapter().getItem(position);
		if (st != null) {
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			intent.putExtra("from", 0);
			intent.putExtra("position", -1);
			intent.putExtra("trainId", st.getId());
			mActivity.startActivity(intent);
		}
	}
}
