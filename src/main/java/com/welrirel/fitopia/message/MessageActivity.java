package com.welrirel.fitopia.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.MessageManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.adapter.SystemMsgAdapter;
import com.welrirel.fitopia.message.bean.MsgBean;
import com.welrirel.fitopia.message.bean.MsgResultBean;
import com.welrirel.fitopia.message.bean.UnreadMsgCountBean;
import com.welrirel.fitopia.message.bean.UnreadMsgResultCountBean;
import com.welrirel.fitopia.netUtils.MsessageUtils;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.fg_msg_center)
public class MessageActivity extends DXGBaseActivity {
	private int offset = 0;
	private Intent intent;
	@InjectAll
	Views ui;
	@InjectView(R.id.lv_empty_view)
	public TextView lv_empty_view;
	@InjectView(R.id.lv_system_message)
	public XListView lv_system_message;

	private List<MsgBean> msgList;
	private SystemMsgAdapter adapter;
	protected String systemMsg;
	protected String invitationMsg;
	protected String letterMsg;
	private UnreadMsgCountBean countBean;//进入App未读消息数
	private UnReadMessageNumer unReadMessageNumer;//广播接收者，接收刷新App消息命令，刷新消息数

	@InjectInit
	private void init() {
		initBroadcast();
		changeMsgCount();
		msgList = new ArrayList<MsgBean>();
		offset=0;
		getSystemMsg();
		bindAdapter();
	}

	private void initBroadcast() {
		unReadMessageNumer = new UnReadMessageNumer();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bm.msg.action.broadcast");
		mContext.registerReceiver(unReadMessageNumer, filter);
	}
	
	private class UnReadMessageNumer extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				changeMsgCount();
			}
		}
		
	}
	
	
	private void changeMsgCount() {
		countBean = LoginCurrentConf.getInstance().getMsgCount();
		if (countBean != null) {
			if (countBean.getInvite() == 0) {
				ui.tv_invite_num.setVisibility(View.GONE);
			} else {
				ui.tv_invite_num.setVisibility(View.VISIBLE);
				ui.tv_invite_num.setText("" + countBean.getInvite());
			}
			if (countBean.getMessage() == 0) {
				ui.tv_system_num.setVisibility(View.GONE);
			} else {
				ui.tv_system_num.setVisibility(View.VISIBLE);
				ui.tv_system_num.setText("" + countBean.getMessage());
			}
			if (countBean.getLetter() == 0) {
				ui.tv_letter_num.setVisibility(View.GONE);
			} else {
				ui.tv_letter_num.setVisibility(View.VISIBLE);
				ui.tv_letter_num.setText("" + countBean.getLetter());
			}
			if (countBean.getComment() == 0) {
				ui.tv_comment_num.setVisibility(View.GONE);
			} else {
				ui.tv_comment_num.setVisibility(View.VISIBLE);
				ui.tv_comment_num.setText("" + countBean.getComment());
			}
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.rbtn_invitation_msg:
			intent = new Intent(this, InviteMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.rbtn_private_letter_msg:
			intent = new Intent(this, PrivateLetterMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.rbtn_commenzan_msg:
			intent = new Intent(this, CommenAndZanActivity.class);
			startActivity(intent);
			break;
		}
	}

	class Views {
		/** 返回 **/
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rbtn_invitation_msg;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rbtn_private_letter_msg;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rbtn_commenzan_msg;
		
		
		TextView tv_system_num;
		TextView tv_invite_num;
		TextView tv_letter_num;
		TextView tv_comment_num;

	}

	private void bindAdapter() {
		adapter = new SystemMsgAdapter(mContext, msgList);
		lv_system_message.setAdapter(adapter);
		lv_system_message.setPullLoadEnable(true);
		lv_system_message.setPullRefreshEnable(true);
		lv_system_message.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				getSystemMsg();
			}

			@Override
			public void onLoadMore() {
				offset = msgList.size();
				getSystemMsg();
			}
		});
	}
	
	@Override
	public void onResume() {
		BaseManagerFactory.getMessageManager().checkUnreadMsgCount();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(unReadMessageNumer);
		super.onDestroy();
	}

	private void getSystemMsg() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("length", "10");
		mApp.getCookies();
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setSystemMessage(this, params);
	}

	private List<MsgBean> iteratorRemove(List<MsgBean> list) {
		Iterator<MsgBean> iterator = list.iterator();
		while (iterator.hasNext()) {
			MsgBean msgBean = iterator.next();
			if (msgBean.getType().equals("帖子回复提醒")||msgBean.getType().equals("帖子评论提醒")||msgBean.getType().equals("帖子赞提醒")) {
				iterator.remove();
			}
		}
		return list;
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 18:
			try {
				MsgResultBean msgResultBean = (MsgResultBean) respModel;
				if (msgResultBean.getStatus() == 0) {
					List<MsgBean> netMsgList = msgResultBean.getData();
					netMsgList = iteratorRemove(netMsgList);
					if (offset == 0) {
						msgList.clear();
					}
					if (netMsgList != null && netMsgList.size() != 0) {
						msgList.addAll(netMsgList);
						hasRead(netMsgList);
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(msgResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lv_system_message.stopLoadMore();
			lv_system_message.stopRefresh();
			break;
		case 31:
			try {
				UnreadMsgResultCountBean sResultBean = (UnreadMsgResultCountBean) respModel;
				if (sResultBean.getStatus() == 0) {
					log.info(sResultBean.getMsg());
					MsessageUtils.sendUnreadMsgBroadCast(mActivity,sResultBean.getData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	private void hasRead(List<MsgBean> netMsgList) {
		Map<String, String> params = new HashMap<String, String>();
		String msgIds = getMsgIds(netMsgList);
		params.put("ids", msgIds);
		mApp.getCookies();
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setHasRead(this, params);

	}

	private String getMsgIds(List<MsgBean> netMsgList) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < netMsgList.size(); i++) {
			String msgId = netMsgList.get(i).getId();
			ids.append(msgId);
			ids.append(",");
		}
		String msgIds = ids.toString().trim();
		return msgIds.substring(0, msgIds.length() - 1);
	}
}
