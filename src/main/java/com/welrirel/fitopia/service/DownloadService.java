/*
 * Downloads, one train after another, the videos of every action of the trains held in the shared
 * MyApplication.trainList, and records what it fetched in the database. All stepping runs as
 * messages on a background HandlerThread: TRAIN_INIT, TRAIN_NEXT and TRAIN_FINISH pick the next
 * train whose status is 0 or 1 and call downloadTrain, which starts the action at nextId.
 * downloadAction and downloadVideo fetch an action's optional previdea and then its main video,
 * and end by posting ACTION_FINISH or ACTION_FAIL. Those messages advance actionIndex and persist
 * nextId, progress and failId. Progress and completion go out as "updateProgress" and
 * "trainFinish" broadcasts.
 */
package com.welrirel.fitopia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.TrainActionIdBean;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.StorageUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.VideoTools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

	/**
	 * Client for every video download; onCreate allows it three retries per request.
	 */
	private HttpUtils httpDownload = new HttpUtils();
	private HttpHandler<File> httpHandler;
	/**
	 * onCreate assigns this field again from getApplication().
	 */
	private MyApplication mApp = (MyApplication) getApplication();
	private Context context;
	private TrainDownloadBean downloadBean;
	private DbUtils db;
	private MyLog log = new MyLog(DownloadService.class);

	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isConnect = false;
	private List<ActionDetailBean> actionList;
	private ActionDetailBean action;
	/**
	 * True while the current action's previdea is being fetched, so the download callbacks know
	 * whether the main video still has to follow.
	 */
	private boolean isPreVideo;
	/**
	 * actionIndex indexes actionList of the current train; trainIndex indexes
	 * MyApplication.trainList.
	 */
	private int actionIndex = 0, trainIndex = 0;
	/**
	 * Set by TRAIN_INIT and TRAIN_NEXT, cleared by checkFinish; while it is set, starts are
	 * ignored and broadcasts only cancel.
	 */
	private boolean isRunning = false;
	protected int repeatCount = 0;
	/**
	 * Number of actions of the current train that finished without failure, the numerator of the
	 * progress percentage.
	 */
	private int iProgress = 0;
	private Handler mHandler;
	private DownloadHandlerThread handlerThread;

	private static final int ACTION_FINISH = 0;
	private static final int TRAIN_FINISH = 1;
	private static final int TRAIN_INIT = 2;
	private static final int TRAIN_NEXT = 3;
	private static final int ACTION_FAIL = 4;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isConnect = false;
		// Undoes the registration made in onCreate's initReceiver.
		unregisterReceiver(changeTrainReceiver);
		handlerThread.quit();
		handlerThread = null;
	}

	@Override
	public void onCreate() {
		log.debug("oncreate");
		isConnect = true;
		context = this;
		mApp = (MyApplication) getApplication();
		db = MyApplication.getDb();
		httpDownload.configRequestRetryCount(3);
		handlerThread = new DownloadHandlerThread("fitopia");
		handlerThread.start();
		// The thread is also the handler's callback, so every message below runs handleMessage on
		// the background looper and not on the main thread.
		mHandler = new Handler(handlerThread.getLooper(), handlerThread);
		initReceiver();
		super.onCreate();
	}

	/**
	 * After a scan runs past the end of the list, one more scan from index 0 is made (repeatCount
	 * below 2). After that the service goes idle until onStart or a broadcast starts it again.
	 * onStart and each changeTrain broadcast reset repeatCount.
	 */
	private void checkFinish() {
		// An empty list also meets the next check, so one TRAIN_INIT rescan is still posted before
		// the service goes idle.
		if (MyApplication.trainList.size() == 0) {
			isRunning = false;
		}
		if (trainIndex >= MyApplication.trainList.size()) {
			repeatCount++;
			if (repeatCount < 2) {
				mHandler.sendEmptyMessage(TRAIN_INIT);
			} else {
				isRunning = false;
			}
		}
	}

	private BroadcastReceiver changeTrainReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// While running, a broadcast naming the current train cancels it, marks it 2 and moves
			// to the next. While idle, any such broadcast starts a new scan. Either way the rescan
			// at the end of the list is allowed again, so a train resumed behind the current one
			// is reached.
			repeatCount = 0;
			if (isRunning == true) {
				String trainId = intent.getStringExtra("trainId");
				if (downloadBean == null) {
					return;
				}
				if (trainId.equals(downloadBean.getTrainId())) {
					if (httpHandler != null) {
						httpHandler.cancel();
					}
					// Drops a finish already queued for the cancelled train, so its progress and
					// nextId are not advanced afterwards.
					mHandler.removeMessages(ACTION_FINISH);
					// Status 2 is never picked by the scans in handleMessage, which take only 0 or
					// 1.
					downloadBean.setIsFinish(2);
					try {
						db.saveOrUpdate(downloadBean);
					} catch (DbException e) {
						e.printStackTrace();
					}
					// TRAIN_NEXT first steps trainIndex past the cancelled train.
					mHandler.sendEmptyMessage(TRAIN_NEXT);
				}
			} else {
				mHandler.sendEmptyMessage(TRAIN_INIT);
			}
		}

	};

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("changeTrain");
		registerReceiver(changeTrainReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Starts made during a run are ignored. An idle start resets the repeat count.
		if (isRunning == false) {
			repeatCount = 0;
			mHandler.sendEmptyMessage(TRAIN_INIT);
		}
		super.onStart(intent, startId);
	}

	/**
	 * Resumes a train from its saved nextId and iProgress, or from the start if an earlier pass
	 * left failed actions in failId.
	 */
	public void downloadTrain(TrainDownloadBean downloadBean) {
		actionIndex = downloadBean.getNextId();
		iProgress = downloadBean.getiProgress();
		int progress = downloadBean.getProgress();
		if (!TextUtils.isEmpty(downloadBean.getFailId())) {
			downloadBean.setFailId("");
			iProgress = 0;
			actionIndex = 0;// 重新下载
			progress = 0;
			try {
				// Only the cleared failId is written here; a failing update is ignored.
				db.update(downloadBean, "failId");
			} catch (Exception e) {
			}
		}

		// Status 0 is set in memory only; it reaches the database with the next saveOrUpdate.
		downloadBean.setIsFinish(0);
		Intent intent = new Intent("updateProgress");
		intent.putExtra("trainId", downloadBean.getTrainId());
		intent.putExtra("progress", progress);
		context.sendBroadcast(intent);
		actionList = getActionList(downloadBean.getTrainId());
		// Clamps a stale nextId: with 5 actions and nextId 7 the download restarts at index 4.
		// With an empty list the result is -1, which the next check resets to 0.
		if (actionList != null && actionIndex >= actionList.size()) {
			actionIndex = actionList.size() - 1;
		}
		if (actionIndex < 0) {// 保险
			actionIndex = 0;
			iProgress = 0;
		}
		// With no actions, nothing is downloaded and the train finishes at once.
		if (actionList != null && actionList.size() > 0) {
			ActionDetailBean actionBean = actionList.get(actionIndex);
			downloadAction(actionBean);
		} else {
			mHandler.sendEmptyMessage(TRAIN_FINISH);
		}
	}

	/**
	 * Stores the action in a shared field that the download callbacks and the finish and fail
	 * handlers read to know which action they belong to.
	 */
	public void downloadAction(ActionDetailBean actionBean) {

		action = actionBean;
		isPreVideo = true;
		if (!TextUtils.isEmpty(actionBean.getPrevideo())) {
			downloadVideo(actionBean.getPrevideo());
		} else {
			isPreVideo = false;
			downloadVideo(actionBean.getVideo());
		}
	}

	/**
	 * A record matching this remote path with an existing local file counts as done; otherwise the
	 * file is fetched into the external video directory under its simple name.
	 */
	protected void downloadVideo(final String videoPath) {
		final String videoPathLocal = videoPath;
		VideoInfoBean video = getDownloadVideo(videoPath);
		final String videoUrl = VideoTools.addUrl(videoPath);
		if (video == null
				|| (video != null && TextUtils.isEmpty(video.getLocal_path()) || !FileTools
						.exitsFile(video.getLocal_path()))) {
			httpHandler = httpDownload.download(videoUrl, StorageUtils
					.getExternalVideoDir(mApp.getApplicationContext())
					+ "/"
					+ Utility.getSimpleVideoName(videoPath), true,
					true,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
					new RequestCallBack<File>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							log.debug(" download   onSuccess--------");
							// 放入数据库
							VideoInfoBean saveVideo = new VideoInfoBean();
							saveVideo.setVideo_id(action.getId());
							saveVideo.setVideo_name(action.getNick());
							saveVideo.setVideo_path(videoPathLocal);
							saveVideo.setLocal_path(responseInfo.result
									.getAbsolutePath());
							saveVideo.setIcon(action.getIcon());
							// Size is stored in whole kilobytes: 2,500,000 bytes gives 2441.
							saveVideo.setVideo_size(responseInfo.result
									.length() / 1024);
							saveVideo.setFinish(1);
							try {
								db.save(saveVideo);
							} catch (DbException e) {
								e.printStackTrace();
							}
							// The previdea leads to the main video of the same action; only the
							// main video's success posts ACTION_FINISH.
							if (isPreVideo) {
								isPreVideo = false;
								downloadVideo(action.getVideo());
							} else {
								mHandler.sendEmptyMessage(ACTION_FINISH);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							log.debug(" download   onFailure--------" + msg);
							// A failed previdea also skips that action's main video.
							mHandler.sendEmptyMessage(ACTION_FAIL);
						}

					});
		} else {
			// Already on disk: the download counter goes up and the chain continues at once,
			// without going through the network.
			video.setDownloadNum(video.getDownloadNum() + 1);
			try {
				db.update(video, "downloadNum");
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (isPreVideo) {
				isPreVideo = false;
				downloadVideo(action.getVideo());
			} else {
				mHandler.sendEmptyMessage(ACTION_FINISH);
			}
		}
	}

	/**
	 * Without failed actions the train gets status 3, is removed from the shared list and
	 * "trainFinish" is broadcast. With failures it gets status 4 and stays in the list, where the
	 * scans skip it.
	 */
	private void changeTrainStatus() {
		if (TextUtils.isEmpty(downloadBean.getFailId())) {
			downloadBean.setIsFinish(3);
			downloadBean.setNextId(0);
			try {
				db.saveOrUpdate(downloadBean);
			} catch (DbException e) {
				e.printStackTrace();
			}
			MyApplication.trainList.remove(downloadBean);
			Intent intent = new Intent("trainFinish");
			context.sendBroadcast(intent);
		} else {
			downloadBean.setIsFinish(4);
			downloadBean.setNextId(0);
			try {
				db.saveOrUpdate(downloadBean);
			} catch (DbException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("updateProgress");
			context.sendBroadcast(intent);

		}
	}

	private void changeProgress(int progress) {
		downloadBean.setProgress(progress);
		downloadBean.setiProgress(iProgress);
		try {
			db.saveOrUpdate(downloadBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a stored video by its remote path, returning null when none exists or the query
	 * fails.
	 */
	private VideoInfoBean getDownloadVideo(String id) {
		VideoInfoBean video = null;
		try {
			video = db.findFirst(Selector.from(VideoInfoBean.class).where(
					"video_path", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return video;
	}

	/**
	 * Collects the actions whose TrainActionIdBean rows carry this train id in the actionid
	 * column; ids with no ActionDetailBean are dropped. On any exception it returns null, which
	 * downloadTrain treats like an empty list.
	 */
	protected List<ActionDetailBean> getActionList(String actionIds) {
		List<ActionDetailBean> beanList = null;
		try {
			List<TrainActionIdBean> idList = MyApplication.getDb().findAll(
					Selector.from(TrainActionIdBean.class).where("actionid",
							"=", actionIds));
			if (idList != null) {
				beanList = new ArrayList<ActionDetailBean>();
				for (TrainActionIdBean bean : idList) {
					ActionDetailBean detailBean = MyApplication.getDb()
							.findFirst(
									Selector.from(ActionDetailBean.class)
											.where("id", "=", bean.getId()));
					if (detailBean != null) {
						beanList.add(detailBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return beanList;
	}

	class DownloadHandlerThread extends HandlerThread implements Handler.Callback {

		public DownloadHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_FINISH:
				iProgress++;
				// Only successful actions count: after 3 of 8 the value is 300 / 8 = 37.5, cast to
				// 37.
				int progress = (int) (iProgress * 100f / actionList.size());
				Intent intent = new Intent("updateProgress");
				intent.putExtra("trainId", downloadBean.getTrainId());
				intent.putExtra("progress", progress);
				context.sendBroadcast(intent);
				changeProgress(progress);
				log.error(action.getId() + "finish");
				actionIndex++;
				// Persisting nextId lets a later downloadTrain resume after the last handled
				// action.
				downloadBean.setNextId(actionIndex);
				try {
					db.update(downloadBean, "nextId", "iProgress", "progress");
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (actionIndex < actionList.size()) {
					action = actionList.get(actionIndex);
					downloadAction(action);
				} else {
					mHandler.sendEmptyMessage(TRAIN_FINISH);
				}
				break;
			case ACTION_FAIL:
				log.error(action.getId() + "failure");
				actionIndex++;
				downloadBean.setNextId(actionIndex);
				// Failed ids pile up as a comma list, for example "12," then "12,15,".
				downloadBean.setFailId(downloadBean.getFailId() + action.getId()
						+ ",");
				try {
					db.update(downloadBean, "nextId", "failId");
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (actionIndex < actionList.size()) {
					action = actionList.get(actionIndex);
					downloadAction(action);
				} else {
					mHandler.sendEmptyMessage(TRAIN_FINISH);
				}
				break;
			case TRAIN_FINISH:
				changeTrainStatus();
				// No increment before this scan: if changeTrainStatus removed the finished train,
				// the next train has slid down to trainIndex; if it kept a status 4 train, the
				// loop skips it.
				while (trainIndex < MyApplication.trainList.size()) {
					downloadBean = MyApplication.trainList.get(trainIndex);
					if (downloadBean.getIsFinish() == 1
							|| downloadBean.getIsFinish() == 0) {
						downloadTrain(downloadBean);
						break;
					} else {
						trainIndex++;
					}
				}
				checkFinish();
				break;
			case TRAIN_INIT:
				// Rescan from the start of the list so trains added or resumed at lower positions
				// are found.
				trainIndex = 0;
				isRunning = true;
				while (trainIndex < MyApplication.trainList.size()) {
					downloadBean = MyApplication.trainList.get(trainIndex);
					if (downloadBean.getIsFinish() == 1
							|| downloadBean.getIsFinish() == 0) {
						downloadTrain(downloadBean);
						break;
					} else {
						trainIndex++;
					}
				}
				checkFinish();
				break;
			case TRAIN_NEXT:
				isRunning = true;
				trainIndex++;
				while (trainIndex < MyApplication.trainList.size()) {
					downloadBean = MyApplication.trainList.get(trainIndex);
					if (downloadBean.getIsFinish() == 1
							|| downloadBean.getIsFinish() == 0) {
						downloadTrain(downloadBean);
						break;
					} else {
						trainIndex++;
					}
				}
				checkFinish();
				break;
			}
			return true;
		}

	}

}
