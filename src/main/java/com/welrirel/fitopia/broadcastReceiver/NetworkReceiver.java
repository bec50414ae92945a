/*
 * Responds to a broadcast by asking the connectivity service for the mobile and Wi-Fi network
 * states. When either one reports connected, it checks the application's static isDataUpdate flag.
 */
package com.welrirel.fitopia.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrirel.fitopia.MyApplication;

public class NetworkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cmg = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each type is queried separately, so either connection alone satisfies the check below.
		NetworkInfo g = cmg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo w = cmg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 设备可能没有移动网络或 WiFi，对应的 NetworkInfo 为 null
		if ((g != null && g.isConnected()) || (w != null && w.isConnected())) {
			if (!MyApplication.isDataUpdate) {
			}
		}
	}
}
