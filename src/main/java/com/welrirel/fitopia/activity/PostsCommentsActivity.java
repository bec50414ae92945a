/*
 * Shows one post's detail as a list header above its paged replies, and lets the user like the
 * post and send a reply. init reads the post id from the launching intent, builds the header and
 * list, then asks for the detail and the first page of replies. Every request goes through
 * requestMapNet with a code that dispatcherResponse later switches on. Replies build up in
 * postsList, which the adapter shares, while type and offset record whether a reply response
 * belongs to a refresh or a load-more. Leaving through back returns the post, with the loaded
 * replies attached, to the caller as the result.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.be;
import com.welrirel.fitopia.bean.PostsBean;
import com.welrirel.fitopia.bean.PostsReplyBean;
import com.welrirel.fitopia.bean.PostsReplyResultBean;
import com.welrirel.fitopia.bean.PostsSendResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.e;
import com.welrirel.fitopia.g.q;
import com.welrirel.fitopia.g.y;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * title:动态评论界面
 */
@InjectLayer(R.layout.fg_posts_comments)
public class PostsCommentsActivity extends BaseActivity {

	@InjectView(R.id.ll_post_comment)
	LinearLayout commentLl;
	@InjectView(R.id.et_post_comment_input)
	EditText commentInputEt;
	@InjectView(R.id.lv_posts_comments)
	private XListView commentLv;
	/**
	 * These header views are looked up in initView from the inflated headerView, because they live
	 * in the header layout and not in the activity layout that injection reads.
	 */
	private TextView posterNameTv, postTimeTv, postContent, posterGradeTv,
			zanCountTv, commentCountTv;
	private ImageView posterIv, postImgIv;
	private LinearLayout zanLl, commentOptLl;

	private Intent intent;
	private be commentAdapter;

	View headerView;
	/**
	 * Stays null until a detail or like response with status 0 arrives; back and the poster click
	 * test for this.
	 */
	PostsBean curPost;
	/**
	 * The same list instance is handed to the adapter in init, so clearing or adding to it and
	 * then calling notifyDataSetChanged is how the list on screen changes.
	 */
	ArrayList<PostsReplyBean> postsList;
	private static final int GET_DISCUSS_REPLY_CODE = 230;// 获取动态评论
	private static final int DISCUSS_REPLY_CODE = 229;// 评论动态
	private static final int DISCUSS_ZAN_CODE = 228;// 点赞
	private static final int GET_DISCUSS_DETAIL_CODE = 265;// 获取动态详情
	private String discussId;// 动态的id

	/**
	 * Read when replies arrive: only a type 0 response updates the list's refresh time, and only a
	 * type 0 failure still redraws the list.
	 */
	int type = 0;// 0为刷新，1为加载
	/**
	 * For example, with 30 replies loaded, a load-more sets offset to 30 and asks for up to 15
	 * records starting there.
	 */
	int offset = 0;// 从第几条记录开始
	private int pageSize = 15;// 获取多少条数据

	@InjectInit
	private void init() {
		// Kept so that back can reuse it as the result intent.
		intent = getIntent();
		discussId = intent.getStringExtra("id");
		postsList = new ArrayList<PostsReplyBean>();
		initView();
		commentAdapter = new be(mContext);
		commentAdapter.a(postsList);
		commentLv.setAdapter(commentAdapter);
		commentLv.setPullLoadEnable(true);
		commentLv.setPullRefreshEnable(true);
		commentLv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				type = 0;
				offset = 0;
				// Cleared before the request so the first page is appended to an empty list;
				// without this a refresh would repeat the replies already shown.
				postsList.clear();
				getDiscussList();
			}

