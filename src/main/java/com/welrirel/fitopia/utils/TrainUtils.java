/*
 * Starts a training session by first checking in the local database that the training and each of
 * its action videos are on the device. startPlay reads the TrainActionIdBean, TrainDownloadBean
 * and VideoInfoBean tables through FitopiaApplication.getDb(). If any video is missing, it puts
 * the training back into MyApplication.trainList. It then either calls playTrain at once, asks
 * about mobile data with showPlayDiaLog, or shows a toast. The dialog's confirm button also ends
 * in playTrain, which opens VideoPlayActivity with the day, the training id and the current plan
 * id.
 */
package com.welrirel.fitopia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.sports.VideoPlayActivity;
import com.welrirel.fitopia.sports.bean.TrainActionIdBean;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 训练的工具类
 * 
 */
public class TrainUtils {

	/**
	 * 开始训练
	 * 
	 * @param mContext
	 * @param id
	 * @param date 训练的具体某一天
	 */
	public static void startPlay(Context mContext, String id, long date) {

		try {
			// Starts true and becomes false only when the download row is missing or not finished,
			// or when a video file is absent. While it stays true, playback needs no network.
			boolean isTrainFinish = true;// 当前训练是否下载完成
			FitopiaApplication applicationContext = (FitopiaApplication) mContext
					.getApplicationContext();
			List<TrainActionIdBean> videoIdList;// 动作idlist
			// Collects the action rows whose actionid equals the training id. Each row's getId()
			// is then used as a video_id lookup key.
			videoIdList = FitopiaApplication.getDb().findAll(
					Selector.from(TrainActionIdBean.class).where("actionid",
							"=", id));
			// Only isFinish == 3 counts as a finished download. A missing row or any other value
			// goes to the else branch.
			TrainDownloadBean b = FitopiaApplication.getDb().findFirst(
					Selector.from(TrainDownloadBean.class).where("id", "=", id));
			// 查询下载的状态
			if (b != null && b.getIsFinish() == 3) {
				// 如果下载完成，继续比在判断视频是否全部下载成功
				for (TrainActionIdBean bean : videoIdList) {
					VideoInfoBean videoBean = FitopiaApplication.getDb()
							.findFirst(
									Selector.from(VideoInfoBean.class)
											.where("video_id", "=",
													bean.getId()));

					// A video counts as missing when it has no row, an empty local path, or no
					// file at that path. An empty videoIdList leaves isTrainFinish true.
					if (videoBean == null
							|| TextUtils.isEmpty(videoBean.getLocal_path())
							|| !FileTools.exitsFile(videoBean.getLocal_path())) {
						// 中间有一个视频没下载，则该训练则置为没下载的状态，并加入列表排队下载
						isTrainFinish = false;
						// Marks the record as isFinish 2 with every progress field set to 0. The
						// row is then read again, so the object queued below carries these reset
						// values.
						FitopiaApplication
								.getDb()
								.execNonQuery(new SqlInfo(
										"update com_welrirel_fitopia_bean_TrainDownloadBean set isFinish = "
												+ "\"2\",iProgress = "
												+ "\"0\",nextId="
												+ "\"0\",progress="
												+ "\"0\" where id = ?",
										id));
						TrainDownloadBean trainBean = FitopiaApplication
								.getDb()
								.findFirst(
										Selector.from(TrainDownloadBean.class)
												.where("id", "=", id));
						MyApplication.trainList.add(trainBean);
						// One missing video is enough, so the other videos are not checked and the
						// training is queued only once.
						break;
					}
				}
			} else {
				isTrainFinish = false;
			}
			// Playback starts directly when Wi-Fi is up or everything is local. Otherwise mobile
			// data opens the consent dialog and no network gives a toast. Example: a finished
			// download with no network leaves isTrainFinish true, so playTrain runs.
			if (!Utility.isWifiAvailable(mContext) && !isTrainFinish) {
				if (Utility.is3GAvailable(mContext) && !isTrainFinish)
					showPlayDiaLog(mContext, id, date);
				else {
					ToastMaster.initToast(mContext, "请检查网络连接");
				}
			} else {
				playTrain(mContext, id, date);
			}
		} catch (DbException e) {
			// A database error is only printed, so no playback, dialog or toast follows.
			e.printStackTrace();
		}

	}

	/**
	 * 进入播放页面进行训练
	 * 
	 * @param mActivity
	 * @param id
	 * @param date
	 */
	private static void playTrain(Context mActivity, String id, long date) {
		Intent intent = new Intent(mActivity, VideoPlayActivity.class);
		// The day is passed as a decimal string under the key "time".
		intent.putExtra("time", date + "");
		intent.putExtra("trainId", id);
		// The plan id is read from the login singleton when the player opens, not taken from the
		// caller.
		intent.putExtra("planId", LoginCurrentConf.getInstance().getPlanId());
		mActivity.startActivity(intent);
	}

	/**
	 * 当时网络播放训练的时候的提示框
	 * 
	 * @param mContext
	 * @param id
	 * @param date
	 */
	public static void showPlayDiaLog(final Context mContext, final String id,
			final long date) {
		final Dialog dialog = new NoNetWorkDialog(mContext);
		Button btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		Button btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		TextView modify = (TextView) dialog.findViewById(R.id.tv_title);
		// The title is replaced with a warning that playing will use mobile data.
		modify.setText("您不在wifi环境，练习可能会消耗些运营商流量，要继续吗？");
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog before leaving for the player screen.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				playTrain(mContext, id, date);
			}
		});

		btn_right_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		if (dialog != null) {
			dialog.show();
		}
	}
}
