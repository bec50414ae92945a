/*
 * Waits SPLASH_DELAY milliseconds on the main thread. It then opens MainActivity when
 * LoginCurrentConf holds a non-empty token and PreLoginActivity otherwise, and finishes itself.
 * onDestroy drops the pending runnable, so leaving early starts neither screen.
 */
package com.welrirel.fitopia.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.PreLoginActivity;

/**
 * 启动页：短暂显示后，有已保存的用户则进入首页，否则进入登录/注册/游客选择页
 */
@InjectLayer(R.layout.ac_splash)
public class SplashActivity extends DXGBaseActivity {

	/**
	 * The delay is in milliseconds, as postDelayed expects, so the splash shows for 1.5 seconds.
	 */
	private static final long SPLASH_DELAY = 1500;

	private Handler mHandler = new Handler();

	@InjectInit
	public void init() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 已保存的用户（缓存中有token）直接进入首页
				if (!TextUtils.isEmpty(LoginCurrentConf.getInstance().getToken())) {
					startActivity(MainActivity.class);
				} else {
					startActivity(PreLoginActivity.class);
				}
				finish();
			}
		}, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message of this handler, so the delayed
		// runnable cannot start a screen after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
