/*
 * Shows a ranked list in a ListView, filled from a network request or, when offline, from the last
 * cached JSON for the same path. init binds the adapter to an empty list, then either calls
 * requestMapNet with request code 66 or passes the cached JSON straight to dispatcherResponse with
 * that same code, so both paths go through one parser. A successful, non-empty response is
 * appended to the list the adapter holds and written back to the cache under the request path.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.LoverRankAdapter;
import com.welrirel.fitopia.bean.LoverRankBean;
import com.welrirel.fitopia.bean.LoverRankResultBean;
import com.welrirel.fitopia.f.ExtraMap;
import com.welrirel.fitopia.g.CacheUtils;
import com.welrirel.fitopia.g.CommonUtils;
import com.welrirel.fitopia.g.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankingLoverFragment extends _BaseFragment {

	@InjectView(R.id.lv_ranking_ten_list)
	ListView lv_ranking_ten_list;

	Logger log = new Logger(RankingLoverFragment.class);
	private LoverRankAdapter loverAdapter;
	private List<LoverRankBean> loverRankList;
	private String rankUserId = "";

	/**
	 * bindLoverRankAdapter has to run before either load path, because dispatcherResponse appends
	 * to loverRankList and notifies loverAdapter, and both are created there.
	 */
	@InjectInit
	private void init() {
		bindLoverRankAdapter();
		if (CommonUtils.isNetworkAvailable(mActivity)) {
			getLoverRank();
		} else {
			// offline: show the last cached response
			dispatcherResponse(
					66,
					CacheUtils.getCache(mApp, "/interface/home/rankLover"),
					null);
		}
	}

	private void getLoverRank() {
		Map<String, String> param = new HashMap<String, String>();
		// The code 66 sent here is the one dispatcherResponse switches on to recognise this reply.
		requestMapNet(66,
				"/interface/home/rankLover",
				param,
				mApp.getParams());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_ranking, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	private void bindLoverRankAdapter() {
		loverRankList = new ArrayList<LoverRankBean>();
		loverAdapter = new LoverRankAdapter(mContext, loverRankList);
		lv_ranking_ten_list.setAdapter(loverAdapter);
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject result,
			ExtraMap<String, Object> extraMap) {
		super.dispatcherResponse(requestCode, result, extraMap);
		switch (requestCode) {
		case 66:
			try {
				LoverRankResultBean loverRankResultBean = gson.fromJson(
						result.toString(),
						LoverRankResultBean.class);

				// Only status 0 touches the list; any other status shows the server's message as a
				// toast and leaves the list and cache unchanged.
				if (loverRankResultBean.getStatus() == 0) {

					List<LoverRankBean> loverRanks = loverRankResultBean
							.getData();

					// A missing or empty data list neither changes the screen nor overwrites the
					// cache, so the last non-empty ranking stays available offline.
					if (loverRanks != null && loverRanks.size() != 0) {

						// Rows are appended, not replaced, so each response with data adds to what
						// is already in the list.
						loverRankList.addAll(loverRanks);

						loverAdapter.notifyDataSetChanged();
						CacheUtils
								.saveCache(mApp, "/interface/home/rankLover",
										result.toString());
					}
				} else {
					this.showToast(loverRankResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
