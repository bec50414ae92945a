/*
 * Shows an "about us" page by loading a remote H5 address into a WebView, and stores about-us text
 * in the local database when a response arrives under key 56. init sets the title, applies the
 * WebView settings through getAboutUs, then loads the page. It also makes the back view close the
 * screen. In dispatcherResponse, a parsed status of 0 with non-empty "data" saves that text
 * through the aboutUs bean. Any other status shows the server's "msg".
 */
package com.welrirel.fitopia.user;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.bean.AboutUsBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.MyLog;

import org.json.JSONObject;

/**
 * 功能描述：“关于我们”Activity
 */
@InjectLayer(R.layout.ac_about_us)
public class AboutUsActivity extends BaseActivity {
    MyLog log = new MyLog(AboutUsActivity.class);
    @InjectAll
    Views ui;
    /**
     * The page address is the H5 base with "home/about" appended, and it is loaded as is in init.
     */
    private String url = Urls.H5_URL + "home/about";
    //专门用来在数据库中存取 关于我们 内容的指定bean
    private AboutUsBean aboutUs = new AboutUsBean();

    @InjectInit
    private void init() {
        ui.tv_base_title.setText("关于我们");
        // getAboutUs only configures the WebView's settings, so it runs before loadUrl so that
        // JavaScript, DOM storage and viewport options apply to the first load.
        getAboutUs();
        ui.ac_web_about_us.setVerticalScrollBarEnabled(false);
        ui.ac_web_about_us.loadUrl(url); //加载网络url

        ui.ll_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }

    private void getAboutUs() {
        WebSettings ws = ui.ac_web_about_us.getSettings();
        ui.ac_web_about_us.removeJavascriptInterface("searchBoxJavaBridge_");
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The wide viewport works with overview mode below, so the page lays out at its own width
        // and is then shown zoomed out to fit the screen.
        ws.setUseWideViewPort(true);
        // 自适应屏幕
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response,
                                      TypeMap<String, Object> takeMap) {
        // The base class handles every response first; this method only adds handling for key 56.
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            case 56:
                try {
                    log.info(response.toString());
                    TypeMap<String, Object> map = JsonHandler.interface_home_aboutus(response);
                    // A null map means the JSON could not be parsed into the expected shape, so
                    // only the generic network-failure toast is shown.
                    if (map == null) {
                        showToast(R.string.net_access_failure);
                        return;
                    }
                    // A missing "status" makes this unboxing throw, and the catch below swallows
                    // it, so nothing is saved or shown.
                    int status = (Integer) map.get("status");
                    String msg;
                    if (status == 0) {
                        String aboutContent = map.getString("data");
                        // An empty or null "data" is skipped, so an empty record never overwrites
                        // saved content.
                        if (!TextUtils.isEmpty(aboutContent)) {
                            aboutUs.setAboutUs(aboutContent);
                            AppConfiguration.getDbUtils().save(aboutUs);
                        }
                    } else {
                        msg = (String) map.get("msg");
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    class Views {
        WebView ac_web_about_us;
        LinearLayout ll_title_back;
        TextView tv_base_title;
    }
}
