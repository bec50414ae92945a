/*
 * Collects feedback text and posts it as the content parameter to /interface/home/suggest, with
 * the app's cookies as headers. The send button trims the text first and sends only when something
 * is left; otherwise it asks the user to enter feedback. The reply comes back through
 * dispatcherResponse under key 88, the same key the request uses.
 */
package com.welrirel.fitopia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_feedback)
public class FeedbackActivity extends BaseActivity {

    MyLog log = new MyLog(FeedbackActivity.class);

    @InjectAll
    Views ui;

    @InjectInit
    private void init() {
        ui.tv_base_title.setText("反馈意见");

    }

    private void getFeedback() {
        // The text is trimmed, so input of only spaces counts as empty and is not sent.
        String feedback = ui.et_feedback.getText().toString().trim();
        if (!TextUtils.isEmpty(feedback)) {
            sendFeekback(feedback);
        } else {
            showToast("请输入反馈意见!");
        }

    }

    private void sendFeekback(String feedback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", feedback);
        Map<String, String> header = mApp.getCookies();
        // Key 88 ties this request to the case 88 branch in dispatcherResponse.
        requestMapNet(88, "/interface/home/suggest", params, header);
    }

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_title_back;
        TextView tv_base_title;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        Button btn_send_feedback;
        /** 反馈 */
        EditText et_feedback;
    }

    /**
     * Both injected views route here and are told apart by id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_send_feedback:
                getFeedback();
                break;
            default:
                break;
        }

    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            // Status 0 shows the server's data text, clears the box and closes; other statuses
            // show msg and also close; only a null parse result keeps the screen open, with the
            // network failure text.
            case 88:
                try {
                    log.info(response.toString());
                    TypeMap<String, Object> map = JsonHandler.interface_home_suggest(response);
                    if (map != null) {
                        int status = (int) map.get("status");
                        if (status == 0) {
                            String data = map.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                showToast(data);
                                ui.et_feedback.setText("");
                            }
                            finish();
                        } else {
                            String msg = (String) map.get("msg");
                            showToast(msg);
                            finish();
                        }
                    } else {
                        showToast(R.string.net_access_failure);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