			@Override
			public void onLoadMore() {
				type = 1;
				offset = postsList.size();
				getDiscussList();
			}
		});
		commentLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 0 is the value of View.VISIBLE. Touching the list while the input bar is open
				// closes it, and returning false lets the list still scroll.
				if (commentLl.getVisibility() == 0) {
					commentLl.setVisibility(View.GONE);
					ae.a(mContext, commentInputEt);
				}
				return false;
			}
		});
		// type is reset so the first page's response sets the refresh time; the detail and reply
		// requests are independent and may answer in either order.
		type = 0;
		offset = 0;
		getDiscussDetail();
		getDiscussList();
	}

	private void initView() {
		headerView = View.inflate(this, R.layout.posts_comments_detail, null);
		posterIv = (ImageView) headerView.findViewById(R.id.iv_posts_head);
		postImgIv = (ImageView) headerView.findViewById(R.id.iv_post_images);
		posterNameTv = (TextView) headerView
				.findViewById(R.id.tv_posts_poster_name);
		postTimeTv = (TextView) headerView.findViewById(R.id.tv_post_time);
		posterGradeTv = (TextView) headerView
				.findViewById(R.id.tv_posts_poster_grade);
		postContent = (TextView) headerView.findViewById(R.id.tv_post_content);
		zanCountTv = (TextView) headerView.findViewById(R.id.tv_post_zan_count);
		commentCountTv = (TextView) headerView
				.findViewById(R.id.tv_post_comment_count);
		zanLl = (LinearLayout) headerView.findViewById(R.id.ll_post_option_zan);
		commentOptLl = (LinearLayout) headerView
				.findViewById(R.id.ll_post_option_comment);
		// The 100 passed here is the same limit that click enforces before sending.
		commentInputEt
				.addTextChangedListener(new q(mContext,
						commentInputEt, null, 100));
		commentInputEt.setFilters(new InputFilter[] { new e(mContext) });
		posterIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curPost != null)
					y.a(mActivity, curPost.getUserId());
			}
		});
		postImgIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first picture is used, both here and in the header.
				if (curPost.getPictures() != null
						&& curPost.getPictures().length > 0) {
					log.a(b_2.c
							+ curPost.getPictures()[0]);
					y.a(mContext, headerView,
							curPost.getPictures()[0]);
				}
			}
		});
		zanLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				discussZan();
			}
		});
		commentOptLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentLl.setVisibility(View.VISIBLE);
				commentInputEt.requestFocus();
				// ae.b runs 100 ms later, once the bar has been made visible and focused.
				v.postDelayed(new Runnable() {

					public void run() {
						ae.b(mContext,
								commentInputEt);
					}
				}, 100);
			}
		});
		// initView runs before init sets the adapter, so the header is added first and becomes row
		// 0 of the list.
		commentLv.addHeaderView(headerView);
	}

	/**
	 * Fills every header view from curPost, so it must only run once curPost is set; it runs after
	 * a detail response and again after a successful reply.
	 */
	private void initHeader() {
		posterNameTv.setText(curPost.getNick());
		posterGradeTv.setText(curPost.getGradeName());
		postTimeTv.setText(ae.p(curPost.getCreated()));
		postContent.setText(curPost.getContent());
		zanCountTv.setText(curPost.getLikeCount());
		commentCountTv.setText(curPost.getReplyCount());
		ae.a(
				b_2.c
						+ curPost.getIcon(), posterIv, getResources()
						.getDrawable(R.drawable.big_square_default_head));
		// The picture view is hidden when the post has no pictures, so an earlier image is not
		// left showing.
		if (curPost.getPictures() != null
				&& curPost.getPictures().length > 0) {
			postImgIv.setVisibility(View.VISIBLE);
			ae.a(
					b_2.c
							+ curPost.getPictures()[0], postImgIv,
					getResources().getDrawable(R.drawable.share_pic_default));
		} else
			postImgIv.setVisibility(View.GONE);
		y.a(mContext, headerView, curPost);
	}

	/**
	 * 
	 * description:设置动态ID
	 * 
	 * @param id
	 */
	public void setId(String id) {
		// Only requests sent after this call use the new id.
		this.discussId = id;
	}

	/**
	 * 
	 * description:获取动态详情
	 */
	private void getDiscussDetail() {
		Map<String, String> paramsInput = new HashMap<String, String>();
		paramsInput.put("discuss", discussId);
		requestMapNet(GET_DISCUSS_DETAIL_CODE,
				"/interface/discuss/detail", paramsInput,
				mApp.f());
	}

	/**
	 * 
	 * description:获取某条动态的评论
	 */
	final void getDiscussList() {
		Map<String, String> paramsInput = new HashMap<String, String>();
		paramsInput.put("discuss", discussId);
		// Both values are sent as strings; the second page, for instance, sends offset 15 and
		// length 15.
		paramsInput.put("offset", offset + "");
		paramsInput.put("length", pageSize + "");
		requestMapNet(GET_DISCUSS_REPLY_CODE,
				"/interface/discuss/listReply", paramsInput,
				mApp.f());
	}

	/**
	 * 
	 * description:点赞
	 */
	final void discussZan() {
		Map<String, String> paramsInput = new HashMap<String, String>();
		paramsInput.put("discuss", discussId);
		paramsInput.put("ctype", "6");
		requestMapNet(DISCUSS_ZAN_CODE,
				"/interface/discuss/love", paramsInput,
				mApp.f(), false);
	}

	/**
	 * 
	 * description:动态评论
	 * 
	 * @param content
	 */
	private void discussReply(String content) {
		Map<String, String> paramsInput = new HashMap<String, String>();
		paramsInput.put("content", content);
		paramsInput.put("discuss", discussId);
		requestMapNet(DISCUSS_REPLY_CODE,
				"/interface/discuss/reply", paramsInput,
				mApp.f());
	}

	@Override
	protected void dispatcherResponse(int what, JSONObject response,
			f<String, Object> headers) {
		// The base class handles the response first; each case then parses the body with gson.a,
		// and status 0 counts as success.
		super.dispatcherResponse(what, response, headers);
		switch (what) {
		// 点赞
		case DISCUSS_ZAN_CODE:
			try {
				log.a(response.toString());
				PostsSendResultBean postBean = gson.a(
						response.toString(), PostsSendResultBean.class);
				if (postBean.getStatus() == 0) {
					// A successful like returns the post, which replaces curPost and is redrawn
					// into the header.
					curPost = postBean.getData();
					y.a(mContext, headerView, curPost);
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		// 评论动态
		case DISCUSS_REPLY_CODE:
			try {
				PostsSendResultBean resBean = gson.a(
						response.toString(), PostsSendResultBean.class);
				if (resBean.getStatus() == 0) {
					commentLl.setVisibility(View.GONE);
					Toast.makeText(mContext, "评论成功！", Toast.LENGTH_SHORT)
							.show();
					// The header is redrawn from the current curPost, then paging is reset and the
					// list cleared so fresh detail and a fresh first page replace it.
					initHeader();
					type = 0;
					offset = 0;
					postsList.clear();
					getDiscussDetail();
					getDiscussList();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		// 获取动态评论
		case GET_DISCUSS_REPLY_CODE:
			PostsReplyResultBean listBean;
			try {
				listBean = gson.a(
						response.toString(), PostsReplyResultBean.class);
				if (listBean.getStatus() == 0) {
					// Appends, because a refresh already cleared the list before its request and a
					// load-more must keep the earlier pages.
					postsList.addAll(listBean.getData());
					commentAdapter.notifyDataSetChanged();
					if (type == 0)
						commentLv.setRefreshTime(ae.b());
				} else {
					// On a refresh the list was already cleared, so it is redrawn even when the
					// request failed, to show it empty.
					if (type == 0)
						commentAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Both stop calls run after every reply response, even a failed parse, so whichever
			// indicator is running is ended.
			commentLv.stopRefresh();
			commentLv.stopLoadMore();
			break;
		// 获取动态详情
		case GET_DISCUSS_DETAIL_CODE:
			try {
				PostsSendResultBean postBean = gson.a(
						response.toString(), PostsSendResultBean.class);
				if (postBean.getStatus() == 0) {
					curPost = postBean.getData();
					initHeader();
				}
			} catch (af e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_posts_back,
			R.id.btn_post_comment_send }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_posts_back:
			back();
			break;
		case R.id.btn_post_comment_send:
			String comment = commentInputEt.getText().toString();
			// Empty input only shows a prompt. Input over 100 characters, such as 101, shows a
			// toast and returns with the text kept; otherwise the reply is sent and the input
			// cleared before any response.
			if (!TextUtils.isEmpty(comment)) {
				if (comment.length() > 100) {
					Toast.makeText(mContext, "评论内容最多100字！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				ae.a(mContext,
						commentInputEt);
				discussReply(comment);
				commentInputEt.setText("");
			} else
				Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT)
						.show();
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of Back is consumed here and leads to back; its up event and every
		// other key go to super.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (ae.c(mContext)) {
				ae.a(mContext,
						commentInputEt);
				commentLl.setVisibility(View.GONE);
			}
			back();
		} else
			ret = super.dispatchKeyEvent(event);
		return ret;
	}

	private void back() {
		// The result is set only when the post has loaded; then its reply list is replaced by the
		// replies loaded here before it is put in the intent. Without a post the activity finishes
		// with no result set.
		if(curPost!=null){
			curPost.setReply(postsList);
			intent.putExtra(
					"postBean", curPost);
			setResult(Activity.RESULT_OK,
					intent);
		}
		if(ae.c(mContext)){
			ae.a(mContext,
					commentInputEt);
		}
		finish();
	}
}
