/*
 * Uploads an avatar image as an AsyncTask. A waiting dialog opens first. The files and the stored
 * token are then posted through HttpFileUpTool to the user icon endpoint, and the reply is parsed
 * by JsonHandler back on the main thread. Status 0 hands the img value to the registered callback,
 * and any other status shows the server's msg as a toast.
 */
package com.welrirel.fitopia.netUtils;

import android.app.Activity;
import android.os.AsyncTask;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.UiUtils;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像：以multipart方式把图片POST到 /interface/user/icon，
 * 成功后把服务器返回的图片地址交给OnFileUploadSuccess（主线程）。
 * 文件的表单字段名取自NameValuePair的name（如 icon）。
 */
public class ImgFileUpload extends AsyncTask<Map<NameValuePair, File>, Void, String> {

	/**
	 * 上传成功的回调
	 */
	public interface OnFileUploadSuccess {
		void fileUploadSuccess(String imgUrl);
	}

	private Activity mActivity;
	private MyApplication mApp;
	/**
	 * Optional. If it is not set, a successful upload only closes the dialog.
	 */
	private OnFileUploadSuccess onFileUploadSuccess;

	public ImgFileUpload(Activity activity, MyApplication app) {
		this.mActivity = activity;
		this.mApp = app;
	}

	public void setOnFileUploadSuccess(OnFileUploadSuccess onFileUploadSuccess) {
		this.onFileUploadSuccess = onFileUploadSuccess;
	}

	@Override
	protected void onPreExecute() {
		UiUtils.StartWaitingDialog(mActivity, "");
	}

	@Override
	protected String doInBackground(Map<NameValuePair, File>... params) {
		Map<String, String> textParams = new HashMap<String, String>();
		String token = LoginCurrentConf.getInstance().getToken();
		if (token != null) {
			textParams.put("token", token);
		}
		Map<String, File> files = new HashMap<String, File>();
		// Only the first map is used. Each key contributes just its name as the form field, so two
		// keys with the same name leave one file, because the later put overwrites the earlier
		// one.
		if (params != null && params.length > 0 && params[0] != null) {
			for (Map.Entry<NameValuePair, File> entry : params[0].entrySet()) {
				files.put(entry.getKey().getName(), entry.getValue());
			}
		}
		try {
			return HttpFileUpTool.post(mApp, Urls.HTTP_URL + Urls.interface_user_icon, textParams, files);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed post returns null, and that null reaches JsonHandler in onPostExecute as the
		// result string.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		UiUtils.stopWaitingDialog();
		TypeMap<String, Object> map = JsonHandler.interface_user_icon(result);
		if (map == null) {
			UiUtils.showToast(mActivity, mActivity.getString(R.string.net_error));
			return;
		}
		int status = (Integer) map.get("status");
		if (status == 0) {
			if (onFileUploadSuccess != null) {
				onFileUploadSuccess.fileUploadSuccess((String) map.get("img"));
			}
		} else {
			UiUtils.showToast(mActivity, (String) map.get("msg"));
		}
	}
}
