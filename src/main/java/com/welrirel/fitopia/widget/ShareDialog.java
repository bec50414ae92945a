/*
 * A share sheet that slides up from the bottom and sends a link, icon and title to SharePlatform,
 * together with a numeric target code picked by the row the user taps. One constructor uses a
 * four-row layout. The other uses an invite layout with two share rows and an in-app option that
 * opens ChooseFriendActivity. The caller's TextView follows the sheet: showRegionDiaLog hides it,
 * and hideRegionDiaLog, the in-app option and back navigation make it visible again.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.utils.SharePlatform;

/** 
 * 分享
 */
public class ShareDialog extends Dialog {
	
	private Context context;

	private String shareIcon;
	private String shareUrl;
	private String shareTitle;

	/**
	 * Target code for SharePlatform; each row's listener sets it just before calling
	 * shareToPlatform.
	 */
	protected int shareTo;

	/** 微信好友 */
	private LinearLayout ll_weixin_friend;
	/** 微信 */
	private LinearLayout ll_weixin;
	/** 微博 */
	private LinearLayout ll_weibo;

	/** QQ */
	private LinearLayout ll_qq;

	private TextView tv;

	

	/**
	 * param is read by position (index 0 icon, 1 URL, 2 title), so it needs at least three
	 * entries. setContentView must come before initDialog, which looks up its rows in that layout.
	 */
	public ShareDialog(Context context, String[] param, TextView tv) {
		super(context, R.style.share_dialog);
		setContentView(R.layout.dialog_share);
		this.context = context;
		shareTitle=param[2];
		shareIcon=param[0];
		shareUrl=param[1];
		this.tv = tv;
		setCanceledOnTouchOutside(true);
		initDialog();
	}
	
	/**
	 * Same param order as the other constructor; b is captured by the in-app option's listener and
	 * passed on unchanged.
	 */
	public ShareDialog(Context context, String[] param,final Bundle b, TextView tv) {
		super(context, R.style.share_dialog);
		setContentView(R.layout.dialog_share_invite);
		this.context = context;
		shareTitle=param[2];
		shareIcon=param[0];
		shareUrl=param[1];
		this.tv = tv;
		setCanceledOnTouchOutside(true);
		initDialog_invite(b);
	}

	
	/**初始化视图*/
	private void initDialog_invite(final Bundle b) {
		ll_weixin_friend = (LinearLayout)findViewById(R.id.ll_weixin_friend);
		ll_weixin = (LinearLayout)findViewById(R.id.ll_weixin);

		ll_weixin_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo = 5;
				shareToPlatform();
			}
		});

		ll_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo = 2;
				shareToPlatform();
			}
		});
		findViewById(R.id.ll_fitopia).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity starts only when the bundle holds non-empty "tag", "id" and "flag"
				// strings; otherwise the tap does nothing and the sheet stays open.
				if(b!=null&&!b.isEmpty()&&!TextUtils.isEmpty(b.getString("tag"))
						&&!TextUtils.isEmpty(b.getString("id"))&&!TextUtils.isEmpty(b.getString("flag"))){
					Intent it=new Intent(context, ChooseFriendActivity.class);
					it.putExtras(b);
					context.startActivity(it);
					tv.setVisibility(View.VISIBLE);
					dismiss();
				}
			}
		});
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.dialogstyle);
		super.show();
	}

	/**
	 * 隐藏对话框
	 */
	public void hideRegionDiaLog() {
		tv.setVisibility(View.VISIBLE);
		// hide() keeps the dialog so showRegionDiaLog can display it again.
		hide();
	}

	/**
	 * 初始化分享方式列表
	 */
	private void initDialog() {
		ll_weixin_friend = (LinearLayout) findViewById(R.id.ll_weixin_friend);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_weibo = (LinearLayout) findViewById(R.id.ll_weibo);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);

		ll_weixin_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo = 5;
				shareToPlatform();
			}
		});
		ll_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo = 2;
				shareToPlatform();
			}
		});
		ll_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo = 3;
				shareToPlatform();
			}
		});
		ll_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo = 4;
				shareToPlatform();
			}
		});
	}

	/**
	 * 开始分享到平台
	 */
	private void shareToPlatform() {
		// The sheet is hidden and tv restored before sharing starts, so the outcome callbacks
		// below have nothing left to update.
		hideRegionDiaLog();
		SharePlatform.shareToPlatform(context, shareUrl, shareIcon, shareTitle, shareTo, new SharePlatform.OnShareCompleteListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError() {
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 显示对话框
	 */
	public void showRegionDiaLog() {
		tv.setVisibility(View.GONE);
		show();
	}

	@Override
	public void onBackPressed() {
		// GONE means the sheet was opened through showRegionDiaLog, so back restores tv and closes
		// the dialog; VISIBLE makes back call showRegionDiaLog, which hides tv and shows the sheet
		// again.
		if (tv.getVisibility() == View.GONE) {
			tv.setVisibility(View.VISIBLE);
			super.onBackPressed();
		} else if (tv.getVisibility() == View.VISIBLE) {
			showRegionDiaLog();
		}
	}

}
