/*
 * Shows the system message list with pull-to-refresh and load-more paging, plus an ad image pager
 * that advances every five seconds. Injection in onCreateView triggers init, which binds msgList
 * to the list adapter; onResume then resets offset to 0 and asks for the first page. Each page
 * reply (request 18) is merged into msgList, and the ids of its messages are sent as read (request
 * 31), whose reply data goes to b_2.a. The pager timer is a ScheduledExecutorService created in
 * onResume and shut down in onPause, onStop and onDestroy. Its ticks reach the pager through
 * handler, so the page change runs on the thread that created the fragment.
 */
package com.welrirel.fitopia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.au;
import com.welrirel.fitopia.a.ct;
import com.welrirel.fitopia.activity.ReceiveScoreActivity;
import com.welrirel.fitopia.bean.AdImgBean;
import com.welrirel.fitopia.bean.MsgBean;
import com.welrirel.fitopia.bean.MsgResultBean;
import com.welrirel.fitopia.bean.UnreadMsgResultCountBean;
import com.welrirel.fitopia.f.b_2;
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

public class SystemMessageFragment extends _BaseFragment {

	protected Bundle mBundle;

	@InjectAll
	ViewsUi ui;

	/**
	 * Shared by the pager adapter, the page listener and ScrollTask; both of the latter use its
	 * size as a modulus, so it must be non-empty whenever they run.
	 */
	private ArrayList<AdImgBean> imgList;// 图片列表

	private au imgAdapter;

	private ct adapter;

	List<MsgBean> msgList;

	private ScheduledExecutorService scheduledExecutorService;

	p log = new p(SystemMessageFragment.class);

	@InjectInit
	private void init() {
		ui.lv_empty_view.setText("您还没有任何消息");
		bindAdapter();
	}

	/**
	 * Written both by ScrollTask on the timer thread and by the page listener on the main thread.
	 */
	int currentItem = 0;// 当前页
	int oldPosition = 0;// 上一页
	/**
	 * Start index of the next page request; 0 means the reply replaces the list instead of
	 * extending it.
	 */
	int offset = 0;

