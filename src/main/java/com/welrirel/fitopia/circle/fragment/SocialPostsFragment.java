/*
 * Shows a paged feed of posts in a pull-to-refresh list and lets the user like, comment on, reply
 * to, delete, report and open them. Each list load arrives in dispatcherResponse under key 317,
 * including the cached copy used when offline. That handler replaces or appends a page, or, when
 * isZan is set, swaps in the single post at zanPositionTwo that a like, a comment or a return from
 * the detail screen asked to reload. Likes, replies and deletes use keys 228, 229 and 269, and the
 * first two end by reloading that one post. A comment bar with an emoji panel opens for the tapped
 * post, and a layout listener scrolls the tapped row above it. The owning activity passes the
 * request URL and an optional header through setRequestUrl and setHeaderView before the view is
 * created; inside CustomSpaceActivity a task list is also shown as a list header.
 */
package com.welrirel.fitopia.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.circle.AddFriendActivity;
import com.welrirel.fitopia.circle.NewReplyActivity;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.ReportDiscussActivity;
import com.welrirel.fitopia.circle.SendPostsActivity;
import com.welrirel.fitopia.circle.adapter.SocialPostsAdapter;
import com.welrirel.fitopia.circle.bean.CommentsBean;
import com.welrirel.fitopia.circle.bean.PostDiscussBean;
import com.welrirel.fitopia.circle.bean.PostsBean;
import com.welrirel.fitopia.circle.bean.PostsReplyBean;
import com.welrirel.fitopia.circle.bean.PostsResultBean;
import com.welrirel.fitopia.circle.bean.PostsSendResultBean;
import com.welrirel.fitopia.coach.bean.CustomSpaceMainBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.MessageCurrentConf;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.emoji.Emojicon;
import com.welrirel.fitopia.emoji.EmojiconEditText;
import com.welrirel.fitopia.emoji.SelectFaceHelper;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.i.FragmentActivityResultInterface;
import com.welrirel.fitopia.i.IFragmentKeyBackListener;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.welrirel.fitopia.sports.SportRecordActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.BeanCopy;
import com.welrirel.fitopia.utils.ContentInputFillter;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.MyTextWacher;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SocialPostsFragment extends _BaseFragment implements SocialPostsAdapter.ItemClickListener,View.OnClickListener,SelectFaceHelper.OnFaceOprateListener{
	private MyLog log = new MyLog(this.getClass());
	private View rootView;

	private XListView postsLv;
	private LinearLayout emptyView,ll_add_friend;
	private SocialPostsAdapter postAdapter;
	private List<PostDiscussBean> postList;
	private PostsBean posts;
	private PostsBean postsBean;
	private PostDiscussBean curPost;
	/**
	 * offset is the list index sent to the server as the first post to return, and pageSize is how
	 * many posts one page request asks for.
	 */
	private int offset = 0,pageSize = 10;
	private EmojiconEditText commentInputEt;
	private TextView sendBtn;
	private LinearLayout commentLl;
	/**
	 * Set back to false each time the comment bar is opened, so the layout listener scrolls the
	 * list only once per opening.
	 */
	private boolean isInPosi = false;
	/**
	 * Global on-screen bounds of the row whose comment or reply button was tapped, filled in
	 * itemClick and read by the layout listener to work out the scroll distance.
	 */
	private Rect itemRect = new Rect();
	private boolean isVisbilityFace=false;
	private View addFaceToolView;
	private SelectFaceHelper mFaceHelper;
	private View headerView;
	private Intent intent;
	private int zanPosition = 0;
	private CommentsBean commentsBean;
	/**
	 * When true, the next 317 response is a one-post reload that replaces postList at
	 * zanPositionTwo instead of clearing or appending a page.
	 */
	private boolean isZan = false;
	/**
	 * Set by intoPost so that onStart reloads the opened post when the user comes back from the
	 * detail screen.
	 */
	private boolean isMore = false;
	/**
	 * Blocks further like taps until the one-post reload succeeds or the server answers 317 with a
	 * non-zero status.
	 */
	private boolean isClick = true;
	private boolean isGoAddFriend = false;
	/**
	 * A non-zero value is sent as dateTime with each page request, and it also stops the empty
	 * view from being attached.
	 */
	private long nowDateL =0l;
	
	private SharedPreferencesTool preferencesTool;
	private LinearLayout ll_news;
	private TextView  ll_new_tv;
	private ImageView ll_new_img;
	/**
	 * Nickname and uid of the comment author being replied to, taken from the tapped comment row;
	 * replyId becomes the "to" field when isReply is set.
	 */
	private String replyName ,replyId;
	private FragmentActivityResultInterface 	resultInterface;
	private PostsReplyBean reply;
	private String requestUrl,groupId,friendId,masterID;
	private CommentsBean postTwoBean;
	/**
	 * zanPositionTwo is the list index of the post that a one-post reload (length 1) will refresh.
	 */
	private int nowPosition = 0,zanPositionTwo = 0;
	private Drawable defaultDrawable;
	private Button btn_to_face;
	private IFragmentKeyBackListener backListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The preferences tool and default head drawable are created first because init2, which
		 // may run just below, reads the stored image URL and uses the drawable.
		 preferencesTool = new SharedPreferencesTool(mContext);
		 defaultDrawable = mActivity.getResources().getDrawable(R.drawable.big_square_default_head);
		rootView = inflater.inflate(R.layout.fg_social_posts, container, false);
		postsLv = (XListView) rootView.findViewById(R.id.lv_social_posts);
		emptyView = (LinearLayout) rootView.findViewById(R.id.lv_empty_view);
		ll_add_friend = (LinearLayout) emptyView.findViewById(R.id.ll_add_friend);
		commentLl = (LinearLayout)rootView.findViewById(R.id.ll_post_comment);
		commentInputEt = (EmojiconEditText)rootView.findViewById(R.id.et_post_comment_input);
		sendBtn = (TextView)rootView.findViewById(R.id.btn_post_comment_send);
		addFaceToolView = rootView.findViewById(R.id.add_tool);
		ll_news=(LinearLayout)rootView.findViewById(R.id.ll_news);
		ll_new_tv=(TextView)rootView.findViewById(R.id.ll_new_tv);
		ll_new_img=(ImageView)rootView.findViewById(R.id.ll_new_img);
		btn_to_face = (Button)rootView.findViewById(R.id.btn_to_face);
		// isDongTai is a one-shot flag: the new-message banner is filled once and the flag is
		// cleared, so a later view creation hides the banner instead.
		if(MessageCurrentConf.isDongTai ==true){
			init2();						
			MessageCurrentConf.isDongTai =false;
		}else{
			ll_news.setVisibility(View.GONE);
		}
		ll_news.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ll_news.setVisibility(View.GONE);
				// Opening the replies screen clears the new-message flag and asks the hosting
				// activity to drop its red dot before navigating.
				MessageCurrentConf.isNewNews=false;
				changeRedDot();
				Intent intent = new Intent(getActivity(),NewReplyActivity.class);
				startActivity(intent);											            
			}
		});
		
		btn_to_face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The emoji helper is created on the first tap only and reused afterwards; the
				// same button then toggles the panel on and off.
				if(mFaceHelper== null){
		        	mFaceHelper = new SelectFaceHelper(mContext,addFaceToolView);
		        	mFaceHelper.setFaceOpreateListener(SocialPostsFragment.this);
		        }
		        if(isVisbilityFace){
		            isVisbilityFace=false;
		            addFaceToolView.setVisibility(View.GONE);		                
		        }else{
		            isVisbilityFace=true;
		            addFaceToolView.setVisibility(View.VISIBLE);
		            // Showing the emoji panel also hides the soft keyboard so the two do not
		            // stack.
		            hideInputManager(mContext);
		        }			
			}
		});
		ll_add_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isGoAddFriend = true;
				Intent intent = new Intent(mContext,AddFriendActivity.class);
				intent.putExtra("follow", "follow");
				startActivity(intent);				
			}
		});
		sendBtn.setOnClickListener(this);
		// A header given through setHeaderView is added here, before init sets the adapter on the
		// list.
		if(headerView!=null){
			postsLv.addHeaderView(headerView);
		}
		init();
		return rootView;
	}
	
	/**
	 * Casts the context to Activity and hides the keyboard for the focused view's window; any
	 * failure, such as no focused view, is logged and ignored.
	 */
	public void hideInputManager(Context ct) {  
		try {  
		InputMethodManager imm = (InputMethodManager)  
		ct.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(((Activity)ct).getCurrentFocus().getWindowToken(),  
		InputMethodManager.HIDE_NOT_ALWAYS);  
		} catch (Exception e) {  
		log.error("hideInputManager Catch error,skip it!");  
		}  
		} 
	
	
	private void changeRedDot() {
		if(getActivity() instanceof _BaseActivity){
			((_BaseActivity)getActivity()).changeGetuiRed(false);		
		}
	}
	
	/**
	 * Shows the new-message banner only when the global count is above zero; for example a count
	 * of 3 gives the text "3条新消息" with the stored avatar.
	 */
	public void init2(){
		int number = MessageCurrentConf.messageNum;
		String imgUrl = (String)preferencesTool.getEdit("IMG","");
		if(number>0){
			ll_news.setVisibility(View.VISIBLE);
			ll_new_tv.setText(number+"条新消息");			
			ImageViewUtil.display(ll_new_img, imgUrl, defaultDrawable, 0);
		}
	}
	@Override
	public void onDestroy() {
		// Unregisters the activity-result callback that init registered, so the activity stops
		// forwarding results to this fragment.
		mActivity.removeActResult(resultInterface);
		super.onDestroy();
	}
	/**
	 * Must be called before the view is created, because init fetches the first page from
	 * requestUrl straight away.
	 */
	public void setRequestUrl(String url,String id){
		requestUrl = url;
		friendId = id;
	}
	
	private View customTaskListHeaderView;

	/**
	 * Builds the custom-space task list as a list header, one row per task, with the row's icon,
	 * text and click target chosen by its status and type.
	 */
	private void PlanActions(CustomSpaceMainBean.CustomSpaceMain data, boolean isHistory) {
		// Removing the previous task header first keeps repeated onResume calls from stacking
		// copies of the task list.
		if (customTaskListHeaderView != null) {
			postsLv.removeHeaderView(customTaskListHeaderView);
		}
		List<CustomSpaceMainBean.TaskList> taskList = data.getTaskList();
		customTaskListHeaderView = View.inflate(mContext, R.layout.include_customspace_tasklist, null);
		LinearLayout ll_main = (LinearLayout) customTaskListHeaderView.findViewById(R.id.ll_main);
		for (final CustomSpaceMainBean.TaskList task : taskList) {
			View child = View.inflate(mContext, R.layout.item_customspace_task, null);
			RelativeLayout rl_task = (RelativeLayout) child.findViewById(R.id.rl_task);
			ImageView iv_task_status = (ImageView) child.findViewById(R.id.iv_task_status);
			TextView tv_task = (TextView) child.findViewById(R.id.tv_task);
			TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
			ImageView iv_time = (ImageView) child.findViewById(R.id.iv_time);

			// Status 0 shows the time icon and hides the completion time; status 1 shows a finish
			// icon and the completion time; other values leave the row's defaults.
			switch (task.getTaskStatus()) {
			case 0:
				iv_task_status.setBackgroundResource(R.drawable.gender_checked);
				iv_time.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.INVISIBLE);
				break;
			case 1:
				iv_task_status.setBackgroundResource(R.drawable.training_cache_finish);
				iv_time.setVisibility(View.INVISIBLE);
				tv_time.setVisibility(View.VISIBLE);
				break;
			}
			
			tv_time.setText(task.getCompleteTime());
	
			final Intent it = new Intent();
			// Type 1 opens the post composer only while the task is still open (status 0), 2 opens
			// the sport record screen, 3 the run screen, 4 the training detail and 5 sets no
			// target, so rows with no target do nothing when tapped.
			switch (task.getTaskType()) {
			case 1:
				if (task.getTaskStatus() == 0) {
					it.setClass(getActivity(), SendPostsActivity.class);
					it.putExtra("coachOnly", "0");
					it.putExtra("tagname", "高端定制");
                    it.putExtra("tagid", "100");
				}
				tv_task.setText("发布训练日记在定制空间");
				break;
			case 2:
				it.setClass(mContext, SportRecordActivity.class);
				tv_task.setText("记录" + task.getTaskNote() + "运动" + task.getTaskData() + "分钟");
				break;
			// 开始跑步带入值
			case 3:
				it.setClass(mContext, RunAndWalkActivity.class);
				// The task data is parsed with Integer.valueOf, so a value such as "5" passes a 5
				// km target; a non-integer string throws NumberFormatException.
				it.putExtra("target", Integer.valueOf(task.getTaskData()));
				tv_task.setText("完成跑跑走走" + task.getTaskData() + "公里");
				break;
			case 4:
				it.setClass(mContext, TrainDetailActivity.class);
				it.putExtra("trainId", task.getTaskData());
				it.putExtra("planId", data.getPlanId());
				it.putExtra("time", ""+ System.currentTimeMillis()/1000);
				it.putExtra("from", 6);
				it.putExtra("masterId", masterID);
				tv_task.setText("完成 " + task.getTrainName() + " 练习");
				break;
			case 5:
				tv_task.setText("分享任意内容到第三方平台");
				break;
			}
			
			// Training tasks (type 4) always open; every other task with a target opens only when
			// the plan is not a history plan.
			rl_task.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (it.getComponent() != null) {
						 if (task.getTaskType() == 4) {
							 startActivity(it);
						} else if (!isHistory) {
			                startActivity(it);							
						}	
					}
				}
			});
			ll_main.addView(child);
		}

		// An extra view is appended after the task rows before the whole block is added as a
		// header.
		ll_main.addView(View.inflate(mContext, R.layout.view, null));
		postsLv.addHeaderView(customTaskListHeaderView);
	}
	

	public void setHeaderView(View view){
		headerView = view;
	}
	
	/**
	 * Registers the result and back-key callbacks with the activity, wires the adapter and refresh
	 * listener, then loads the first page or falls back to the cache.
	 */
	private void init(){
		resultInterface  = new FragmentActivityResultInterface() {
			@Override
			public void onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
				// Only results with RESULT_OK are handled: request 19 reloads from the first page.
				if(resultCode == Activity.RESULT_OK){
					switch(requestCode){
					case 19:
						offset = 0;
						getDiscuss();
						break;
					case 18:
						if(data!=null){
							PostDiscussBean post = (PostDiscussBean)data.getSerializableExtra("PostDiscussBean");
							if(post!=null){
								for(PostDiscussBean bean:postList){
									// Copies the returned fields into the loaded post whose
									// postID matches, and then stops. Request code 18 comes from
									// intoPost.
									if(post.getPostID().equals(bean.getPostID())){
										BeanCopy.copy(bean, post);
										postAdapter.notifyDataSetChanged();
										break;
									}
								}
								
							}
							
						}
						
						break;
					}
				}
				
				
			}
			
		};
		// The activity must forward its results through this registration; onDestroy removes it
		// again.
		mActivity.addActResult(resultInterface);
		
		
		// On a key event while the comment bar is showing and the keyboard is up, the keyboard and
		// bar are hidden and the activity's bottom bar comes back.
		backListener = new IFragmentKeyBackListener() {
			
			@Override
			public void dispatchKeyEvent(KeyEvent ev) {
				if (commentLl.isShown() && Utility.getIMMStatus(mContext)) {
					Utility.hideInputMethod(mContext, commentInputEt);
					commentLl.setVisibility(View.GONE);
					if(getActivity() instanceof _BaseActivity){
						((_BaseActivity)getActivity()).showBottom();
					}
				}
			}
		};
		mActivity.setKeyBackListener(backListener);
		postList = new ArrayList<PostDiscussBean>();
		postAdapter = new SocialPostsAdapter(mActivity);
		postAdapter.setData(postList);
		postAdapter.setItemClick(this);
		// The empty view is attached only when no date filter is set.
		if(nowDateL ==0)postsLv.setEmptyView(emptyView);
		postsLv.setPullRefreshEnable(true);
		postsLv.setPullLoadEnable(true);
		postsLv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				offset = 0;
				getDiscuss();
			}
			
			@Override
			public void onLoadMore() {
				// Loading more asks for the posts after those already loaded: with 20 posts in the
				// list, offset becomes 20 and the server is asked for posts 20 to 29.
				offset = postList.size();
				getDiscuss();
			}
		});
		postsLv.setAdapter(postAdapter);
		// Any touch on the list closes an open comment bar and its keyboard; returning false lets
		// the list still scroll and handle clicks.
		postsLv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(commentLl.isShown() && Utility.getIMMStatus(mContext)){
                	Utility.hideInputMethod(mContext,commentInputEt);
                	commentLl.setVisibility(View.GONE);
                	if(getActivity() instanceof _BaseActivity){
						((_BaseActivity)getActivity()).showBottom();
					}
				}
				return false;
			}
		});
		
		// The watcher is given a limit of 100, the same length that the send button enforces
		// before posting.
		commentInputEt.addTextChangedListener(new MyTextWacher(mContext, commentInputEt, null, 100));
		commentInputEt.setFilters(new InputFilter[]{new ContentInputFillter(mContext)});
		
		// Without a network the last cached first page for this URL is fed through the normal 317
		// handler, so offline and online data take the same path.
		if(com.welrirel.fitopia.utils.Utility.isNetworkAvailable(mContext)) {
			offset = 0;
			getDiscuss();
		} else {
			JSONObject response = dbUtils.getCacheData(mApp, requestUrl);
			dispatcherResponse(317, response, null);
		}
		// When the comment bar is visible and its visible bottom is above the screen height, the
		// list is scrolled once so the tapped row ends just above the bar.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(commentLl.getVisibility() == View.VISIBLE){//需要移动list位置
					Rect rect = new Rect();
					commentLl.getGlobalVisibleRect(rect);
					if(DeviceConf.screenHeight - rect.bottom>0 && !isInPosi){
						isInPosi = true;
						// For example, a row bottom of 900 and a bar top of 600 scroll the list by
						// 300 pixels over 100 ms.
						postsLv.smoothScrollBy(itemRect.bottom-rect.top, 100);
					}
				}
			}
		});
	}
	/**
	 * Requests one page from requestUrl starting at offset, for the group (default "1"), the
	 * friend uid when set and the date filter when set; the reply comes back as key 317.
	 */
	private void getDiscuss() {
		Map<String, String> params = new HashMap<String, String>();
		// The default group is stored in the field, so every later request reuses "1" unless
		// groupId is set elsewhere.
		if(groupId == null){
			groupId = "1";
		}
		if(friendId != null){
			params.put("uid", friendId);
		}
		params.put("group", groupId);
		params.put("offset", String.valueOf(offset));
		params.put("length", String.valueOf(pageSize));	
		if(nowDateL !=0){
			params.put("dateTime", String.valueOf(nowDateL));	
		}
		
		
		LoginCurrentConf.getInstance().getToken();
		Map<String, String> headers = mApp.getCookies();
		requestMapNet(317,
				requestUrl, params, headers);
	}
	/**
	 * Reloads the single post at zanPositionTwo by asking for one post at that offset; for a post
	 * at index 4 the request is offset 4, length 1. No date filter is sent here.
	 */
	private void getDiscussZan() {
		Map<String, String> params = new HashMap<String, String>();
		if(groupId == null){
			groupId = "1";
		}
		if(friendId != null){
			params.put("uid", friendId);
		}
		params.put("group", groupId);
		params.put("offset", String.valueOf(zanPositionTwo));
		params.put("length", "1");			
		Map<String, String> header = mApp.getCookies();
		requestMapNet(317,
				requestUrl, params, header);
	}
	
	/**
	 * The post id is put in takeMap as well as in the request, so the 269 handler knows which row
	 * to remove when the reply arrives.
	 */
	private void deletePost(String id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("postID", id);			
		Map<String, String> header = mApp.getCookies();
		TypeMap<String, Object> takeMap = new TypeMap<String, Object>();
		takeMap.put("postID", id);
		requestMapNet(269,
				"/interface/posts/delPost", params, header, takeMap, false);
	}
	/**
	 * Sends a like for the post as the logged-in user; the response arrives as key 228, which
	 * triggers a one-post reload.
	 */
	private void discussZan(View view,PostDiscussBean bean){
		Map<String, String> params = new HashMap<String, String>();
		params.put("postID", bean.getPostID());
		params.put("uid", LoginCurrentConf.getInstance().getUserId());
		Map<String, String> header = mApp.getCookies();
		requestMapNet(228,
				"/interface/discuss/nlove", params, header, false);
	}
	
	/**
	 * With isReply set the reply goes to the tapped comment's author (type 1, replyId); otherwise
	 * it is a comment to the post owner (type 2, userId).
	 */
	private void discussReply(String id,String content,String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("discuss", id);
		if(MessageCurrentConf.isReply ==true){
		params.put("type", "1");
		params.put("to", replyId);
		}else{
			params.put("type", "2");
			params.put("to", userId);
		}
		
		Map<String, String> header = mApp.getCookies();
		TypeMap<String, Object> takeMap = new TypeMap<String, Object>();
		takeMap.put("PostID", id);
		requestMapNet(229,
				"/interface/discuss/nreply", params, header, takeMap, false);
	}
	
	/**
	 * Routes each network reply by request key after the base class has handled it.
	 */
	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 317:
			// A null reply, either a failed request or an empty cache, only stops the refresh and
			// load-more indicators.
			if(response == null) {
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							getDiscuss();
							UiUtils.dismissDialog();
							break;
						case R.id.btn_dialog_cancel:
							UiUtils.dismissDialog();
							break;
						}
					}
				};
				postsLv.stopLoadMore();
				postsLv.stopRefresh();
				break;
			}
			try {
				PostsResultBean pResult = gson.fromJson(response.toString(), PostsResultBean.class);
				int status = pResult.getStatus();
				if(status == 0) {
					postsLv.stopLoadMore();
					postsLv.stopRefresh();
					postsLv.setRefreshTime(Utility.getRefreshTime());
					// Only a first-page load that is not a one-post reload clears the list, and
					// only that first page is written to the cache for this URL.
					if(offset == 0 && !isZan) {
						postList.clear();
						postAdapter.notifyDataSetChanged();
						dbUtils.cacheData(mApp, requestUrl, response.toString());
					}
					List<PostDiscussBean> postBeans = pResult.getData().getPosts();
					if(postBeans != null && postBeans.size() > 0) {
						// 拉取新数据
						if(isZan){
							isZan = false;
							postList.remove(zanPositionTwo);
							postList.add(zanPositionTwo, postBeans.get(0));
							zanPositionTwo = 0;
							// 点赞，评论请求次数重置
							isClick = true;
						} else {
							postList.addAll(postBeans);
						}
						// 数据适配
						postAdapter.setData(postList);
						postAdapter.notifyDataSetChanged();
					} else {
						// An empty result shows the empty view only for the first page with no
						// custom header and no date filter.
						if(offset == 0 && headerView == null && nowDateL ==0){
							postsLv.setEmptyView(emptyView);
						}
					}
				} else {					
					// On a non-zero status, like taps are re-enabled, the loading indicators stop
					// and the server's message is shown.
					isClick = true;
					// 错误更新请求次数
					postsLv.stopLoadMore();
					postsLv.stopRefresh();
					showToast(pResult.getMsg());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		// The like reply is not inspected; receiving it marks the next 317 reply as a one-post
		// reload and refetches that post.
		case 228:
			try { 
					isZan = true;
					getDiscussZan(); 
			} catch (JsonSyntaxException e) { 
				e.printStackTrace();
			}
		    break;
		// A successful comment or reply hides the bar, shows a toast that depends on isReply and
		// reloads the commented post.
		case 229:
			 try { 
				 	PostsSendResultBean commentResult = gson.fromJson(response.toString(), PostsSendResultBean.class);
					if((commentResult.getStatus() == 0)){
						commentLl.setVisibility(View.GONE);
						if(MessageCurrentConf.isReply ==true){
							Toast.makeText(mContext, "回复成功！", Toast.LENGTH_SHORT).show();							
						}else{
							Toast.makeText(mContext, "评论成功！", Toast.LENGTH_SHORT).show();
						}
						
						isZan = true;
						getDiscussZan();
					}
				} catch (JsonSyntaxException e) { 
					e.printStackTrace();
				}
		    break;
		case 269:
		    try { 
		    	// Removes the row whose postID was deleted, once the server accepts the delete. The
		    	// reply's data is a plain string, so only its status is read.
		    	if(response.optInt("status", -1) == 0){
		    		Object delId = takeMap.get("postID");
		    		for(int i = 0; i < postList.size(); i++){
		    			if(postList.get(i).getPostID().equals(delId)){
		    				postList.remove(i);
		    				postAdapter.setData(postList);
		    				postAdapter.notifyDataSetChanged();
		    				break;
		    			}
		    		}
		    	}
				} catch (JsonSyntaxException e) { 
					e.printStackTrace();
				}
		    break;
		default:
		    break;
		}
	}
	

	/**
	 * convertView is the whole list row and v is the tapped child inside it; position is the row's
	 * index in postList.
	 */
	@Override
	public void itemClick(View convertView ,View v, int position) {
		switch (v.getId()) {
		case R.id.rl_socia_post:
			intoPost(position);
			break;
		case R.id.iv_post_images:
			curPost = postList.get(position);
			if(curPost.getContentImageUrl()!=null && curPost.getContentImageUrl().length()>0) {
				UiUtils.showBigPicture(mContext, postsLv, curPost.getContentImageUrl());
			}
			break;
		case R.id.tv_post_full:
			intoPost(position);
			break;
		case R.id.ll_post_title_main:
			intoPost(position);
			break;
		case R.id.ll_post_option_zan:
			// Only one like request may be in flight; isClick stays false until the reload or an
			// error re-enables it.
			if(isClick) {
				isClick = false;
				zanPositionTwo = position;
				curPost = postList.get(zanPositionTwo);
				discussZan(convertView,curPost);
			}
			break;
		// A plain comment on the post clears isReply and the hint, records the row position and
		// bounds for the scroll, and hides the activity's bottom bar.
		case R.id.ll_post_option_comment:
			zanPositionTwo = position;
			convertView.getGlobalVisibleRect(itemRect);
			isInPosi = false;
			curPost = postList.get(position);
			MessageCurrentConf.isReply = false;
			commentLl.setVisibility(View.VISIBLE);
			commentInputEt.setHint("");
			commentInputEt.requestFocus();	
			Activity activity = getActivity();
			if(activity instanceof _BaseActivity){
				((_BaseActivity)activity).hintBottom();
			}
			// The keyboard is shown 100 ms later, after the bar has been made visible and the
			// input has taken focus.
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.showInputMethod(mContext, commentInputEt);
				}
			}, 100);
			break;
		case R.id.ll_post_option_more://showPostMore
			curPost = postList.get(position);
			zanPosition = position;
			showPostMore(curPost.getUid(),curPost);
			break;
		// Tapping the first shown comment starts a reply to its author; the second and third
		// comment rows below do the same with indices 1 and 2.
		case R.id.tv_post_comment_content1:
			zanPositionTwo = position;
			convertView.getGlobalVisibleRect(itemRect);
			isInPosi = false;
			MessageCurrentConf.isReply = true;
			curPost = postList.get(position);
			commentLl.setVisibility(View.VISIBLE);
			commentInputEt.requestFocus();	
			commentsBean = curPost.getComments().get(0);
			replyName = commentsBean.getFromNick();
			replyId = commentsBean.getUid();
			commentInputEt.setHint("@"+replyName+":");
			MessageCurrentConf.userNextName =replyName.toString();
			Activity activity1 = getActivity();
			if(activity1 instanceof _BaseActivity){
				((_BaseActivity)activity1).hintBottom();
			}
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.showInputMethod(mContext, commentInputEt);
				}
			}, 100);
			break;
			
		case R.id.tv_post_comment_content2:
			zanPositionTwo = position;
			convertView.getGlobalVisibleRect(itemRect);
			isInPosi = false;
			MessageCurrentConf.isReply =true;
			curPost = postList.get(position);
			commentLl.setVisibility(View.VISIBLE);
			commentInputEt.requestFocus();	
			commentsBean = curPost.getComments().get(1);
			replyName = commentsBean.getFromNick();
			replyId = commentsBean.getUid();
			commentInputEt.setHint("@"+replyName+":");
			MessageCurrentConf.userNextName =replyName.toString();
			Activity activity2 = getActivity();
			if(activity2 instanceof _BaseActivity){
			((_BaseActivity)activity2).hintBottom();
			}
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.showInputMethod(mContext, commentInputEt);
				}
			}, 100);
 
			break;
		case R.id.tv_post_comments_more:
			zanPositionTwo = position;
			convertView.getGlobalVisibleRect(itemRect);
			isInPosi = false;
			MessageCurrentConf.isReply = true;
			curPost = postList.get(position);
			commentLl.setVisibility(View.VISIBLE);
			commentInputEt.requestFocus();	
			commentsBean = curPost.getComments().get(2);
			replyName = commentsBean.getFromNick();
			replyId = commentsBean.getUid();
			commentInputEt.setHint("@"+replyName+":");	
			MessageCurrentConf.userNextName =replyName.toString();
			Activity activity3 = getActivity();
			if(activity3 instanceof _BaseActivity){			
			((_BaseActivity)activity3).hintBottom();
			}
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.showInputMethod(mContext, commentInputEt);
				}
			}, 100);
			break;

		case R.id.tv_post_comments_more_new:
			intoPost(position);
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * An empty comment shows a prompt, one over 100 characters is rejected with a toast, and
	 * anything else is sent for the post held in curPost.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post_comment_send:
			String comment = commentInputEt.getText().toString();
			if(!TextUtils.isEmpty(comment)){
				if (comment.length() > 100) {
					Toast.makeText(mContext, "评论内容最多100字！", Toast.LENGTH_SHORT).show();
				} else {
					Utility.hideInputMethod(mContext, commentInputEt);
					if(getActivity() instanceof _BaseActivity){
						((_BaseActivity)getActivity()).showBottom();
					}
					// curPost is the post whose comment or reply button was tapped last, set in
					// itemClick.
					discussReply(curPost.getPostID(), comment,curPost.getUid());
					commentInputEt.setText("");
					addFaceToolView.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}
			break;
		default:

			break;
		}
	}
	
	/**
	 * Shows a full-screen popup of actions for a post: the user's own post offers delete only,
	 * anyone else's offers report only.
	 */
	private void showPostMore(String userId,final PostDiscussBean postsBean) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_post_more, null);
		final PopupWindow popup = new PopupWindow(convertView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				popup.dismiss();
			}
		});
		Button btn_delete_post = (Button)convertView.findViewById(R.id.btn_delete_post);
		Button btn_report_post = (Button) popup.getContentView().findViewById(R.id.btn_report_post);
		Button btn_cancel = (Button) popup.getContentView().findViewById(R.id.btn_cancel);
		if (UiUtils.isMyId(userId)) {
			btn_report_post.setVisibility(View.GONE);
		} else {
			btn_delete_post.setVisibility(View.GONE);
		}
		View.OnClickListener popClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					if(popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_delete_post:
					showDialog("是否删除该帖?", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_dialog_ok:
								// Deletes curPost, which itemClick set to the same post before
								// opening this popup.
								deletePost(curPost.getPostID());
								dismissDialog();
								break;
							case R.id.btn_dialog_cancel:
								dismissDialog();
								break;
							}
						}
					});
					if(popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_report_post:
					Intent intent = new Intent(mActivity, ReportDiscussActivity.class);
					intent.putExtra("userName", postsBean.getNick());
					intent.putExtra("discussId", postsBean.getPostID());
					intent.putExtra("userID", postsBean.getUid());
					mActivity.startActivity(intent);
					
					if(popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				}
			}
		};
		btn_delete_post.setOnClickListener(popClick);
		btn_report_post.setOnClickListener(popClick);
		btn_cancel.setOnClickListener(popClick);
		popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void onPause() {
		super.onStop();
	}
	
	@Override
	public void onFaceSelected(Emojicon emoji) {
		input(commentInputEt, emoji); 	
		}
	@Override
	public void onFaceDeleted() {
		backspace(commentInputEt);
		}
		
		/**
		 * Inserts the emoji over the current selection, or appends it when the field has no
		 * selection.
		 */
		public void input(EditText editText, Emojicon emojicon) {
	        if (editText == null || emojicon == null) {
	            return;
	        }
	        int start = editText.getSelectionStart();
	        int end = editText.getSelectionEnd();
	        if (start < 0) {
	            editText.append(emojicon.getEmoji());
	        } else {
	            Editable edit = editText.getText();
	            // Taking min and max keeps the replace range valid even when the selection was
	            // made backwards.
	            edit.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
	        }
	    }
		
		/**
		 * Sends a synthetic delete key event so the field removes the character before the cursor
		 * as a real backspace would.
		 */
		public void backspace(EditText editText) {
	        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
	        editText.dispatchKeyEvent(event);
	    }

	/**
	 * A deletion seen by the detail screen forces a full reload; otherwise a return from intoPost
	 * reloads just the post that was opened.
	 */
	@Override
	public void onStart() {
		if(AppConfiguration.isDeleteDetail) {
			offset = 0;
			getDiscuss();
			AppConfiguration.isDeleteDetail = false;
		} else if(isMore) {
			isZan = true;
			getDiscussZan();
			isMore = false;
		}
		super.onStart();
	}
	@Override
	public void onResume() {
		// A newly sent post, or a return from the add-friend screen, reloads the feed from the
		// first page.
		if(AppConfiguration.isSentPost) {
			isZan = false;
			offset = 0;
			getDiscuss();
			AppConfiguration.isSentPost = false;
		}
		if(isGoAddFriend) {
			offset = 0;
			getDiscuss();
			isGoAddFriend = false;
		}
		
		super.onResume();
		// The task header is rebuilt on each resume from the hosting activity's current data.
		fillTasklist();
	}
	
	
    // 点击列表项进入帖子详情
	private void intoPost(int position){
		isMore = true;
		zanPositionTwo = position;
		curPost = postList.get(position);
		intent = new Intent(mActivity, PostsCommentsActivity.class);
		intent.putExtra("id", curPost.getPostID());
		intent.putExtra("position", position);
		intent.putExtra("userId", curPost.getUid());
		startActivityForResult(intent, 18);
	}
	/**
	 * Same as the two-argument form, and also sets the date filter and the master id passed to
	 * training tasks.
	 */
	public void setRequestUrl(String url,String id,long nowDateL,String masterID){
		requestUrl = url;
		friendId = id;
		this.masterID = masterID;
		this.nowDateL = nowDateL;
	}
	/**
	 * Only inside CustomSpaceActivity, and only once it has loaded its main data, is the task list
	 * header built.
	 */
	private void fillTasklist(){
		FragmentActivity activity = getActivity();
		if(activity instanceof CustomSpaceActivity){
			CustomSpaceActivity csa = (CustomSpaceActivity)activity;
			CustomSpaceMainBean.CustomSpaceMain csmBean= csa.getmCSMBean();
			if(csmBean!=null){
				PlanActions(csmBean, csa.isHistory());
			}
		}
	}
}
