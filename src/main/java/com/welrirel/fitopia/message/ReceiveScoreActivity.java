/*
 * Shows one received-points message from intent extras, and lets the user claim the points.
 * dealIntent fills the text and date from the "score" and "time" extras and keeps "msgId". The
 * claim button sends that id to the score endpoint under request key 96. dispatcherResponse parses
 * the reply and shows either the returned data or the error message as a toast.
 */
package com.welrirel.fitopia.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收到积分
 * */
@InjectLayer(value = R.layout.ac_receive_score)
public class ReceiveScoreActivity extends BaseActivity {
    /**
     * Set in dealIntent from the "msgId" extra and sent by getScore; it stays null when the extra
     * is absent.
     */
    private String msgId ;
    @InjectAll
    Views ui ;
    MyLog log = new MyLog(ReceiveScoreActivity.class) ;
    
    @InjectInit
    private void init() {
	// Registers this screen with the task manager under its simple class name before the intent is
	// read.
	activityTaskManager.putActivity(ReceiveScoreActivity.class.getSimpleName(), this);
	dealIntent() ;
    }
    
    private void dealIntent() {
	Intent intent = getIntent();
	if(null != intent) {
	    String created = intent.getStringExtra("time");
	    msgId = intent.getStringExtra("msgId");
	    String giveScore = intent.getStringExtra("score");
	    // Without a score extra the content text set by the layout is left as it is.
	    if(!TextUtils.isEmpty(giveScore)) {
		ui.tv_content.setText("亲爱的用户您好，动享国送您"+giveScore+"积分，请领取!");
	    }
	    // Any exception from parsing the time is caught, so a bad "time" extra only leaves the
	    // date text unchanged.
	    try {
		String time = Utility.getTime(created);
		if(!TextUtils.isEmpty(time)) {
		    ui.tv_date_time.setText(time);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.ll_title_back:
	    // 返回
	    finish();
	    break;
	case R.id.btn_get_score:
	    getScore();
	    break;
	}
    }
    
    private void getScore() {
	Map<String, String> params = new HashMap<String, String>();
	params.put("message", msgId);
	// The login cookies are sent as request headers.
	Map<String, String> header = mApp.getCookies();
	// Key 96 links this request to the matching case in dispatcherResponse.
	requestMapNet(96, 
		"/interface/message/score", params, header);
    }
    
    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
	super.dispatcherResponse(key, response, takeMap);
	switch (key) {
	case 96:
	    try {
		log.info(response.toString());
		TypeMap<String, Object> map = JsonHandler.interface_message_bonus(response);
		// A null parse result counts as a network failure; the method returns at once and reads no
		// status.
		if(null == map) {
		    showToast(R.string.net_access_failure);
		    return;
		}
		// The unboxing cast and lookups are inside the try, so a missing or wrong-typed status is
		// caught and logged instead of crashing.
		int status = (Integer) map.get("status");
		if(status == 0) {
		    String data = map.getString("data");
		    showToast(data);
		} else {
		    String msg = (String) map.get("msg");
		    showToast(msg);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	}
    }
    
    class Views {
	@InjectBinder(listeners = { OnClick.class }, method = "onClick")
	LinearLayout ll_title_back;
	@InjectBinder(listeners = { OnClick.class }, method = "onClick")
	Button btn_get_score;
	TextView tv_content, tv_score_content, tv_date_time ;
    }
}
