/*
 * Shows a web page in a WebView, taking the page URL, the title and an article id from the
 * launching intent, and offers a share button. The first tap on share asks the user manager for
 * share content, sending type 9 and platform 0. The reply comes back through dispatcherResponse
 * under action key 156, where it is cached in data and ShareActivity is opened. Later taps reuse
 * the cached array without a new request. The WebView is paused and resumed along with the
 * activity.
 */
package com.welrirel.fitopia.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.AboutUsBean;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.user.AboutUsActivity;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.widget.ShareDialog;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.ac_about_us)
public class ArticleActivity extends DXGBaseActivity {

    MyLog log = new MyLog(AboutUsActivity.class);
    @InjectAll
    Views ui;
    private AboutUsBean aboutUs;
    /**
     * Taken from the factory by ManagerType.USER and cast to UserManagerImpl, so the factory must
     * return that class for this key or the cast throws when the activity is created.
     */
    private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
    private ShareDialog shareDialog;
    private LinearLayout ll_weixin_friend;
    private LinearLayout ll_weixin;
    private LinearLayout ll_weibo;
    private LinearLayout ll_qq;
    private int shareTo = 0;
    private String type;
    private String typeID;
    private String url;
    private String title;
    private String artiId;
    private String shareIcon;
    private String shareUrl;
    private String shareTitle;
    private String medalId;

    /**
     * Share content from the last successful reply, in server order: index 0 icon, 1 url, 2 title.
     * It stays null until that reply arrives.
     */
    private String[] data;

    @InjectInit
    private void init() {
        // Must run first, because title and url are read just below.
        getintent();
        if (title != null) {
            ui.tv_base_title.setText(title);
        }

        ui.tv_base_title_share.setVisibility(View.VISIBLE);
        ui.tv_base_title_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // shareTitle is only set by a successful reply. The first tap therefore sends a
                // request, and the dialog opens later from dispatcherResponse; after that, taps
                // open it straight from the cache.
                if (TextUtils.isEmpty(shareTitle)) {
                    getShareContent();
                } else {
                    showShareDialog();
                }
            }
        });
        // Settings are applied before loadUrl, so JavaScript and DOM storage are already on when
        // the page starts loading.
        getAboutUs();
        ui.ac_web_about_us.setVerticalScrollBarEnabled(false);
        // With no "artiurl" extra nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {//规则网页
            ui.ac_web_about_us.loadUrl(url);
        }

        ui.ll_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * ShareActivity gets the raw array under key "data", so it relies on the same index order that
     * dispatcherResponse reads.
     */
    private void showShareDialog() {
        Bundle b = new Bundle();
        b.putStringArray("data", data);

        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Each missing extra leaves its field null; a null title keeps the layout's default title
     * text.
     */
    private void getintent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("artiurl");
        title = intent.getStringExtra("title");
        artiId = intent.getStringExtra("artiId");
    }

    private void getShareContent() {
        Map<String, String> params = new HashMap<String, String>();
        // Without an artiId the request carries only type and platform.
        if (artiId != null) {
            params.put("id", artiId);
        }
        params.put("type", "9");
        params.put("platform", "0");
        // The answer arrives asynchronously and is handled in dispatcherResponse under action key
        // 156.
        userManager.getShareContent(this, params);
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {

            // Only status 0 is handled; any other status is dropped without a message, so the next
            // tap sends the request again. The array must have at least three entries, or reading
            // data[2] throws ArrayIndexOutOfBoundsException.
            case 156:
                StringArrayResultBean bean = (StringArrayResultBean) respModel;
                if (bean.getStatus() == 0) {
                    data = bean.getData();
                    shareTitle= data[2];
                    shareIcon = data[0];
                    shareUrl = data[1];
                    showShareDialog();
                }
                break;
        }
    }

    private void getAboutUs() {
        WebSettings ws = ui.ac_web_about_us.getSettings();
        // Drops any JavaScript interface registered under this name before JavaScript is enabled
        // below.
        ui.ac_web_about_us.removeJavascriptInterface("searchBoxJavaBridge_");
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
    }

    @Override
    protected void onResume() {
        // WebView.onResume and onPause resume and pause the page's extra processing, such as
        // animations and geolocation, in step with the activity.
        ui.ac_web_about_us.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ui.ac_web_about_us.onPause();
        super.onPause();
    }

    class Views {
        WebView ac_web_about_us;

        TextView tv_base_title;

        LinearLayout ll_title_back;

        ImageView tv_base_title_share;
    }
}
