/*
 * Small user helpers: logging out by clearing the stored login data, turning server image paths
 * into full URLs, and mapping server follow codes to the client's values.
 */
package com.welrirel.fitopia.utils;

import android.text.TextUtils;

import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;

public class UserUtils {
	/**
	 * 登出
	 */
	public static void logout() {
		LoginCurrentConf.getInstance().clearCurLoginData();
	}

	/**
	 * 将后台返回相对的url地址变成完整的url地址。如：/upimg/201406242320.png 前面加上图片服务器地址 <br>
	 * 
	 * @param relativeUrl
	 * @return 完整的url地址；如果没完整的就为空字符串
	 */
	public static String fixImageUrl(String relativeUrl) {
		String finalUrl = "";

		if (!TextUtils.isEmpty(relativeUrl)) {
			finalUrl = relativeUrl.startsWith("http://") ? relativeUrl
					: Urls.IMG_URL + relativeUrl;
		}

		return finalUrl;
	}

	/**
	 * 
	 * @param serverFollow
	 *            服务器返回的关注参数
	 * @return 统一后的关注参数
	 */
	public static int followToRelation(int serverFollow) {
		int clientTarget = serverFollow;

		// Swaps 1 and 2 and passes any other code through unchanged, so 1 gives 2, 2 gives 1 and 0
		// gives 0.
		switch (serverFollow) {
		case 1:
			clientTarget = 2;
			break;
		case 2:
			clientTarget = 1;
			break;
		}

		return clientTarget;
	}
}
