/*
 * Process-wide static message state: flags for new items, an unread count, the list of received
 * push beans and a name string; the private constructor prevents instances.
 */
package com.welrirel.fitopia.common;

import com.welrirel.fitopia.bean.GeTuiBean;

import java.util.ArrayList;
import java.util.List;

public final class MessageCurrentConf {
    private MessageCurrentConf() {
    }

    public static boolean isNewNews = false; // 动态
    public static boolean isReply = false; // 评论
    public static boolean isDongTai = false; // 动态
    public static int messageNum = 0;
    public static boolean isNewMessage = false;

    public static List<GeTuiBean> replyList = new ArrayList<GeTuiBean>();

    public static String userNextName = null;
}
