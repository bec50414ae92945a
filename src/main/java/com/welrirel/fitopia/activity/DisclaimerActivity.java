/*
 * Shows the disclaimer page in a WebView, loading the url passed in the intent or a default path
 * under Urls.H5_URL when none is given. The layout and views are injected by annotation, and init
 * runs once injection is done. A tap on the title's back bar ends the screen. Responses with key
 * 56 are parsed, and on status 0 with content they are saved through the database helper.
 */
package com.welrirel.fitopia.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.AboutUsBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.AboutUsActivity;
import com.welrirel.fitopia.utils.MyLog;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_about_us)
public class DisclaimerActivity extends BaseActivity {

    MyLog log = new MyLog(AboutUsActivity.class);

    @InjectAll
    Views ui;

    private String url;

    private AboutUsBean aboutUs;

    @InjectInit
    private void init() {
        url = getIntent().getStringExtra("url");
        // The title is fixed as the disclaimer text no matter which url came in.
        ui.tv_base_title.setText("免责声明");

        // The WebView settings are applied before loadUrl below, so they take effect for the first
        // page.
        getAboutUs();

        // A missing or empty extra falls back to the home/about/mianze page.
        if (TextUtils.isEmpty(url)) {
            url = Urls.H5_URL + "home/about/mianze";
        }
        ui.ac_web_about_us.setVerticalScrollBarEnabled(false);
        ui.ac_web_about_us.loadUrl(url);
    }

    private void getAboutUs() {
        WebSettings ws = ui.ac_web_about_us.getSettings();
        // Drops this JavaScript interface name before JavaScript is switched on below.
        ui.ac_web_about_us.removeJavascriptInterface("searchBoxJavaBridge_");
        ws.setBuiltInZoomControls(true);// 可以缩放
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
    }


    public void onClick(View view) {
        finish();
    }

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_title_back;
        TextView tv_base_title;
        WebView ac_web_about_us;
    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            // Status 0 with non-empty data saves it; any other status shows the server's msg, and
            // a null parse result shows the network failure text; every exception is only logged.
            case 56:
                try {
                    log.info(response.toString());
                    TypeMap<String, Object> map = JsonHandler.interface_home_aboutus(response);
                    if (map != null) {
                        int status = (int) map.get("status");
                        if (status == 0) {
                            String aboutContent = map.getString("data");
                            if (!TextUtils.isEmpty(aboutContent)) {
                                aboutUs.setAboutUs(aboutContent);
                                AppConfiguration.getDbUtils().save(aboutUs);
                            }
                        } else {
                            String msg = (String) map.get("msg");
                            showToast(msg);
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
