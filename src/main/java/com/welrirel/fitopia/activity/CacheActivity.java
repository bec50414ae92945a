/*
 * Shows the video cache as two swipe-to-delete lists and deletes their files and database rows.
 * One list holds trainings still downloading and the other holds finished downloads. The
 * in-progress list is the shared MyApplication.trainList, so edits here change the list other code
 * reads. The finished list is reloaded from the TrainDownloadBean rows whose isFinish is 3. Each
 * video carries a downloadNum count, so a file shared by several actions is deleted only when its
 * last user goes. onCreate must bind the views before initData fills the adapters, and the two
 * receivers it registers are unregistered in onDestroy.
 */
package com.welrirel.fitopia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.adapter.DownloadingAdapter;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.TrainActionIdBean;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.StorageUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.ViewTools;
import com.welrirel.fitopia.widget.LeftSwipeListView;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CacheActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_cache;

    private Dialog dialog;
    private Button btn_left_confirm;
    private Button btn_right_cancel;
    private DownloadingAdapter downloadingAdapter;
    /**
     * Same list object as MyApplication.trainList, not a copy, so removals here edit the shared
     * list.
     */
    private List<TrainDownloadBean> dBeanList;
    private LinearLayout ll_downloaded;
    private LinearLayout ll_downloading;
    private DownloadingAdapter downloadedAdapter;
    /**
     * Holds the finished trainings; it stays null when the first query throws, and the checks in
     * initData, hideAll and clearCache allow for that.
     */
    private List<TrainDownloadBean> dedBeanList;
    private TextView tv_empty;
    private LeftSwipeListView lv_download;
    private LeftSwipeListView lv_downloading;
    private LinearLayout ll_back;
    private View headerView1;

    /**
     * The order matters: initData sets adapters on the list views that initViews looks up, and the
     * receivers are registered only once the adapters they redraw exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cache);
        initViews();
        initData();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in initReceiver is unregistered here; unregistering a receiver
        // that was never registered throws, so these calls stay paired with initReceiver.
        super.onDestroy();
        unregisterReceiver(updateProgressReceiver);
        unregisterReceiver(trainFinishReceiver);
    }

    private void initData() {
        // The adapter built with 0 backs the in-progress list; its right-side swipe button removes
        // a training that is only partly downloaded.
        downloadingAdapter = new DownloadingAdapter(mContext, 0, new DownloadingAdapter.IOnItemRightClickListener() {

            @Override
            public void onRightClick(View v, int position) {
                final TrainDownloadBean fDownloadBean = dBeanList.get(position);
                int iProgress = fDownloadBean.getiProgress();
                // A training in state 0 is moved to 2 and a changeTrain broadcast with its id is
                // sent before its files are removed, matching the 0 to 2 step of the tap handler.
                if (fDownloadBean.getIsFinish() == 0) {
                    fDownloadBean.setIsFinish(2);
                    Intent intent = new Intent("changeTrain");
                    intent.putExtra("trainId", fDownloadBean.getTrainId());
                    sendBroadcast(intent);

                }

                List<ActionDetailBean> actionList = getActionList(fDownloadBean.getTrainId());
                // Only the first iProgress actions are released, so iProgress serves as the count
                // of actions already fetched; with iProgress 3 and five actions, actions 0 to 2
                // each lose one downloadNum.
                for (int i = 0; i < iProgress; i++) {
                    ActionDetailBean actionDetailBean = actionList.get(i);
                    deleteAction(actionDetailBean);

                }
                // The row delete waits 3000 ms on a Handler bound to the main thread, while the
                // bean leaves the list at once below; a failure is only logged.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            AppConfiguration.getDbUtils().delete(fDownloadBean);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 3000);
                // This also removes the bean from MyApplication.trainList, since both names point
                // to one list.
                dBeanList.remove(fDownloadBean);
                downloadingAdapter.notifyDataSetChanged();
                ViewTools.setListViewHeight(lv_downloading, 0);
                lv_downloading.normalView();
                hideAll();
            }
        });
        // The adapter built with 1 backs the finished list: every action of the training is
        // released, then its row is deleted right away.
        downloadedAdapter = new DownloadingAdapter(mContext, 1, new DownloadingAdapter.IOnItemRightClickListener() {

            @Override
            public void onRightClick(View v, int position) {
                TrainDownloadBean trainDownloadBean = dedBeanList.get(position);
                List<ActionDetailBean> aList = getActionList(trainDownloadBean.getTrainId());
                for (ActionDetailBean actionDetailBean : aList) {
                    deleteAction(actionDetailBean);
                }
                try {
                    AppConfiguration.getDbUtils().delete(trainDownloadBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                dedBeanList.remove(trainDownloadBean);
                downloadedAdapter.notifyDataSetChanged();
                ViewTools.setListViewHeight(lv_download, 0);
                lv_download.normalView();
                hideAll();
            }
        });
        try {
            // The shared list is taken by reference, and the adapter and swipe handlers all work
            // on this same object.
            dBeanList = MyApplication.trainList;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // Finished trainings are the rows with isFinish 3; on a database error the field keeps
            // its earlier value, which is null on first run.
            dedBeanList = AppConfiguration.getDbUtils().findAll(Selector.from(TrainDownloadBean.class).where("isFinish", "=", "3"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadingAdapter.setData(dBeanList);
        downloadedAdapter.setData(dedBeanList);
        lv_downloading.setAdapter(downloadingAdapter);
        downloadingAdapter.notifyDataSetChanged();
        lv_download.setAdapter(downloadedAdapter);
        downloadedAdapter.notifyDataSetChanged();
        ViewTools.setListViewHeight(lv_downloading, 0);
        ViewTools.setListViewHeight(lv_download, 0);
        // The empty text replaces both sections only when neither list has an entry; null and size
        // 0 count alike.
        if ((dBeanList == null || dBeanList.size() == 0) && (dedBeanList == null || dedBeanList.size() == 0)) {
            setViewVisible(false);
        }

    }

    /**
     * Runs after each swipe delete; once both lists are empty, the remaining folders and tables
     * are cleared too. dBeanList is dereferenced, so it may not be null; a null dedBeanList counts
     * as empty.
     */
    private void hideAll() {

        if (dBeanList.size() == 0 && (dedBeanList == null || dedBeanList.size() == 0)) {
            clearCache();

        }
    }

    /**
     * （文件路径path：本地地址-local_path；视频id-getVideo）
     * <p>
     * 删除动作
     */
    protected void deleteAction(ActionDetailBean actionDetailBean) {
        // The preview video is optional, so an empty id skips it; the main video below is looked
        // up without that check.
        if (!TextUtils.isEmpty(actionDetailBean.getPrevideo())) {
            VideoInfoBean preVideoBean = getDownloadVideo(actionDetailBean.getPrevideo());
            if (preVideoBean != null) {
                // downloadNum counts how many actions share one video: at 1 the file and its row
                // go, otherwise only the count drops, e.g. 3 becomes 2 and just the downloadNum
                // column is written.
                if (preVideoBean.getDownloadNum() == 1) {
                    FileTools.deleteFile(preVideoBean.getLocal_path());
                    try {
                        AppConfiguration.getDbUtils().delete(preVideoBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    preVideoBean.setDownloadNum(preVideoBean.getDownloadNum() - 1);
                    try {
                        AppConfiguration.getDbUtils().update(preVideoBean, "downloadNum");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
        // The same counted release as the preview above, applied to the action's main video.
        VideoInfoBean videoBean = getDownloadVideo(actionDetailBean.getVideo());
        if (videoBean != null) {
            if (videoBean.getDownloadNum() == 1) {
                FileTools.deleteFile(videoBean.getLocal_path());
                try {
                    AppConfiguration.getDbUtils().delete(videoBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                videoBean.setDownloadNum(videoBean.getDownloadNum() - 1);
                try {
                    AppConfiguration.getDbUtils().update(videoBean, "downloadNum");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * true shows both sections and the clear-cache bar and hides tv_empty; false does the reverse.
     */
    private void setViewVisible(boolean isVisible) {
        if (isVisible) {
            ll_downloaded.setVisibility(View.VISIBLE);
            ll_downloading.setVisibility(View.VISIBLE);
            lv_downloading.setVisibility(View.VISIBLE);
            lv_download.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            ll_cache.setVisibility(View.VISIBLE);

        } else {
            ll_downloaded.setVisibility(View.GONE);
            ll_downloading.setVisibility(View.GONE);
            lv_downloading.setVisibility(View.GONE);
            lv_download.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            ll_cache.setVisibility(View.GONE);
        }

    }

    private void initViews() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        lv_downloading = (LeftSwipeListView) findViewById(R.id.lv_downloading);
        lv_download = (LeftSwipeListView) findViewById(R.id.lv_download);
        ll_cache = (LinearLayout) findViewById(R.id.ll_cache);
        ll_downloading = (LinearLayout) findViewById(R.id.ll_downloading);
        ll_downloaded = (LinearLayout) findViewById(R.id.ll_downloaded);

        ll_back.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Both lists reveal a 75 dp right-side button on swipe, converted to pixels for this
        // screen.
        lv_downloading.setRightViewWidth(Utility.dip2px(mContext, 75));
        lv_download.setRightViewWidth(Utility.dip2px(mContext, 75));
        // Tapping an in-progress row changes its state: 0 goes to 2 with a changeTrain broadcast,
        // 1 goes to 2 with no broadcast, 2 or 4 go back to 1 with a broadcast, and any other value
        // such as 3 is left alone.
        lv_downloading.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrainDownloadBean bean = dBeanList.get(position);
                if (bean.getIsFinish() == 0) {
                    bean.setIsFinish(2);
                    Intent intent = new Intent("changeTrain");
                    intent.putExtra("trainId", bean.getTrainId());
                    sendBroadcast(intent);
                } else if (bean.getIsFinish() == 1) {
                    bean.setIsFinish(2);
                } else if (bean.getIsFinish() == 2 || bean.getIsFinish() == 4) {
                    bean.setIsFinish(1);
                    Intent intent = new Intent("changeTrain");
                    intent.putExtra("trainId", bean.getTrainId());
                    sendBroadcast(intent);

                }
                downloadingAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Builds a fresh dialog on each call, so its buttons are looked up again; showMyDiaLog must
     * call this before it binds listeners.
     */
    private void initDialog() {
        dialog = new NoNetWorkDialog(mContext);
        btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("您要清空全部视频缓存吗？");
    }

    public void showMyDiaLog() {
        initDialog();
        // Confirm dismisses the dialog first and then clears everything; cancel only dismisses.
        btn_left_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideDiaLog();
                clearCache();

            }
        });
        btn_right_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideDiaLog();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    public void hideDiaLog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The back bar closes the screen; the cache bar asks before clearing all cached video.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_cache:
                showMyDiaLog();
                break;

            default:
                break;
        }
    }

    /**
     * Empties both in-memory lists and redraws at once, then removes files and tables off the main
     * thread so the UI does not wait for disk work; the views are hidden before that thread
     * finishes.
     */
    private void clearCache() {
        MyApplication.trainList.clear();
        if (dedBeanList != null) {
            dedBeanList.clear();
        }
        downloadingAdapter.notifyDataSetChanged();
        downloadedAdapter.notifyDataSetChanged();

        new Thread() {
            public void run() {
                // Both the app cache folder and the external video folder are emptied, then every
                // TrainDownloadBean and VideoInfoBean row is deleted; an error in the first
                // deleteAll skips the second.
                FileTools.deleteFolderFile(mApp.getVideoCachePath(), false);
                FileTools.deleteFolderFile(StorageUtils.getExternalVideoDir(mContext), false);
                try {
                    AppConfiguration.getDbUtils().deleteAll(TrainDownloadBean.class);
                    AppConfiguration.getDbUtils().deleteAll(VideoInfoBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            ;

        }.start();

        setViewVisible(false);

    }

    // -----------------------广播------------------------------

    private void initReceiver() {
        // Two filters, one per action, so each receiver gets only its own broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateProgress");
        registerReceiver(updateProgressReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("trainFinish");
        registerReceiver(trainFinishReceiver, filter2);
    }

    /**
     * Progress lives in the shared beans, so a redraw is enough to show the new values.
     */
    private BroadcastReceiver updateProgressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            downloadingAdapter.notifyDataSetChanged();
        }
    };
    /**
     * When a training finishes, the in-progress list is redrawn and the finished list is reloaded
     * from the table, since the finished list is not the shared one.
     */
    private BroadcastReceiver trainFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            downloadingAdapter.notifyDataSetChanged();

            ViewTools.setListViewHeight(lv_downloading, 0);

            try {
                dedBeanList = AppConfiguration.getDbUtils().findAll(Selector.from(TrainDownloadBean.class).where("isFinish", "=", "3"));
            } catch (DbException e) {
                e.printStackTrace();
            }

            downloadedAdapter.setData(dedBeanList);
            downloadedAdapter.notifyDataSetChanged();

            ViewTools.setListViewHeight(lv_download, 0);

        }
    };

    /**
     * 获取该训练的所有动作进行删除操作
     */
    protected List<ActionDetailBean> getActionList(String trainId) {
        List<ActionDetailBean> aList = null;
        try {
            // Link rows whose actionid column equals the training id give the action ids; each id
            // is then resolved to its ActionDetailBean, and ids with no detail row are skipped.
            List<TrainActionIdBean> allList = AppConfiguration.getDbUtils().findAll(Selector.from(TrainActionIdBean.class).where("actionid", "=", trainId));

            if (allList != null) {
                aList = new ArrayList<ActionDetailBean>();
                for (TrainActionIdBean trainActionIdBean : allList) {

                    ActionDetailBean aDetailBean = AppConfiguration.getDbUtils().findFirst(Selector.from(ActionDetailBean.class).where("id", "=", trainActionIdBean.getId()));
                    if (aDetailBean != null) {

                        aList.add(aDetailBean);

                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            // A database error anywhere yields null rather than a partial list; findAll returning
            // null also yields null.
            aList = null;
        }
        return aList;

    }

    /**
     * 获取视频信息
     */
    private VideoInfoBean getDownloadVideo(String id) {
        VideoInfoBean infoBean = null;
        try {
            // Matched on video_path, so the id passed in must be the value stored in that column;
            // the result is null when no row matches or the query fails.
            infoBean = AppConfiguration.getDbUtils().findFirst(Selector.from(VideoInfoBean.class).where("video_path", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoBean;
    }

}
