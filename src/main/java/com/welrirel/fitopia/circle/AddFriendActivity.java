/*
 * Lets the user find people to follow. Typing in the search box pages through a user search shown
 * in a flat list. Below it, an expandable list shows two groups, same-city users and recommended
 * users, each loaded 20 at a time. Every request goes through requestMapNet with an integer key,
 * and dispatcherResponse routes the JSON reply by that key: 312 for search, 391 for same city, 390
 * for recommended and 101 for follow. Once both group replies have arrived, childList holds
 * listSameCity at index 0 and listRecoment at index 1, and a blank bean at the end of a group is
 * its load-more row. A follow reply updates the relation in all three lists and swaps the tapped
 * icon.
 */
package com.welrirel.fitopia.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.circle.adapter.AddFriendAdapter;
import com.welrirel.fitopia.circle.adapter.SameCityandRecommentAdapter;
import com.welrirel.fitopia.circle.bean.AddFriendBean;
import com.welrirel.fitopia.circle.bean.AddGoodFriendMsgBean;
import com.welrirel.fitopia.circle.bean.FollowBean;
import com.welrirel.fitopia.circle.bean.FollowFriendBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.bean.RegionBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The content view comes from the ac_addfriend layout named in the annotation, and the annotated
 * fields are bound to views in it.
 */
@InjectLayer(R.layout.ac_addfriend)
public class AddFriendActivity extends DXGBaseActivity  {


