/*
 * Shows in a WebView the page whose address arrives as the intent extra callurl, under the title
 * 召集令, with a back button that closes the screen.
 */
package com.welrirel.fitopia.coach;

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
import com.welrirel.fitopia.base.DXGBaseActivity;

/**
 * 召集令：显示大神页传来的网页地址(callurl)。
 * Reuses the about-us layout, so the fields in Views are named after that layout's ids.
 */
@InjectLayer(R.layout.ac_about_us)
public class CallTogetherActivity extends DXGBaseActivity {

	@InjectAll
	Views ui;
	private String callurl;

	@InjectInit
	private void init() {
		callurl = getIntent().getStringExtra("callurl");
		ui.tv_base_title.setText("召集令");
		// Wide viewport with overview mode scales the page to the screen width; JavaScript and DOM
		// storage are on for pages that rely on them.
		WebSettings ws = ui.ac_web_about_us.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		// With no url the WebView stays blank rather than loading an empty address.
		if (!TextUtils.isEmpty(callurl)) {
			ui.ac_web_about_us.loadUrl(callurl);
		}
		ui.ll_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class Views {
		WebView ac_web_about_us;

		TextView tv_base_title;

		LinearLayout ll_title_back;
	}
}
