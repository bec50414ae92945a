/*
 * Shows a ranked list of runs in a ListView and opens a run's detail screen when a row is tapped.
 * Data comes from a network request with request code 64 or, when offline, from the cached JSON
 * for the same path, which init feeds straight into dispatcherResponse under that code so both
 * sources share one parser. A successful, non-empty response is appended to runRankList, the list
 * the adapter displays, and saved back to the cache. Clicks look up rows in that same list, so
 * list positions match adapter positions.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.RunRankAdapter;
import com.welrirel.fitopia.bean.RunRankBean;
import com.welrirel.fitopia.bean.RunRankResultBean;
import com.welrirel.fitopia.f.ExtraMap;
import com.welrirel.fitopia.g.CacheUtils;
import com.welrirel.fitopia.g.CommonUtils;
import com.welrirel.fitopia.g.IntentUtils;
import com.welrirel.fitopia.g.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankingRunFragment extends _BaseFragment {
	@InjectView(R.id.lv_ranking_ten_list)
	ListView lv_ranking_ten_list;

	Logger log = new Logger(RankingRunFragment.class);
	private RunRankAdapter runAdapter;
	List<RunRankBean> runRankList;
	private String rankUserId = "";

	@InjectInit
	private void init() {
		// The listener is set before runRankList exists, but it only runs on a click, by which
		// time bindRunRankAdapter has created the list.
		lv_ranking_ten_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id of the tapped row is what IntentUtils.startRunDetail receives to open
				// that run.
				String runId = runRankList.get(position).getId();
				IntentUtils.startRunDetail(mContext, runId);
			}
		});
		bindRunRankAdapter();
		if (CommonUtils.isNetworkAvailable(mActivity)) {
			getRunRank();
		} else {
			// offline: show the last cached response
			dispatcherResponse(64,
					CacheUtils.getCache(mApp, "/interface/home/rankRun"), null);
		}
	}

	private void bindRunRankAdapter() {
		runRankList = new ArrayList<RunRankBean>();
		runAdapter = new RunRankAdapter(mContext, runRankList);
		lv_ranking_ten_list.setAdapter(runAdapter);
	}

	private void getRunRank() {
		Map<String, String> param = new HashMap<String, String>();
		requestMapNet(64, "/interface/home/rankRun", param,
				mApp.getParams());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_ranking, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject result,
			ExtraMap<String, Object> extraMap) {
		super.dispatcherResponse(requestCode, result, extraMap);
		switch (requestCode) {
		case 64:
			try {
				RunRankResultBean runRankResultBean = gson.fromJson(
						result.toString(), RunRankResultBean.class);
				// Any status other than 0 shows the server message and leaves the list and cache
				// as they were.
				if (runRankResultBean.getStatus() == 0) {
					List<RunRankBean> runranks = runRankResultBean.getData();
					// A null or empty data list neither updates the view nor replaces the cached
					// response.
					if (runranks != null && runranks.size() != 0) {
						// Appending means each successful reply adds rows after those already
						// shown.
						runRankList.addAll(runranks);
						runAdapter.notifyDataSetChanged();
						CacheUtils.saveCache(mApp, "/interface/home/rankRun",
								result.toString());
					}
				} else {
					this.showToast(runRankResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
