/*
 * Shows a web page passed in by intent, together with an optional title, in an embedded WebView.
 * The intent is read once at injection time, after the views are bound. Both the hardware back key
 * and the title bar's back button walk the WebView's history before they leave the screen.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;

@InjectLayer(R.layout.ac_ad)
public class AdActivity extends DXGBaseActivity {
	private String title;
	private boolean hasTitle;
	@InjectView
	TextView tv_title;
	@InjectView
	WebView wv_ad;
	private String webUrl;

	@InjectInit
	private void init() {
		// Init Data
		dealIntent();
	}

	private void dealIntent() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			webUrl = mIntent.getStringExtra("url");
			title = mIntent.getStringExtra("title");
			// Read with a default of true when the extra is missing.
			hasTitle = mIntent.getBooleanExtra("hasTitle", true);
			if (!TextUtils.isEmpty(title)) {
				tv_title.setText(title);
			}

			// With a missing or empty url extra, nothing is loaded and the page stays blank.
			if (!TextUtils.isEmpty(webUrl)) {
				if (webUrl.startsWith("http")) {
					wv_ad.loadUrl(webUrl);
				} else {
					wv_ad.loadUrl("http://" + webUrl);
				}
				// Giving the WebView a client keeps link navigation inside it rather than handing
				// links to an external browser.
				wv_ad.setWebViewClient(new HelloWebViewClient());
			}

		}
	}

	private class HelloWebViewClient extends WebViewClient {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back steps through the page history first and closes the screen only when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_ad.canGoBack()) {
			wv_ad.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/******************* Touch Event ********************************/
	@InjectMethod({ @InjectListener(listeners = { OnClick.class }, ids = { R.id.ll_title_back }) })
	private void click(View v) {

		switch (v.getId()) {
		case R.id.ll_title_back:
			// Matches the hardware back key: the title button goes back a page while one exists,
			// and otherwise finishes the activity.
			if (wv_ad.canGoBack()) {
				wv_ad.goBack();
			} else {
				finish();
			}
			break;
		case R.id.ll_title:
			break;

		default:
			break;
		}
	}

}
