/*
 * Shows a paged list of users returned by the listLike endpoint for one discussion, whose id
 * arrives in the "id" intent extra. Each request asks for 10 rows from offset. dispatcherResponse
 * handles the reply under key 102 and fills friendList, which the FollowOrFansAdapter displays.
 */
package com.welrirel.fitopia.circle;

import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.FollowOrFansAdapter;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.FriendListResultBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_cheer)
public class CheerActivity extends BaseActivity {
	@InjectView(R.id.listview)
	XListView listView;
	private int offset = 0;//数据偏移量从0开始
	private FollowOrFansAdapter adapter;
	private ArrayList<FriendBean> friendList;
	@InjectView(R.id.ll_back)
    LinearLayout ll_back;
	private String id;
	
	@InjectInit
	public void init(){
		// With the extra missing, id is null, and the request then sends the text "null" as the
		// discussion.
		id = getIntent().getStringExtra("id");
		initData();
	}
	
	private void initData() {
		friendList = new ArrayList<FriendBean>();
		adapter = new FollowOrFansAdapter(mContext, friendList);
		adapter.setData(friendList);
        listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				// The next page starts after the rows already shown, so 10 loaded gives offset 10.
				offset = friendList.size();
				getLikeList();
			}

			@Override
			public void onRefresh() {
				offset = 0;
				getLikeList();
			}
		});
		
		getLikeList();
	}

	
	private void getLikeList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset + "");
		params.put("length", "10");
		params.put("discuss", id + "");
		// Passes null for the header map, so no session cookies are sent here.
		requestMapNet(102, "/interface/discuss/listLike", params,null);
	}

	@InjectMethod(@InjectListener(ids = 2131165197, listeners = OnClick.class))
	public void onClick(View v) {
		//返回
		finish();
	}
	
	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 102:
			try{
				FriendListResultBean fResultBean = gson.fromJson(response.toString(), FriendListResultBean.class);
				if (fResultBean.getStatus() == 0) {
					List<FriendBean> list = fResultBean.getData();
					// An empty page leaves the existing rows untouched and hides the footer.
					if(list == null || list.size() ==0){
						listView.setFooterView(false);
					}else{
						// Only a non-empty first page replaces the old rows; later pages are
						// appended.
						if(offset == 0){
							friendList.clear();	
						}
						friendList.addAll(list);
						// The load-more footer stays only when a full page of 10 came back.
						if(list.size() >= 10){
							listView.setFooterView(true);  //设置为加载更多

						}else{
							listView.setFooterView(false);
						}
					}
					adapter.notifyDataSetChanged();  
				}else{
					showToast(fResultBean.getMsg());
				}
				listView.stopLoadMore();
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
}
