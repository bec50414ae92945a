/*
 * Handles push pass-through broadcasts. For the 10001 action it splits the payload bytes on commas
 * and takes the fourth field as a message type. Depending on the type, it either opens a screen or
 * records the message in shared preferences. When the main activity had not started at
 * construction, it launches SplashActivity instead and saves the type under REDIRECT_ACTIVITY.
 * Types 3 to 5 also increment the static MessageCurrentConf.messageNum counter and send a
 * broadcast for other listeners.
 */
package com.welrirel.fitopia.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.activity.SplashActivity;
import com.welrirel.fitopia.bean.GeTuiBean;
import com.welrirel.fitopia.common.MessageCurrentConf;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.message.InviteMessageActivity;
import com.welrirel.fitopia.message.MessageActivity;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.UserUtils;

/**
 * 个推透传消息广播接收者
 *
 */
public class PushTransmissionReceiver extends BroadcastReceiver {

    public static StringBuilder payloadData = new StringBuilder();

    /**
     * This is captured once in the constructor, so it reflects whether the main activity had
     * started when this receiver was created, not when a broadcast arrives.
     */
    boolean isMainActivityOn;

    public PushTransmissionReceiver(){
        isMainActivityOn =MyApplication.getApp().isMainActivityStarted();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // This is set for every broadcast, before the action is checked, so unhandled actions and
        // empty payloads still mark new news.
        MessageCurrentConf.isNewNews = true;
        Bundle bundle = intent.getExtras();
        SharedPreferencesTool sharedPreferencesTool = new SharedPreferencesTool(
                context);
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset. Field 0 is the
                    // image URL, field 1 an id, field 2 a value used as the nick or like value,
                    // and field 3 the type, e.g. "a.png,42,7,3".
                    String[] str = new String(payload).split(",");
                    GeTuiBean geTuiBean = new GeTuiBean();
                    // With fewer than four fields the type stays 0, so no case matches and nothing
                    // happens. A non-numeric fourth field makes parseInt throw
                    // NumberFormatException. Any nonzero type implies at least four fields, so
                    // str[0] to str[2] exist in every case below.
                    int type = 0;
                    if (str.length > 3) {
                        type = Integer.parseInt(str[3]);
                    }
                    switch (type) {
                        case 1:
                            /**
                             * 跳转到消息界面前，一定要判断当前这个App到底有没有打开
                             *
                             */
                            Intent resultIntent;
                            // An activity started from a receiver context needs
                            // FLAG_ACTIVITY_NEW_TASK. When the main activity is not running, the
                            // splash screen is opened instead and the type is persisted under
                            // REDIRECT_ACTIVITY.
                            if(isMainActivityOn){
                                resultIntent = new Intent(context, MessageActivity.class);
                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }else{
                                resultIntent = new Intent(context, SplashActivity.class);
                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sharedPreferencesTool.setEdit("REDIRECT_ACTIVITY",
                                        type);
                            }

                            context.startActivity(resultIntent);

                            break;
                        // Types 9 and 10 share one path to the invitation screen, with the same
                        // splash fallback as type 1.
                        case 9:
                        case 10:
                            /**
                             * 跳转到消息界面前，一定要判断当前这个App到底有没有打开
                             */
                            Intent resultInviteIntent;
                            if(isMainActivityOn){
                                resultInviteIntent = new Intent(context, InviteMessageActivity.class);
                                resultInviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }else{
                                resultInviteIntent = new Intent(context, SplashActivity.class);
                                resultInviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sharedPreferencesTool.setEdit("REDIRECT_ACTIVITY",
                                        type);
                            }

                            context.startActivity(resultInviteIntent);

                            break;
                        case 3:
                        case 4:
                        case 5:
                            // The counter is static and shared across the process; its new value
                            // is written to NUM below.
                            MessageCurrentConf.messageNum++;

                            str[0] = UserUtils.fixImageUrl(str[0]);

                            geTuiBean.setImageurl(str[0]);
                            geTuiBean.setIds(str[1]);
                            // Type 3 appends "id:value" to the comma-joined LIKES list, e.g. LIKES
                            // "10:2" plus payload "a.png,42,7,3" gives "10:2,42:7". Types 4 and 5
                            // append only the id to IDS.
                            if (type == 3) {

                                String likes = (String) sharedPreferencesTool
                                        .getEdit("LIKES", "");
                                if (!likes.equals("")) {

                                    likes += "," + str[1] + ":" + str[2];
                                } else {
                                    likes = str[1] + ":" + str[2];
                                }

                                sharedPreferencesTool.setEdit("LIKES", likes);
                            } else {
                                String ids = (String) sharedPreferencesTool.getEdit(
                                        "IDS", "");
                                if (!ids.equals("")) {
                                    ids += "," + str[1];
                                } else {
                                    ids = str[1];
                                }

                                sharedPreferencesTool.setEdit("IDS", ids);
                            }

                            String newImgurl = (String) sharedPreferencesTool.getEdit("IMG", "");

                            sharedPreferencesTool.setEdit("NUM",
                                    MessageCurrentConf.messageNum);
                            // IMG is overwritten with the latest image URL rather than appended.
                            sharedPreferencesTool.setEdit("IMG", str[0]);

                            // This notifies listeners registered for this fixed action once the
                            // preference writes have been issued.
                            context.sendBroadcast(new Intent("diao.zha.tian"));

                            // Unlike types 1, 9, 10 and 13, nothing is opened while the main
                            // activity is running; only the splash fallback is launched.
                            if(!isMainActivityOn){
                                Intent resultMainIntent = new Intent(context, SplashActivity.class);
                                resultMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sharedPreferencesTool.setEdit("REDIRECT_ACTIVITY", type);

                                context.startActivity(resultMainIntent);
                            }

                            break;
                        case 13:

                            /**
                             * 跳转到消息界面前，一定要判断当前这个App到底有没有打开
                             *
                             */
                            Intent chatIntent;
                            // Both branches save REDIRECT_ACTIVITY. The splash branch also saves
                            // the chat id and nick, because the splash intent carries no extras.
                            if(isMainActivityOn){
                                chatIntent = new Intent(context, ChatActivity.class);
                                chatIntent.putExtra("friendId", str[1]);
                                chatIntent.putExtra("friendNick", str[2]);
                                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sharedPreferencesTool.setEdit("REDIRECT_ACTIVITY",
                                        type);
                            }else{
                                chatIntent = new Intent(context, SplashActivity.class);
                                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sharedPreferencesTool.setEdit("REDIRECT_ACTIVITY",
                                        type);
                                sharedPreferencesTool.setEdit("Chat_Nick", str[2]);
                                sharedPreferencesTool.setEdit("Chat_ID", str[1]);
                            }

                            context.startActivity(chatIntent);

                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

}
