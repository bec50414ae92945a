/*
 * Pages through a user's run-area history in a pull-to-refresh list. Each request sends offset and
 * length to the user manager. The reply comes back through dispatcherResponse under action key
 * 317, which adds the page to areaList, the same list the adapter was built on. Refresh resets
 * offset to zero so that the next reply replaces the rows instead of adding to them.
 */
package com.welrirel.fitopia.user;

import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.user.adapter.RunHistoryAdapter;
import com.welrirel.fitopia.user.bean.RunAreaBean;
import com.welrirel.fitopia.user.bean.RunAreaHistoryResultBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跑步足迹
 */
@InjectLayer(R.layout.ac_my_run_history)
public class MyRunHistoryActivity extends DXGBaseActivity {
	@InjectView(R.id.run_history_listview) 
	private  XListView run_history_listview;
	private RunHistoryAdapter adapter ;
	/**
	 * Owned by this screen and shared with the adapter, so changes here show up after
	 * notifyDataSetChanged.
	 */
	private List<RunAreaBean> areaList;
	//分页数据
	private int length = 20;
	private int offset = 0;
	private String uid;
	@InjectInit
	public void init(){
		uid = getIntent().getStringExtra("uid");
		run_history_listview.setPullLoadEnable(true);
		run_history_listview.setPullRefreshEnable(true);
		//数据加载监听
		run_history_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				getRunHistory();				
			}

			@Override
			public void onLoadMore() {
				// The next page starts after the rows already loaded. For example, 20 loaded rows
				// give offset 20 with length 20.
				offset = areaList.size();
				getRunHistory();
			}
		});
		areaList = new ArrayList<RunAreaBean> ();
		adapter = new RunHistoryAdapter(mActivity, areaList);
		run_history_listview.setAdapter(adapter);
		getRunHistory();
	}
	
	private void getRunHistory(){
		HashMap<String, String> params = new HashMap<String, String>();
		// With no uid extra, the uid key is left out of the request.
		if(uid!=null){
			params.put("uid", uid);
		}
		params.put("offset", offset+"");
		params.put("length", length+"");
		BaseManagerFactory.getUserManager().getRunAreas(MyRunHistoryActivity.this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		switch (actionKey) {
		case 317://跑步足迹列表
			RunAreaHistoryResultBean resultBean = (RunAreaHistoryResultBean) respModel;
			log.info(""+resultBean);
			if(resultBean.getStatus()==0){
				List<RunAreaBean> list = resultBean.getData().getRunAreas();
				if(list!=null && list.size()>0){
					// Offset 0 marks a first load or a refresh, so old rows are dropped before the
					// new page is added. An empty or missing page leaves the current rows in
					// place.
					if(offset==0){
						areaList.clear();
					}
					areaList.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
			// Both indicators stop on every 317 reply, whatever the status, so a failed load does
			// not leave the list spinning.
			run_history_listview.stopLoadMore();
			run_history_listview.stopRefresh();
			break;


		default:
			break;
		}

		// Base handling runs after this class's own cases for every action key.
		super.dispatcherResponse(actionKey, respModel, takeObj);
	}

	@InjectMethod({@InjectListener(ids = { R.id.ll_back,}, listeners = OnClick.class)})
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:

			finish();
			break;
		default:
			break;
		}
	}

}
