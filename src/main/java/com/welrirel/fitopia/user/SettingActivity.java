/*
 * Shows the settings screen: two preference checkboxes, a collapsible list of locally cached
 * practice videos with their total disk size, and entries that open other screens, check for
 * updates, open the store page or log out. Preferences are read from `setting` in `dealCheckbox`
 * and written back in `onCheckedChanged`. The cache size is computed on a worker thread and handed
 * to the UI thread through `mHandler`. Feedback sent from the dialog goes out as request key 88,
 * and `dispatcherResponse` handles its reply, clearing the input and closing the dialog on
 * success.
 */
package com.welrirel.fitopia.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.activity.CacheActivity;
import com.welrirel.fitopia.activity.DisclaimerActivity;
import com.welrirel.fitopia.activity.FeedbackActivity;
import com.welrirel.fitopia.adapter.CachePracticeVideoListAdapter;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.StorageUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.VersionUpdate;
import com.welrirel.fitopia.widget.ChatContentInputDialog;
import com.welrirel.fitopia.widget.MyListView;
import com.welrirel.fitopia.widget.NoVersionDialog;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_setting)
public class SettingActivity extends BaseActivity {
	MyLog log = new MyLog(SettingActivity.class);

	@InjectAll
	Views ui;
	/**
	 * Copy of the stored `wifiwatchvideo` flag, read once in `dealCheckbox`; later checkbox
	 * changes are written to `setting` but not back into this field.
	 */
	private boolean isWifi;
	/**
	 * Whether the cached-video list is expanded; it starts false, so the first tap on
	 * `rl_cache_manage` expands it.
	 */
	private boolean isCacheOpen = false;

