/*
 * Runs a one-to-one chat screen. It takes the chat partner from the launching Intent, or once from
 * saved preferences, then loads history in pages of 10. Pull-down fetches older messages (request
 * 43) starting at offset, and pull-up fetches newer ones (request 55) after newOffset. Both
 * handlers reverse each page, merge it into the single chatList the adapter renders, and move the
 * two id cursors. Every fetched page is then reported read (request 44), and that reply broadcasts
 * the unread count. Sending (request 41) resets offset to "0" and reloads the latest page from
 * scratch.
 */
package com.welrirel.fitopia.message;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.message.adapter.ChatAdapter;
import com.welrirel.fitopia.message.bean.ChatBean;
import com.welrirel.fitopia.message.bean.UnreadMsgResultCountBean;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.MsessageUtils;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.ContentInputFillter;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.MyTextWacher;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系教练聊天界面
 */
@InjectLayer(R.layout.fg_chat)
public class ChatActivity extends BaseActivity {

	@InjectAll
	Views ui;
	MyLog log = new MyLog(ChatActivity.class);

	private ChatAdapter adapter;
	private List<ChatBean> chatList;
	private String friendId, friendNick;

	SharedPreferencesTool preferencesTool;
	/**
	 * Id of the topmost loaded message, sent as the starting point for older history. "0" means
	 * the next request-43 reply replaces the list instead of prepending to it.
	 */
	private String offset = "0";
	/**
	 * Id of the bottommost loaded message, sent as the starting point when fetching newer
	 * messages.
	 */
	private String newOffset = "0";
	/**
	 * Rebuilt by getChatIds on each call. Both callers pass non-empty lists, so the previous value
	 * is always overwritten.
	 */
	private String ids;
	/**
	 * When true, sent messages carry type=1.
	 */
	private boolean withCoach = false;

	@InjectInit
	private void init() {
		// Must exist before dealIntent, which may read and clear saved values through it.
		preferencesTool = new SharedPreferencesTool(mApp);
		dealIntent();
	}

	private void dealIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			friendId = intent.getStringExtra("friendId");
			friendNick = intent.getStringExtra("friendNick");
			withCoach = intent.getBooleanExtra("withCoach", false);
			// The saved partner is used only when both extras are empty. Each value is blanked
			// right after reading, so a later launch without extras gets empty strings.
			if (TextUtils.isEmpty(friendId) && TextUtils.isEmpty(friendNick)) {
				// 从本地保存的数据中取聊天对象
				friendNick = (String) preferencesTool.getEdit("Chat_Nick", "");
				preferencesTool.setEdit("Chat_Nick", "");

				friendId = (String) preferencesTool.getEdit("Chat_ID", "");
				preferencesTool.setEdit("Chat_ID", "");

			}

			// Has to run before any request is made, because every response handler writes into
			// chatList and adapter. It also sets the title, so friendNick must be resolved first.
			bindAdapter();

