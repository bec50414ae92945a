/*
 * Shows a paged, pull-to-refresh list of either followed users or fans, chosen by the tag string,
 * beneath a header that shows the current lover or a prompt to pick one. onCreateView inflates and
 * binds the views, builds the header from tag and fills it from lover. The @InjectInit init then
 * sets the aw adapter over friendList and requests the first page. Requests go out through
 * requestMapNet with codes 98, 99, 101 and 28, and dispatcherResponse routes the replies by the
 * same codes. friendList and offset are shared by the refresh, load-more and response paths.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.aw;
import com.welrirel.fitopia.activity.ChooseFriendActivity;
import com.welrirel.fitopia.activity.PersonalPageActivity;
import com.welrirel.fitopia.bean.FollowBean;
import com.welrirel.fitopia.bean.FollowResultBean;
import com.welrirel.fitopia.bean.FriendBean;
import com.welrirel.fitopia.bean.FriendResultBean;
import com.welrirel.fitopia.bean.LoverBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFollowOrFansFragment extends _BaseFragment implements aw.a_2{

	@InjectView(R.id.listview)
	private XListView listView;
	
	/**
	 * Backing list given to the adapter; a reply with offset 0 replaces its rows, and any other
	 * reply appends to them.
	 */
	List<FriendBean> friendList=new ArrayList<FriendBean>();
	/**
	 * Start index sent with the next page request: 0 to reload, or the current list size to
	 * append.
	 */
	int offset=0;
	private aw adapter;

	private ImageView loverIcon;
	private TextView loverName;
	LoverBean lover;
	private ImageView loverRelation;
	private TextView loverTopic;
	@InjectView(R.id.lv_empty_view)
	TextView lv_empty_view;
	
	/**
	 * 跟随或者粉丝的请求
	 */
	private String tag="follow";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_my_follow, container,false);		
		Handler_Inject.injectFragment(this, view);
		// initHeader must run after injection, since it adds the header to the injected listView
		// and writes lv_empty_view.
		initHeader();
		fillLoverInfo();
		return view;
	}
	
	/**
	 * Affects the header texts only if called before onCreateView; a later call changes only which
	 * list getData fetches.
	 */
	public void setRequestTag(String tag){
		this.tag = tag;
	}
	/**
	 * Updates the lover views at once, so onCreateView must already have created them.
	 */
	public void setLover(LoverBean lover){
		this.lover = lover;
		fillLoverInfo();
	}
	public void refreshData(){
		offset = 0;
		getData();
	}
	
	
	@InjectInit
	public void init(){
		initData();
	}

	/**
	 * 初始化头部我的情侣信息界面
	 */
	private void initHeader() {
		
		View header = inflater.inflate(R.layout.my_partner_lover_header, null, false);
		loverIcon = (ImageView) header.findViewById(R.id.iv_my_lover_icon);
		loverRelation = (ImageView) header.findViewById(R.id.tv_relation_btn);
		loverName = (TextView) header.findViewById(R.id.tv_my_lover_name);
		loverTopic = (TextView) header.findViewById(R.id.tv_my_lover_topic);
		TextView tipView = (TextView) header.findViewById(R.id.tv_my_follow_tip);
		
		// The tip and empty-list texts are set only here, so a later tag change does not update
		// them.
		if("follow".equals(tag)){
			tipView.setText("关注");
			lv_empty_view.setText("您还未添加任何关注");
		}
		else if("fans".equals(tag)){
			tipView.setText("粉丝");
			lv_empty_view.setText("您还没有任何粉丝");
		}
		
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no lover, or one without an id, the header opens ChooseFriendActivity with
				// request code 101; otherwise it opens the lover's personal page with code 20.
				// Both start on the host activity, so results go to the activity's
				// onActivityResult.
				if(null == lover || lover.getId() == null){
					Intent intent = new Intent(getActivity(), ChooseFriendActivity.class);
					intent.putExtra("flag", "lover");
					getActivity().startActivityForResult(intent, 101);
				}else {
					Intent intent = new Intent(getActivity(),PersonalPageActivity.class);
					intent.putExtra("id", lover.getId());
					getActivity().startActivityForResult(intent, 20);
				}
			}
		});
		
		loverRelation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only lover state 2 sends the delLover request; any other state does nothing.
				if(null != lover && 2 == lover.getLoverState()){
					delLover(lover.getId());
				}
			}
		});
		// This runs in onCreateView, before initData sets the adapter.
		listView.addHeaderView(header);
	}
	/**
	 * 填充情侣信息
	 */
	private void fillLoverInfo(){
		// A lover counts as present only when it has an id; state 2 shows the relieve image and
		// any other state the apply image.
		if(null != lover && lover.getId() != null){
			ae.a(b_2.c
					+ lover.getIcon(), loverIcon, mActivity.getResources().getDrawable(R.drawable.default_head_bg));
			loverName.setVisibility(View.VISIBLE);
			loverName.setText(lover.getNick());
			loverTopic.setText(lover.getGoodAt());
			loverRelation.setVisibility(View.VISIBLE);
			if(2 == lover.getLoverState()){
				loverRelation.setImageResource(R.drawable.home_partner_relieve);
			}else {
				loverRelation.setImageResource(R.drawable.home_partner_apply);
			}
		}else {
			// Without a lover the header shows the add icon and prompt and hides the name and
			// relation button.
			loverIcon.setImageResource(R.drawable.add_lover_icon);
			loverName.setText("");
			loverTopic.setText("和爱的人一起健身吧！");
			loverName.setVisibility(View.GONE);
			loverRelation.setVisibility(View.GONE);
		}
		
	}
	private void initData() {
		int px=ae.a(mContext, 70);
		// The adapter gets this fragment as its aw.a_2 callback, so its right-click events reach
		// onRightClick.
		adapter=new aw(mContext, px,this);
		adapter.a(friendList);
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
				// Appending starts after the rows already held: with 20 rows the request asks for
				// offset 20, length 10.
				offset=friendList.size();
				getData();
			}
		});
		getData();
	}

	final void getData(){
		if("follow".equals(tag)){		//关注
			getFollowList();
		}else if("fans".equals(tag)){	//粉丝
			getFansList();
		}
	}
	/**
	 * 获取关注列表
	 */
	private void getFollowList() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("offset", offset + "");
		// This page size matches the 10-row threshold refreshListView uses to decide whether more
		// can be loaded.
		map.put("length", "10");

		requestMapNet(98, "/interface/user/getfollow", map, null);
	}
	
	/**
	 * 获取粉丝列表
	 */
   private void getFansList(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("offset", offset + "");		//偏移
		map.put("length", "10");			//长度
		requestMapNet(99, "/interface/user/getfans", map, null);
   }
   	/**
   	 * 添加关注
   	 */
   private void addFollow(String userId) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("friend", userId);
		requestMapNet(101, "/interface/friend/addfollow", map, null);
	}
   	/**
   	 * 解除爱情
   	 */
	final void delLover(String friendId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("friend", friendId);
		
		// The reply is handled under code 28 in dispatcherResponse.
		requestMapNet(28, "/interface/friend/delLover", map, null);
	}
	/**
	 * 取出list更新列表
	 */
	private void refreshListView(JSONObject jo){
		FriendResultBean result;
		try {
			result = gson.a(jo.toString(), FriendResultBean.class);
			if (result.getStatus() == 0) {
				final List<FriendBean> list= result.getData();	
				// Clearing waits for the reply, so the old rows stay visible while a refresh is in
				// progress.
				if(offset==0){
					friendList.clear();
				}
				if(list!=null&&list.size()>0){
					friendList.addAll(list);
					// A full page of 10 rows keeps the load-more footer on, and fewer rows turn it
					// off. Example: offset 20 returning 4 rows gives 24 rows and hides the footer.
					// An empty page leaves the footer as it was.
					if(list.size()>=10){
						listView.setFooterView(true);
					}else{
						listView.setFooterView(false);
					}
				}
				adapter.notifyDataSetChanged();					

				// Visibility follows the whole list, not the last page, so an empty load-more page
				// keeps the existing rows shown.
				if(friendList.size()==0){
					lv_empty_view.setVisibility(View.VISIBLE);
				}else{
					lv_empty_view.setVisibility(View.GONE);
				}
			}else{
				showToast(result.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both indicators stop on every reply routed here, including a non-zero status or an
		// exception.
		listView.stopRefresh();
		listView.stopLoadMore();
	} 

	@Override
	protected void dispatcherResponse(int reqType, JSONObject jo,
			f<String, Object> requestMap) {
		// Base handling runs first; this class then routes by the request code it sent.
		super.dispatcherResponse(reqType, jo, requestMap);
		

		StringResultBean resultData;
		switch (reqType) {
		case 98:
			refreshListView(jo);
			break;
		case 99:
			refreshListView(jo);
			break;
			
		case 101:
			try {
				FollowResultBean result = gson.a(jo.toString(), FollowResultBean.class);
				if (result.getStatus() == 0) {
					FollowBean follow = result.getData();
					// Only the first row whose id matches gets the new status; with no match the
					// list is redrawn unchanged.
					for (int i = 0; i < friendList.size(); i++) {
						if(follow.getId().equals(friendList.get(i).getId())){
							friendList.get(i).setStatus(follow.getStatus());
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			
			break;
		case 28:
			try {
				resultData = gson.a(jo.toString(), StringResultBean.class);
				if (resultData.getStatus() == 0) {
					showToast(resultData.getData());
					// Clears the lover held by mApp.d() as well as the local copy, then redraws
					// the header in its no-lover state.
					mApp.d().setLover(null);
					lover = null;
					fillLoverInfo();
				}else {
					showToast(resultData.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onRightClick(View v, String userId) {
		addFollow(userId);
	}

}
