/*
 * A private-message thread with one friend, whose id comes from the "friendId" intent extra.
 * Pull-to-refresh loads older messages through request 43, using offset as the cursor. Load-more
 * fetches newer ones through request 55, using newOffset. Sending uses request 41; on success it
 * resets offset to "0" and reloads the latest page. Responses arrive in dispatcherResponse, keyed
 * by request code. After each non-empty page, the newest message in view is marked read through
 * request 44, whose data is passed to b_2.a. The title back button and the back key both set
 * RESULT_OK and finish.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.l;
import com.welrirel.fitopia.bean.ChatBean;
import com.welrirel.fitopia.bean.UnreadMsgResultCountBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.e;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.g.q;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.fg_chat)
public class ChatActivity extends BaseActivity {
	@InjectAll
	Views ui;
	p log = new p(ChatActivity.class);
	/**
	 * Id of the oldest message shown. "0" means load from the latest page and replace the list.
	 */
	private String offset = "0";
	/**
	 * Id of the newest message shown, used as the cursor for newer messages.
	 */
	private String newOffset = "0";

	@InjectInit
	private void init() {
		dealIntent();
	}

	String friendId;

	private void dealIntent() {
		Intent intent = getIntent();
		if (intent != null) {

			friendId = intent.getStringExtra("friendId");
			// The adapter and listeners are set up even without a friend id; only the first load
			// is skipped.
			bindAdapter();
			if (!TextUtils.isEmpty(friendId)) {
				getChatList(friendId);
			}
		}
	}

	final void getChatList(String friendId) {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("friend", friendId);
		requestData.put("offset", offset);
		requestData.put("length", "10");
		requestMapNet(43, "/interface/letter/older", requestData,
				mApp.f());
	}

	private void hasRead(String friendId, String letterId) {
		Map<String, String> parma = new HashMap<String, String>();
		parma.put("friend", friendId);
		parma.put("letter", letterId);
		requestMapNet(44, "/interface/letter/read", parma,
				mApp.f());
	}

	private List<ChatBean> chatList;
	private l adapter;

	private void bindAdapter() {
		ui.et_chat_content.addTextChangedListener(new q(mContext,
				ui.et_chat_content, null, 500));
		ui.et_chat_content.setFilters(new InputFilter[] { new e(mContext) });
		// Backing list shared with the adapter; responses change it in place and then notify the
		// adapter.
		chatList = new ArrayList<ChatBean>();
		adapter = new l(mContext, chatList);
		ui.lv_chat_list.setAdapter(adapter);
		ui.lv_chat_list.setPullLoadEnable(true);
		ui.lv_chat_list.setPullRefreshEnable(true);
		ui.lv_chat_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getChatList(friendId);
			}

			@Override
			public void onLoadMore() {
				getNewChatList(friendId);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			back();
			break;
		case R.id.btn_send_chat_content:
			getChatContentToSend();
			break;
		}
	}

	private void getChatContentToSend() {
		String chatContent = ui.et_chat_content.getText().toString().trim();
		if (TextUtils.isEmpty(chatContent)) {
			showToast("请输入聊天内容!");
		} else {
			sendChatContent(chatContent);
		}
	}

	private void sendChatContent(String chatContent) {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("friend", friendId);
		requestData.put("content", chatContent);
		requestMapNet(41, "/interface/letter/send", requestData,
				mApp.f());
	}

	final void getNewChatList(String friendId) {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("friend", friendId);
		requestData.put("offset", newOffset);
		requestData.put("length", "10");
		requestMapNet(55, "/interface/letter/newer", requestData,
				mApp.f());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject jsonObj,
			f<String, Object> mHashMap) {
		super.dispatcherResponse(requestCode, jsonObj, mHashMap);
		switch (requestCode) {
		case 41:
			try {
				log.a(jsonObj.toString());
				f<String, Object> mSendChat = a_2
						.Q(jsonObj);
				if (mSendChat == null) {
					showToast(R.string.net_access_failure);
				} else {
					if ((Integer) mSendChat.get("status") == 0) {
						showToast("发送成功");
						ui.et_chat_content.setText("");
						// Setting offset to "0" makes case 43 clear the list and reload the latest
						// page, which includes the sent message.
						offset = "0";
						getChatList(friendId);
					} else {
						showToast((String) mSendChat.get("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 44:
			try {
				// A parse failure or missing field is caught below and only logged.
				UnreadMsgResultCountBean unreadMsg = gson.a(
						jsonObj.toString(), UnreadMsgResultCountBean.class);
				if (unreadMsg.getStatus() == 0) {
					log.a(unreadMsg.getMsg());
					b_2.a(mActivity,
							unreadMsg.getData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 43:
			try {
				f<String, Object> mChatList = a_2
						.S(jsonObj);
				if (mChatList == null) {
					showToast(R.string.net_access_failure);
				} else {
					if ((Integer) mChatList.get("status") == 0) {
						List<ChatBean> chatList = (List<ChatBean>) mChatList
								.a("list", ChatBean.class);

						if (chatList == null || chatList.size() == 0) {
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
						} else {
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
							// The first page, or a reload after sending, replaces the list.
							if ("0".equals(offset)) {
								this.chatList.clear();
							}
							// The page is reversed before adding. A reload is appended, and an
							// older page is inserted at the front, so earlier messages stay above
							// later ones.
							Collections.reverse(chatList);
							if (!"0".equals(offset)) {
								this.chatList.addAll(0, chatList);
							} else {
								this.chatList.addAll(chatList);
							}
							adapter.notifyDataSetChanged();
							// The oldest cursor moves to the first item of this page. The newer
							// cursor is taken from the end of the whole list.
							offset = chatList.get(0).getId();
							newOffset=this.chatList.get(this.chatList.size()-1).getId();
							// The page size indexes the full list. When the page was inserted at
							// the front, index size-1 is this page's last message; a page of 10
							// reads index 9. If the current user sent it, its friend id is marked
							// read; otherwise its sender is.
							String userId = chatList.get(chatList.size() - 1)
									.getUserId();
							String friendUserId = userId.equals(mApp.e()
									.getId()) ? this.chatList
									.get(chatList.size() - 1).getFriendId()
									: userId;
							hasRead(friendUserId, this.chatList.get(
									chatList.size() - 1).getId());
						}
					} else {
						showToast((String) mChatList.get("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 55:
			try {
				log.a(jsonObj.toString());
				f<String, Object> mChatList = a_2
						.S(jsonObj);
				if (mChatList == null) {
					showToast(R.string.net_access_failure);
				} else {
					if ((Integer) mChatList.get("status") == 0) {
						List<ChatBean> chatList = (List<ChatBean>) mChatList
								.a("list", ChatBean.class);

						if (chatList == null || chatList.size() == 0) {
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
						} else {
							ui.lv_chat_list.stopLoadMore();
							ui.lv_chat_list.stopRefresh();
							// Only clears the list while offset is still "0", that is, before any
							// older page has set it.
							if ("0".equals(offset)) {
								this.chatList.clear();
							}
							Collections.reverse(chatList);
							this.chatList.addAll(chatList);
							adapter.notifyDataSetChanged();
							// Both cursors are recomputed from the ends of the whole list, and the
							// read mark uses its last message.
							offset = this.chatList.get(0).getId();
							newOffset = this.chatList.get(
									this.chatList.size() - 1).getId();
							String lastUserId = this.chatList
									.get(this.chatList.size() - 1).getUserId();
							hasRead(lastUserId.equals(mApp.e().getId()) ? this.chatList
									.get(this.chatList.size() - 1).getFriendId()
									: lastUserId,
									this.chatList.get(this.chatList.size() - 1)
											.getId());
						}
					} else {
						showToast((String) mChatList.get("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed, so back() runs once per press.
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private void back(){
		// -1 is Activity.RESULT_OK.
		setResult(-1);
		finish();
	}
	
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_send_chat_content;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		XListView lv_chat_list;
		EditText et_chat_content;
	}
}
