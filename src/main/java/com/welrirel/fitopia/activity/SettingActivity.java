/*
 * Settings screen: restores two checkbox toggles and writes every change back under the same keys,
 * lists cached video records from the database, and opens or closes the cache panel. Tapping
 * update sends request 89, and dispatcherResponse compares the returned version string with
 * currentVersion to show either the up-to-date dialog or the update dialog, whose confirm button
 * starts a background download. The downloaded package goes to the installer only after
 * isSignedLikeThisApp matches its package name and signature set against the running app. Feedback
 * text goes out as request 88, and its reply clears the input and hides the feedback dialog. The
 * dialogs are built once in init, so the show methods depend on init having run first.
 */
package com.welrirel.fitopia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.g;
import com.welrirel.fitopia.bean.VersionBean;
import com.welrirel.fitopia.bean.VideoInfoBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.i;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.ChatContentInputDialog;
import com.welrirel.fitopia.widget.MyListView;
import com.welrirel.fitopia.widget.NoVersionDialog;
import com.welrirel.fitopia.widget.VersionDialog;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@InjectLayer(R.layout.ac_setting)
public class SettingActivity extends BaseActivity {

	/**
	 * Rows loaded from the VideoInfoBean table in bindAdapter and handed to the adapter; stays
	 * null if that query fails on the first call.
	 */
	private List<VideoInfoBean> infos;
	private g adapter;
	private  NoVersionDialog dialog;
	private VersionDialog versionDialog;
	private  Button btn_confirm;
	private Button btn_left_confirm;
	private Button btn_right_cancel;
	/**
	 * Set once in init and compared by exact string equality with the server's version in the
	 * request 89 reply.
	 */
	private String currentVersion;
	EditText et_chat_content_input;
	/**
	 * Created anew on each confirm tap in the update dialog. The download thread dismisses it when
	 * the stream is missing, when storage is not mounted, after the file is written, or on an
	 * IOException.
	 */
	ProgressDialog pBar;
	private ChatContentInputDialog feedbackDialog;
	private RelativeLayout rl_send_msg;
	private boolean isWifi;
	private boolean privacySetting;
	/**
	 * Builds all three dialogs before anything can show them, because the show methods attach
	 * listeners to buttons looked up here without null checks; then restores the checkbox states
	 * and fills the cache list.
	 */
	@InjectInit
	private void init(){
		activityTaskManager.a(SettingActivity.class.getSimpleName(), this);
		//获取当前软件版本号
		currentVersion = i.a(mContext);
		//已是最新版本提示框
		initWhiteDialog();
		//新版本更新框
		initVersionDialog();
		//反馈框
		initFeedbackDialog();
		//处理checkbox选择状态
		dealCheckbox();
		//数据源适配器绑定
		bindAdapter();
	}
	/**
	 * Routes replies by the code given to requestMapNet: 88 from sendFeekback and 89 from
	 * getNewVersion. The superclass sees every reply first, and other codes get no handling here.
	 */
	@Override
	protected void dispatcherResponse(int request, JSONObject response, f<String, Object> requestParams) {
		super.dispatcherResponse(request, response, requestParams);
		switch (request) {
		case 88://意见反馈请求
			try {
				log.a(response.toString());
				f<String, Object> jsonObj = a_2.aB(response);
				// A null parse result is reported as a network failure and nothing else happens
				// for this reply.
				if(jsonObj==null){
					showToast(R.string.net_access_failure);
					return;
				}
				//status=0为成功状态
				Integer statusCode=(Integer)jsonObj.get("status");
				// Unboxing throws if status is absent; that exception is caught below and only its
				// trace is printed, so no toast appears.
				if (statusCode==0) {
					String data=jsonObj.b("data");
					// The dialog is hidden on any status 0, but only a non-empty data string is
					// shown and clears the input field.
					if(!TextUtils.isEmpty(data)){
						showToast(data);
						//清空反馈内容editText
						et_chat_content_input.setText("");
					}
					//隐藏反馈框
                    hideFeedbackDiaLog();
                	} else {
					showToast((String)jsonObj.get("msg"));
                   }
             } catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 89://更新请求
			try {
				log.a(response.toString());
				f<String, Object> jsonObj = a_2.aC(response);
				if(jsonObj==null){
					showToast(R.string.net_access_failure);
					return;
				}
				Integer statusCode=(Integer)jsonObj.get("status");
				if (statusCode==0) {
					VersionBean  bean=(VersionBean) jsonObj.get("verion");
					// A null bean or an empty version string ends the handling silently, with
					// neither dialog shown.
					if(bean!=null){
						//获取服务端版本号
						String version = bean.getVersion();
						if(!TextUtils.isEmpty(version)){
							//判断版本是否最新 
							if (currentVersion.equals(version)) {
							showWhiteDiaLog();
							} else {
							String path = bean.getPath();//获取服务器apk地址
							// The download URL is b_2.b with the returned path appended.
							showVersionDialog(b_2.b+path);
						}
					}
				}
				} else {
					showToast((String)jsonObj.get("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	
	private void dealCheckbox() {
		// Each key is passed with true as the second argument, and the result is cast to Boolean
		// and applied to its checkbox; these are the same keys that onCheckedChanged writes.
		isWifi = (Boolean) setting.b("wifiwatchvideo", true);
		ui.cb_wifi_watch_video.setChecked(isWifi);
		privacySetting = (Boolean) setting.b("privacysetting", true);
		ui.cb_privacy_setting.setChecked(privacySetting);
	}
	
	//视频缓存适配器
	private void bindAdapter() {
		
		try {
			// On DbException only the trace is printed and infos keeps its earlier value, so the
			// adapter can be built with null.
			infos = MyApplication.l.findAll(VideoInfoBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		adapter = new g(mContext, infos,mApp);
		ui.lv_cache_practice.setAdapter(adapter);
	}
	/*
	 * 已是最新版本弹框
	 */
	private void initWhiteDialog() {
		// Built once; btn_confirm is looked up here so showWhiteDiaLog can attach its listener on
		// each call.
		dialog = new NoVersionDialog(mContext);
		//确定
		btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
	}

	/*
	 * 版本更新弹框
	 */
	private void initVersionDialog() {
		versionDialog = new VersionDialog(mContext);
		//确定
		btn_left_confirm = (Button) versionDialog.findViewById(R.id.btn_left_confirm);
		//取消
		btn_right_cancel = (Button) versionDialog.findViewById(R.id.btn_right_cancel);
	}
	/*
	 * 反馈弹框
	 */
	private void initFeedbackDialog() {
		feedbackDialog = new ChatContentInputDialog(this);
		// Kept as a field so the request 88 reply can clear it after a successful send.
		et_chat_content_input=(EditText)feedbackDialog.findViewById(R.id.et_chat_content_input);
		//设置反馈框显示内容
		et_chat_content_input.setHint("输入反馈意见");
		//发送按钮
		rl_send_msg=(RelativeLayout)feedbackDialog.findViewById(R.id.rl_send_msg);
		
	}
	/*
	 * 已是最新版本
	 */
	public void showWhiteDiaLog(){
		//确定按钮初始化
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			// Each call replaces the previous listener rather than adding one; the click only
			// dismisses the dialog.
			@Override
			public void onClick(View v) {
				hideWhiteDiaLog();
			}
		});
		//如果非空显示弹框
		if (dialog != null) {
			dialog.show();
		}
	}
	/*
	 * 版本更新
	 */
	public void showVersionDialog(final String path){
		
		//确定
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {
			// Replacing the listener on each call makes confirm use the path from the latest
			// reply. The update dialog closes, a spinner opens, and the download starts on its own
			// thread.
			@Override
			public void onClick(View v) {
				hideVersionDiaLog();
				pBar = new ProgressDialog(mContext);
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍后。。。");
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pBar.show();
				downloadNewVersion(path);
			}
		});
		
		//取消
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideVersionDiaLog();
			}
		});
		//如果非空显示弹框
		if (versionDialog != null) {
			versionDialog.show();
		}
	}
	/*
	 *意见反馈
	 */
	public void showFeedbackDiaLog(){
		//发送按钮
		rl_send_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is trimmed, so whitespace-only text counts as empty and gets a prompt
				// instead of a request.
				String message = et_chat_content_input.getText().toString().trim();
				if(!TextUtils.isEmpty(message)){
					sendFeekback(message);
				}else {
					showToast("请输入反馈意见");
				}
                
			}
		});
		if(feedbackDialog!=null){
			feedbackDialog.show();
		}
	}
	/*
	 * 隐藏反馈框
	 */
	public void hideFeedbackDiaLog(){
		// The isShowing check lets this be called when the dialog is already closed, with no
		// effect.
		if (feedbackDialog != null && feedbackDialog.isShowing()) {
			feedbackDialog.dismiss();
		}
		
	}
	/*
	 * 隐藏已是最新版本弹框
	 */
	public void hideWhiteDiaLog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/*
	 * 隐藏版本更新框
	 */
	public void hideVersionDiaLog(){
		if (versionDialog != null && versionDialog.isShowing()) {
			versionDialog.dismiss();
		}
	}
	/*
	 * 下载新版本并安装
	 */
	final void downloadNewVersion(final String url) {
		// Runs the blocking HTTP GET off the UI thread; the caller has already shown pBar, which
		// each handled exit below dismisses.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					// With no content, or with external storage not mounted, nothing is written
					// and the spinner just closes.
					if (is == null) {
						pBar.dismiss();
					} else if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// Fixed name in the external storage root, so each download overwrites the
						// previous file.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								"MovingEnjoyCountry.apk");

						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int len = 0;
							// read returns -1 at end of stream, which ends the loop; each pass
							// copies at most 1024 bytes.
							while ((len = is.read(buffer)) > 0) {
								fos.write(buffer, 0, len);
							}
						} finally {
							// The nested finally closes fos even if closing the input stream
							// throws.
							try {
								is.close();
							} finally {
								if (fos != null) {
									fos.close();
								}
							}
						}
						pBar.dismiss();//关闭进度条
						// Checked only after both streams are closed. A mismatch deletes the file
						// and returns before the install intent is built.
						if (!isSignedLikeThisApp(file)) {
							file.delete();
							showToast("安装包校验失败");
							return;
						}
						showToast("下载成功");
							// Hands the file to the system package installer by its package MIME
							// type.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							startActivity(intent);
						} else {
							pBar.dismiss();
						}

				} catch (IOException e) {
					// Only IOException is caught here, covering the request, the read and the file
					// write.
					pBar.dismiss();//关闭进度条
					e.printStackTrace();
				}
			}
		}.start();

	}
	/*
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		// Null means the file could not be parsed as a package. A missing or empty signature list,
		// or a different package name, also fails before any signatures are compared.
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so order and repeats are ignored but every signature must match:
			// installed {A} against archive {A, B} gives false.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if this app's own package cannot be found; treated as a failed check.
			return false;
		}
	}
	/**
	 * Starts false, so the first tap on rl_cache_manage expands the cache list; each later tap
	 * flips it.
	 */
	private boolean isCacheOpen=false;
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_cache_manage;
		ImageView iv_cache_arrow;
		LinearLayout ll_cache_practice_arae;
		@InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckedChanged")
		CheckBox cb_wifi_watch_video;
		@InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckedChanged")
		CheckBox cb_privacy_setting;
		MyListView lv_cache_practice;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_about_us;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_no_responsibility_declare;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_software_update;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_feedback;
	}
	@InjectAll
	Views ui;
	p  log=new p(SettingActivity.class);
	public void onClick(View v) {
		// rl_feedback opens FeedbackActivity rather than the in-page feedback dialog, and
		// rl_software_update sends the version request.
		switch (v.getId()) {
		case R.id.ll_title_back://返回
			finish();
			break;
		case R.id.rl_cache_manage://缓存管理
			if(isCacheOpen){
				ui.ll_cache_practice_arae.setVisibility(View.GONE);
				ui.iv_cache_arrow.setImageResource(R.drawable.icon_arrow_right);
				isCacheOpen=false;
			}else{
				ui.ll_cache_practice_arae.setVisibility(View.VISIBLE);
				ui.iv_cache_arrow.setImageResource(R.drawable.icon_arrow_down);
				isCacheOpen=true;
			}
			break;
		case R.id.rl_about_us:
			//关于我们
			startActivity(AboutUsActivity.class);
			break;
		case R.id.rl_no_responsibility_declare://免责声明
			startActivity(DisclaimerActivity.class);
			break;
		case R.id.rl_software_update://软件升级
			getNewVersion();
			break;
		case R.id.rl_feedback://意见反馈
		    startActivity(FeedbackActivity.class);
			break;
		default:
			break;
		}
	}
	/*
	 * 获取版本更新
	 */
	private void getNewVersion(){
		 // Code 89 must match the case in dispatcherResponse that handles the version reply.
		 Map<String,String> map = new HashMap<String, String>();
		map.put("type", "android");
		requestMapNet(89, "/interface/home/version", map, mApp.f());
	}
	final void sendFeekback(String message) {
		 // Code 88 ties the reply to the feedback case in dispatcherResponse.
		 Map<String,String> map = new HashMap<String, String>();
		 map.put("content",message);
		 requestMapNet(88, "/interface/home/suggest", map, mApp.f());
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes the new state under the same keys that dealCheckbox reads.
		switch (buttonView.getId()) {
		case R.id.cb_wifi_watch_video:
			if (isChecked) {
				setting.a("wifiwatchvideo",true);
			} else {
				setting.a("wifiwatchvideo",false);
			}
			break;
		case R.id.cb_privacy_setting:
			if (isChecked) {
				setting.a("privacysetting",true);
			} else {
				setting.a("privacysetting",false);
			}
			break;
		default:
			break;
		}
	}

}
