/*
 * Shows a paged, pull-to-refresh list of posts and handles deleting, liking, reporting, opening
 * and replying to them. onCreateView binds the views and calls init, which registers the
 * activity-result and back-key hooks, wires the adapter and list listeners, and issues the first
 * load. Each server call goes through requestMapNet with a flag constant that dispatcherResponse
 * switches on to update postList and redraw the adapter. The offset field is shared by the
 * refresh, load-more and result paths, so it must be set before getDiscuss runs. curPost is set by
 * item clicks and read later by the dialog and the send button.
 */
package com.welrirel.fitopia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.cc;
import com.welrirel.fitopia.activity.PostsCommentsActivity;
import com.welrirel.fitopia.activity.ReportDiscussActivity;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.bean.PostsBean;
import com.welrirel.fitopia.bean.PostsResultBean;
import com.welrirel.fitopia.bean.PostsSendResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.e.b_2;
import com.welrirel.fitopia.e.c;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ai;
import com.welrirel.fitopia.g.e;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.g.q;
import com.welrirel.fitopia.g.y;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SocialPostsFragment extends _BaseFragment implements View.OnClickListener, cc.a_2 {
	p log = new p(getClass());

	/**
	 * Registered with mActivity in init and removed in onDestroy, so results are only handled
	 * while this fragment exists.
	 */
	private b_2 resultInterface;

	private TextView emptyView;
	XListView postsLv;
	List<PostsBean> postList;
	cc postAdapter;
	LinearLayout commentLl;//评论框
	EditText commentInputEt;
	private Button sendBtn;
	private String groupId;

	private Intent intent;
	private View rootView;
	private String requestUrl = "/interface/discuss/listDiscuss";//默认获取所有动态
	/**
	 * Start index sent with each list request: 0 for a fresh load, otherwise the number of posts
	 * already held.
	 */
	int offset=0;
	private int pageSize=10;
	/**
	 * Post last picked in itemClick; the delete dialog and the comment send button read it after
	 * the click has returned.
	 */
	PostsBean curPost;

	private String friendId;//查看某个人的所有动态

	private View headerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_social_posts, container, false);
		postsLv = (XListView) rootView.findViewById(R.id.lv_social_posts);
		emptyView = (TextView)rootView.findViewById(R.id.lv_empty_view);
		commentLl = (LinearLayout) rootView.findViewById(R.id.ll_post_comment);
		commentInputEt = (EditText) rootView.findViewById(R.id.et_post_comment_input);
		sendBtn = (Button) rootView.findViewById(R.id.btn_post_comment_send);
		sendBtn.setOnClickListener(this);
		// The header is added only here, so setHeaderView must be called before the view is
		// created.
		if(headerView!=null){
			postsLv.addHeaderView(headerView);
		}
		init();
		return rootView;
	}

	@Override
	public void onDestroy() {
		mActivity.removeActResult(resultInterface);
		super.onDestroy();
	}

	/**
	 * Must be called before onCreateView, because init issues the first request with these values.
	 */
	public void setRequestUrl(String requestUrl,String friendId) {
		this.requestUrl = requestUrl;
		this.friendId = friendId;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	private void init() {
		//处理其他页面返回的结果
		resultInterface = new b_2() {
			@Override
			public void onActivityFragmentResult(int requestCode, int resultCode,
					Intent intent) {
				log.a("intent=" + intent);
				log.a("requestCode=" + requestCode + " resultCode=" + resultCode);
				// Code 18 comes back from PostsCommentsActivity, started in itemClick. Any result
				// with code 19 reloads the list from offset 0.
				if (resultCode == Activity.RESULT_OK) {
					switch (requestCode) {
					case 19:
						offset=0;
						getDiscuss();
						break;
					case 18:
						if(intent !=null){
							PostsBean updatePost = (PostsBean) intent.getSerializableExtra("postBean");
							log.a("PostsBean=" + updatePost);
							if (updatePost != null) {
								// Only the first post whose id matches is updated, and the adapter
								// is redrawn once.
								for(PostsBean bean:postList){
									if(updatePost.getId().equals(bean.getId())){
										com.welrirel.fitopia.g.c.a(bean,updatePost);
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
		mActivity.addActResult(resultInterface);
		// On a key event while the comment box is shown and ae.c passes, it closes the box and
		// restores the activity's bottom bar, the same as a touch on the list.
		backListener = new c() {

			@Override
			public void dispatchKeyEvent(KeyEvent event) {
				if (commentLl.isShown()&&ae.c(mContext)) {// 隐藏评论框
					ae.a(mContext, commentInputEt);
					commentLl.setVisibility(View.GONE);
					if(getActivity() instanceof _BaseActivity){
						((_BaseActivity) getActivity()).showBottom();
					}
				}
			}
		};
		mActivity.setKeyBackListener(backListener);
		postList = new ArrayList<PostsBean>();
		postAdapter = new cc(mActivity);
		postAdapter.a(postList);
		postAdapter.a(this);
		postsLv.setPullRefreshEnable(true);
		postsLv.setPullLoadEnable(true);
		postsLv.setOnScrollListener(new PauseOnScrollListener(MyApplication.q, true, true));
		postsLv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				offset = 0;
				getDiscuss();
			}

			@Override
			public void onLoadMore() {
				// Load more asks for posts after those held. After two full pages of 10 the offset
				// is 20.
				offset = postList.size();
				getDiscuss();
			}
		});
		postsLv.setAdapter(postAdapter);
		postsLv.setOnTouchListener(new View.OnTouchListener() {//设置监听listview的滑动事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (commentLl.isShown()&&ae.c(mContext)) {// 隐藏评论框
					ae.a(mContext, commentInputEt);
					commentLl.setVisibility(View.GONE);
					if(getActivity() instanceof _BaseActivity){
						((_BaseActivity) getActivity()).showBottom();
					}
				}
				return false;
			}
		});
		commentInputEt.addTextChangedListener(new q(mContext,commentInputEt,null,100));
		commentInputEt.setFilters(new InputFilter[] { new e(mContext) });
		// When ae.a fails, the list is filled by passing dispatcherResponse the value ai.c returns
		// for this requestUrl. That is the key under which ai.a is given each first-page response.
		if (ae.a(mContext)) {
			offset = 0;
			getDiscuss();
		} else {
			dispatcherResponse(GET_DISCUSS, ai.c(mApp, requestUrl), null);
		}

		// After layout with the comment box open, the list scrolls once so the tapped item's
		// bottom meets the box's top. For example, an item bottom of 900 and a box top of 700
		// scroll it 200 px over 100 ms. isInPosi stops a repeat until the next comment click
		// resets it.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (commentLl.getVisibility() == View.VISIBLE) {
							Rect r = new Rect();
							commentLl.getGlobalVisibleRect(r);
							if (MyApplication.b - r.bottom > 0
									&& !isInPosi) {
								isInPosi = true;
								postsLv.smoothScrollBy(
										itemRect.bottom - r.top, 100);
							}
						}
					}
				});

	}

	final void getDiscuss() {
		final Map<String, String> params = new HashMap<String, String>();
		// groupId is never set elsewhere here, so every request sends group "1".
		if(groupId == null){
			groupId = "1";
		}
		if(friendId != null){
			params.put("id", friendId);
		}
		params.put("group", groupId);
		// length is always pageSize (10). friendId, when given, limits the list to that person's
		// posts.
		params.put("offset", offset+"");
		params.put("length", pageSize+"");
		Map<String, String> headers = mApp.f();
		requestMapNet(GET_DISCUSS, requestUrl, params, headers);
		// The empty-view text is picked from the endpoint in use: the user's own posts, the
		// followed users' posts, or blank for all posts.
		if("/interface/user/discuss".equals(requestUrl)){
			emptyView.setText("您还未发布任何帖子");
		}else if("/interface/discuss/followList".equals(requestUrl)){
			emptyView.setText("您关注的人还未发布任何帖子");
		}else{
			emptyView.setText("");
		}
	}
	final void deletePost(String id){
		final Map<String, String> params = new HashMap<String, String>();
		params.put("discuss", id);
		Map<String, String> headers = mApp.f();
		// The post id is also put in this object so the DELETE_DISCUSS branch can find which entry
		// to remove.
		f<String,Object> object = new f<String,Object>();
		object.put("discuss", id);
		requestMapNet(DELETE_DISCUSS, "/interface/discuss/del", params, headers,object, false);
	}
	private void discussZan(View view, PostsBean postsBean) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("discuss", postsBean.getId());
		params.put("ctype", "6");//赞动态传6
		// The row view and bean travel with the request so the response branch can update that
		// bean and pass both to y.a.
		f<String,Object> object = new f<String,Object>();
		object.put("view", view);
		object.put("bean", postsBean);
		requestMapNet(DISCUSS_ZAN, "/interface/discuss/love", params,  mApp.f(),object, false);
	}
	private void discussReply(String id,String content){
		final Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("discuss", id);
		requestMapNet(REPLY_DISCUSS, "/interface/discuss/reply", params,  mApp.f());
	}
	private void refreshReplyList(View view,PostsBean bean) {
	}
	/**
	 * Flags that tie each request to its branch in dispatcherResponse.
	 */
	private final static int GET_DISCUSS=227;
	private final static int DISCUSS_ZAN = 228;
	private final static int REPLY_DISCUSS = 229;
	private final static int DELETE_DISCUSS = 269;
	@Override
	protected void dispatcherResponse(int flag, JSONObject response, f<String,Object> object) {
		super.dispatcherResponse(flag, response, object);
		switch (flag) {
		case GET_DISCUSS://获取动态列表
			// A null response opens a dialog whose OK button retries getDiscuss. The refresh and
			// load-more states are stopped either way.
			if(response == null){
				y.a(mContext,"是不是网络连接断啦，再重新加载一次",new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.btn_dialog_ok:
								getDiscuss();
								y.a();
								break;
							case R.id.btn_dialog_cancel:
								y.a();
								break;
						}
					}
				});
				postsLv.stopLoadMore();
				postsLv.stopRefresh();
				break;
			}
			try {
				PostsResultBean bean = gson.a(response.toString(),
						PostsResultBean.class);
				if (bean.getStatus() == 0) {
					postsLv.setRefreshTime(ae.b());
					// A first-page success replaces the list and hands the raw response to ai.a
					// under requestUrl, the same key the offline path in init reads.
					if(offset==0){
						postList.clear();
						postAdapter.notifyDataSetChanged();
						ai.a(mApp, requestUrl, response.toString());
					}
					List<PostsBean> list = bean.getData();
					if(list!=null&& list.size()>0){
						postList.addAll(bean.getData());
						postsLv.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						postAdapter.notifyDataSetChanged();
					}else if(offset==0 && headerView == null){
						postsLv.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				}else{
					showToast(bean.getMsg());
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Runs after success, server error and caught af alike, so the pull indicators never
			// stay active after a parsed reply.
			postsLv.stopLoadMore();
			postsLv.stopRefresh();
			break;
		case DISCUSS_ZAN://点赞动态
			try {
				PostsSendResultBean bean = gson.a(response.toString(),
						PostsSendResultBean.class);
				if (bean.getStatus() == 0) {
					PostsBean s = bean.getData();
					PostsBean curPost = (PostsBean) object.get("bean");
					// Only the like count, like list and like flag are copied onto the bean sent
					// with the request, and only if the ids match.
					if (curPost.getId().equals(s.getId())) {
						curPost.setLikeCount(s.getLikeCount());
						curPost.setLike(s.getLike());
						curPost.setIslike(s.getIslike());
						y.a(mContext, (View) object.get("view"), curPost);
					}
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case REPLY_DISCUSS://评论动态
			try {
				PostsSendResultBean bean = gson.a(response.toString(),
						PostsSendResultBean.class);
				// On success the box is hidden and every post with the returned id gets the new
				// reply count and reply list.
				if (bean.getStatus() == 0) {
					commentLl.setVisibility(View.GONE);
					Toast.makeText(mContext, "评论成功！", Toast.LENGTH_SHORT).show();
					PostsBean s = bean.getData();
					for(int i=0; i<postList.size();i++){
						if(postList.get(i).getId().equals(s.getId())){
							postList.get(i).setReplyCount(s.getReplyCount());
							postList.get(i).setReply(s.getReply());
							postAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
			case DELETE_DISCUSS://删除某条动态
				try {
					StringResultBean bean = gson.a(response.toString(), StringResultBean.class);
					if (bean.getStatus() == 0) {
						showToast(bean.getData());
						// The id comes from the object filled in deletePost, not from the
						// response.
						String discuss = object.b("discuss");
						for(int i=0; i<postList.size();i++){
							if(postList.get(i).getId().equals(discuss)){
								postList.remove(i);
								postAdapter.notifyDataSetChanged();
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
	private c backListener;
	boolean isInPosi = false;
	Rect itemRect = new Rect();
	@Override
	public void itemClick(View parent, View view, int position) {
		// Every case except the comment option sets curPost from position, so position must index
		// postList.
		switch (view.getId()) {
			case R.id.btn_delete_post:
				curPost = postList.get(position);
				showDialog("是否删除该帖?", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.btn_dialog_ok:
								deletePost(curPost.getId());
								dismissDialog();
								break;
							case R.id.btn_dialog_cancel:
								dismissDialog();
								break;
						}
					}
				});
				break;
			case R.id.btn_report_post:
				curPost = postList.get(position);
				Intent i = new Intent(mActivity,ReportDiscussActivity.class);
				i.putExtra("userName", curPost.getNick());
				i.putExtra("discussId", curPost.getId());
				mActivity.startActivity(i);
				break;
		case R.id.iv_post_images:
			curPost = postList.get(position);
			// Only the first picture is passed to y.a, and only when the post has at least one.
			if(curPost.getPictures()!=null && curPost.getPictures().length>0){
				log.a(com.welrirel.fitopia.d.b_2.c + curPost.getPictures()[0]);
				y.a(mContext, postsLv, curPost.getPictures()[0]);
			}
			break;

		case R.id.tv_post_full:
		case R.id.tv_post_comments_more:
			curPost = postList.get(position);

			Intent intent = new Intent(mActivity, PostsCommentsActivity.class);
			intent.putExtra("id", curPost.getId());
			intent.putExtra("position", position);
			// Request code 18 lets the result hook in init merge the edited post back into the
			// list.
			mActivity.startActivityForResult(intent, 18);
			break;
		case R.id.ll_post_option_zan:
			curPost = postList.get(position);
			discussZan(parent,curPost);
			break;
		case R.id.ll_post_option_comment:
			// The item's screen rectangle is saved for the scroll in the layout listener.
			parent.getGlobalVisibleRect(itemRect);
			isInPosi = false;
			curPost = postList.get(position);
			commentLl.setVisibility(View.VISIBLE);
			commentInputEt.requestFocus();
			FragmentActivity activity = getActivity();
			if(activity instanceof _BaseActivity){
				((_BaseActivity) activity).hintBottom();
			}
			// The call on the input runs 100 ms later rather than at once.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					ae.b(mContext, commentInputEt);
				}
			},100);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_post_comment_send:
				String commentStr = commentInputEt.getText().toString();
				// Empty input shows a prompt. Input over 100 characters shows a limit message and
				// keeps the text. Otherwise the reply is sent for curPost and the box is cleared.
				if (!TextUtils.isEmpty(commentStr)) {// 评论内容
					if (commentStr.length() > 100) {
						Toast.makeText(mContext, "评论内容最多100字！", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					ae.a(mContext,commentInputEt);
					if(getActivity() instanceof _BaseActivity){
						((_BaseActivity) getActivity()).showBottom();
					}
					discussReply(curPost.getId(), commentStr);
					commentInputEt.setText("");
				} else {
					Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