			if (!TextUtils.isEmpty(friendId)) {
				getChatList(friendId);
			}
		}

	}

	/**
	 * The parameter shadows the field but always receives it. The reply is handled in
	 * dispatcherResponse case 43.
	 */
	private void getChatList(String friendId) {
		// /interface/letter/older 聊天记录接口
		// friend 聊天对象 length 返回长度 offset 对话起点
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendId);

		params.put("offset", offset);
		params.put("length", "10");

		Map<String, String> header = mApp.getCookies();
		requestMapNet(43, "/interface/letter/older", params, header);
	}

	/**
	 * id is the comma-joined list from getChatIds. The reply is handled in case 44.
	 */
	private void hasRead(String friendId, String id) {
		// /interface/letter/read 聊天记录状态修改接口
		// id 聊天记录ID,多个ID用逗号分隔
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendId);

		params.put("ids", id);

		Map<String, String> header = mApp.getCookies();
		requestMapNet(44, "/interface/letter/read", params, header, false);
	}

	private void bindAdapter() {
		ui.ll_tv_name.setText(friendNick);

		ui.et_chat_content.addTextChangedListener(new MyTextWacher(mContext,
				ui.et_chat_content, null, 500));

		ui.et_chat_content
				.setFilters(new InputFilter[] { new ContentInputFillter(
						mContext) });
		// The adapter keeps this exact list, so the handlers change it in place and then call
		// notifyDataSetChanged. Assigning a new list here later would leave the adapter showing
		// the old one.
		chatList = new ArrayList<ChatBean>();
		adapter = new ChatAdapter(mContext, chatList);
		ui.lv_chat_list.setAdapter(adapter);
		ui.lv_chat_list.setPullLoadEnable(true);
		ui.lv_chat_list.setPullRefreshEnable(true);
		ui.lv_chat_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 获取更早的聊天记录
				getChatList(friendId);
			}

			@Override
			public void onLoadMore() {
				// 获取更新的聊天记录
				getNewChatList(friendId);

			}
		});
	}

	class Views {

		/**
		 * Both annotated views send their clicks to onClick.
		 */
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_send_chat_content;

		XListView lv_chat_list;

		TextView ll_tv_name;
		EditText et_chat_content;

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.ll_title_back:
			back();
			break;

		// 点击发送按钮
		case R.id.btn_send_chat_content:
			getChatContentToSend();
			break;
		}
	}

	private void getChatContentToSend() {
		// The text is trimmed first, so whitespace-only input counts as empty and nothing is sent.
		String chatContent = ui.et_chat_content.getText().toString().trim();
		// 聊天内容不能为空
		if (TextUtils.isEmpty(chatContent)) {
			showToast("请输入聊天内容!");
		} else {

			sendChatContent(chatContent);

		}
	}

	private void sendChatContent(String chatContent) {
		// /interface/letter/send 聊天内容发送接口
		// friend 聊天对象 content 发送的内容
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendId);

		params.put("content", chatContent);

		// Without withCoach the type parameter is omitted entirely.
		if (withCoach) {
			params.put("type", "1");
		}
		Map<String, String> header = mApp.getCookies();
		requestMapNet(41, "/interface/letter/send", params, header);
	}

	private void getNewChatList(String friendId) {
		// /interface/letter/newer 最新聊天记录接口
		// friend 聊天对象 length 返回长度 offset 对话起点
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendId);

		params.put("offset", newOffset);
		params.put("length", "10");

		Map<String, String> header = mApp.getCookies();
		requestMapNet(55, "/interface/letter/newer", params, header);

	}

	/**
	 * Routes replies by the request code each call was made with (43 older, 44 read, 41 send, 55
	 * newer). Every case catches all exceptions and only prints them, so a malformed reply leaves
	 * chatList unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject obj,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(requestCode, obj, takeMap);
		switch (requestCode) {
		case 43:
			// 去获取教练聊天列表
			try {
				TypeMap<String, Object> map = JsonHandler
						.interface_letter_older(obj);
				if (map == null) {
					showToast(R.string.net_access_failure);
				} else {
					// Status 0 means success. Any other value shows the server's msg.
					int status = (Integer) map.get("status");
					if (status == 0) {
						List<ChatBean> netChatList = map.getList("list",
								ChatBean.class);
						Log.i("tagchat", "已读聊天" + netChatList.toString());
						if (netChatList != null && netChatList.size() != 0) {
							if (TextUtils.isEmpty(friendNick)) {
								friendNick = netChatList.get(0).getFriendNick();
								ui.ll_tv_name.setText(friendNick);
							}
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
							// Example: the first load gets page [c,b,a], reverses it to [a,b,c]
							// and replaces the list, so offset becomes a and newOffset becomes c.
							// A pull-down then gets [z,y,x], reversed to [x,y,z] and inserted at
							// the front, giving [x,y,z,a,b,c]; offset becomes x and newOffset
							// stays c.
							if ("0".equals(offset)) {
								// 是刷新数据，否则是加载更多数据
								chatList.clear();
							}
							Collections.reverse(netChatList);
							if (!"0".equals(offset)) {
								chatList.addAll(0, netChatList);// 加载更多
							} else {
								chatList.addAll(netChatList);
							}
							adapter.notifyDataSetChanged();
							// After the reversal, the page's first item is also chatList's first
							// in both branches.
							offset = netChatList.get(0).getId();// 聊天记录列表顶部一条id
							newOffset = chatList.get(chatList.size() - 1)
									.getId();// 聊天记录列表底部一条id
							// Index netChatList.size()-1 is the last message of the page just
							// added, whether the list was replaced or the page was prepended.
							String userId = chatList.get(netChatList.size() - 1)
									.getUserId();
							// The read report needs the other party's id, so a message sent by
							// this user contributes its friendId instead.
							if (UiUtils.isMyId(userId)) {
								// 如果这条聊天记录是自己发送的，就把朋友id赋值给userId
								userId = chatList.get(netChatList.size() - 1)
										.getFriendId();
							}
							// Marks every message of this page as read, not just the last one.
							String id = getChatIds(netChatList);
							hasRead(userId, id);
						} else {
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
						}
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// A failure here is only printed; the chat list is not touched.
		case 44:
			// 通知服务未读数+-1
			try {
				UnreadMsgResultCountBean sResultBean = gson.fromJson(
						obj.toString(), UnreadMsgResultCountBean.class);
				if (sResultBean.getStatus() == 0) {
					log.info(sResultBean.getMsg());
					MsessageUtils.sendUnreadMsgBroadCast(mActivity, sResultBean.getData());// 发送广播通知有未读数是多少及消息是否要及时刷新（去红点点）
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 41:
			// 去给教练发送消息
			try {
				log.info(obj.toString());
				TypeMap<String, Object> map = JsonHandler
						.interface_letter_send(obj);
				if (map == null) {
					showToast(R.string.net_access_failure);
				} else {
					int status = (Integer) map.get("status");
					if (status == 0) {
						// On success the reply's data field is shown as the toast.
						String msg = (String) map.get("data");
						showToast(msg);

						ui.et_chat_content.setText("");
						// Resetting offset makes the request-43 reply clear the list and reload
						// the latest page, so the view restarts from the newest messages.
						offset = "0";
						getChatList(friendId);
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 55:
			// 去获取最新的聊天记录列表
			try {
				log.info(obj.toString());
				// Newer pages are parsed with the same parser as older ones.
				TypeMap<String, Object> map = JsonHandler
						.interface_letter_older(obj);
				if (map == null) {
					showToast(R.string.net_access_failure);
				} else {
					int status = (Integer) map.get("status");
					if (status == 0) {
						List<ChatBean> netChatList = map.getList("list",
								ChatBean.class);
						if (netChatList != null && netChatList.size() != 0) {
							if (TextUtils.isEmpty(friendNick)) {
								friendNick = netChatList.get(0).getFriendNick();
								ui.ll_tv_name.setText(friendNick);
							}
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
							// The list is cleared only while offset is still "0", which happens
							// after a send and before its reload reply arrives.
							if ("0".equals(offset)) {
								// 是刷新数据，否则是加载更多数据
								chatList.clear();
							}
							Collections.reverse(netChatList);
							// Newer messages are appended. Example: [a,b,c] plus page [e,d],
							// reversed to [d,e], gives [a,b,c,d,e], and newOffset becomes e.
							chatList.addAll(netChatList);
							adapter.notifyDataSetChanged();
							// Recomputed from the list head, so it changes only when the list was
							// cleared.
							offset = chatList.get(0).getId();// 聊天记录列表顶部一条id
							newOffset = chatList.get(chatList.size() - 1)
									.getId(); // 聊天记录列表底部一条id

							// After appending, the list's last item is the newest message of this
							// page.
							String userId = chatList.get(chatList.size() - 1)
									.getUserId();
							if (UiUtils.isMyId(userId)) {
								// 如果这条聊天记录是自己发送的，就把朋友id赋值给userId
								userId = chatList.get(chatList.size() - 1)
										.getFriendId();
							}
							chatList.get(netChatList.size() - 1).getId();
							String idAl = getChatIds(netChatList);
							hasRead(userId, idAl);

						} else {
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();

						}
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		}
	}

	/**
	 * Joins the ids in list order, which is the reversed display order. For example, ids 5, 6 and
	 * 7 give "5,6,7", and a single id gives just that id.
	 */
	private String getChatIds(List<ChatBean> netChatList) {
		for (int i = 0; i < netChatList.size(); i++) {
			if (i == 0) {
				ids = netChatList.get(0).getId();
			} else {
				ids = ids + "," + netChatList.get(i).getId();
			}
		}
		return ids;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the press of Back is intercepted. Key-up and all other keys go to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// 点击返回按钮
	private void back() {
		// Set before finish so the calling screen receives RESULT_OK whether the user pressed Back
		// or the title back button.
		setResult(RESULT_OK);
		finish();

	}
}