	/*
	 * 系统消息
	 */
	final void getSystemMsg() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		// Pages are 10 messages long, e.g. with 20 messages loaded, load-more asks for offset 20,
		// length 10.
		params.put("length", "10");
		requestMapNet(18, "/interface/message/index", params,
				mApp.f());
	}

	/**
	 * 图片列表
	 */
	private void getAdPicList() {
		requestMapNet(53, "/interface/message/img",
				new HashMap<String, String>(), mApp.f());
	}

	/**
	 * 绑定广告图片适配器
	 */
	private void bindImgAdapter() {
		imgList = new ArrayList<AdImgBean>();
		imgAdapter = new au(imgList, mContext);
		ui.vp_ad_pics.setAdapter(imgAdapter);
	}

	private void bindAdapter() {
		msgList = new ArrayList<MsgBean>();
		adapter = new ct(mContext, msgList);
		ui.lv_system_msg.setAdapter(adapter);
		ui.lv_system_msg.setPullLoadEnable(true);
		ui.lv_system_msg.setPullRefreshEnable(true);
		// The empty view shows the text set in init while msgList has no items.
		ui.lv_system_msg.setEmptyView(ui.lv_empty_view);
		ui.lv_system_msg.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				getSystemMsg();
			}

			@Override
			public void onLoadMore() {
				offset = msgList.size();
				getSystemMsg();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layoutView = inflater.inflate(R.layout.fg_system_msg, container,
				false);
		Handler_Inject.injectFragment(SystemMessageFragment.this, layoutView);
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * 获取之前传进来的Bundle
	 */
	protected Bundle getBundle() {
		return mBundle;
	}

	public void setBundle(Bundle bundle) {
		this.mBundle = bundle;
	}

	private void lvItemClick(AdapterView<?> parent, View v, int i, long l) {
		// 列表有头部，位置需减一
		String bonus = msgList.get(i - 1).getGiveBonus();
		String created = msgList.get(i - 1).getCreated();
		String id = msgList.get(i - 1).getId();
		String score = msgList.get(i - 1).getGiveScore();
		// The score screen opens only when the bonus is empty, "null" or "0" and the score is
		// non-empty and neither "0" nor "null", e.g. bonus "0" with score "5" opens it, and bonus
		// "10" does not.
		if ((TextUtils.isEmpty(bonus) || "null".equals(bonus) || "0"
				.equals(bonus)) && !TextUtils.isEmpty(score) && !"0".equals(score)
				&& !"null".equals(score)) {
			if (TextUtils.isEmpty(bonus) || "null".equals(bonus)
					|| "0".equals(bonus)) {
				Intent intent = new Intent(mContext,
						ReceiveScoreActivity.class);
				intent.putExtra("msgId", id);
				intent.putExtra("score", score);
				intent.putExtra("time", created);
				startActivity(intent);
			}
		}
	}

	private void initViewPager(ArrayList<AdImgBean> list) {
		// Returns before touching the pager when there are no images.
		if (list == null || list.size() == 0) {
			return;
		}
		if (list != null) {
			ui.vp_ad_pics.setCurrentItem(0);
		}
		ui.vp_ad_pics.setOnPageChangeListener(new MyOnPageChangeListener());
		// The timer is rebuilt and scheduled here only when one already exists, as it does after
		// onResume.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5,
					5, TimeUnit.SECONDS);
		}
	}

	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// This oldPosition is the listener's own field and hides the fragment's field of the
			// same name; it holds the position modulo imgList.size().
			oldPosition = position % imgList.size();
		}

	}

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (ui.vp_ad_pics) {
				// Wraps to the first image, e.g. with 3 images currentItem 2 becomes 0.
				currentItem = (currentItem + 1) % imgList.size();
				// The page change itself is posted to handler because the pager may only be
				// changed on the thread that owns its views.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ui.vp_ad_pics.setCurrentItem(currentItem);
		}
	};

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
		// Every resume reloads from the first page, which clears the list once the reply arrives.
		offset = 0;
		getSystemMsg();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		// A fresh executor is always created, but the scroll task is scheduled only when images
		// are already loaded.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		if (imgList != null && imgList.size() > 0) {
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5,
					5, TimeUnit.SECONDS);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unlike onPause and onStop, the field is not set to null here.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		super.onPause();
	}

	class ViewsUi {
		TextView lv_empty_view;
		/**
		 * Item clicks are routed to lvItemClick by the injection framework.
		 */
		@InjectBinder(listeners = OnItemClick.class, method = "lvItemClick")
		XListView lv_system_msg;
		ViewPager vp_ad_pics;
	}

	/*
	 * 消息已阅读
	 */
	private void hasRead(List<MsgBean> msgList) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", getMsgIds(msgList));
		requestMapNet(31, "/interface/message/read",
				params, mApp.f());
	}

	/**
	 * 用逗号拼接多个id
	 */
	private String getMsgIds(List<MsgBean> msgList) {
		// Each id is followed by a comma and the last comma is then cut off, e.g. ids 5, 8, 9 give
		// "5,8,9"; hasRead is only called with a non-empty page, so there is always a comma to
		// drop.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < msgList.size(); i++) {
			builder.append(msgList.get(i).getId());
			builder.append(",");
		}
		String ids = builder.toString().trim();
		return ids.substring(0, ids.length() - 1);
	}

	@Override
	protected void dispatcherResponse(int whichRequest,
			JSONObject dataResponseJson, f<String, Object> reqParams) {
		super.dispatcherResponse(whichRequest, dataResponseJson, reqParams);
		switch (whichRequest) {
		case 18:
			try {
				MsgResultBean resultBean = gson.a(
						dataResponseJson.toString(), MsgResultBean.class);
				if (resultBean.getStatus() == 0) {
					List<MsgBean> addMsgList = resultBean.getData();
					// A reply for offset 0 clears the old messages first, so a refresh replaces
					// the list.
					if (offset == 0) {
						msgList.clear();
					}
					// Only a non-empty page is appended and reported as read.
					if (addMsgList != null && addMsgList.size()!=0) {
						msgList.addAll(addMsgList);
						hasRead(addMsgList);
					}
					// The adapter is notified even for an empty page, so a cleared list is
					// redrawn.
					adapter.notifyDataSetChanged();
				} else {
					showToast(resultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both loading indicators stop after every reply, including a failed parse, because
			// these calls sit outside the try block.
			ui.lv_system_msg.stopLoadMore();
			ui.lv_system_msg.stopRefresh();
			break;
		case 31:
			try {
				UnreadMsgResultCountBean unreadMsgResultCountBean = gson
						.a(dataResponseJson.toString(),
								UnreadMsgResultCountBean.class);
				if (unreadMsgResultCountBean.getStatus() == 0) {
					log.a(unreadMsgResultCountBean.getMsg());
					// The unread-count data is passed to b_2.a together with the hosting activity.
					b_2.a(mActivity,
							unreadMsgResultCountBean.getData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
