/*
 * Shows a paged list of comment and like messages, 10 per request to /interface/message/comment
 * (request 312). Pull-to-refresh restarts at offset 0; load-more continues from the current list
 * size. Each non-empty page is reported read through the message manager. A reply tagged 31 is
 * parsed as an unread count and broadcast. Tapping a row opens an article page for the three
 * essence types, and the post comments screen for any other type.
 */
package com.welrirel.fitopia.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.MessageManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.coach.ArticleActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.message.adapter.CommenMsgAdapter;
import com.welrirel.fitopia.message.bean.MsgCommenZanReplyBean;
import com.welrirel.fitopia.message.bean.MsgCommentBean;
import com.welrirel.fitopia.message.bean.UnreadMsgResultCountBean;
import com.welrirel.fitopia.netUtils.MsessageUtils;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.fg_msg_center_commen)
public class CommenAndZanActivity extends DXGBaseActivity {

	@InjectView(R.id.lv_commen_message)
	private XListView lv_commen_message;

	@InjectView(R.id.lv_empty_view)
	private TextView lv_empty_view;

	private CommenMsgAdapter commenMsgAdapter;

	private List<MsgCommenZanReplyBean> msgList;

	/**
	 * Number of items already loaded when a page is requested. 0 marks a refresh, and the reply
	 * then replaces the list.
	 */
	private int offset = 0;
	/**
	 * Message types that route a tap to ArticleActivity. They are matched by exact string equality
	 * through List.contains.
	 */
	private final List<String> essenceType = new ArrayList<String>();

	@InjectView(R.id.ll_title_back)
	private LinearLayout ll_title_back;

	@InjectInit
	private void init() {
		essenceType.add("精华评论");
		essenceType.add("精华回复");
		essenceType.add("精华赞");
		msgList = new ArrayList<MsgCommenZanReplyBean>();

		lv_empty_view.setText("还没有任何评论或赞哦~");

		bindAdapter();

	}

	private void bindAdapter() {
		commenMsgAdapter = new CommenMsgAdapter(mContext, msgList);
		lv_commen_message.setAdapter(commenMsgAdapter);
		lv_commen_message.setPullLoadEnable(true);
		lv_commen_message.setPullRefreshEnable(true);
		// The empty view appears whenever the adapter has no rows, including after a refresh
		// returns nothing.
		lv_commen_message.setEmptyView(lv_empty_view);
		// With no network the first load is skipped, and the list stays empty until the user
		// pulls.
		if (Utility.isNetworkAvailable(mContext)) {
			offset = 0;
			getSystemMsg();
		}
		lv_commen_message.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新时，从头开始获取
				offset = 0;
				getSystemMsg();
			}

			@Override
			public void onLoadMore() {
				// 加载更多时从已有条数开始获取
				offset = msgList.size();
				getSystemMsg();
			}
		});

		lv_commen_message
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 跳转到评论详情页面
						MsgCommenZanReplyBean msgBean = msgList
								.get(position - 1);
						if (essenceType.contains(msgBean.getType())) {
							// Example: discuss id 12 and user id 7 give artiurl COACH_URL +
							// "discuss/12/uid/7", while artiId carries just 12.
							String url = Urls.COACH_URL + "discuss/"
									+ msgBean.getDiscussID();
							Intent intent = new Intent(mContext,
									ArticleActivity.class);
							intent.putExtra("artiId", msgBean.getDiscussID());
							intent.putExtra("artiurl", url + "/uid/"
									+ LoginCurrentConf.getInstance().getUserId());
							startActivity(intent);

						} else {
							Intent intent = new Intent(mActivity,
									PostsCommentsActivity.class);
							intent.putExtra("id",
									msgList.get(position - 1).getDiscussID());
							// 列表首项为刷新头部，故位置减一
							intent.putExtra("position", position - 1);
							startActivity(intent);

						}

					}
				});

		ll_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * 
	 * 获取评论和赞消息
	 */
	private void getSystemMsg() {
		// Uses the offset field as it stands, so callers set it first.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("length", "10");
		Map<String, String> header = mApp.getCookies();
		requestMapNet(312, "/interface/message/comment", params, header);
	}

	/**
	 * 
	 * 进行消息解析
	 */
	@Override
	protected void dispatcherResponse(int key, JSONObject obj,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, obj, takeMap);

		switch (key) {

		// The unread-count reply is only acted on when its status is 0; errors are printed.
		case 31:
			// 通知服务未读数+-1
			try {
				UnreadMsgResultCountBean sResultBean = gson.fromJson(obj.toString(), UnreadMsgResultCountBean.class);
				if (sResultBean.getStatus() == 0) {
					log.info(sResultBean.getMsg());
					MsessageUtils.sendUnreadMsgBroadCast(mActivity, sResultBean.getData());//发送广播通知有未读数是多少及消息是否要及时刷新（去红点点）
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 312:
			try {
				MsgCommentBean msgResultBean = gson.fromJson(obj.toString(),
						MsgCommentBean.class);
				if (msgResultBean.getStatus() == 0) {
					Log.i("tag", "邀请信息为" + obj.toString());

					// The message list is nested two levels deep in the reply.
					List<MsgCommenZanReplyBean> netMsgList = msgResultBean
							.getData().getData();
					// The list is cleared even if the page is empty, so a refresh returning
					// nothing empties the list.
					if (offset == 0) {
						// 刷新数据，把列表数清空
						msgList.clear();
					}
					if ((netMsgList != null) && (netMsgList.size() != 0)) {
						msgList.addAll(netMsgList);
						// 更新未读消息
						hasRead(netMsgList);
					}
					commenMsgAdapter.notifyDataSetChanged();
				} else {
					showToast(msgResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// These run after the try block, so the pull indicators stop whether parsing succeeded
			// or threw.
			lv_commen_message.stopLoadMore();
			lv_commen_message.stopRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the page's ids, comma-joined, to MessageManagerImpl.setHasRead, with this activity
	 * passed as the first argument.
	 */
	private void hasRead(List<MsgCommenZanReplyBean> netMsgList) {

		Map<String, String> params = new HashMap<String, String>();
		String msgIds = getMsgIds(netMsgList);
		params.put("ids", msgIds);

		mApp.getCookies();

		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setHasRead(this, params);
	}

	// 获取未读消息的msgId
	private String getMsgIds(List<MsgCommenZanReplyBean> netMsgList) {
		// Appends a comma after every id and then drops the last character. Example: "3" and "8"
		// give "3,8," and then "3,8". Callers pass only non-empty lists, so there is always a
		// trailing comma to strip.
		String msgId;
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < netMsgList.size(); i++) {
			msgId = netMsgList.get(i).getId();
			ids.append(msgId);
			ids.append(",");
		}
		String msgIds = ids.toString().trim();
		return msgIds.substring(0, msgIds.length() - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
