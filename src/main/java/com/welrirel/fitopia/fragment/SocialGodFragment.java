/*
 * Shows a paged list of SocialGodBean items in an XListView with pull-to-refresh and load-more.
 * getMasterList sends request 233 using the shared offset, and dispatcherResponse appends the
 * parsed items, clearing first and passing the text to ai.a when offset is 0. When ae.a is false
 * at startup, what ai.c returns for the same path is fed straight into dispatcherResponse. A
 * result callback registered on the activity updates an item's love value after GodInfoActivity,
 * opened with request code 17, returns.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.cb;
import com.welrirel.fitopia.activity.GodInfoActivity;
import com.welrirel.fitopia.bean.SocialGodBean;
import com.welrirel.fitopia.bean.SocialGodResultBean;
import com.welrirel.fitopia.e.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ai;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 迷圈->大神 界面
 * 
 */
public class SocialGodFragment extends _BaseFragment {
	private Intent intent;
	@InjectView(value = R.id.lv_social_god, binders = { @InjectBinder(listeners = OnItemClick.class, method = "itemClick") })
	private XListView godLv;

	cb godAdapter;
	List<SocialGodBean> godList;
	/**
	 * 0 means a refresh: the list is cleared and the response is passed to ai.a. Any other value
	 * means a load-more that appends.
	 */
	int offset = 0;
	private int pageSize=10;//单词加载的个数
	private b_2 resultInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_social_god, container, false);
		Handler_Inject.injectFragment(this, view);

		init();

		return view;
	}
	
	
	@Override
	public void onDestroy() {
		// Removes the callback added in init, so the activity stops calling into this fragment
		// after it is destroyed.
		mActivity.removeActResult(resultInterface);
		super.onDestroy();
	}

	private void init() {
		// The view can be created more than once, so the earlier callback is removed before a new
		// one is registered.
		if (resultInterface != null) {
			mActivity.removeActResult(resultInterface);
		}
		resultInterface = new b_2() {

			@Override
			public void onActivityFragmentResult(int requestCode,
					int resultCode, Intent data) {
				
				Log.i("SocialGodFragment", data + "");
				
				/**
				 * 跟新收藏状态
				 */
				if(resultCode == -1
						&& requestCode == 17
						&& data != null){
					String id = data.getStringExtra("id");
					String loved = data.getStringExtra("loved");
					Log.i("SocialGodFragment", "" + id + "loved=" + loved);
					
					// Every item whose id equals the returned id gets the new love value.
					for(int i=0;i<godList.size();i++){
						if(id != null && id.equals(godList.get(i).getId())){
							godList.get(i).setLove(loved);
							godAdapter.notifyDataSetChanged();
						}
					}
				}
				
			}

		};
		mActivity.addActResult(resultInterface);
		
		
		godList = new ArrayList<SocialGodBean>();
		godAdapter = new cb(mContext);
		godAdapter.a(godList);
		godLv.setPullLoadEnable(true);
		godLv.setPullRefreshEnable(true);
		godLv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				offset = 0;
				getMasterList();
			}

			@Override
			public void onLoadMore() {
				// Example: with 10 items already loaded, offset becomes 10 and the request asks
				// for items 10 to 19.
				offset = godList.size();
				getMasterList();
			}
		});
		
		godLv.setFooterColor(Color.WHITE);
		godLv.setAdapter(godAdapter);

		
		if (ae.a(mContext)) {
			offset = 0;
			getMasterList();
		} else {
			JSONObject json = ai.c(mApp, "/interface/master/page");
			// A null requestParams is passed, since no request was actually sent for this
			// response.
			dispatcherResponse(233, json, null);
		}
	}

	/**
	 * 获取大神列表
	 */
	final void getMasterList() {

		Map<String, String> applicationProperties = new HashMap<String, String>();
		applicationProperties.put("type", "2");
		applicationProperties.put("offset", offset + "");
		applicationProperties.put("length", pageSize + "");

		requestMapNet(233, "/interface/master/page", applicationProperties, mApp.f());
	}
	
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response, f<String, Object> requestParams) {
		super.dispatcherResponse(requestCode, response, requestParams);
		switch (requestCode) {
		case 233://社区
			try {
				SocialGodResultBean result = gson.a(response.toString(), SocialGodResultBean.class);
				if(result.getStatus() == 0){
					
					// The offset value at the time the response arrives decides whether the
					// refresh indicator or the load-more indicator is stopped.
					if(offset == 0){
						godList.clear();
						/**
						 * 缓存第一页的信息
						 */
						ai.a(mApp, "/interface/master/page", response.toString());
						godLv.stopRefresh();
					}else{
						godLv.stopLoadMore();
					}
					
					// A nonzero status leaves the list unchanged.
					godList.addAll(result.getData());
					godAdapter.notifyDataSetChanged();
				}
				
			} catch (af e) {
				e.printStackTrace();
				// When parsing fails, the indicator matching the current offset is still stopped,
				// so the list does not stay in a loading state.
				if(offset == 0){
					godLv.stopRefresh();
				}else{
					godLv.stopLoadMore();
				}
			}
		}
	}

	private void itemClick(AdapterView<?> adapter, View view, int position, long id) {
		SocialGodBean godBean = (SocialGodBean) adapter.getAdapter().getItem(position);
		if (godBean != null) {
			intent = new Intent(mContext, GodInfoActivity.class);
			intent.putExtra("id", godBean.getId());
			// Started through the activity so that the result reaches the callback registered in
			// init.
			mActivity.startActivityForResult(intent, 17);
		}
	}

}
