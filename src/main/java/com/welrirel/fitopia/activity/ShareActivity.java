/*
 * Reads the "data" string array from the launching intent and finishes at once when it is null or
 * has fewer than three entries. Otherwise it builds a ShareDialog, which also gets all the intent
 * extras when flag is "invite". The dialog opens right away and opens again each time
 * tv_share_again is tapped. Cancelling the dialog finishes the activity, and onDestroy dismisses
 * it. Activity results go to whatever SSO handler SharePlatform.mController's config holds for the
 * request code.
 */
package com.welrirel.fitopia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.utils.SharePlatform;
import com.welrirel.fitopia.widget.ShareDialog;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享页：显示分享平台（ShareDialog），分享内容来自"data"：[0]图标、[1]链接、[2]标题。
 * flag为"invite"时显示邀请版（多一个站内好友），tag和id随extras交给选择好友页。
 */
@InjectLayer(R.layout.ac_share)
public class ShareActivity extends DXGBaseActivity {

	@InjectView(R.id.tv_share_again)
	private TextView tv_share_again;

	/**
	 * This is set in init only after data passes the length check. It stays null when the page
	 * finishes early, which is why onDestroy checks it.
	 */
	private ShareDialog shareDialog;

	@InjectInit
	private void init() {
		Intent intent = getIntent();
		String[] data = intent.getStringArrayExtra("data");
		// 分享内容不完整时不显示
		if (data == null || data.length < 3) {
			finish();
			return;
		}
		if ("invite".equals(intent.getStringExtra("flag"))) {
			// The invite variant gets intent.getExtras(), so every extra travels with it, flag
			// included, and not only tag and id.
			shareDialog = new ShareDialog(this, data, intent.getExtras(), tv_share_again);
		} else {
			shareDialog = new ShareDialog(this, data, tv_share_again);
		}
		// 取消分享（返回键或点击外部）时关闭本页
		shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		tv_share_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reopens the same dialog instance that init built, rather than creating a
				// new one.
				shareDialog.showRegionDiaLog();
			}
		});
		shareDialog.showRegionDiaLog();
	}

	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by requestCode. When none is registered for that code, the
		// result is left to the superclass call alone.
		UMSsoHandler ssoHandler = SharePlatform.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// The field is null when init returned before creating the dialog, for example when data
		// had only two entries.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		super.onDestroy();
	}

}
