/*
 * Stores unread message counts in LoginCurrentConf and broadcasts them with
 * ConstantValues.UnreadMsgReceiverAction, putting the bean under the extra "msg". It can also ask
 * the message manager to fetch the counts again.
 */
package com.welrirel.fitopia.netUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.ConstantValues;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.bean.UnreadMsgCountBean;

/**
 * 未读消息数的刷新与广播
 */
public class MsessageUtils {

	/**
	 * 保存服务器返回的未读数，并发广播通知各页面刷新红点
	 */
	public static void sendUnreadMsgBroadCast(Context context, UnreadMsgCountBean msgBean) {
		if (msgBean == null) {
			return;
		}
		// The counts are stored before the broadcast, so a receiver that reads LoginCurrentConf
		// sees the new values. A null bean stores and sends nothing.
		LoginCurrentConf.getInstance().setMsgCount(msgBean);
		Intent intent = new Intent();
		intent.setAction(ConstantValues.UnreadMsgReceiverAction);
		intent.putExtra("msg", msgBean);
		context.sendBroadcast(intent);
	}

	/**
	 * 向服务器重新获取未读数，有变化时广播
	 */
	public static void checkUnreadCount(Activity activity, MyApplication app) {
		BaseManagerFactory.getMessageManager().checkUnreadMsgCount();
	}
}