	@InjectView(R.id.lv_friend_listing)
	XListView listView;
	/**
	 * Search results behind listView; its size becomes the offset for the next page, and it is
	 * cleared when a reply for offset 0 arrives.
	 */
	private ArrayList<AddGoodFriendMsgBean> list;
	/**
	 * Same-city users gathered across pages; this same object is the childList group, so a
	 * placeholder or message row added to the group ends up in this list.
	 */
	private ArrayList<AddGoodFriendMsgBean> listSameCity;
	/**
	 * Recommended users gathered across pages; offsetRecommend is set to its size after each
	 * reply, before any placeholder is appended.
	 */
	private ArrayList<AddGoodFriendMsgBean> listRecoment;
	private AddFriendAdapter addFriendAdapter;
	private AddFriendAdapter addFriendAdapterCity;
	private int offset = 0;//数据偏移量从0开始
	private int offsetRecommend = 0;
	private int offsetSameCity = 0;
	/**
	 * Total same-city count reported by the server; a load-more row is kept while fewer users than
	 * this are held.
	 */
	private int sameCitytotalNum;
	@InjectView(R.id.lv_empty_view_addfriend)
	LinearLayout lv_empty_view_addfriend;
	@InjectView(R.id.ll_expandlistview)
	ExpandableListView ll_expandlistview;
	@InjectView(R.id.item_ll_expand)
	LinearLayout item_ll_expand;//是否显示
	@InjectView(R.id.ll_back)
    LinearLayout ll_back;
	@InjectView(R.id.et_friend)
	EditText et_friend;
	private SameCityandRecommentAdapter sameCityandRecommentAdapter;//expandlistview适配器
	private List<String> groupList;
	private List<List<AddGoodFriendMsgBean>> childList;
	/**
	 * Counts expandListView calls, so group 1 is expanded on every second call and the counter
	 * then returns to 0.
	 */
	private int count = 0;
	/**
	 * Value of the follow intent extra; when it is non-empty, back() opens MainActivity instead of
	 * finishing.
	 */
	private String flag;
	private String name;
	@InjectView(R.id.ll_tv_invite)
    LinearLayout ll_tv_invite;
	private boolean isFirst = true;
	private boolean isHaveAddress;
	
	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
	private String[] data;
	private String shareTitle;
	private String shareIcon;
	private String shareUrl;
	private boolean aviable=false;
	@InjectView(R.id.ll_search_hint)
	LinearLayout ll_search_hint;
	@InjectView(R.id.ll_recommend)
	LinearLayout ll_recommend;
	/**
	 * The setup order matters: the lists and adapters must exist before the two group requests
	 * reply, and flag is set before any back press can read it.
	 */
	@InjectInit
	public void init(){
		dealIntent();
		initInviteView();
		initSameCityData();//同城和推荐
		initData();//搜索
		initUser();
		getSameCityFriendList();
		getRecommentFriend();
		
		et_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_friend.setFocusable(true);
			}
		});
		et_friend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is hidden while the box has focus and comes back on blur only if
				// nothing was typed.
				if(hasFocus){
					ll_search_hint.setVisibility(View.GONE);
				}else{
					if(TextUtils.isEmpty(et_friend.getText().toString())){
						ll_search_hint.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		et_friend.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit restarts the search from the first page; with empty text no request is
				// sent and the group section is shown again.
				offset = 0;
				getFriendList();
			}
		});
	}
	
    private void initInviteView(){
    	ll_tv_invite.setVisibility(View.VISIBLE);
    	ll_tv_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share content is fetched only when no title is stored yet; the share reply fills
				// data and opens the share screen, and later taps reuse it.
				if(TextUtils.isEmpty(shareTitle)){
					getShareContent();
				}else{
					showShareDialog();
				}
				
			}
		});
    }


	private void initSameCityData() {
		listSameCity = new ArrayList<AddGoodFriendMsgBean>();
		listRecoment = new ArrayList<AddGoodFriendMsgBean>();
		ll_expandlistview.setGroupIndicator(null);
		groupList = new ArrayList<String>();
		// This group order must match childList (0 same city, 1 recommended), because onMoreFriend
		// picks the group by this index.
		groupList.add("同城好友");
		groupList.add("推荐好友");
		childList = new ArrayList<List<AddGoodFriendMsgBean>>();
		sameCityandRecommentAdapter = new SameCityandRecommentAdapter(this);
		
		sameCityandRecommentAdapter.setData(groupList,childList);
		ll_expandlistview.setAdapter(sameCityandRecommentAdapter);
		ll_expandlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false leaves the list's own expand and collapse handling in place.
				return false;
			}
		});
		
		sameCityandRecommentAdapter.setOnItemFollowClickListener(new AddFriendAdapter.IOnItemFollowClickListener() {

			@Override
			public void onRightClick(View v, String friendId, String type) {
				mutualFriend(v, friendId, type);
			}

			@Override
			public void onMoreFriend(int grouPostion)
			{
				Log.i("tag", "我是加载更多");
				// The trailing blank bean is removed before the next page is requested. For
				// example, with a total of 45 and 20 loaded, the group holds 21 rows; it drops
				// back to 20, and the request asks for offset 20.
				if(0==grouPostion)
				{
					AppConfiguration.isClickMore=false;
					childList.get(0).remove(childList.get(0).size()-1);
					getSameCityFriendList();
				}
				else if(1==grouPostion)
				{
					childList.get(1).remove(childList.get(1).size()-1);
					getRecommentFriend();
				}
			}

		});
	}
	
	private void initUser(){
		// Assumes the logged-in user and its region list are non-null; isHaveAddress is true when
		// at least one region is set.
		List<RegionBean> regionBeans = LoginCurrentConf.getInstance().getUser().getAreaArr();
		if(regionBeans.size()>0){
			isHaveAddress = true;
		}else{
			isHaveAddress = false;
		}
	}
	
	
	private void dealIntent() {
		flag="";
		flag=getIntent().getStringExtra("follow");
	}

	private void initData() {
		list = new ArrayList<AddGoodFriendMsgBean>();
        addFriendAdapter = new AddFriendAdapter(mContext, list,this);
        addFriendAdapter.setData(list);
        listView.setAdapter(addFriendAdapter);
        listView.setEmptyView(lv_empty_view_addfriend);
		// The footer starts hidden, pull-to-load is on and pull-to-refresh is off; replies to
		// searches switch the footer on or off.
		listView.setFooterView(false);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				// The next page starts after the rows already shown, so 20 loaded gives offset 20.
				offset = list.size();
				getFriendList();
			}

			@Override
			public void onRefresh() {
				offset = 0;
				offsetRecommend=0;
				getFriendList();
			}
		});
		addFriendAdapter.setOnItemFollowClickListener(new AddFriendAdapter.IOnItemFollowClickListener() {
			
			@Override
			public void onRightClick(View v, String friendId,String type) {
				mutualFriend(v, friendId,type);
			}

			@Override
			public void onMoreFriend(int grouPostion) {
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code subtracts one from position, treating index 0 as the list's header row;
				// the size check ignores taps while nothing is loaded.
				if(list.size()>0){
					String userId = list.get(position-1).getUserID();
					UiUtils.startPersonalPage(mContext, userId);
				}
			}

		});
	}

	/**
	 * The click is bound through the annotation's resource id, and it always routes to back().
	 */
	@InjectMethod(@InjectListener(ids = 2131165188, listeners = OnClick.class))
	public void onClick(View v) {
		back();
	}
	
	/**
	 * Sends the typed text with offset and a page length of 20 under key 312, along with the
	 * session cookies; the group section is hidden while a search is active.
	 */
	private void getFriendList(){
		String name = et_friend.getText().toString();
		if(!TextUtils.isEmpty(name)){
			
			item_ll_expand.setVisibility(View.GONE);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("offset", offset + "");
			params.put("length", 20 +"");
			params.put("text", name);
			Map<String,String> header=mApp.getCookies();
			requestMapNet(312, "/interface/nuser/searchUser", params,  header,false);
		}else{
			item_ll_expand.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Requests 20 same-city users starting at offsetSameCity; the reply is handled under key 391.
	 */
	private void getSameCityFriendList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offsetSameCity + "");
		params.put("length", 20 +"");
		LoginCurrentConf.getInstance().getToken();
		Map<String,String> header=mApp.getCookies();
		requestMapNet(391, "/interface/nuser/sameCityUserList",params,header,true);
	}
	
	/**
	 * Requests 20 recommended users starting at offsetRecommend; the reply is handled under key
	 * 390.
	 */
	private void getRecommentFriend(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offsetRecommend + "");
		params.put("length", 20 +"");
		LoginCurrentConf.getInstance().getToken();
		Map<String,String> header=mApp.getCookies();
		requestMapNet(390, "/interface/nuser/recommendUserList",params,header,true);
	}
	
	
	/**
	 * Sends a follow request for uid under key 101, carrying the tapped view in takeMap so the
	 * reply can redraw that view's icon.
	 */
	public void mutualFriend(View view,String uid,String type) {
		Map<String, String> params = new HashMap<String, String>();
		myType=type;
		params.put("uid", uid);
		Map<String,String> header=mApp.getCookies();
		TypeMap<String, Object> typeMap=new TypeMap<String, Object>();
		typeMap.put("view", view);
		requestMapNet(101, "/interface/friend/followUser", params,  header,typeMap,true);
	}

	private String	 myType;
	@SuppressWarnings("unchecked")
	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 101: //互相关注
			// Relation 2 picks the followed icon, 3 the mutual icon, and any other value the add
			// icon. The new relation is also written into every list holding that user, so rows
			// redrawn later match.
			FollowFriendBean followFriendBean = gson.fromJson(response.toString(), FollowFriendBean.class);
			if(followFriendBean.getStatus()==0){
				FollowBean followBean = followFriendBean.getData();
				if(takeMap.get("view") !=null){
					// The view passed to mutualFriend must be an ImageView, or this cast throws.
					ImageView btnFollow = (ImageView) takeMap.get("view");
					changeListView(followBean,list);
					changeListView(followBean,listSameCity);
					changeListView(followBean,listRecoment);
					if(followBean.getRelation() == 2 ){
						btnFollow.setImageDrawable(getResources().getDrawable(R.drawable.other_follow_already));
					}else if(followBean.getRelation() == 3){
						btnFollow.setImageDrawable(getResources().getDrawable(R.drawable.other_mutualconcern));
					}else{
						btnFollow.setImageDrawable(getResources().getDrawable(R.drawable.other_follow_add));
					}
				} 
			}
			break;
		case 312:             //查询好友
			try {
				// A malformed search reply empties the list, and finally always stops the refresh
				// and load-more indicators.
				AddFriendBean addFriendBean = gson.fromJson(response.toString(), AddFriendBean.class);
					if(addFriendBean.getStatus() == 0){ 
					   List<AddGoodFriendMsgBean> addGoodFriendMsgBeans = addFriendBean.getData().getUsers();
					   /***********过滤数据,去掉自己******************/
					   for(int i =0;addGoodFriendMsgBeans != null && i < addGoodFriendMsgBeans.size(); i++){
						   if(addGoodFriendMsgBeans.get(i).getUserID() != null && addGoodFriendMsgBeans.get(i).getUserID().equals(LoginCurrentConf.getInstance().getUserId())){
							   addGoodFriendMsgBeans.remove(i);
						   } 
					   }
					   
					   // A first-page reply replaces earlier results, while later pages are
					   // appended.
					   if(offset == 0){
						   list.clear();
					   }
					   if(addGoodFriendMsgBeans == null || addGoodFriendMsgBeans.size() == 0){
						   
						   listView.setFooterView(false);
					   }else{
						   list.addAll(addGoodFriendMsgBeans);
						   // The test is on the total rows held: 20 results show the load-more
						   // footer, 7 hide it.
						   if(list.size() >= 10){
							   listView.setFooterView(true);  //设置为加载更多
						   }else{
							   listView.setFooterView(false);
						   }
					   }
					   addFriendAdapter.notifyDataSetChanged(); 
				 
				}else{
					showToast(addFriendBean.getMsg());
				}
			} catch (JsonSyntaxException e) {
				list.clear();
				addFriendAdapter.notifyDataSetChanged();
				e.printStackTrace();
			}finally{
				listView.stopRefresh();
				listView.stopLoadMore();
			}

			break;
			case 390://获取推荐好友列表
				Log.i("tag", "推荐好友"+response.toString());
				AddFriendBean addRecommentFriendBean = gson.fromJson(response.toString(), AddFriendBean.class);
				if(addRecommentFriendBean.getStatus() == 0){
					   List<AddGoodFriendMsgBean> addGoodFriendMsgBeans = addRecommentFriendBean.getData().getUsers();
					   String totalNumString = addRecommentFriendBean.getData().getTotalNum();
					   // totalNum must be a numeric string, or parseInt throws.
					   int totalNum = Integer.parseInt(totalNumString);
					   /*****************去掉自己******************/
					   removeUser(addGoodFriendMsgBeans);
					   listRecoment.addAll(addGoodFriendMsgBeans);
					   // With both groups present, the old index 1 entry is replaced by
					   // listRecoment. With fewer entries, nothing is removed and listRecoment is
					   // appended, landing at index 0 if the same-city reply has not arrived.
					   if(childList.size()>1){
						   childList.remove(1);
					   }
					   offsetRecommend = listRecoment.size();
					   childList.add(listRecoment);
					   // While fewer than totalNum users are held (say 20 of 45), a blank
					   // load-more bean is appended to whichever entry holds listRecoment.
					   if(totalNum > listRecoment.size())
					   {
						   AddGoodFriendMsgBean addGoodFriendMsgBean=new AddGoodFriendMsgBean();
						   if(childList.size()>1)
						   {
							   childList.get(1).add(addGoodFriendMsgBean);
						   }
						   else
						   {
							   childList.get(0).add(addGoodFriendMsgBean);
						   }
					   }
					   sameCityandRecommentAdapter.setData(groupList,childList);
					   expandListView();
				}else {
					showToast(addRecommentFriendBean.getMsg());
				}
				break;
			case 391:
				// When UiUtils.msgIsOk rejects the reply, the group shows a single message row
				// reading "no city set" instead of users.
				if(!TextUtils.isEmpty(response.toString())){
					if(UiUtils.msgIsOk(response)){
						   AddFriendBean addSameCityFriendBean = gson.fromJson(response.toString(), AddFriendBean.class);
						   List<AddGoodFriendMsgBean> addGoodFriendMsgBeans = addSameCityFriendBean.getData().getUsers();
						   String totalNumString = addSameCityFriendBean.getData().getTotalNum();
						   sameCitytotalNum = Integer.parseInt(totalNumString);
						   /*****************去掉自己******************/
						   removeUser(addGoodFriendMsgBeans);
						   listSameCity.addAll(addGoodFriendMsgBeans);
						   // With both groups present, the old group 0 is removed and listSameCity
						   // is reinserted at the front, so it stays ahead of the recommended
						   // group.
						   if(childList.size()>1){
							   childList.remove(0);
						   }
						   offsetSameCity = listSameCity.size();
						   childList.add(0,listSameCity);
						   
						   if(sameCitytotalNum > listSameCity.size()){
							   AddGoodFriendMsgBean addGoodFriendMsgBean=new AddGoodFriendMsgBean();
							   childList.get(0).add(addGoodFriendMsgBean);
						   }else if(sameCitytotalNum==0){
							   AddGoodFriendMsgBean addGoodFriendMsgBean=new AddGoodFriendMsgBean();
							   addGoodFriendMsgBean.setNick("该地区没有好友");
							   childList.get(0).add(addGoodFriendMsgBean);
						   }
					}else {
							AddGoodFriendMsgBean addGoodFriendMsgBean=new AddGoodFriendMsgBean();
							addGoodFriendMsgBean.setNick("没有设置城市");
							// listSameCity is inserted only if it is not already group 0, compared
							// by reference, so the message row lands in listSameCity.
							if(childList.isEmpty() || childList.get(0) != listSameCity){
								childList.add(0,listSameCity);
							}
							childList.get(0).add(addGoodFriendMsgBean);
					}
					AppConfiguration.isClickMore=false;
					sameCityandRecommentAdapter.setData(groupList,childList);
					expandListView(); //展开
				}
				
				break;
		default:
			break;
		}
			
			
	}
	
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
	    case 160: {
	    	StringResultBean bean = (StringResultBean) respModel;
	    	break;
	    }
		case 156://分享内容
			StringArrayResultBean bean = (StringArrayResultBean) respModel;
			if (bean.getStatus() == 0) {
				data = bean.getData();
				// The array must hold at least three entries, read as icon, url and title; the
				// whole array is later passed to ShareActivity.
				shareTitle = data[2];
				shareIcon = data[0];
				shareUrl = data[1];
                showShareDialog();
		}
			break;
			
		default:
			break;
		}
	}

	/**
	 * @Description：描述：过滤集合中userId为空或为当前登录用户的id
	 * @param addGoodFriendMsgBeans
	 */
	private void removeUser(List<AddGoodFriendMsgBean> addGoodFriendMsgBeans) {
		for(int i =0;i < addGoodFriendMsgBeans.size(); i++){
			if(addGoodFriendMsgBeans.get(i).getUserID() == null || addGoodFriendMsgBeans.get(i).getUserID().equals(LoginCurrentConf.getInstance().getUserId())){
				addGoodFriendMsgBeans.remove(i);
				// Stepping back after a removal rechecks the element that shifted into the freed
				// slot, so consecutive matches are all removed.
				i--;
			}
		}
	}
	
	
	
	/**
	 * Asks the user manager for share content with type and platform both set to 0; this activity
	 * is passed in as the receiver.
	 */
	private void getShareContent(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("platform", "0");
		userManager.getShareContent(this,params);
  }
	
   /**
    * Passes data as it stands, so before any share reply the extra is null.
    */
   private void showShareDialog(){

       Bundle b = new Bundle();//分享内容
       b.putStringArray("data", data);
       Intent i = new Intent(getApplicationContext(), ShareActivity.class);//分享
       i.putExtras(b);
       startActivity(i);
   }
   
   
   @Override
	protected void onResume() {
		
		super.onResume();
		// On return with isGoSetting at 1, the flag is cleared and same-city users are requested
		// again. The first row of group 0 and then group 0 itself are dropped before the reply
		// arrives; when no city was set, that first row is the message row.
		if(AppConfiguration.isGoSetting==1)
		{
			getSameCityFriendList();
			AppConfiguration.isGoSetting=0;
			if(childList.get(0).size()>0){
				childList.get(0).remove(0);
			}
			if(childList.size()>0){
				childList.remove(0);
			}
		}
	}
   
   /**
    * Called after each group reply; only the second call of a pair expands the recommended group.
    */
   private void expandListView(){
	   count++;
   if(count==2){
	   ll_expandlistview.expandGroup(1);
	   count=0;
	}
}
   
   /**
    * @Description：描述：改变关系
    * @param followBean
    * @param list 
    */
   private void changeListView(FollowBean followBean, List<AddGoodFriendMsgBean> list){
		// Matches by user id and stores the relation as a string on every match;
		// followBean.getUid() is dereferenced, so the reply must carry a uid.
		for(int i=0; i<list.size(); i++){
			if(followBean.getUid().equals(list.get(i).getUserID())){
				list.get(i).setRelation(followBean.getRelation()+"");
			}
		}
   }

   /**
    * @Description：描述：返回
    */
   private void back() {
		// With no follow extra, hides the keyboard if it is shown and finishes with RESULT_OK.
		// Otherwise it sets isSentPost and starts MainActivity with homeindex 1, without finishing
		// this activity.
		if(TextUtils.isEmpty(flag)){
			if (Utility.getIMMStatus(mContext)) {
				Utility.hideInputMethod(mContext, et_friend);
			}
			setResult(RESULT_OK);
			finish();
		}else{
			AppConfiguration.isSentPost =true;
			Intent intent=new Intent(this,MainActivity.class);
			intent.putExtra("homeindex","1");
			startActivity(intent);
		}

	}
}