	/**
	 * Widgets injected by field name; members carrying `InjectBinder` route clicks to `onClick`
	 * and checkbox changes to `onCheckedChanged`, while the rest are only changed from code.
	 */
	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = { OnCompoundChecked.class }, method = "onCheckedChanged")
		CheckBox cb_wifi_watch_video;
		@InjectBinder(listeners = { OnCompoundChecked.class }, method = "onCheckedChanged")
		CheckBox cb_privacy_setting;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_cache_manage;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_cache;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_push_setting;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_software_update;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_no_responsibility_declare;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_about_us;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_feedback;
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_dxg_comment;//打响铃 评论
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		RelativeLayout rl_login_out;
		// cache area
		LinearLayout ll_cache_practice_arae;
		MyListView lv_cache_practice;
		ImageView iv_cache_arrow;
		TextView tv_cache;
	}

	private boolean privacySetting;

	VersionUpdate vu = new VersionUpdate(SettingActivity.this, null, true);
	private ProgressDialog pBar;

	private List<VideoInfoBean> infos;
	private CachePracticeVideoListAdapter adapter;
	/**
	 * Created together with the activity, so posted runnables run on the thread that owns the
	 * views; `calculateFileSize` relies on this to update `tv_cache` from its worker thread.
	 */
	private Handler mHandler = new Handler();

	@InjectInit
	private void init() {
		activityTaskManager.putActivity(SettingActivity.class.getSimpleName(),
				this);
		initFeedbackDialog();
		dealCheckbox();
		bindAdapter();
		calculateFileSize();
	}

	private Button btn_confirm;
	/**
	 * Both preferences fall back to true when nothing has been stored yet, so a fresh install
	 * shows both boxes checked.
	 */
	private void dealCheckbox() {
		// get wifi info ,set the check box by the current status
		isWifi = (Boolean) setting.getEdit("wifiwatchvideo", true);
		ui.cb_wifi_watch_video.setChecked(isWifi);
		// get privacy info , set the check box by the current status
		privacySetting = (Boolean) setting.getEdit("privacysetting", true);
		ui.cb_privacy_setting.setChecked(privacySetting);
	}

	/**
	 * Loads every cached `VideoInfoBean` row from the local database; if the query throws, `infos`
	 * stays null and the adapter is still created with that null list.
	 */
	private void bindAdapter() {// bind the adapter to deal the cache
		// conditon
		try {
			// declare the adapter and bind this adapter to the list
			infos = AppConfiguration.getDbUtils().findAll(VideoInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new CachePracticeVideoListAdapter(mContext, infos, mApp);
		ui.lv_cache_practice.setAdapter(adapter);
	}

	private ChatContentInputDialog feedbackDialog;

	/**
	 * Looks up the input field and send button inside the dialog once, so later calls reuse the
	 * same views.
	 */
	private void initFeedbackDialog() {
		// get Dialog and sethome page content views
		feedbackDialog = new ChatContentInputDialog(this);
		et_chat_content_input = (EditText) feedbackDialog
				.findViewById(R.id.et_chat_content_input);
		et_chat_content_input.setHint("输入反馈意见");
		rl_send_msg = (RelativeLayout) feedbackDialog
				.findViewById(R.id.rl_send_msg);
	}

	private EditText et_chat_content_input;
	private RelativeLayout rl_send_msg;

	public void showFeedbackDiaLog() {

		// The send listener is set again on every show; text is trimmed first, so input made only
		// of spaces counts as empty and gives a toast instead of a request.
		rl_send_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_chat_content_input.getText().toString()
						.trim();

				if (!TextUtils.isEmpty(content)) {
					// 本地将输入框设为空--待定//暂时不写在这 ，跟随返回成功来的
					sendFeekback(content);
				} else {
					showToast("请输入反馈意见");
				}

			}
		});

		if (feedbackDialog != null) {
			feedbackDialog.show();
		}
	}

	public void hideFeedbackDiaLog() {
		// Checking both conditions makes the call a no-op when the dialog was never built or is
		// already closed.
		if ((feedbackDialog != null) && (feedbackDialog.isShowing())) {
			feedbackDialog.dismiss();
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.rl_cache_manage:
			// checkpoint 82 缓存管理(缓存练习需求)
			AppConfiguration.checkPoint(82);
			// 展开缓存视频列表
			// 没有打开，打开列表，设置箭头 向下
			// 如果已经打开，不显示列表，箭头向左
			if (!isCacheOpen) {
				// Expanded state shows the list with a downward arrow; the else branch restores
				// the collapsed state with a right arrow, so each tap flips between the two.
				ui.ll_cache_practice_arae.setVisibility(View.VISIBLE);
				ui.iv_cache_arrow.setImageResource(R.drawable.icon_arrow_down);
				isCacheOpen = true;
			} else {
				ui.ll_cache_practice_arae.setVisibility(View.GONE);
				ui.iv_cache_arrow.setImageResource(R.drawable.icon_arrow_right);
				isCacheOpen = false;
			}

			break;
		case R.id.rl_cache:
			startActivity(CacheActivity.class); // 切换到显示缓存的Activity
			break;
		// 准备推送模块
		case R.id.rl_push_setting:
			startActivity(PushSettingActivity.class);
			break;
		case R.id.rl_software_update:
			vu.getNewVersion();// 软件更新
			break;
		case R.id.rl_no_responsibility_declare:
			startActivity(DisclaimerActivity.class); // 免责声明
			break;

		case R.id.rl_about_us:
			startActivity(AboutUsActivity.class); // 关于我们
			break;
		case R.id.rl_feedback:
			startActivity(FeedbackActivity.class); // 反馈
			break;
		case R.id.rl_dxg_comment:
			// 到商店中评价打响铃
			AppConfiguration.checkPoint(83);
			// The store address is built from the running package name, and `ACTION_VIEW` leaves
			// it to the system to choose which app opens it.
			Uri uri = Uri.parse("http://market.android.com/details?id="
					+ getPackageName());
			Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(mIntent);
			break;
		case R.id.rl_login_out:
			// The dialog's listener tells the buttons apart by id: OK performs the logout steps,
			// cancel only closes the dialog.
			showDialog("确定要退出吗？", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_dialog_ok:
						// stop push service
						PushManager.getInstance().stopService(
								getApplicationContext());
						// remove the user info
						UserUtils.logout();
						// Besides the user data cleared by `UserUtils.logout`, the value stored
						// under `autologinpassword` is blanked.
						setting.setEdit("autologinpassword", "");
						// go to the login Activity
						activityTaskManager.closeAllActivity();
						startActivity(LoginActivity.class);
						dismissDialog();
						break;
					case R.id.btn_dialog_cancel:
						dismissDialog();
						break;
					default:
						break;
					}
				}
			});
		default:
			break;
		}
	}

	private NoVersionDialog dialog;

	/**
	 * Walks the video cache folder and the external video folder off the UI thread, adds their
	 * byte counts and formats the sum. Only the posted runnable touches `tv_cache`, because views
	 * may only be changed on the UI thread; the post is delayed by 1000 ms.
	 */
	private void calculateFileSize() {
		Thread thread = new Thread() {
			public void run() {
				File file = new File(mApp.getVideoCachePath());
				long sCacheSize = FileTools.getFolderSize(file);

				File file1 = new File(StorageUtils
						.getExternalVideoDir(mContext));
				long sImageCacheSize = FileTools.getFolderSize(file1);
				// 换算单位
				final String videoSize = FileTools.getFormatSize(sCacheSize
						+ sImageCacheSize);
				log.debug(videoSize);
				// use handler to set the text
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// set textview from the content
						ui.tv_cache.setText(videoSize);
					}
				}, 1000);
				super.run();
			};
		};
		thread.start();
	}

	/**
	 * 反馈---传反馈内容
	 * 
	 * @param feedback
	 */
	private void sendFeekback(String feedback) {
		// Request key 88 pairs this call with the `case 88` branch of `dispatcherResponse`.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", feedback);

		Map<String, String> header = mApp.getCookies();
		requestMapNet(88, "/interface/home/suggest", params, header);
	}

	/**
	 * Each box writes its new state straight to `setting` under the same key that `dealCheckbox`
	 * reads.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_wifi_watch_video:// wifi under watch
			if (isChecked) {
				// store to the file
				setting.setEdit("wifiwatchvideo", true);
			} else {
				setting.setEdit("wifiwatchvideo", false);
			}
			break;
		case R.id.cb_privacy_setting:// privacy setting
			// store to the file
			if (isChecked) {
				setting.setEdit("privacysetting", true);
			} else {
				setting.setEdit("privacysetting", false);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		// The base class runs its handling before this branch.
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 88:
			try {
				log.info(response.toString());
				TypeMap<String, Object> map = JsonHandler
						.interface_home_suggest(response);
				// A null result means the reply could not be turned into a map, so a generic
				// network-failure toast is shown.
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				// On status 0, the server text is shown and the input is cleared only when that
				// text is non-empty, and the dialog is closed in either case. On any other status
				// only `msg` is shown, and the dialog stays open with the user's text.
				if (status == 0) {
					// 成功
					String data = map.getString("data");
					if (!TextUtils.isEmpty(data)) {
						showToast(data);
						et_chat_content_input.setText("");
					}
					hideFeedbackDiaLog();
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}

			} catch (Exception e) {
				// Failures such as a missing or non-integer `status` are only printed; no toast is
				// shown.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
}
