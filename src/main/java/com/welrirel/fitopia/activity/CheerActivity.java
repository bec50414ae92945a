/*
 * Shows a paged list of users tied to one discussion, whose id arrives as the "id" intent extra.
 * Setup creates one list that is shared by the adapter and the list view, then requests the first
 * page. Each load-more request re-sends with the offset set to the number of rows already held.
 * dispatcherResponse merges every reply for request code 102 into that same list and then
 * refreshes the adapter.
 */
package com.welrirel.fitopia.activity;

import android.view.View;
import android.widget.LinearLayout;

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

@InjectLayer(R.layout.ac_cheer)
public class CheerActivity extends BaseActivity{
	@InjectView(R.id.listview)
	XListView listView;
	/**
	 * Start index sent with each request; 0 makes the reply replace the list instead of extending
	 * it.
	 */
	int offset = 0;
	private ae adapter;
	ArrayList<FriendBean> friendList;
	private String id;

	@InjectInit
	public void init() {
		id = getIntent().getStringExtra("id");
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		friendList = new ArrayList<FriendBean>();
		// The adapter is given the same list object that later replies fill, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new ae(mContext, friendList);
		adapter.a(friendList);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				getLikeList();
			}

			@Override
			public void onLoadMore() {
				// The next page starts after the rows already shown, e.g. 20 rows held gives
				// offset 20 with length 10.
				offset = friendList.size();
				getLikeList();
			}
		});
		getLikeList();
	}
	
	@InjectView(R.id.ll_back)
	LinearLayout ll_back;

	final void getLikeList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("offset", offset + "");
		map.put("length", 10 + "");
		map.put("discuss", id + "");
		requestMapNet(102, "/interface/discuss/listLike", map, null);
	}

	@InjectMethod({ @InjectListener(ids = R.id.ll_back, listeners = OnClick.class) })
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject jo,
			f<String, Object> header) {
		super.dispatcherResponse(requestCode, jo, header);
		switch (requestCode) {
		case 102:
			try {
				FriendResultBean resultBean = gson.a(jo.toString(),
						FriendResultBean.class);
				if (resultBean.getStatus() == 0) {
					List<FriendBean> data = resultBean.getData();
					if (data != null) {
						// An empty or null page only hides the footer and leaves the rows already
						// loaded untouched.
						if (data.size() == 0) {
							listView.setFooterView(false);
						} else {
							if (offset == 0) {
								friendList.clear();
							}
							friendList.addAll(data);
							// A full page of 10 means more rows may follow, so the footer stays; a
							// shorter page, e.g. 6, hides it.
							if (data.size() >= 10) {
								listView.setFooterView(true);
							} else {
								listView.setFooterView(false);
							}
						}
					} else {
						listView.setFooterView(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(resultBean.getMsg());
				}
				// Reached for both status outcomes, so the load-more indicator stops either way.
				listView.stopLoadMore();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
