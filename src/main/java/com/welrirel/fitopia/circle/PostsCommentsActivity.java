/*
 * Shows one circle post at the top of a pull-to-refresh XListView, with its paged comments below
 * it. The user can like, reply, share, delete and insert emoji into a comment. Each server call
 * goes through requestMapNet with an integer key, and each reply comes back to dispatcherResponse
 * with that same key. For example, 265 loads the post detail and 230 loads a page of comments.
 * Several replies start new requests in turn: liking reloads the detail, and replying or deleting
 * a comment reloads both the detail and the comments. The state shared by these steps is held in
 * fields: the post id, the current post, the loaded comments and the paging cursor.
 */
package com.welrirel.fitopia.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.circle.adapter.PostsCommentsAdapter;
import com.welrirel.fitopia.circle.bean.CommentsBean;
import com.welrirel.fitopia.circle.bean.PostDiscussBaseBean;
import com.welrirel.fitopia.circle.bean.PostDiscussBean;
import com.welrirel.fitopia.circle.bean.PostDiscussTwoBean;
import com.welrirel.fitopia.circle.bean.PostsSendResultBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.MessageCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.emoji.Emojicon;
import com.welrirel.fitopia.emoji.EmojiconEditText;
import com.welrirel.fitopia.emoji.EmojiconTextView;
import com.welrirel.fitopia.emoji.SelectFaceHelper;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.ActionDetailInfoActivity;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.ContentInputFillter;
import com.welrirel.fitopia.utils.MyTextWacher;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.ShareDialog;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("all")
@InjectLayer(R.layout.fg_posts_comments)
public class PostsCommentsActivity extends DXGBaseActivity implements SelectFaceHelper.OnFaceOprateListener{
	private int statu;
	private String discussId;
	private View headerView;
	private PostsCommentsAdapter commentAdapter;
	/**
	 * Load mode read by the 230 response: 0 means a refresh from the top, which also updates the
	 * refresh time, and 1 means appending the next page.
	 */
	private int type = 0;
	/**
	 * Index of the first comment to request; on load-more it is set to the number of comments
	 * already held.
	 */
	private int offset = 0;
	/**
	 * Number of comments asked for per request; with 30 comments loaded, a load-more sends offset
	 * 30 and length 15.
	 */
	private int pageSize = 15;
	/**
	 * Comments received so far, in list order; the 230 response appends to it, and refresh, reply
	 * and delete clear it first.
	 */
	private ArrayList<CommentsBean> postsList;
	private ImageView posterIv;
	private ImageView postImgIv;
	private TextView posterNameTv;
	private EmojiconTextView postContent;
	private TextView zanCountTv;
	private TextView commentCountTv;
	@InjectView(R.id.ll_post_comment)
	private LinearLayout commentLl;
	@InjectView(R.id.et_post_comment_input)
	private EmojiconEditText commentInputEt;
	private LinearLayout zanLl;
	private LinearLayout commentOptLl;
	@InjectView(R.id.lv_posts_comments)
	private XListView commentLv;
	private Intent intent;
	private String replyUserId;
	private String userId;
	/**
	 * Share fields from the 156 response: index 0 is the icon, 1 the URL and 2 the title, so the
	 * array needs at least three entries.
	 */
	private String[] data;
	/**
	 * Post returned by the detail request; it stays null until the 265 response arrives, so the
	 * header click handlers check it first.
	 */
	private PostDiscussBean curPost;
	private ShareDialog shareDialog;
	private String shareTitle;
	private String shareUrl;
	private String shareIcon;
	@InjectView(R.id.tv_base_title_share)
	private ImageView tv_base_title_share;
	@InjectView(R.id.add_tool)
	private View addFaceToolView;
	/**
	 * Tracks whether the emoji panel is open, so the emoji button can toggle it.
	 */
	private boolean isVisbilityFace = false;
	private SelectFaceHelper mFaceHelper;
	@InjectView(R.id.btn_to_face)
	private Button btn_to_face;
	private TextView tv_post_calorine;
	private ImageView iv_post_images_new;
	private TextView tv_post_title;
	private LinearLayout ll_iv_post_option_more;
	private TextView tagName;
	private TextView redLine;
	private TextView rl_tv_time;
	private LinearLayout ll_post_title_main;
	@InjectInit
	private void init(){
		// The post id must come in as the "id" extra; every request sends it as postID.
		intent = getIntent();
		discussId = intent.getStringExtra("id");
		postsList = new ArrayList<CommentsBean>();
		
		// initView adds the header view to the list, so it runs before the adapter is set and
		// before any data arrives.
		initView();
		
		commentAdapter = new PostsCommentsAdapter(mContext);
		if(postsList.size() != 0) {
			commentAdapter.setData(postsList);
		}
		commentLv.setAdapter(commentAdapter);
		//允许上滑加载更多
		commentLv.setPullLoadEnable(true);
		//允许下拉刷新
		commentLv.setPullRefreshEnable(true);
		commentLv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh resets to the first page and drops the old comments, then refetches
				// the post too, because its like and comment counts may have changed.
				type = 0;
				offset = 0;
				postsList.clear();
				getDiscussDetail();
				getDiscussList();
			}
			
