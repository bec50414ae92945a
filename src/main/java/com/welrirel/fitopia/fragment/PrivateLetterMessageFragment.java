/*
 * Shows the user's private letters as a paged list with pull-to-refresh and load-more, and holds
 * code for an auto-scrolling ad carousel. init, run through @InjectInit, binds the adapter and
 * requests the first page. Code-42 replies replace the list when offset is 0 and append to it
 * otherwise. For the carousel, a single-thread scheduled executor ticks every 5 seconds and posts
 * through handler so the ViewPager page changes on the handler's thread. The executor is recreated
 * in onResume and shut down in onPause, onStop and onDestroy.
 */
package com.welrirel.fitopia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.au;
import com.welrirel.fitopia.a.bh;
import com.welrirel.fitopia.bean.AdImgBean;
import com.welrirel.fitopia.bean.PrivateLetterListResultBean;
import com.welrirel.fitopia.bean.PrivateLetterUnreadBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PrivateLetterMessageFragment extends _BaseFragment {
	
	@InjectAll
	ViewsUi ui;
	private bh adapter;
	private au imgAdapter;
	p log = new p(PrivateLetterMessageFragment.class);
	protected Bundle mBundle;
	//私信列表
	List<PrivateLetterUnreadBean> letterList;
	//广告图片集合
	private ArrayList<AdImgBean> imgList;
	
	
	/**
	 * Written by ScrollTask on the executor thread and by the page listener, and read by handler
	 * when it moves the pager.
	 */
	int currentItem = 0;
	int oldPosition = 0;
	
	/**
	 * Sent as "offset" with each list request: 0 reloads the list, letterList.size() fetches the
	 * next page.
	 */
	int offset = 0;
	
	private ScheduledExecutorService scheduledExecutorService;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ui.vp_ad_pics.setCurrentItem(currentItem);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_private_letter_msg, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result reloads the list, starting again from offset 0.
		if(resultCode == Activity.RESULT_OK){
			// Any request code with RESULT_OK triggers the reload.
			log.b("requestCode="+requestCode+" resultCode="+resultCode);
			offset = 0;
			getPrivateLetterList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected Bundle getBundle() {
		return mBundle;
	}

	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}
	
	
	/**
	 * 绑定listview
	 * */
	private void bindAdapter(){
		letterList = new ArrayList<PrivateLetterUnreadBean>();
		// A new list is created on each bind, and the adapter receives that same list object,
		// which the code-42 reply then fills.
		adapter = new bh(mContext, letterList);
		ui.lv_private_letter.setAdapter(adapter);
		ui.lv_private_letter.setPullLoadEnable(true);
		ui.lv_private_letter.setPullRefreshEnable(true);
		ui.lv_private_letter.setEmptyView(ui.lv_empty_view);
		ui.lv_private_letter.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// With offset 0 the code-42 reply clears letterList before adding rows.
				offset = 0;
				getPrivateLetterList();
			}
			
			@Override
			public void onLoadMore() {
				// Example: with 10 letters shown, offset 10 requests the next 10 and they are
				// appended.
				offset = letterList.size();
				getPrivateLetterList();
			}
		});
		
	}
	
	@InjectInit
	private void init(){
		bindAdapter();
		ui.lv_empty_view.setText("您还没有收到任何私信");
		offset = 0;
		getPrivateLetterList();
	}
	
	/**
	 * 绑定轮播图适配器
	 * */
	private void bindImgAdapter(){
		imgList = new ArrayList<AdImgBean>();
		imgAdapter = new au(imgList, mContext);
		ui.vp_ad_pics.setAdapter(imgAdapter);
	}
	/**
	 * 获得广告图片列表
	 * */
	private void getAdPicList(){
		requestMapNet(49, "/interface/letter/img", new HashMap<String, String>(), mApp.f());
	}
	
	/**
	 * 获得私信列表
	 * */
	final void getPrivateLetterList(){
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = mApp.f();
		params.put("offset", String.valueOf(offset));
		// The page size is fixed at 10 here.
		params.put("length", "10");
		requestMapNet(42, "/interface/letter/index", params, header);
	}
	
	/**
	 * 清空私信
	 * */
	private void clearPrivateLetter(String  coach){
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = mApp.f();
		params.put("friend", coach);
		// The friend is sent as "friend"; the code-104 reply only shows a toast.
		requestMapNet(104, "/interface/letter/clear", params, header);
	}
	
	/**
	 * 设置轮播图片
	 * */
	private void initViewPager(ArrayList<AdImgBean> list){
		//如果没有图片不轮播
		if(list == null || list.size() == 0){
			return ;
		}
		if(list != null){
			ui.vp_ad_pics.setCurrentItem(0);
			ui.vp_ad_pics.setCurrentItem(0);
		}
		ui.vp_ad_pics.setOnPageChangeListener(new MyOnPageChangeListener());
		// A new timer is started here only when an executor already exists, with a 5-second delay
		// before the first tick and 5 seconds between ticks.
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
		}

	}
	
	/**
	 * 切换任务类
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (ui.vp_ad_pics) {
				// Wraps to the first page. Example: with 3 images, currentItem 2 becomes 0.
				currentItem = (currentItem + 1) % (imgList.size());
				handler.obtainMessage().sendToTarget();// 通过Handler切换图片
			}
		}
	}
	
	/**
	 * ViewPager页签选择事件监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Keeps the auto-scroll index in step with manual swipes, so the next tick moves on
			// from the page the user chose.
			currentItem = position;
			oldPosition = position % (imgList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	@Override
	public void onStop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		
		// The old executor is shut down before a new one is made, so only one scroll timer runs at
		// a time.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Without images the executor is still created but has no task scheduled.
		if (imgList != null && imgList.size() > 0) {
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		super.onPause();
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject json,
			f<String, Object> response) {
		super.dispatcherResponse(requestCode, json, response);
		switch(requestCode){
		//get私信列表
		case 42:
			try {
				PrivateLetterListResultBean rs = gson.a(json.toString(), PrivateLetterListResultBean.class);
				if(rs.getStatus() == 0){
					List<PrivateLetterUnreadBean> list = rs.getData();
					// A reply for offset 0 (first load, refresh or result reload) replaces the
					// list; any other offset appends.
					if(offset == 0){
						letterList.clear();
					}
					if(list != null && list.size() != 0){
						letterList.addAll(list);
					}
					
					adapter.notifyDataSetChanged();
				}else{
					// A non-zero status leaves the list as it was and shows the server's message.
					showToast(rs.getMsg());
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Both indicators are stopped after every reply, even when the mapping throws af.
			ui.lv_private_letter.stopLoadMore();
			ui.lv_private_letter.stopRefresh();
			break;
		//清除私信
		case 104:
			try {
				StringResultBean rs = gson.a(json.toString(), StringResultBean.class);
				if(rs.getStatus() == 0){
					showToast(rs.getData());
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	class ViewsUi {
		XListView lv_private_letter;
		ViewPager vp_ad_pics;
		TextView lv_empty_view;
	}
	
}
