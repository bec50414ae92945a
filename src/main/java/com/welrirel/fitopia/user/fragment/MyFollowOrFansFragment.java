/*
 * Shows a paged, pull-to-refresh list of the users someone follows or of their fans, asking the
 * server for twenty entries at a time. The tag set through setRequestTag picks which request
 * getData sends. The uid comes from the host activity's "uid" extra, or from the logged-in user
 * when that extra is empty. Replies come back through dispatcherResponse, and refreshListView
 * merges each page into friendList, which the adapter shares. An offset of 0 replaces the list,
 * and any other offset appends to it. Action 391 updates one entry's relation and moves that entry
 * in the list.
 */
package com.welrirel.fitopia.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.adapter.MyFollowOrFansAdapter;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.bean.FollowerFanListResultBean;
import com.welrirel.fitopia.user.bean.FollowerFanResultBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 关注和粉丝
 */
public class MyFollowOrFansFragment extends DXGBaseFragment {
	@InjectView(R.id.listview)
	private XListView listView;
	private MyFollowOrFansAdapter adapter;
	/**
	 * The same list instance is handed to the adapter. Changing it and then calling
	 * notifyDataSetChanged is how the screen updates, so it must never be reassigned.
	 */
	private List<FollowerFanBean> friendList = new LinkedList<FollowerFanBean>();
	@InjectView(R.id.lv_empty_view)
	TextView lv_empty_view;
	/**
	 * Start index of the next request. 0 marks a first page, which makes refreshListView clear the
	 * list when the reply arrives.
	 */
	private int offset = 0; // 偏移量
	/**
	 * Any value other than "follow" or "fans" makes getData send no request at all.
	 */
	private String tag = "follow";
	private String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_my_follow, container,
				false);
		Handler_Inject.injectFragment(this, rootView);
		bindAdapter();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the first page, so pages loaded further down are dropped when
		// the reply arrives.
		refreshData();
	}

	/**
	 * Must be called before onResume for the first request to use the chosen list.
	 */
	public void setRequestTag(String tag) {
		this.tag = tag;
	}

	public void refreshData() {
		offset = 0;
		getData();
	}

	@InjectInit
	public void init() {
	}

	private void bindAdapter() {
		adapter = new MyFollowOrFansAdapter(this);
		adapter.setData(friendList);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				offset = 0;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Continues from what is already loaded. After two full pages the size is 40, so
				// the next request asks for offset 40.
				offset = friendList.size();
				getData();
			}
		});
	}

	private void getData() {
		// The uid is read again on each request, so the id always follows the host activity's
		// current intent.
		uid = getActivity().getIntent().getStringExtra("uid");
		// 如果没有传值，就是自己查看的自己
		if (TextUtils.isEmpty(uid)) {
			uid = LoginCurrentConf.getInstance().getUserId();
		}
		if ("follow".equals(tag)) {
			getFollowList();
		} else if ("fans".equals(tag)) {
			getFansList();
		}
	}

	private void getFollowList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset + "");
		// The page length of 20 matches the threshold in refreshListView that decides whether the
		// load-more footer stays visible.
		params.put("length", "20");
		params.put("uid", uid);
		BaseManagerFactory.getUserManager().getFollowList(this, params);
	}

	private void getFansList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset + "");
		params.put("length", "20");
		params.put("uid", uid);
		LoginCurrentConf.getInstance().getToken();
		BaseManagerFactory.getUserManager().getFansList(this, params);
	}

	private void refreshListView(FollowerFanListResultBean friendResultBean) {
		try {
			// Status 0 means success. Any other status shows the server message and leaves the
			// list as it is. A null reply only stops the indicators.
			if (friendResultBean != null && friendResultBean.getStatus() == 0) {
				List<FollowerFanBean> list = friendResultBean.getData();
				// The list is cleared only after a successful reply, so a failed refresh keeps the
				// old entries on screen.
				if (offset == 0) {
					friendList.clear();
				}
				if (list != null && list.size() > 0) {
					friendList.addAll(list);
					// The load-more footer shows when this page has 20 or more entries. An empty
					// page hides the footer.
					if (list.size() >= 20) {
						listView.setFooterView(true);
					} else {
						listView.setFooterView(false);
					}
				} else {
					listView.setFooterView(false);
				}
				adapter.notifyDataSetChanged();
				// The empty view depends on the merged list, not on this page. A short empty page
				// appended to earlier entries still hides it.
				if (friendList.size() == 0) {
					lv_empty_view.setVisibility(View.VISIBLE);
				} else {
					lv_empty_view.setVisibility(View.GONE);
				}
			} else if (friendResultBean != null) {
				showToast(friendResultBean.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both indicators are stopped after every reply, including ones that threw inside the try.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		// Both list replies share one handler. Whether the page replaces or appends depends on the
		// offset when the reply is handled.
		case 98: // 我的关注列表
			refreshListView((FollowerFanListResultBean) respModel);
			break;
		case 99:// fans 列表
			refreshListView((FollowerFanListResultBean) respModel);
			break;
		case 391:
			try {
				// takeObj carries, under "friendBean", the list entry whose relation changed. The
				// server's relation is copied onto it. Relation 3 moves the entry to the top, 0 or
				// 2 moves it to the end, and any other value leaves it in place. If the entry is
				// not in the list, remove does nothing and the add still inserts it.
				FollowerFanResultBean friendResult = (FollowerFanResultBean) respModel;
				FollowerFanBean friendBean = (FollowerFanBean) takeObj
						.get("friendBean");
				if (friendResult != null && friendResult.getStatus() == 0) {
					FollowerFanBean followBean = friendResult.getData();
					if (friendBean != null && followBean != null) {
						friendBean.setRelation(followBean.getRelation());
						int newStatus = friendBean.getRelation();
						if (newStatus == 3) { // 互相关注 放到列表首页
							friendList.remove(friendBean);
							friendList.add(0, friendBean);
						} else if (newStatus == 0 || newStatus == 2) { // 在列表最后面
							friendList.remove(friendBean);
							friendList.add(friendBean);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(friendResult.getMsg());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		}

	}

}
