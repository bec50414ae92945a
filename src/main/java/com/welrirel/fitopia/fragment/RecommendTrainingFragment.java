/*
 * Lists recommended trainings in an XListView and lets the user favorite or unfavorite each one
 * through a checkbox. init builds a new list and adapter, then either requests a page from the
 * server (request code 213 with offset and length) or, offline, loads the trainings cached in the
 * database as rows with type 0. A successful reply while type is 0 replaces the list and rewrites
 * that database cache. Checkbox clicks send request 62 or 63; adapterClick records clickPos first
 * so the reply can set the favor flag on that item. A broadcast with action "updatetrain" reruns
 * init while the view exists.
 */
package com.welrirel.fitopia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.welrirel.fitopia.a.RecommendTrainingAdapter;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.RecomTrainCacheBean;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.bean.SelectTrainResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.e.OnAdapterClickListener;
import com.welrirel.fitopia.f.ExtraMap;
import com.welrirel.fitopia.g.CommonUtils;
import com.welrirel.fitopia.g.Logger;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecommendTrainingFragment extends _BaseFragment implements
		AdapterView.OnItemClickListener, OnAdapterClickListener {

	Logger log = new Logger(getClass());

	@InjectView(R.id.lv_recommend_training)
	private XListView recommendLv;

	private RecommendTrainingAdapter recommendAdapter;
	private List<SelectTrainBean> recomList;

	/**
	 * offset and pageSize become the offset and length parameters; with offset 0 and pageSize 3 a
	 * request asks for three trainings starting at the first.
	 */
	private int offset = 0;
	private int pageSize = 3;
	/**
	 * While type is 0, a 213 reply is treated as a first page: the list is cleared and the
	 * database cache rewritten, and the refresh indicator is stopped rather than load-more.
	 */
	private int type = 0;
	/**
	 * Index into recomList of the most recent checkbox click, read when the 62 or 63 reply
	 * arrives.
	 */
	private int clickPos;

	private BroadcastReceiver updateTrainReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Rerunning init discards the current list and adapter and loads everything again from
			// scratch.
			init();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_recommend_training, container,
				false);
		Handler_Inject.injectFragment(this, view);
		// init depends on recommendLv, so it must follow injectFragment.
		init();
		initReceiver();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregistering here pairs with the registration made in onCreateView, on the same
		// activity.
		getActivity().unregisterReceiver(updateTrainReceiver);
		super.onDestroyView();
	}

	final void init() {
		recomList = new ArrayList<SelectTrainBean>();
		recommendAdapter = new RecommendTrainingAdapter(getActivity());
		recommendAdapter.setData(recomList);
		recommendAdapter.setListener(this);
		recommendLv.setAdapter(recommendAdapter);
		recommendLv.setOnItemClickListener(this);
		// Both pull gestures are disabled, so loads only come from init.
		recommendLv.setPullLoadEnable(false);
		recommendLv.setPullRefreshEnable(false);

		if (CommonUtils.isNetworkAvailable(mContext)) {

			// Resetting offset makes every reload start from the first recommendation.
			offset = 0;
			getRecommend();
		} else {

			// offline: show the trainings cached in the database
			recomList.addAll(getSaveRecommend());
			recommendAdapter.notifyDataSetChanged();
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatetrain");
		getActivity().registerReceiver(updateTrainReceiver, filter);
	}

	private void getRecommend() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("offset", offset + "");
		param.put("length", pageSize + "");
		requestMapNet(213, "/interface/home/recommend",
				param, mApp.getParams());
	}

	/**
	 * A null list leaves the cache untouched. Otherwise all type-0 rows are deleted first, so the
	 * cache holds only the latest list. A failed delete is printed and saving still goes ahead.
	 */
	private void saveRecommend(List<SelectTrainBean> list) {
		if (list != null) {
			try {
				MyApplication.db
						.delete(RecomTrainCacheBean.class, WhereBuilder.b(
								"type", "=", 0));
			} catch (DbException e) {
				e.printStackTrace();
			}

			for (SelectTrainBean t : list) {
				// Each field is copied across; the training id goes into trainId, and type 0 marks
				// the row as a cached recommendation, the same key used by the delete and by
				// getSaveRecommend.
				RecomTrainCacheBean recomTrain = new RecomTrainCacheBean();
				recomTrain.setCalorie(t.getCalorie());
				recomTrain.setCostRMB(t.getCostRMB());
				recomTrain.setCostScore(t.getCostScore());
				recomTrain.setCount(t.getCount());
				recomTrain.setDescribe(t.getDescribe());
				recomTrain.setFavor(t.getFavor());
				recomTrain.setIcon(t.getIcon());
				recomTrain.setTrainId(t.getId());
				recomTrain.setName(t.getName());
				recomTrain.setNick(t.getNick());
				recomTrain.setSource(t.getSource());
				recomTrain.setTime(t.getTime());
				recomTrain.setTrained(t.getTrained());
				recomTrain.setUnlock(t.getUnlock());
				recomTrain.setVideo(t.getVideo());
				recomTrain.setType(0);

				try {
					MyApplication.db.saveOrUpdate(recomTrain);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reverses the mapping in saveRecommend; when the query fails or finds nothing, an empty list
	 * is returned rather than null.
	 */
	private List<SelectTrainBean> getSaveRecommend() {
		List<SelectTrainBean> list = new ArrayList<SelectTrainBean>();
		List<RecomTrainCacheBean> recomBeanList = null;
		try {
			recomBeanList = MyApplication.db.findAll(Selector.from(
					RecomTrainCacheBean.class).where("type", "=", 0));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (recomBeanList != null) {
			for (RecomTrainCacheBean recomBean : recomBeanList) {
				SelectTrainBean recomTrain = new SelectTrainBean();
				recomTrain.setCalorie(recomBean.getCalorie());
				recomTrain.setCostRMB(recomBean.getCostRMB());
				recomTrain.setCostScore(recomBean.getCostScore());
				recomTrain.setCount(recomBean.getCount());
				recomTrain.setDescribe(recomBean.getDescribe());
				recomTrain.setFavor(recomBean.getFavor());
				recomTrain.setIcon(recomBean.getIcon());
				recomTrain.setId(recomBean.getTrainId());
				recomTrain.setName(recomBean.getName());
				recomTrain.setNick(recomBean.getNick());
				recomTrain.setSource(recomBean.getSource());
				recomTrain.setTime(recomBean.getTime());
				recomTrain.setTrained(recomBean.getTrained());
				recomTrain.setUnlock(recomBean.getUnlock());
				recomTrain.setVideo(recomBean.getVideo());

				list.add(recomTrain);
			}
		} else {
			return list;
		}
		return list;
	}

	private void favorTrain(String tId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("train", tId);
		requestMapNet(62, "/interface/atpr/favorTrain", param,
				mApp.getParams());
	}

	private void unfavorTrain(String tId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("train", tId);
		requestMapNet(63, "/interface/atpr/unfavorTrain", param,
				mApp.getParams());
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject result,
			ExtraMap<String, Object> extraMap) {
		super.dispatcherResponse(requestCode, result, extraMap);
		switch (requestCode) {
		case 213:
			try {
				SelectTrainResultBean selectTrainResultBean = gson.fromJson(
						result.toString(), SelectTrainResultBean.class);
				if (selectTrainResultBean.getStatus() == 0) {
					// The list is cleared before saveRecommend runs. With null data the screen
					// ends up empty, while the old database cache is kept.
					if (type == 0) {
						recomList.clear();
						saveRecommend(selectTrainResultBean.getData());
					}

					if (selectTrainResultBean.getData() != null) {
						recomList.addAll(selectTrainResultBean.getData());
					}
					// The adapter is notified even when data is null, so a cleared list is redrawn
					// empty.
					recommendAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}

			// This runs after a nonzero status as well, ending the refresh or load-more state
			// shown by the list view.
			if (type == 0) {
				recommendLv.stopRefresh();
				recommendLv.setRefreshTime(CommonUtils.currentTime());
			} else {
				recommendLv.stopLoadMore();
			}
			break;
		case 62:
			try {
				StringResultBean stringResultBean = gson.fromJson(
						result.toString(), StringResultBean.class);
				if (stringResultBean.getStatus() == 0) {
					Toast.makeText(mContext, stringResultBean.getData(),
							Toast.LENGTH_SHORT).show();
					// On success only the favor flag of the item at clickPos changes to "1"; the
					// adapter is not notified here.
					recomList.get(clickPos).setFavor("1");
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;

		case 63:
			try {
				StringResultBean stringResultBean = gson.fromJson(
						result.toString(), StringResultBean.class);
				if (stringResultBean.getStatus() == 0) {
					Toast.makeText(mContext, stringResultBean.getData(),
							Toast.LENGTH_SHORT).show();
					// Unfavor success sets the same item's flag to "0".
					recomList.get(clickPos).setFavor("0");
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the adapter rather than recomList, and a null item starts
		// nothing.
		SelectTrainBean trainBean = (SelectTrainBean) parent.getAdapter()
				.getItem(position);
		if (trainBean != null) {
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			// The detail screen receives from 0, position -1 and the training id as extras.
			intent.putExtra("from", 0);
			intent.putExtra("position", -1);
			intent.putExtra("trainId", trainBean.getId());
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void adapterClick(View view, int clickPos) {

		// Stored before the request goes out so the 62 or 63 handler knows which item to update.
		this.clickPos = clickPos;
		log.debug("clickPos = " + clickPos + "  is check = "
				+ ((CheckBox) view).isChecked());
		// The checkbox's state after the click decides the call: checked favors the training,
		// unchecked unfavors it.
		if (((CheckBox) view).isChecked()) {
			favorTrain(recomList.get(clickPos).getId());
		} else {
			unfavorTrain(recomList.get(clickPos).getId());
		}
	}
}
