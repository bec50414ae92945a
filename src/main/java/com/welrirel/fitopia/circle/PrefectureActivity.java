/*
 * Shows a section's web page in a WebView, using the url, title and tagid passed in the intent.
 * init reads those extras, sets the title, and configures the WebView before loading the url. It
 * also routes post and user links to native screens instead of letting the page navigate. The
 * visible card icon opens SendPostsActivity for the same section, and the lifecycle overrides
 * forward pause and resume to the WebView.
 */
package com.welrirel.fitopia.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.AboutUsBean;
import com.welrirel.fitopia.user.AboutUsActivity;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;

@InjectLayer(R.layout.ac_about_us)
public class PrefectureActivity extends DXGBaseActivity {

    MyLog log = new MyLog(AboutUsActivity.class);

    /**
     * init reads these views, so they are filled before it runs.
     */
    @InjectAll
    Views ui;
    private AboutUsBean aboutUs;

    private String url;
    private String title;
    private WebSettings ws;
    private String tagId;

    @InjectInit
    private void init() {
        // Extras must be read first, since the title, url and tag id below depend on them.
        dealIntent();
        if (title != null) {
            ui.tv_base_title.setText(title);
        }
        ui.iv_card_prefecture.setVisibility(View.VISIBLE);

        aboutUs = new AboutUsBean();
        // Settings such as JavaScript and the viewport are applied before loadUrl, so the first
        // load already uses them.
        getAboutUs();
        if (!TextUtils.isEmpty(url)) {
            ui.ac_web_about_us.loadUrl(url);
            ui.ac_web_about_us.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Example: "...showPost?postID=42" split on "postID=" gives urls[1] = "42",
                    // the post id. Any text after the id stays in it. The post check comes first,
                    // so a URL holding both keys opens the post.
                    if (url.contains("showPost") && url.contains("postID")) {
                        String[] urls = url.split("postID=");
                        Intent intent = new Intent(PrefectureActivity.this, PostsCommentsActivity.class);
                        intent.putExtra("id", urls[1]);
                        startActivity(intent);
                    } else if (url.contains("showPost") && url.contains("uid")) {
                        String[] urls = url.split("uid=");
                        UiUtils.startPersonalPage(mContext, urls[1]);
                    }
                    // Returning true for every URL keeps the WebView on its first page; links that
                    // match neither pattern do nothing.
                    return true;
                }
            });
        }
        ui.ll_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ui.iv_card_prefecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrefectureActivity.this,SendPostsActivity.class);
                // The section's title and tag id are passed so the new post is filed under this
                // section.
                intent.putExtra("tagname",title);
                intent.putExtra("tagid",tagId);
                startActivity(intent);
            }
        });
    }

    private void dealIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        tagId = intent.getStringExtra("tagid");
    }

    private void getAboutUs() {

        ws = ui.ac_web_about_us.getSettings();
        ui.ac_web_about_us.removeJavascriptInterface("searchBoxJavaBridge_");// 移除系统默认注入的 JS 接口
        ws.setBuiltInZoomControls(true); // 设置显示缩放按钮
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true); // 自适应界面
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);// 保存表单数据
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);// 启用地理定位
        // A cached copy is used only while the server's cache headers allow it.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    class Views {
        LinearLayout ll_title_back;
        ImageView iv_card_prefecture;
        TextView tv_base_title;
        WebView ac_web_about_us;
    }

    @Override
    protected void onResume() {
        // WebView.onResume and onPause let the page's animations and geolocation pause together
        // with the activity.
        ui.ac_web_about_us.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ui.ac_web_about_us.onPause();
        super.onPause();
    }
}
