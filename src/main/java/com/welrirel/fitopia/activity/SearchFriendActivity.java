/*
 * Fetches a paged list of people from the cityfriends endpoint, filtered by whatever is typed in
 * the search field, and lets the user follow an entry. init wires the listeners, binds the list
 * adapter and requests the first page. Later requests come from each text change, from load-more
 * and from a result of request 11. Responses come back through dispatcherResponse: code 100 fills
 * the list, and code 101 (sent by addFollow from the adapter's right-click callback) updates the
 * followed row. offset and cityFriendList are shared by every path: offset 0 makes the next page
 * replace the list, and any other value makes it append.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.o;
import com.welrirel.fitopia.bean.FollowBean;
import com.welrirel.fitopia.bean.FollowResultBean;
import com.welrirel.fitopia.bean.FriendBean;
import com.welrirel.fitopia.bean.FriendResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_search_friend, isFull = false, isTitle = false)
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

	p log = new p(SearchFriendActivity.class);
	@InjectAll
	Views ui;

	/**
	 * Backing list handed to the adapter in bindCityFriendAdapter; it is changed in place and
	 * followed by notifyDataSetChanged, so it must not be reassigned after binding.
	 */
	List<FriendBean> cityFriendList;
	private o cityFriendAdapter;

	/**
	 * Null whenever the field is empty, in which case getCityFriendList sends no tag parameter and
	 * the list is unfiltered.
	 */
	String searchWord = null;

	/**
	 * Sent as the page start and also read by the code-100 response to decide between replacing
	 * and appending.
	 */
	int offset = 0;

	@InjectInit
	private void init() {
		activityTaskManager.a(SearchFriendActivity.class.getSimpleName(), this);
		ui.tv_title_back.setOnClickListener(this);
		ui.lv_empty_view.setText("未搜索到任何人");

		// The hint shows only while the field is unfocused and empty; gaining focus always hides
		// it.
		ui.et_friend_name_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ui.ll_search_hint.setVisibility(View.GONE);
				}else{
					if(TextUtils.isEmpty(ui.et_friend_name_input.getText().toString())){
						ui.ll_search_hint.setVisibility(View.VISIBLE);
					}
				}
				
			}
		});
		
		ui.et_friend_name_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the field, restarts paging at offset 0 so the
				// next response replaces the current list instead of appending to it.
				if (!TextUtils.isEmpty(s.toString())) {
					searchWord = s.toString();
				} else {
					searchWord = null;
				}
				offset = 0;
				getCityFriendList(searchWord);
			}
		});

		bindCityFriendAdapter();

		offset = 0;
		getCityFriendList(searchWord);

	}

	/**
	 * Requests a page of 10 starting at the current offset; the caller must set offset first, and
	 * the reply arrives as code 100.
	 */
	final void getCityFriendList(String keyword) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("offset", String.valueOf(offset));
		data.put("length", "10");
		if (keyword != null) {
			data.put("tag", keyword);
		}
		requestMapNet(100, "/interface/friend/cityfriends", data, mApp.f(), false);
	}

	/**
	 * Asks the server to follow the given friend id; the reply arrives as code 101 and only
	 * updates the row's status, without reloading the list.
	 */
	public void addFollow(String friend) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("friend", friend);
		requestMapNet(101, "/interface/friend/addfollow", data, mApp.f(), false);
	}

	private void bindCityFriendAdapter() {
		cityFriendList = new ArrayList<FriendBean>();
		cityFriendAdapter = new o(SearchFriendActivity.this, cityFriendList);
		cityFriendAdapter.a(new o.a_2() {

			@Override
			public void onRightClick(View v, String friend) {
				addFollow(friend);
			}
		});
		ui.lv_city_friend.setAdapter(cityFriendAdapter);
		ui.lv_city_friend.setPullLoadEnable(true);
		ui.lv_city_friend.setPullRefreshEnable(false);
		ui.lv_city_friend.setEmptyView(ui.lv_empty_view);
		ui.lv_city_friend.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The next page starts after what is already loaded: with 20 rows shown, this
				// sends offset 20, length 10.
				offset = cityFriendList.size();
				getCityFriendList(searchWord);
			}
		});
	}

	@Override
	protected void dispatcherResponse(int code, JSONObject json, f<String, Object> extData) {
		super.dispatcherResponse(code, json, extData);

		switch (code) {
		case 100:
			try {
				FriendResultBean cityFriendResultBean = gson.a(json.toString(), FriendResultBean.class);
				if (cityFriendResultBean.getStatus() == 0) {
					List<FriendBean> tempCityFriendList = cityFriendResultBean.getData();
					// offset 0 means a fresh search, so old rows are dropped even when the new
					// page is empty, which lets the empty view show.
					if (offset == 0) {
						cityFriendList.clear();
					}
					
					if (tempCityFriendList != null && tempCityFriendList.size() != 0) {
						cityFriendList.addAll(tempCityFriendList);
						
						// 刷新数据
						cityFriendAdapter.notifyDataSetChanged();
						
						// A page shorter than the requested 10 is taken as the last one; for
						// example, 7 rows hide the footer so no further load is offered. An empty
						// page leaves the footer as it was.
						if (tempCityFriendList.size() < 10) {
							ui.lv_city_friend.setFooterView(false);
						} else {
							ui.lv_city_friend.setFooterView(true);
						}
					}
					
					cityFriendAdapter.notifyDataSetChanged();					

				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;

		case 101: // 更新好友列表项的关注状态
			try {
				FollowResultBean cityFriendResultBean = gson.a(json.toString(), FollowResultBean.class);
				if (cityFriendResultBean.getStatus() == 0) {
					FollowBean cityFriendBean = cityFriendResultBean.getData();
					if(cityFriendList != null && cityFriendList.size() > 0){
						for (int i = 0; i < cityFriendList.size(); i++) {
							// Matches the follow result's id against each row's friendId and
							// updates only the first match.
							if (cityFriendBean.getId().equals(cityFriendList.get(i).getFriendId())) {
								cityFriendList.get(i).setStatus(cityFriendBean.getStatus());
								cityFriendAdapter.notifyDataSetChanged();
								break;
							}
						}
					}

				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads from offset 0 only when the activity started with request code 11 finished with
		// RESULT_OK.
		case 11:
			if (RESULT_OK == resultCode) {
				offset = 0;
				getCityFriendList(searchWord);
			}
			break;
		default:
			break;
		}
	}

	class Views {
		@InjectBinder(listeners = OnItemClick.class, method = "lvItemClick")
		XListView lv_city_friend;
		TextView lv_empty_view;

		TextView tv_base_title, tv_title_back;

		EditText et_friend_name_input;
		LinearLayout ll_search_hint;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			back();
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Handles back on ACTION_DOWN but returns true for every back event, so the ACTION_UP
		// never reaches the superclass either.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Always reports RESULT_OK, whether or not anything was followed.
	 */
	private void back() {
		if (ae.c(mContext)) {
			ae.a(mContext, ui.et_friend_name_input);
		}
		setResult(RESULT_OK);
		finish();
	}
}
