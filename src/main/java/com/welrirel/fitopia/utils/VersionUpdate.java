/*
 * Asks the server for the latest app version and then shows an update prompt, shows an "already
 * latest" prompt, or just runs the caller's Runnable. getNewVersion sends the request with this
 * object as the INetResult, and dispatcherResponse handles task 89 by comparing the reply with the
 * installed version code. If the user accepts, downloadNewVersion fetches the APK on a new thread
 * and reports progress to a notification through mHandler. When the download succeeds, it opens
 * the installer only if isSignedAsCurrentApp accepts the file. The button fields are filled by
 * initVersionDialog and initWhiteDialog, which must run before showVersionDialog and
 * showWhiteDiaLog attach listeners to them.
 */
package com.welrirel.fitopia.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.VersionBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.widget.NoVersionDialog;
import com.welrirel.fitopia.widget.VersionDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VersionUpdate implements INetResult {

	private Activity activity;
	/**
	 * Set true only when the server version is higher than the installed version code. Callers
	 * read it through isHasNewVersion.
	 */
	private boolean hasNewVersion = false;
	
	/** 是否显示没有新版本的dialog */
	private boolean showNoNewVersionDialog = false;
	
	/**
	 * Built once per instance from the "fitopia.server" system property, or its default host, plus
	 * the build channel, giving a path of the form /fitopia_<channel>.apk.
	 */
	private String DL_URL = System.getProperty("fitopia.server", "http://img.media-host.example") + "/fitopia_"
			+ AppConfiguration.getChannel() + ".apk";

	/** 新版本的提示 */
	private VersionDialog versionDialog;
	
	/** 已是最新版本的提示 */
	private NoVersionDialog noNewVersionDialog;
	
	/**
	 * Both notification fields are created in notificationInit at the start of downloadNewVersion,
	 * before any progress message can reach mHandler.
	 */
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Button btn_left_confirm; // 确认按钮
	private Button btn_right_cancel; // 取消按钮
	private Button btn_noNew_confirm;// 不需要更新时的确认按钮

	/** 在不显示新版本更新提示时的自定义操作 */
	private Runnable postRunnable;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 100 carries a percent value in arg1. It updates the text and the progress
			// bar of the custom notification view.
			switch (msg.what) {
			case 100:
				mNotification.contentView.setTextViewText(R.id.content_view_text1, "新版下载中: "+ msg.arg1 + "%");
				mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, msg.arg1, false);
				
				// Reposting under the same id 0 replaces the shown notification instead of adding
				// a new one.
				mNotificationManager.notify(0, mNotification);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @param activity 
	 * @param runnable 自定义的操作
	 * @param showNewVersionDialog 是否显示已是最新版本的提示
	 */
	public VersionUpdate(Activity activity, Runnable runnable, boolean showNewVersionDialog) {
		// The runnable is the follow-up step posted whenever no update dialog stays open. The flag
		// decides whether a "no new version" dialog appears.
		this.activity = activity;
		this.postRunnable = runnable;
		this.showNoNewVersionDialog = showNewVersionDialog;
	}

	/**
	 * Sends the check with type=android. The reply comes back in dispatcherResponse under task id
	 * 89.
	 */
	public void getNewVersion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "android");
		BaseManagerFactory.getUserManager().checkVersion(this, map);
	}

	/**
	 * 新版本更新提示
	 * 
	 * @param dl_url
	 *            下载连接
	 * @param introduce
	 *            升级介绍
	 */

	public void showVersionDialog(final String dl_url, String introduce) {
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the dismiss listener first keeps hideVersionDiaLog from also clicking
				// cancel, so postRunnable is posted only once.
				versionDialog.setOnDismissListener(null);
				hideVersionDiaLog();
				Toast.makeText(activity, "新版已进入后台下载，完成后将提示安装。", Toast.LENGTH_LONG).show();
				mHandler.post(postRunnable);
				downloadNewVersion(dl_url);
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				versionDialog.setOnDismissListener(null);
				hideVersionDiaLog();
				mHandler.post(postRunnable);
			}
		});
		// The prompt is shown only while the activity window has focus. Otherwise the follow-up
		// runs at once and no prompt appears.
		if (activity.hasWindowFocus() && versionDialog != null) {
			try {
				versionDialog.show();
				versionDialog.setIntroduce(introduce);
			} catch (Exception e) {
			}
		} else {
			mHandler.post(postRunnable);
		}
	}

	/**
	 * 关闭版本更新提示
	 */
	public void hideVersionDiaLog() {
		if (versionDialog != null && versionDialog.isShowing()) {
			versionDialog.dismiss();
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int taskId, T vb, Map<String, Object> leftData) {
		// Only task 89 is handled; any other task id is ignored.
		switch (taskId) {

		case 89:
			try {
				VersionBean info = (VersionBean) vb;
				int status = info.getStatus();
				// Status 0 is success. When no newer version exists and no dialog is shown,
				// postRunnable is posted from this method.
				if (status == 0) {
					VersionBean.VersionData data = info.getData();
					if (data != null) {
						String version = data.getVersion();
						if (!TextUtils.isEmpty(version)) {
							// The server version string is parsed as an int and compared with the
							// installed version code. Example: installed 12 and server "13" gives
							// an update prompt, while "12" does not. A non-numeric string throws
							// and lands in the catch below.
							if (CurrentVersion.getAppVersionCode(activity) < Integer.parseInt(version)) {
								hasNewVersion = true;
								initVersionDialog();
								showVersionDialog(DL_URL, data.getIntroduce());
							}
							else if(this.showNoNewVersionDialog){
								initWhiteDialog();
								showWhiteDiaLog();
							}
							else {
								this.mHandler.post(this.postRunnable);
							}
						}
					}
				} else {
					// A non-zero status shows the server's message and then continues with
					// postRunnable.
					String msg = info.getMsg();
					ToastMaster.showToast(activity, msg);
					this.mHandler.post(this.postRunnable);
				}
			} catch (Exception e) {
				// On an exception, the failure toast appears only when the caller asked for
				// feedback, and postRunnable is not posted on this path.
				if(this.showNoNewVersionDialog)
					ToastMaster.showToast(activity, "获取更新信息失败");
			}
			break;
		}
	}

	/**
	 * 新版本更新对话框初始化
	 */
	private void initVersionDialog() {
		versionDialog = new VersionDialog(activity);
		btn_left_confirm = (Button) versionDialog.findViewById(R.id.btn_left_confirm);
		btn_right_cancel = (Button) versionDialog.findViewById(R.id.btn_right_cancel);
		// A dismissal not caused by either button runs the cancel handler, so postRunnable is
		// posted from here as well.
		versionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any other way of closing the prompt, such as back, goes through the cancel
				// listener, which posts postRunnable.
				btn_right_cancel.performClick();
			}
		});
	}

	@Override
	public void processNetException() {
	}

	@Override
	public void processError(VolleyError error) {
	}

	/**
	 * 通知栏进度条初始化
	 */
	private void notificationInit() {
		// Tapping the download notification opens MainActivity.
		Intent intent = new Intent(activity, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(activity, 0, intent,
				0);

		mNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.push;
		mNotification.tickerText = "开始下载";
		// The item_notification layout holds the text and progress bar views that mHandler
		// updates.
		mNotification.contentView = new RemoteViews(activity.getPackageName(),
				R.layout.item_notification);
		mNotification.contentIntent = pIntent;
	}

	/**
	 * 开启子线程下载新版本
	 * 
	 * @param url
	 *            下载地址
	 */
	private void downloadNewVersion(final String url) {
		notificationInit();
		new Thread() {
			@Override
			public void run() {
				try {
					// The download runs only while external storage is mounted. The APK always
					// goes to the same file name in the storage root, replacing any earlier copy.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File file = new File(Environment
								.getExternalStorageDirectory(),
								"MovingEnjoyCountry" + ".apk");

						HttpUtils hu = new HttpUtils(5000);
						hu.download(url, file.getAbsolutePath(),
								new RequestCallBack<File>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										// On failure, queued progress updates are dropped and the
										// notification is removed.
										mHandler.removeMessages(100);
										mNotificationManager.cancelAll();
									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {

										Message msg = Message.obtain();
										msg.what = 100;
										// The percent is computed in long before the cast; for
										// example, current 512 of total 2048 gives 25. A value of
										// 100 is never sent, because success clears the
										// notification instead.
										msg.arg1 = (int) (100 * current / total);
										if (msg.arg1 < 100) {
											mHandler.sendMessage(msg);
										}
									}

									@Override
									public void onSuccess(
											ResponseInfo<File> arg0) {
										mNotificationManager.cancelAll();
										mHandler.removeMessages(100);
										// A file that fails the package and signature check is
										// deleted and no installer is opened.
										if (!isSignedAsCurrentApp(arg0.result)) {
											if (arg0.result != null) {
												arg0.result.delete();
											}
											return;
										}
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										// Opens the system installer on the file through a file
										// Uri with the APK MIME type.
										intent.setDataAndType(Uri.fromFile(arg0.result),
														"application/vnd.android.package-archive");
										activity.startActivity(intent);
									}
								});

					} else {
						// Without mounted storage nothing is downloaded; only a toast is shown.
						ToastMaster.showToast(activity, "存储空间不足");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	public boolean isHasNewVersion() {
		return hasNewVersion;
	}

	private boolean isSignedAsCurrentApp(File apk) {
		// A null or absent file is rejected before PackageManager is asked.
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, has no signatures, or has a different
			// package name from this app.
			if (archive == null || installed == null || archive.signatures == null
					|| archive.signatures.length == 0 || installed.signatures == null
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals compares the two signature arrays element by element, so the same
			// certificates in the same order are needed.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any exception, for example an error reading the package, counts as a failed check,
			// so the file gets deleted.
			return false;
		}
	}

	private void initWhiteDialog() {
		noNewVersionDialog = new NoVersionDialog(activity);
		btn_noNew_confirm = (Button) noNewVersionDialog.findViewById(R.id.btn_confirm);
	}

	/** 已经是最新版本的提示 */
	public void showWhiteDiaLog() {
		// The confirm button only closes the dialog; postRunnable is not posted on this path.
		btn_noNew_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideWhiteDiaLog();
			}
		});
		if (noNewVersionDialog != null) {
			noNewVersionDialog.show();
		}
	}

	public void hideWhiteDiaLog() {
		if (noNewVersionDialog != null && noNewVersionDialog.isShowing()) {
			noNewVersionDialog.dismiss();
		}
	}
}
