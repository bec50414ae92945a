/*
 * Shows a medal page in a WebView and lets the page's owner share it. onCreate reads the type,
 * medalId and userId extras and, for the "medal" type, builds the page URL from Urls.MODAL_URL and
 * loads it. It hides the share button when the page belongs to another user. The first share tap
 * asks userManager for share content, and the reply reaches dispatcherResponse, which caches the
 * returned array with its title, icon and link. Later taps reuse that cache, and the sharing
 * itself is handed to ShareActivity.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.widget.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class ModalActivity extends DXGBaseActivity {

    /**
     * Only "medal" is handled; it decides both the URL and typeID.
     */
    private String type;
    private String medalId;
    private String userId;
    private String url;
    private WebView wv_web;
    private LinearLayout ll_qq;
    private LinearLayout ll_weixin_friend;
    private LinearLayout ll_weixin;
    private LinearLayout ll_weibo;
    private String shareTitle;
    private String shareIcon;
    private String shareUrl;
    private ShareDialog shareDialog;
    private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
    /**
     * Sent as the share request's "type"; set to "1" for medals.
     */
    private String typeID;
    private int shareTo = 0;
    private Button btn_share;
    /**
     * Share array from the last status-0 reply; reused while shareTitle is non-empty.
     */
    private String[] data;
    /**
     * Lets the waiting dialog open only during the first load, not on later loads.
     */
    protected boolean isFirst = true;
    private TextView tv_progress;
    private LinearLayout progressbg;
    private ProgressBar pb_progress;

    /**
     * Reloads the URL built in onCreate.
     */
    private void refresh() {
        wv_web.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws; it removes the title
        // bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);
        initViews();

        type = getIntent().getStringExtra("type");
        medalId = getIntent().getStringExtra("medalId");
        userId = getIntent().getStringExtra("userId");
        log.info("type=" + type + " medalId=" + medalId);
        // The type extra has to be present because equals is called on it, and only "medal" sets
        // url and typeID.
        if (type.equals("medal")) {
            if (TextUtils.isEmpty(userId)) {
                userId = LoginCurrentConf.getInstance().getUserId();
            }
            // The template takes the user id first and the medal id second; with no userId extra,
            // the logged-in user's id is used.
            url = String.format(Urls.MODAL_URL, userId, medalId);
            typeID = "1";
        }
        // Share is offered only on the logged-in user's own medal page.
        if (!userId.equals(LoginCurrentConf.getInstance().getUserId()))
            btn_share.setVisibility(View.GONE);
        wv_web.loadUrl(url);
    }

    public void click(View v) {
        finish();
    }

    private void initViews() {
        wv_web = (WebView) findViewById(R.id.wv);
        btn_share = (Button) findViewById(R.id.btn_share);
        WebSettings websettings = wv_web.getSettings();
        // 设置是否支持javascript
        websettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes the page fit the screen width.
        websettings.setUseWideViewPort(true);
        // 自适应屏幕
        websettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        websettings.setBuiltInZoomControls(true);
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { // 载入页面进度当前值
                // The waiting dialog starts on the first progress report below 100 and stops
                // whenever progress reaches 100. Because isFirst is cleared, later loads never
                // open it again.
                if (newProgress < 100) {
                    if (isFirst) {
                        isFirst = false;
                        UiUtils.StartWaitingDialog(mActivity, "");
                    }
                } else {
                    UiUtils.stopWaitingDialog();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_web.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are reported with a toast only.
                showToast("打开网页失败");
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shareTitle means no share reply is cached yet, so content is requested;
                // otherwise the cached array is reused without a request.
                if (TextUtils.isEmpty(shareTitle)) {
                    getShareContent();
                } else {
                    showShareDialog(data);
                }
            }
        });
    }

    private void getShareContent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "0");
        params.put("type", typeID);
        params.put("id", medalId);
        userManager.getShareContent(this, params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            // Action key 156 carries the share-content reply. Index 0 is read as the icon, 1 as
            // the link and 2 as the title, so the array needs at least three entries.
            case 156:
                StringArrayResultBean bean = (StringArrayResultBean) respModel;

                if (bean.getStatus() == 0) {
                    data = bean.getData();
                    // Setting shareTitle here is what makes later share taps skip the request.
                    shareTitle = data[2];
                    shareIcon = data[0];
                    shareUrl = data[1];
                    showShareDialog(data);

                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens ShareActivity rather than a dialog, passing the array in a Bundle under "data".
     */
    private void showShareDialog(String[] data) {
        Bundle b = new Bundle();
        b.putStringArray("data", data);
        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

}