			@Override
			public void onLoadMore() {
				// Load-more keeps the existing comments and asks for the next page, starting just
				// after the last comment held.
				type = 1;
				offset = postsList.size();
				getDiscussList();
			}
		});
		
		//点击屏幕，回收软键盘和评论
		commentLv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list closes an open reply box and its keyboard; it returns false so
				// the list still scrolls and receives item clicks.
				if(commentLl.getVisibility() == View.VISIBLE) {
					commentLl.setVisibility(View.GONE);
					// 隐藏键盘
					Utility.hideInputMethod(mContext, commentInputEt);
				}
				return false;
			}
		});
		
		//分享点击事件
		tv_base_title_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The share text is fetched once; after the 156 response has filled shareTitle,
				// later taps open the share screen directly.
				if(TextUtils.isEmpty(shareTitle)){
					getShareContent();						
				}else{
					showShareDialog();					
				}
			}
		});
		//表情点击事件
		btn_to_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The emoji helper is created on first use and reports picks back through
				// onFaceSelected and onFaceDeleted on this activity.
				if (mFaceHelper == null) {
					mFaceHelper = new SelectFaceHelper(PostsCommentsActivity.this, addFaceToolView);
					mFaceHelper.setFaceOpreateListener(PostsCommentsActivity.this);
				}
				if(isVisbilityFace){
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
				}else{
					isVisbilityFace = true;
					addFaceToolView.setVisibility(View.VISIBLE);
					// Opening the emoji panel hides the soft keyboard so the two do not cover each
					// other.
					hideInputManager(PostsCommentsActivity.this);
				}
			}
		});
		
		// The first load uses the same reset state and pair of requests as a pull-to-refresh.
		type = 0;
		offset = 0;
		getDiscussDetail();
		getDiscussList();
		
		commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 1 is treated as the post header and ignored, and row p maps to comment
				// p - 2. Tapping a comment sets the shared reply flag, stores that comment's
				// author as the reply target and shows "@name:" as the input hint.
				if(position != 1){
					MessageCurrentConf.isReply = true;
					CommentsBean reply = postsList.get(position - 2);
					String replyName = reply.getFromNick();
					replyUserId = reply.getUid();
					commentLl.setVisibility(View.VISIBLE);
					commentInputEt.requestFocus();
					commentInputEt.setHint("@" + replyName + ":");
					// The keyboard is shown 100 ms after requesting focus, so it opens once the
					// focus request has been handled.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Utility.showInputMethod(mContext,commentInputEt);
						}
					}, 100);
				}
			}
		});
	}
	
	public void hideInputManager(Context context) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus returns null and the resulting exception is
			// caught and logged rather than thrown.
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			log.error("hideInputManager Catch error,skip it!");
		}
	}
	
	private void showShareDialog() {
		// Sends the share strings to ShareActivity under the key "data"; data is only set after a
		// successful 156 response.
		Bundle bundle = new Bundle();
		bundle.putStringArray("data", data);
		Intent intent=new Intent(getApplicationContext(), ShareActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initView() {
		// The post header is built once here and reused; initHeader later fills these views
		// whenever the detail reloads.
		headerView = View.inflate(this, R.layout.posts_comments_detail, null);
		posterIv = (ImageView) headerView.findViewById(R.id.iv_posts_head);
		postImgIv = (ImageView) headerView.findViewById(R.id.iv_post_images);
		iv_post_images_new = (ImageView) headerView.findViewById(R.id.iv_post_images_new);
		tagName = (TextView) headerView.findViewById(R.id.tv_tag);
		posterNameTv = (TextView) headerView.findViewById(R.id.tv_posts_poster_name);
		redLine = (TextView) headerView.findViewById(R.id.red_line);
		tv_post_title = (TextView) headerView.findViewById(R.id.tv_post_title);
		tv_post_calorine = (TextView) headerView.findViewById(R.id.tv_post_calorine);
		ll_iv_post_option_more = (LinearLayout) headerView.findViewById(R.id.ll_post_option_more);
		rl_tv_time = (TextView) headerView.findViewById(R.id.rl_tv_time);
		ll_post_title_main = (LinearLayout) headerView.findViewById(R.id.ll_post_title_main);
		postContent = (EmojiconTextView) headerView.findViewById(R.id.tv_post_content);
		zanCountTv = (TextView) headerView.findViewById(R.id.tv_post_zan_count);
		commentCountTv = (TextView) headerView.findViewById(R.id.tv_post_comment_count);
		zanLl = (LinearLayout) headerView.findViewById(R.id.ll_post_option_zan);
		commentOptLl = (LinearLayout) headerView.findViewById(R.id.ll_post_option_comment);
		//输入长度限制为100
		commentInputEt.addTextChangedListener(new MyTextWacher(mContext, commentInputEt, null,100));
		// 输入内容过滤
		commentInputEt.setFilters(new InputFilter[] { new ContentInputFillter(
				mContext) });
		//打开发帖人页面
		posterIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curPost != null) {
					UiUtils.startPersonalPage(mActivity, curPost.getUid());
				}
			}
		});
		//查看大图
		postImgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(curPost != null && curPost.getContentImageUrl() != null) {
					log.info(Urls.IMG_URL + curPost.getContentImageUrl());
					UiUtils.showBigPicture(mContext,headerView,curPost.getContentImageUrl());
				}
			}
		});
		//点评论赞
		zanLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discussZan();
			}
		});
		//发帖更多按钮
		ll_iv_post_option_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (curPost != null) {
					UiUtils.showPostMore(curPost, PostsCommentsActivity.this, null,headerView);
				}
			}
		});
		//点评论回复
		commentOptLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replying from the post header clears the reply flag, so discussReply addresses
				// the post author instead of a commenter.
				MessageCurrentConf.isReply = false;
				commentLl.setVisibility(View.VISIBLE);
				commentInputEt.setHint("");
				commentInputEt.requestFocus();
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						Utility.showInputMethod(mContext,commentInputEt);
					}
				}, 100);
			}
		});
		
		// Adding the header to the list puts the post above the first comment, which is why item
		// positions are offset.
		commentLv.addHeaderView(headerView);
	}
	
	/**
	 * Requires curPost to be set. Fills the header from it and shows the tag, text, training row
	 * and image only when their values are non-empty.
	 */
	private void initHeader() {
		posterNameTv.setText(curPost.getNick());
		if("1".equals(curPost.getIsCoach())){
			UiUtils.addCoachV(mContext, posterNameTv);
		}
		if (TextUtils.isEmpty(curPost.getContent())) {
			postContent.setVisibility(View.GONE);
		}else{
			postContent.setVisibility(View.VISIBLE);
			postContent.setText(curPost.getContent());
		}
		zanCountTv.setText(curPost.getLikeNum());
		commentCountTv.setText(curPost.getCommNum());
		if(TextUtils.isEmpty(curPost.getTag().getTagName())){
			tagName.setVisibility(View.GONE);
		}else{
			tagName.setVisibility(View.VISIBLE);
			tagName.setText(curPost.getTag().getTagName());
		}
		if(TextUtils.isEmpty(curPost.getTrainName())){
			ll_post_title_main.setVisibility(View.GONE);
		}else{
			ll_post_title_main.setVisibility(View.VISIBLE);
			tv_post_title.setText(curPost.getTrainName());
			tv_post_calorine.setText(curPost.getTrainCalorie());
			// Tapping the training title opens actions for log type 1, trainings for 2 and plans
			// for 3, passing the atpId as a string; other types do nothing.
			if(curPost.getLogType() > 0 || curPost.getLogType() < 4){
				tv_post_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (curPost.getLogType() == 1) {
							Intent intent = new Intent(mActivity,ActionDetailInfoActivity.class);
							intent.putExtra("actionId", curPost.getAtpId() + "");
							startActivity(intent);
						}else if(curPost.getLogType() == 2){
							Intent intent = new Intent(mActivity,TrainDetailActivity.class);
							intent.putExtra("trainId", curPost.getAtpId() + "");
							startActivity(intent);
						}else if(curPost.getLogType() == 3){
							Intent intent = new Intent(mActivity,PlanDetailActivity.class);
							intent.putExtra("id", curPost.getAtpId() + "");
							startActivity(intent);
						}
					}
				});
			}
		}
		String crateTime = Utility.getDateTimeTwo(curPost.getCreateTime());
		// A post from today shows "今天" plus the getHMTime value, and older posts show the
		// getMDHMTime value.
		if(CalendarUtils.isToday(crateTime)){
			String crateTimeToday = Utility.getHMTime(curPost.getCreateTime());
			rl_tv_time.setText("今天 "+crateTimeToday);
		}else{
			String crateTimeYes = Utility.getMDHMTime(curPost.getCreateTime());
			rl_tv_time.setText(crateTimeYes);
		}
		
		// likeNum must be a numeric string here, or parseInt throws NumberFormatException.
		UiUtils.refreshZanListPost(mContext, headerView, curPost, Integer.parseInt(curPost.getLikeNum()));
		Utility.loadImage(UserUtils.fixImageUrl(curPost.getAvatarUrl()), posterIv, getResources().getDrawable(R.drawable.big_square_default_head));
		// Only one image view is visible at a time: the loaded content image, or
		// iv_post_images_new when the post has no image URL.
		if(!TextUtils.isEmpty(curPost.getContentImageUrl())){
			postImgIv.setVisibility(View.VISIBLE);
			iv_post_images_new.setVisibility(View.GONE);
			Utility.loadImage(Urls.IMG_URL + curPost.getContentImageUrl(), postImgIv, getResources().getDrawable(R.drawable.share_pic_default));
		}else{
			postImgIv.setVisibility(View.GONE);
			iv_post_images_new.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置发帖id
	 */
	public void setId(String id) {
		this.discussId = id;
	}

	/**
	 * 删除帖子或者评论（commId为空时删除帖子，否则删除评论）
	 */
	public void deletePost(String id,String commId) {
		// Both branches send the cookies as headers, and the id is placed in both the params and
		// the takeMap. The responses come back as key 269 for a post and 404 for a comment.
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> header = mApp.getCookies();
		if(commId == null){
			params.put("postID", discussId);
			TypeMap<String, Object> takeMap = new TypeMap<String, Object>();
			takeMap.put("postID", discussId);
			requestMapNet(269, "/interface/posts/delPost", params, header,takeMap, false);
		}else{
			params.put("commID", commId);
			TypeMap<String, Object> takeMap = new TypeMap<String, Object>();
			takeMap.put("commID", commId);
			requestMapNet(404, "/interface/posts/delComment", params, header,takeMap, false);
		}
		
	}
	
	private void getDiscussDetail() {
		Map<String, String> params = new HashMap<String, String>();
		String token = LoginCurrentConf.getInstance().getToken();
		// The detail request sends only the post id; its reply is handled under key 265.
		params.put("postID", discussId);
		Map<String, String> header = mApp.getCookies();
		token = LoginCurrentConf.getInstance().getToken();
		requestMapNet(265, "/interface/posts/getPostInfo", params, header);
	}
	
	private void getDiscussList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("postID", discussId);
		// Offset and length go as strings; the reply is handled under key 230.
		params.put("offset", offset + "");
		params.put("length", pageSize + "");
		Map<String, String> header = mApp.getCookies();
		requestMapNet(230, "/interface/posts/getPostComments", params, header);
	}
	//点评论赞
	private void discussZan() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("postID", discussId);
		// userId is the post author, taken from the detail response, so it stays null until key
		// 265 has succeeded.
		params.put("uid", userId);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(228, "/interface/discuss/nlove", params, header, false);
	}
	//点分享
	private void getShareContent(){
		Map<String, String> params = new HashMap<String, String>();
		// Requests the share strings for this post; key 156 stores them and opens the share
		// screen.
		params.put("platform", "0");
		params.put("type", "3");
		params.put("id", discussId);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(156, "/interface/share/getShareHTML5URL",params,header, false);
	}
	
	//评论回复
	private void discussReply(String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("discuss", discussId);
		// The shared reply flag chooses the target: type "1" with the tapped commenter's id, or
		// type "2" with the post author's id.
		if (MessageCurrentConf.isReply) {
			params.put("type", "1");
			params.put("to", replyUserId);
		} else {
			params.put("type", "2");
			params.put("to", userId);
		}
		Map<String, String> header = mApp.getCookies();
		requestMapNet(229, "/interface/discuss/nreply", params, header);
	}
	
	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		// The base class handles the response first; each case below then reacts to its own
		// request key.
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 269:
			try {
				// After deleting a post, a flag is set in AppConfiguration and this screen closes.
				AppConfiguration.isDeleteDetail = true;
				finish();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 265:
			try {
				Log.i("json", response.toString());
				// If the message is not OK, a toast says the post was reported or deleted and the
				// activity finishes, but parsing below still runs.
				boolean isOk = UiUtils.msgIsOk(response);
				if(!isOk)
					{
					Toast.makeText(this,"该帖子已被举报或者删除",Toast.LENGTH_LONG).show();
					finish();
					}
				PostDiscussBaseBean detailResult = gson.fromJson(response.toString(), PostDiscussBaseBean.class);
				if(detailResult.getStatus() == 0){
					curPost = detailResult.getData();
					if (curPost != null) {
						initHeader();
						// The adapter receives the post as well as the comments, and userId is
						// updated for later likes and replies.
						commentAdapter.setPostData(curPost);
						userId = detailResult.getData().getUid();
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Both loading indicators are stopped whatever the outcome, so the list never stays
			// stuck in a loading state.
			commentLv.stopRefresh();
			commentLv.stopLoadMore();
			break;
		case 230:
			try {
				PostDiscussTwoBean replyResult = gson.fromJson(response.toString(), PostDiscussTwoBean.class);
				if(replyResult.getStatus() == 0){
					// New comments are appended after the existing ones, so on refresh or reload
					// the list must be cleared before this request is made.
					postsList.addAll(replyResult.getData().getComments());
					commentAdapter.notifyDataSetChanged();
					commentAdapter.setData(postsList);
					if(type == 0) {
						commentLv.setRefreshTime(Utility.getRefreshTime());
					}
				}else{
					if(type == 0){
						commentAdapter.notifyDataSetChanged();
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			commentLv.stopRefresh();
			commentLv.stopLoadMore();
			break;
		case 228:
			try {
				// After a like, the detail is reloaded so the like count and like list are
				// redrawn.
				getDiscussDetail();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 229:
			try {
				PostsSendResultBean commentResult = gson.fromJson(response.toString(),PostsSendResultBean.class);
				if(commentResult.getStatus() == 0){
					// On success the reply box closes and everything reloads from the first page,
					// as a refresh would.
					commentLl.setVisibility(View.GONE);
					Toast.makeText(mContext, "评论成功！", Toast.LENGTH_SHORT).show();
					initHeader();
					type = 0;
					offset = 0;
					postsList.clear();
					getDiscussDetail();
					getDiscussList();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 404:
			try {
				// Deleting a comment clears the list and reloads it. type and offset are not reset
				// here, so the next comment page uses whatever values were last set.
				postsList.clear();
				getDiscussDetail();
				getDiscussList();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 156:
			StringArrayResultBean bean = gson.fromJson(response.toString(),StringArrayResultBean.class);
			Log.i("share", "分享的结果"+response);
			if(bean.getStatus() == 0){
				data = bean.getData();
				// Title, icon and URL are taken from fixed array positions 2, 0 and 1.
				shareTitle = data[2];
				shareIcon = data[0];
				shareUrl = data[1];
				showShareDialog();
			}
			break;
		}
	}
	
	@InjectMethod(@InjectListener(ids = { R.id.ll_posts_back, R.id.btn_post_comment_send },listeners = { OnClick.class }))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_posts_back:
			back();
			break;
		case R.id.btn_post_comment_send:
			// Empty input only shows a toast, and input over 100 characters is refused before any
			// request is made.
			String comment = commentInputEt.getText().toString();
			if(!TextUtils.isEmpty(comment)){
				if(comment.length() > 100){
					Toast.makeText(mContext, "评论内容最多100字！", Toast.LENGTH_SHORT).show();
					break;
				}
				// 隐藏键盘
				Utility.hideInputMethod(mContext, commentInputEt);
				discussReply(comment);
				// The input is cleared and the emoji panel hidden as soon as the request is sent,
				// before the 229 response comes back.
				commentInputEt.setText("");
				addFaceToolView.setVisibility(View.GONE);
			}else{
				Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down is consumed here: any open keyboard and reply box are hidden, the activity
		// finishes, and the event does not reach super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (Utility.getIMMStatus(mContext)) {
				// 隐藏键盘
				Utility.hideInputMethod(mContext, commentInputEt);
				commentLl.setVisibility(View.GONE);
			}
			back();
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}
	
	private void back() {
		// The keyboard is hidden before finishing, if it is showing, so it does not stay open over
		// the previous screen.
		if (Utility.getIMMStatus(mContext)) {
			// 隐藏键盘
			Utility.hideInputMethod(mContext, commentInputEt);
		}
		finish();
	}

	@Override
	public void onFaceSelected(Emojicon emoji) {
		input(commentInputEt, emoji);
	}

	@Override
	public void onFaceDeleted() {
		backspace(commentInputEt);
	}

	@SuppressLint("NewApi")
	public void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}

		// With no cursor, where start is negative, the emoji is appended to the end. Otherwise it
		// replaces the selected range; min and max handle a reversed selection, so start 5 and end
		// 2 replace characters 2 to 5.
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end),
					Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}
	
	/**
	 * 利用dispatchKeyEvent实现backspace回删
	 * 
	 * @param editText
	 */
	public void backspace(EditText editText) {
		// Builds a key-down event for KEYCODE_DEL marked as from the soft keyboard, so the field
		// deletes one character before the cursor, just as a real backspace key would.
		KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		editText.dispatchKeyEvent(event);
	}

}
