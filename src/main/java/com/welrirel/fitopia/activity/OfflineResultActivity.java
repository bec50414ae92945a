/*
 * Displays the result text of one offline activity. init reads the activity id from the intent's
 * "id" extra and, if it is non-empty, requests the result with code 93. dispatcherResponse puts
 * the returned "data" string into tv_content or shows the server message. Without an id no request
 * is made and the text view keeps its layout content.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 线下活动结果页面
 */
@InjectLayer(R.layout.ac_offline_result)
public class OfflineResultActivity extends BaseActivity {

    @InjectView
    TextView tv_content;

    // 当前下线活动的id
    private String acId;

    p log = new p(OfflineResultActivity.class);

    @InjectInit
    private void init() {
        dealIntent();
    }

    /**
     * 功能描述 : 处理数据
     */
    private void dealIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            acId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(acId)) {
                getOfflineResult(acId);
            }
        }
    }

    /**
     * 功能描述 : 获取下线结果
     */
    private void getOfflineResult(String id) {
        Map<String, String> params = new HashMap<String, String>();
        // The request uses the acId field, which dealIntent sets just before calling here.
        params.put("activity", acId);
        requestMapNet(93, "/interface/activity/resultOffline", params, mApp.f());
    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject resultJson, f<String, Object> result) {
        super.dispatcherResponse(requestCode, resultJson, result);
        switch (requestCode) {
        case 93:// 获取下线结果接口
            try {
                log.a(resultJson.toString());
                result = a_2.aG(resultJson);
                if (result == null) {
                    showToast(R.string.net_access_failure);
                } else {
                    // A missing or non-Integer status throws and is caught below, leaving the text
                    // as it was.
                    int status = (Integer) result.get("status");
                    if (status == 0) {
                        String data = result.b("data");
                        // An empty data string leaves the current text in place instead of
                        // clearing it.
                        if (!TextUtils.isEmpty(data)) {
                            tv_content.setText(data);
                        }
                    } else {
                        String error = (String) result.get("msg");
                        showToast(error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Only the title back row is bound; it closes the screen.
     */
    @InjectMethod(@InjectListener(ids = R.id.ll_title_back, listeners = {OnClick.class}))
    private void click(View v) {
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;
        }
    }
}
