/*
 * Lists the people a user follows, or the user's fans, ten at a time in a list that loads more
 * when pulled. The user id and which list to show both come from the intent, and getData picks the
 * endpoint and sets the matching title and empty text. Each page request sends the current list
 * size as its offset. dispatcherResponse appends the page, clears the list first when offset is 0,
 * and shows the load-more footer only when a full page of ten arrived.
 */
package com.welrirel.fitopia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.ae;
import com.welrirel.fitopia.bean.FriendBean;
import com.welrirel.fitopia.bean.FriendResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_god_follow)
public class GodFollowOrFansActivity extends BaseActivity {
	@InjectView(R.id.listview)
	XListView listView;
	/**
	 * Passed to the adapter, and its size is the offset for the next page.
	 */
	List<FriendBean> friendList = new ArrayList<FriendBean>();
	@InjectView(R.id.god_info_title)
	TextView tvTitle;
	@InjectView(R.id.lv_empty_view)
	TextView lv_empty_view;
	@InjectView(R.id.ll_back)
	LinearLayout ll_back;
	
	
	
	private ae adapter;
	private String id;
	/**
	 * Overwritten in init by the intent extra, so "follow" only holds until then; if the extra is
	 * absent it becomes null and getData sends no request.
	 */
	private String tag = "follow";
	int offset = 0;

	@InjectInit
	public void init() {
		this.id = getIntent().getStringExtra("id");
		this.tag = getIntent().getStringExtra("tag");
		initData();

	}

	private void initData() {
		adapter = new ae(mContext, friendList);
		adapter.a(friendList);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		// Only loading more is enabled, which is why onRefresh below does nothing.
		listView.setPullRefreshEnable(false);
		listView.setEmptyView(lv_empty_view);//设置为空布局
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Example: after two full pages the list holds 20 items, so the next request asks
				// for offset 20, length 10.
				offset = friendList.size();
				getData();
			}
		});
		getData();
	}

	final void getData() {

		// Any tag other than "follow" or "fans" leaves the title, the empty text and the list
		// untouched.
		if ("follow".equals(tag)) {
			getFollowList();
			tvTitle.setText("Ta的关注");
			lv_empty_view.setText("Ta还没有关注任何人");
		} else if ("fans".equals(tag)) {
			getFansList();
			tvTitle.setText("Ta的粉丝");
			lv_empty_view.setText("Ta还没有粉丝，关注一下Ta吧！");
		}

	}

	/**
	 * 网页获取关注的人
	 */
	private void getFollowList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", id + "");
		map.put("offset", offset + "");
		// Page size 10 must match the >= 10 checks in dispatcherResponse that decide whether
		// another page may exist.
		map.put("length", "10");
		requestMapNet(98, "/interface/user/getfollow", map, null);// 获取关注人
	}

	/**
	 * 网页获取粉丝
	 */
	private void getFansList() {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike the follow request, userid is left out entirely when no id was passed.
		if (id != null) {
			map.put("userid", id + "");
		}
		map.put("offset", offset + "");
		map.put("length", "10");
		requestMapNet(99, "/interface/user/getfans", map, null);// 获取粉丝

	}

	/**
	 * 网络获取数据
	 */
	@Override
	protected void dispatcherResponse(int tag, JSONObject responseData, f<String, Object> paseErrorFlag) {
		super.dispatcherResponse(tag, responseData, paseErrorFlag);
		switch (tag) {
		//关注
		case 98:
				try {
					FriendResultBean bean = gson.a(responseData.toString(),
							FriendResultBean.class);
					if (bean.getStatus() == 0) {
						List<FriendBean> data = bean.getData();
						if (data != null && data.size() != 0) {
							// For follows the list is cleared only when the first page has items,
							// so an empty first reply keeps what was shown; the fans case below
							// clears on any first-page reply.
							if (offset == 0) {
								friendList.clear();
							}
							friendList.addAll(data);
							// A page of exactly 10 keeps the footer visible; if the next page
							// comes back empty, the footer is hidden then.
							if (data.size() >= 10) {
								listView.setFooterView(true);
							} else {
								listView.setFooterView(false);
							}
						} else {
							listView.setFooterView(false);
						}
						adapter.notifyDataSetChanged();
					} else {
						showToast(bean.getMsg());
					}
					// Runs for both success and error statuses so loading stops; it is skipped
					// only when reading the response throws.
					listView.stopLoadMore();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		//粉丝
		case 99:
			try {
				FriendResultBean bean = gson.a(responseData.toString(),
						FriendResultBean.class);
				if (bean.getStatus() == 0) {
					List<FriendBean> data = bean.getData();
					if (offset == 0) {
						friendList.clear();
					}
					if (data != null && data.size() > 0) {
						friendList.addAll(data);
						if (data.size() >= 10) {
							listView.setFooterView(true);
						} else {
							listView.setFooterView(false);
						}
					} else {
						listView.setFooterView(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(bean.getMsg());
				}
				listView.stopLoadMore();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@InjectMethod(value = { @InjectListener(ids = { R.id.ll_back }, listeners = OnClick.class) })
	public void onClick(View view) {
		// The back row is the only view wired to this handler, so any click here closes the
		// screen.
		finish();

	}
}
