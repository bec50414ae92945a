/*
 * Forwards every received broadcast intent to an optional OnMessageReceiver callback. The
 * no-argument constructor leaves the callback null, in which case onReceive does nothing.
 */
package com.welrirel.fitopia.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新消息广播接收者
 * 
 */
public class MsgCountReceiver extends BroadcastReceiver{

    private OnMessageReceiver onMessageReceiver;

    public MsgCountReceiver(){
        super();
    }

    public MsgCountReceiver(OnMessageReceiver onMessageReceiver){
        super();
        this.onMessageReceiver=onMessageReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(onMessageReceiver!=null){
            onMessageReceiver.onNewMessageReceiver(intent);
        }
    }

    /**
     * The callback gets the intent unchanged and runs directly inside onReceive, on the same
     * thread.
     */
    public interface OnMessageReceiver{
       public void onNewMessageReceiver(Intent intent);
    }
}
