/*
 * Lists the user's favourite trainings with pull-to-refresh and load-more. The page fetched by the
 * latest refresh or first load is kept in the local database, so it can be shown without a
 * network. init loads from the server when the network is up and from that cache otherwise. The
 * type field records whether the pending list request is a refresh (0) or a further page (1);
 * dispatcherResponse reads it to decide whether to clear and re-cache the list and which indicator
 * to stop. Checkbox taps send favour or unfavour requests for the row held in clickPos, and
 * tapping a row opens its detail screen.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.RecomTrainCacheBean;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.bean.SelectTrainResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.i.AdapterClickInterface;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.sports.adapter.RecommendTrainingAdapter;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionTrainingFragment extends _BaseFragment implements
		AdapterView.OnItemClickListener, AdapterClickInterface {

	@InjectView(R.id.lv_collection_training)
	private XListView collectionLv;
	private List<SelectTrainBean> recomList;
	private RecommendTrainingAdapter recommendAdapter;
	private int offset = 0;
	private int pageSize = 10;
	/**
	 * Set on each checkbox tap and read when the favour or unfavour reply arrives; a second tap
	 * before the first reply moves it to the newer row.
	 */
	private int clickPos;
	/**
	 * 0 while a refresh is pending and 1 while a further page is pending. It decides how the 0xd6
	 * reply is applied, and since it starts at 0, the first load in init is handled as a refresh.
	 */
	private int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_collection_training,
				container, false);
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	private void init() {

		recomList = new ArrayList<SelectTrainBean>();
		recommendAdapter = new RecommendTrainingAdapter(getActivity());
		recommendAdapter.setData(recomList);
		recommendAdapter.setAdapterClick(this);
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
				// The next page starts after the loaded rows: with 20 rows shown, offset becomes
				// 20.
				offset = recomList.size();
				getCollection();
			}
		});

		// Offline, the list is filled only from the cached rows and no request is made, so nothing
		// is fetched until the user pulls to refresh.
		if (Utility.isNetworkAvailable(mContext)) {
			offset = 0;
			getCollection();
		} else {
			recomList.addAll(getSaveCollection());
			recommendAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 获取我的收藏训练列表
	 */
	private void getCollection() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset + "");
		params.put("length", pageSize + "");
		Map<String, String> header = mApp.getCookies();
		requestMapNet(0xd6, "/interface/atpr/listFavorTrain", params, header);
	};

	private void saveCollection(List<SelectTrainBean> collectList) {
		if (collectList != null) {
			try {
				// Clears every cached row of type 1 so the cache holds only the newest list; a
				// failed delete is only printed, and the rows are still written.
				MyApplication.getDb().delete(RecomTrainCacheBean.class, WhereBuilder.b("type", "=", 1));
			} catch (DbException e) {
				e.printStackTrace();
			}

			for (SelectTrainBean item : collectList) {
				RecomTrainCacheBean tb = new RecomTrainCacheBean();
				tb.setCalorie(item.getCalorie());
				tb.setCostRMB(item.getCostRMB());
				tb.setCostScore(item.getCostScore());
				tb.setCount(item.getCount());
				tb.setDescribe(item.getDescribe());
				tb.setFavor(item.getFavor());
				tb.setIcon(item.getIcon());
				// The training's id is kept in trainId; getSaveCollection copies it back into id.
				tb.setTrainId(item.getId());
				tb.setName(item.getName());
				tb.setNick(item.getNick());
				tb.setSource(item.getSource());
				tb.setTime(item.getTime());
				tb.setTrained(item.getTrained());
				tb.setUnlock(item.getUnlock());
				tb.setVideo(item.getVideo());
				// Type 1 marks rows as this fragment's cache; the delete above and the query in
				// getSaveCollection filter on the same value.
				tb.setType(1);

				try {
					MyApplication.getDb().saveOrUpdate(tb);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A null list leaves the existing cache untouched.
			return;
		}
	}

	private List<SelectTrainBean> getSaveCollection() {
		List<SelectTrainBean> list = new ArrayList<SelectTrainBean>();
		List<RecomTrainCacheBean> collectList = null;
		// Any exception leaves collectList null, which yields an empty list below rather than an
		// error.
		try {
			collectList = MyApplication.getDb().findAll(
					Selector.from(RecomTrainCacheBean.class).where("type", "=", 1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (collectList != null) {
			for (RecomTrainCacheBean item : collectList) {
				SelectTrainBean tb = new SelectTrainBean();
				tb.setCalorie(item.getCalorie());
				tb.setCostRMB(item.getCostRMB());
				tb.setCostScore(item.getCostScore());
				tb.setCount(item.getCount());
				tb.setDescribe(item.getDescribe());
				// Every cached row came from the favourites list, so favour is set to "1" instead
				// of copying the stored value.
				tb.setFavor("1");
				tb.setIcon(item.getIcon());
				tb.setId(item.getTrainId());
				tb.setName(item.getName());
				tb.setNick(item.getNick());
				tb.setSource(item.getSource());
				tb.setTime(item.getTime());
				tb.setTrained(item.getTrained());
				tb.setUnlock(item.getUnlock());
				tb.setVideo(item.getVideo());
				list.add(tb);
			}
			return list;
		} else {
			return list;
		}
	}

	private void favorTrain(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", id);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(0x3e, "/interface/atpr/favorTrain", params, header);
	}

	private void unfavorTrain(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", id);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(0x3f, "/interface/atpr/unfavorTrain", params, header);
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 0x3e:
			try {
				StringResultBean favorResult = gson.fromJson(
						response.toString(), StringResultBean.class);
				// On success the row at clickPos is marked as favoured; the list is not redrawn
				// here.
				if (favorResult.getStatus() == 0) {
					Toast.makeText(mContext, favorResult.getData(),
							Toast.LENGTH_SHORT).show();
					// 改变收藏状态
					recomList.get(clickPos).setFavor("1");
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 0x3f:
			try {
				StringResultBean unfavorResult = gson.fromJson(
						response.toString(), StringResultBean.class);
				// On success the row leaves the list, since the list shows only favourites.
				if (unfavorResult.getStatus() == 0) {
					Toast.makeText(mContext, unfavorResult.getData(),
							Toast.LENGTH_SHORT).show();
					// 取消收藏成功，移出该训练
					recomList.remove(clickPos);
					recommendAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 0xd6:
			try {
				SelectTrainResultBean sResult = gson.fromJson(
						response.toString(), SelectTrainResultBean.class);
				if (sResult.getStatus() == 0) {
					// 刷新时清空列表并缓存收藏的训练列表
					if(type==0){
						// Only a refresh clears the list and writes the cache, and only with that
						// reply's data. After a refresh of 10 rows and one further page of 10, the
						// screen shows 20 while the cache still holds 10.
						recomList.clear();
						saveCollection(sResult.getData());
					}
					recomList.addAll(sResult.getData());
					// After each page, every row, old and new, is marked as favoured.
					for (SelectTrainBean bean : recomList) {
						bean.setFavor("1");
					}
					recommendAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Runs outside the try, so the indicator matching the pending request stops even when
			// parsing throws.
			if(type==0){
				collectionLv.stopRefresh();
				collectionLv.setRefreshTime(Utility.getRefreshTime());
			}else{
				collectionLv.stopLoadMore();
			}
			
			break;

		}
	}

	@Override
	public void adapterClick(View v, int position) {
		clickPos = position;
		// v is cast to CheckBox, and its state after the tap picks the request: checked means
		// favour, unchecked means unfavour.
		if (((CheckBox) v).isChecked()) {
			favorTrain(recomList.get(position).getId());
		} else {
			unfavorTrain(recomList.get(position).getId());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list view's own adapter at this position; the null check skips
		// positions that give no item.
		SelectTrainBean trainBean = (SelectTrainBean) parent.getAdapter()
				.getItem(position);
		if (trainBean != null) {
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			intent.putExtra("from", 0);
			intent.putExtra("position", -1);
			intent.putExtra("trainId", trainBean.getId());
			mActivity.startActivity(intent);
		}

	}
}
