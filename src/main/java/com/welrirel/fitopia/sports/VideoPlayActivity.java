/*
 * Plays a training session as an ordered list of action clips, with background music, a one-second
 * clock and a segmented progress bar. The action list comes from intent extras or, failing that,
 * from the local database. playNewView and geActionDetail load the action at playIndex and start
 * its optional pre-video; when that clip ends, onCompletion(MediaPlayer) loads the main clip. When
 * the main clip ends, showFinishDialog either asks for the user's record or goes to the rest
 * countdown, and getNextAction moves to the next action. After the last action, the finished
 * training is saved locally or posted, and the server reply opens the plan, medal and train-finish
 * dialogs. The single mHandler drives the clock, the progress bar, the picture slideshow and the
 * rest countdown, all sharing playIndex, currentAction, isPlay, isPreVideo and the running calorie
 * total.
 */
package com.welrirel.fitopia.sports;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.LogBean;
import com.welrirel.fitopia.bean.MusicBean;
import com.welrirel.fitopia.bean.MusicResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.SportsCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.db.DBCountry;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionDetailResultBean;
import com.welrirel.fitopia.sports.bean.ActionTypeBean;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.sports.bean.ModalBean;
import com.welrirel.fitopia.sports.bean.PlanTrainIdBean;
import com.welrirel.fitopia.sports.bean.TrainActionIdBean;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;
import com.welrirel.fitopia.sports.bean.TrainFinishBean;
import com.welrirel.fitopia.sports.bean.TrainFinishResultBean;
import com.welrirel.fitopia.sports.bean.TrainedActionBean;
import com.welrirel.fitopia.sports.bean.TrainedTrainBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.user.bean.WodTrainBean;
import com.welrirel.fitopia.utils.ArrayUtils;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.VideoTools;
import com.welrirel.fitopia.widget.AudioControl;
import com.welrirel.fitopia.widget.AudioControl.UpdateMusicName;
import com.welrirel.fitopia.widget.HorizontalPicker;
import com.welrirel.fitopia.widget.HorizontalPicker.OnItemSelected;
import com.welrirel.fitopia.widget.ModalDialog;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.welrirel.fitopia.widget.PVideoView;
import com.welrirel.fitopia.widget.PlanFinishDialog;
import com.welrirel.fitopia.widget.SeekView;
import com.welrirel.fitopia.widget.spinnerwheel.AbstractWheel;
import com.welrirel.fitopia.widget.spinnerwheel.OnWheelChangedListener;
import com.welrirel.fitopia.widget.spinnerwheel.adapters.ArrayWheelAdapter;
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
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频播放界面
 */
@InjectLayer(R.layout.ac_video)
public class VideoPlayActivity extends DXGBaseActivity implements
        OnCompletionListener {

    private MyLog log = new MyLog(getClass());

    @InjectView(R.id.vv_video_view)
    private PVideoView mVideoView;// 视频播放控件

    @InjectView(R.id.sb_video_volume_progress)
    private SeekBar volumeSeekbar;// 音量显示

    @InjectView(R.id.ll_video_flag)
    private LinearLayout flagLayout;// 视频flag

    /**
     * The dialog field is shared: it holds the record dialog built in showFinishDialog and also
     * the no-network dialog from initDialog, so resetView, showRestDialog and
     * showTrainFinishDialog cancel whichever of them is showing.
     */
    private Button btn_left_confirm, btn_right_cancel;
    private Dialog dialog;

    /**
     * Message codes handled by mHandler. TIMER_CHANGED is the one-second clock tick, PLAY_BY_PIC
     * steps the slideshow, REST_TIME counts down the rest dialog, and PROGRESS_CHANGED and
     * PROGRESS_NEXT snap the bar to an action's segment. DOTWIDTH is the pixel width of each
     * marker in the flag bar.
     */
    private static final int TIMER_CHANGED = 1;
    private static final int VIDEO_PROGRESS_CHANGED = 0;
    private static final int MUSIC_PROGRESS_CHANGED = 2;
    private static final int PLAY_BY_PIC = 3;
    private static final int REST_TIME = 4;
    private static final int PROGRESS_CHANGED = 5;
    private static final int ACTION_TIMER_CHANGED = 6;
    private static final int PROGRESS_NEXT = 7;
    private static final int DOTWIDTH = 3;

    /**
     * Downloader used by downloadVideo; httpHandler keeps the handle that download returns.
     */
    private HttpUtils httpDownload = new HttpUtils();
    private HttpHandler<File> httpHandler;

    // 音频
    private AudioControl audioContrl;

    /**
     * Ordered actions of the training, indexed by playIndex (the action on screen) and by
     * bufferIndex (the action whose clip downloadVideo saves).
     */
    private List<ActionDetailBean> actionList;
    private DbUtils db;

    private Drawable defaultImage;

    /**
     * picIndex is the next entry of images that PLAY_BY_PIC will load; images is the split image
     * list of the current action in picture mode.
     */
    private int picIndex;// 图片标记位置
    private List<String> images;// 图片集合

    /**
     * Set by startPlayMode and cleared when the training ends, when sharing leaves the screen and
     * in onDestroy; resume, onRestart and onPrepared only act while it is true.
     */
    private boolean isInPlayMode = false;
    /**
     * True between play and pause; onPrepared starts a newly loaded clip only while it is true,
     * and the tick only adds to actionPlayTime while it is true.
     */
    private boolean isPlay = false;
    /**
     * Set by onRestart so that the next onPrepared seeks back to currentTime and redraws the bar,
     * then cleared there.
     */
    private boolean isRestart = false;
    /**
     * True while the loaded clip is the action's pre-video: onCompletion(MediaPlayer) then loads
     * the main clip instead of finishing the action, and the tick leaves the bar position alone.
     */
    private boolean isPreVideo = false;
    private int playIndex = 0;
    /**
     * Index of the action whose download result onSuccess stores; it is set to 0 in initVideo and
     * is not moved in this class.
     */
    private int bufferIndex = 0;
    private int bufferProgress;
    /**
     * Seconds of the whole session counted by TIMER_CHANGED. It is shown in timeTv and in the
     * record dialog and is converted to whole minutes in the train-finish dialog.
     */
    private int playTime = 0;

    private int systemVolume = 0;
    /**
     * Percent of the current main clip already played, recomputed on each tick; for example 30000
     * ms into a 60000 ms clip gives ceil(50.0) = 50.
     */
    private int videoPlayProgress;

    private TrainDetailBean trainBean;

    /**
     * 播放模式（记录或计数)
     */
    private boolean isRecord = false;
    protected int currentPage = 0;

    @InjectView(R.id.iv_video_next_btn)
    private ImageView iv_video_next_btn;

    private Intent intent;

    /**
     * A non-empty masterId makes addTrain send custom=1, and the value is passed on to
     * RunResultActivity.
     */
    private String masterId;
    /**
     * Pixel width of one action's segment on the progress bar, kept equal to perVideoMax.
     */
    protected double curVideoMax;

    Dialog trainDialog;

    private Dialog restDialog;
    private TextView tv_rest_time;
    private AudioManager mAudioManager;
    private String planId;
    /**
     * Sends the addAction, addTrain and atpStat requests; their replies come back through the
     * dispatcherResponse overrides below.
     */
    SportsManagerImpl sportManager = (SportsManagerImpl) BaseManagerFactory
            .getInstance(ManagerType.SPORTS);
    /**
     * Playback position in milliseconds, captured in onPause and onSaveInstanceState and used by
     * onPrepared to seek after a restart.
     */
    private long currentTime;
    /**
     * Cleared in geActionDetail when a new action starts loading and set again by onPrepared, so
     * the clock only counts once a clip is ready.
     */
    protected boolean isReady = false;
    @InjectView(R.id.iv_video_play_btn)
    private ImageView playBtn;
    @InjectView(R.id.tv_video_mode)
    private TextView videoModeTv;
    @InjectView(R.id.iv_video_pic)
    private ImageView videoPicIv;
    @InjectView(R.id.tv_video_name)
    private TextView videoNameTv;
    /**
     * Source of music lists for an action type, used by getMusicList.
     */
    private DBCountry dbCoutry;
    /**
     * Stream volume read in onResume and when the music popup opens; onPause writes it back so
     * that volume changes made here do not stay after the screen is left.
     */
    private int musicVolume = 0;
    /**
     * Values last set through the popup's stream-volume bar (curMusicVolume) and through the
     * on-screen volume bar (curVideoVolume); once curVideoVolume is above zero, curMusicVolume no
     * longer follows the system volume.
     */
    private int curMusicVolume;
    private int curVideoVolume;
    private PopupWindow musicPop;
    private boolean isBuffering = false;
    /**
     * Time string from the intent; addTrain sends it trimmed by three characters when it is longer
     * than ten.
     */
    private String planTrainTime;
    @InjectView(R.id.rl_video_control_bottom)
    private RelativeLayout optionRl;
    @InjectView(R.id.rl_video_control_seekbar)
    private RelativeLayout seekRl;
    @InjectView(R.id.tv_action_name)
    private TextView tv_video_action_name;
    @InjectView(R.id.tv_video_action_time)
    private TextView tv_video_action_time;
    @InjectView(R.id.tv_video_action_time2)
    private TextView tv_video_action_time2;
    @InjectView(R.id.tv_video_name2)
    private TextView tv_video_name2;

    @InjectView(R.id.rl_video_control)
    private View videoControlView;

    // 播放进度条
    @InjectView(R.id.sb_video_progress)
    private SeekView videoProgress;
    @InjectView(R.id.pb_progress)
    private ProgressBar pb_progress;
    @InjectView(R.id.tv_music_name)
    private TextView tv_music_name;
    @InjectView(R.id.tv_video_time)
    private TextView timeTv;

    private String trainId;
    @InjectView(R.id.ll_video_back)
    private LinearLayout ll_video_back;
    private TrainFinishBean finishBean;
    /**
     * "1" allows music changes for the whole training, "0" forbids them, and any other value
     * defers to the current action's own flag (see canChangeMusic).
     */
    private String musicChangable;
    /**
     * Seconds spent on the current action while playing; it is reset by getNextAction and by a
     * restart in onPrepared.
     */
    private int actionPlayTime;
    /**
     * When true, init and onResume skip their work.
     */
    private boolean isGuard = false;
    /**
     * Defaults to "0", but the intent extra replaces it and can be null; addTrain puts "0" back
     * when it is empty before sending.
     */
    private String mode = "0";

    private String breathStr;
    private String distanceStr;
    private String speedStr;
    private String name;
    private TextView playTimeTv;
    private TextView totalTimeTv;

    /**
     * Runs after the layout and views have been injected. It reads the training from the intent,
     * then initData, initVideo and initAudio must run in that order before playback starts,
     * because initData may build actionList and sets isRecord, both of which playback reads.
     */
    @InjectInit()
    private void init() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mKeyguardManager.inKeyguardRestrictedInputMode();
        dbCoutry = DBCountry.getInstance(mContext);
        if (!isGuard) {
            log.debug("video init---------------------------------");
            intent = getIntent();
            if (intent != null) {
                trainBean = (TrainDetailBean) intent
                        .getSerializableExtra("trainDetail");
                musicChangable = intent.getStringExtra("musicChangable");

                trainId = intent.getStringExtra("trainId");
                planId = intent.getStringExtra("planId");
                masterId = intent.getStringExtra("masterId");
                planTrainTime = intent.getStringExtra("time");
                mode = intent.getStringExtra("mode");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    actionList = (ArrayList<ActionDetailBean>) bundle
                            .getSerializable("actionlist");

                }
            }
            initData();
            initVideo();
            initAudio();

            // db must be set before playNewView, since getDownloadVideo reads it to find a
            // downloaded copy of the first clip.
            db = MyApplication.getDb();
            defaultImage = getResources().getDrawable(
                    R.drawable.long_default_bg);
            // Without an action list no flags are drawn and nothing plays; only the view statistic
            // below is still sent.
            if (actionList != null) {
                initViewFlags();
                playNewView();
            }
            addAtp();
        }
    }

    /**
     * Fills in trainBean and actionList from the local database when the intent did not carry
     * them, and chooses the play mode.
     */
    private void initData() {

        try {
            // Only used when the intent had no trainDetail but did name a trainId; in that case
            // the stored musicChangable replaces the intent extra.
            if (trainBean == null && !TextUtils.isEmpty(trainId)) {
                try {
                    trainBean = MyApplication.getDb().findFirst(
                            Selector.from(TrainDetailBean.class).where("id",
                                    "=", trainId));
                    if (trainBean != null) {
                        musicChangable = trainBean.getMusicChangable();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            if (trainBean != null) {

                // The link rows whose "actionid" column equals the train id give the actions and
                // their rest intervals, and their order becomes the play order.
                List<TrainActionIdBean> actionIdList = MyApplication.getDb()
                        .findAll(
                                Selector.from(TrainActionIdBean.class).where(
                                        "actionid", "=", trainBean.getId()));
                if (actionIdList != null) {
                    ActionDetailBean detailBean;
                    // A list passed in the intent is kept as is. Ids with no stored
                    // ActionDetailBean are skipped, so i counts only the actions actually added.
                    if (actionList == null) {
                        actionList = new ArrayList<ActionDetailBean>(5);
                        int i = 0;
                        for (TrainActionIdBean bean : actionIdList) {
                            detailBean = MyApplication.getDb().findFirst(
                                    Selector.from(ActionDetailBean.class)
                                            .where("id", "=", bean.getId()));
                            if (detailBean != null) {
                                // An empty interval becomes "0", which showRestDialog treats as no
                                // rest, going straight to the next action.
                                if (!TextUtils.isEmpty(bean.getInterval())) {
                                    detailBean.setInterval(bean.getInterval());
                                } else {
                                    detailBean.setInterval("0");
                                }
                                i++;
                                actionList.add(detailBean);
                            }
                        }
                        // Picks an entry of actionTime by the count of actions found and copies it
                        // into every later slot. For example, 3 actions read index
                        // min(max(3,1),40)-1 = 2 and fill slots 3 to 39; 0 actions read index 0;
                        // more than 40 read index 39 and fill nothing.
                        totalTime = actionTime[Math.min(Math.max(i, 1), actionTime.length) - 1];
                        for (; i < actionTime.length; i++) {
                            actionTime[i] = totalTime;
                        }
                    }
                }
                // Only the exact play-type string for record mode makes isRecord true, which sends
                // showFinishDialog to the record dialog instead of straight to the rest countdown.
                if (trainBean.getPlayType().equals("记录播放模式")) {
                    isRecord = true;
                } else {
                    isRecord = false;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * The position in milliseconds and the action index are written under "playtime" and
     * "playIndex" and read back into the same fields by onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        currentTime = mVideoView.getCurrentPosition();
        outState.putLong("playtime", currentTime);
        outState.putInt("playIndex", playIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentTime = savedInstanceState.getLong("playtime");
        playIndex = savedInstanceState.getInt("playIndex");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Coming back to a screen that was in play mode restarts video and music through resume, and
     * flags the restart so the next onPrepared seeks to the saved position.
     */
    @Override
    protected void onRestart() {
        log.info("onRestart");
        if (isInPlayMode) {
            resume();
            isRestart = true;
        }
        super.onRestart();
    }

    /**
     * Resets both indexes to the first action and wires the video view's completion, error and
     * prepared callbacks, plus the on-screen volume bar.
     */
    private void initVideo() {
        playIndex = 0;
        bufferIndex = 0;
        mVideoView.setOnCompletionListener(this);
        mVideoView
                .setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {

                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener; the next button stays disabled until a later
                    // onPrepared turns it back on.
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        iv_video_next_btn.setEnabled(false);
                        return true;
                    }
                });
        mVideoView.setSize(DeviceConf.screenHeight, DeviceConf.screenWidth);

        mVideoView.setOnPreparedListener(new OnPreparedListener() {

            // Called each time a clip finishes loading, both pre-video and main clip. It unblocks
            // the clock through isReady and starts playback only in play mode with isPlay set,
            // using the music volume from MyApplication.mVolume once the user has changed it.
            @Override
            public void onPrepared(MediaPlayer mp) {
                log.debug("onPrepared------------------------");
                isReady = true;
                iv_video_next_btn.setEnabled(true);
                if (isInPlayMode) {
                    pb_progress.setVisibility(View.GONE);
                    if (isPlay) {
                        if (MyApplication.isChange) {
                            play(MyApplication.mVolume);
                        } else {
                            play();
                        }
                    }
                    // After a restart the bar jumps back to the start of the current action's
                    // segment; with SeekLength 601 and 4 actions the integer division gives 150,
                    // so playIndex 2 puts the bar at 300. SeekLength holds the width last measured
                    // by getPerVideoMax, so it is 0 before the first tick.
                    if (isRestart) {
                        mVideoView.seekTo((int) currentTime);
                        isRestart = false;
                        curVideoMax = perVideoMax = SeekLength
                                / actionList.size();
                        progress = (int) (playIndex * perVideoMax);
                        videoProgress.setProgress(progress);
                        // The per-action timer starts over because the clip is played again from
                        // the saved position.
                        actionPlayTime = 0;
                        tv_video_action_time.setText(Utility.formatTimeMs(0));
                        tv_video_action_time2.setText(Utility.formatTimeMs(0));
                    }
                }
            }

        });

        // The on-screen volume bar uses the music stream's own scale, so its progress is written
        // straight to STREAM_MUSIC; flag 0 means no system volume UI is shown.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mAudioMax = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setMax(mAudioMax);
        log.debug("currentVolume = " + musicVolume + "    mAudioMax = "
                + mAudioMax);
        volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar hides itself when the user lets go of it; the volume button in click
                // shows it again.
                volumeSeekbar.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                curVideoVolume = progress;
            }
        });
    }

    /**
     * Redraws the session time and closes any record or rest dialog. It nulls their text views so
     * that later ticks stop writing into dialogs that are closed.
     */
    private void resetView() {
        timeTv.setText(Utility.formatTimeMs(playTime));
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dgTimeTv = null;
        }
        if (restDialog != null && restDialog.isShowing()) {
            restDialog.cancel();
            tv_rest_time = null;
        }
    }

    /**
     * Track names reported by the player are kept in MyApplication.musicName so that the music
     * popup can show the current one when it opens.
     */
    private void initAudio() {

        audioContrl = new AudioControl(this);
        audioContrl.setUpdateMusicName(new UpdateMusicName() {

            @Override
            public void updateName(String musicName) {
                MyApplication.musicName = musicName;
                tv_music_name.setText(musicName);
            }
        });

    }

    /**
     * Builds one equal-weight empty spacer per action, each followed by a DOTWIDTH-wide marker, so
     * the bar is split into as many equal parts as the progress math expects. With 4 actions the
     * layout gets 8 children: three orange circle markers and a plain grey one after the last
     * spacer.
     */
    private void initViewFlags() {
        flagLayout.removeAllViews();
        LayoutParams flaglp = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        int flagSize = mActivity.getResources().getDimensionPixelSize(
                R.dimen.video_flag_size);

        // 设置flag View 的宽高
        LayoutParams imagelp = new LinearLayout.LayoutParams(DOTWIDTH, flagSize);
        for (int i = 0; i < actionList.size(); i++) {

            TextView left = new TextView(mContext);
            flagLayout.addView(left, flaglp);
            if (i != actionList.size() - 1) {
                ImageView center = new ImageView(mContext);
                center.setImageResource(R.drawable.orange_circle_bg);
                flagLayout.addView(center, imagelp);

            } else {
                ImageView center = new ImageView(mContext);
                center.setBackgroundColor(Color.parseColor("#4b4b4f"));
                flagLayout.addView(center, imagelp);
            }
        }
    }

    /**
     * 播放动作前的准备视频
     */
    private void changePreVideo() {
        isPreVideo = true;
        // A downloaded copy is used when its database row has a local path that exists on disk;
        // otherwise the clip streams from the URL built by VideoTools.addUrl. Errors while setting
        // the source are swallowed.
        VideoInfoBean video = getDownloadVideo(currentAction.getPrevideo());
        Uri uri;
        try {
            if (video != null && !TextUtils.isEmpty(video.getLocal_path())
                    && FileTools.exitsFile(video.getLocal_path())) {
                mVideoView.setVideoPath(video.getLocal_path());
            } else {
                uri = Uri
                        .parse(VideoTools.addUrl(currentAction.getPrevideo()));
                mVideoView.setVideoURI(uri);
            }
        } catch (Exception e) {
        }
        mVideoView.requestFocus();
        mVideoView.start();// 播放准备视频
        // Cancels the pending tick; play, resume and changeMainVideo are what post it again.
        mHandler.removeMessages(TIMER_CHANGED);
    }

    /**
     * Loads and starts the action's main clip with the same local-or-stream choice, then posts the
     * tick one second out. It is reached from changeVideo when there is no pre-video, and from
     * onCompletion(MediaPlayer) when the pre-video ends.
     */
    private void changeMainVideo() {
        isPreVideo = false;
        VideoInfoBean video = getDownloadVideo(currentAction.getVideo());
        Uri uri;
        try {
            if (video != null && !TextUtils.isEmpty(video.getLocal_path())
                    && FileTools.exitsFile(video.getLocal_path())) {
                mVideoView.setVideoPath(video.getLocal_path());
            } else {
                uri = Uri.parse(VideoTools.addUrl(currentAction.getVideo()));
                mVideoView.setVideoURI(uri);
            }
        } catch (Exception e) {
        }
        mVideoView.requestFocus();
        mVideoView.start();
        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
    }

    private void changeAudio() {
        // When canChangeAudio has marked the music as kept (isMusicChange true), the current track
        // carries on into the next action. Otherwise the playlist is cleared and stopped, and
        // playNewView may load a new one through getMusicList.
        if (!isMusicChange) {
            audioContrl.clearMusicList();
            audioContrl.stopPlay();
        }
    }

    private void startPlayMode() {
        isInPlayMode = true;
    }

    /**
     * Starts the video and, if music is on and not already playing, the music: start resumes an
     * initialized player, play begins one that was not set up. It then switches the controls to
     * the playing layout and reposts the tick, removing any pending one first so that only one
     * tick is queued.
     */
    private void play() {
        log.info("play");
        mVideoView.start();
        isPlay = true;
        if (audioContrl.isInit()) {
            if (!audioContrl.isPlaying) {
                if (SportsCurrentConf.isMusicOn) {
                    audioContrl.start();
                }
            }
        } else {
            if (!audioContrl.isPlaying) {
                if (SportsCurrentConf.isMusicOn) {
                    audioContrl.play();
                }
            }
        }
        optionRl.setVisibility(View.GONE);
        seekRl.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.icon_video_pause);
        tv_music_name.setVisibility(View.GONE);
        ll_video_back.setVisibility(View.GONE);
        tv_video_action_name.setVisibility(View.GONE);
        tv_video_action_time2.setVisibility(View.VISIBLE);
        tv_video_name2.setVisibility(View.VISIBLE);
        tv_video_name2.setText(currentAction.getNick());
        mHandler.removeMessages(TIMER_CHANGED);
        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
    }

    /**
     * Same as play(), but music starts at the user-chosen gain left on both channels and the
     * initialized check is not made; callers use it once MyApplication.isChange is set.
     */
    private void play(float left) {
        log.info("play");
        mVideoView.start();
        isPlay = true;

        if (!audioContrl.isPlaying) {
            if (SportsCurrentConf.isMusicOn) {
                audioContrl.play(left, left);
            }
        }
        optionRl.setVisibility(View.GONE);
        seekRl.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.icon_video_pause);
        tv_music_name.setVisibility(View.GONE);
        ll_video_back.setVisibility(View.GONE);
        tv_video_action_name.setVisibility(View.GONE);
        tv_video_action_time2.setVisibility(View.VISIBLE);
        tv_video_name2.setVisibility(View.VISIBLE);
        tv_video_name2.setText(currentAction.getNick());
        mHandler.removeMessages(TIMER_CHANGED);
        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
    }

    /**
     * Stops video, music and the clock, and shows the paused layout with the back button, music
     * name and action name.
     */
    private void pause() {
        log.info("pause");
        isPlay = false;
        optionRl.setVisibility(View.VISIBLE);
        seekRl.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.icon_video_play);
        mVideoView.pause();
        audioContrl.pause();
        mHandler.removeMessages(TIMER_CHANGED);
        ll_video_back.setVisibility(View.VISIBLE);
        tv_music_name.setVisibility(View.VISIBLE);
        tv_video_action_name.setVisibility(View.VISIBLE);
        tv_video_action_name.setText(currentAction.getNick());
        tv_video_name2.setVisibility(View.GONE);
        tv_video_action_time2.setVisibility(View.GONE);
    }

    /**
     * Only acts in play mode. The tick is reposted only for a main clip, because the bar and
     * per-action timer are not meant to advance during a pre-video.
     */
    private void resume() {
        log.info("resume");
        if (isInPlayMode) {

            mVideoView.start();
            if (MyApplication.isChange) {

                audioContrl.play(MyApplication.mVolume, MyApplication.mVolume);
            } else {
                audioContrl.resume();
            }
            audioContrl.resume();

            isPlay = true;
            optionRl.setVisibility(View.GONE);
            seekRl.setVisibility(View.VISIBLE);
            playBtn.setImageResource(R.drawable.icon_video_pause);
            ll_video_back.setVisibility(View.GONE);
            if (!isPreVideo) {
                mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
            }
            tv_music_name.setVisibility(View.GONE);
            tv_video_action_name.setVisibility(View.GONE);
            tv_video_action_time2.setVisibility(View.VISIBLE);
            tv_video_name2.setVisibility(View.VISIBLE);
            tv_video_name2.setText(currentAction.getNick());
        }
    }

    /**
     * Reports the share of the current download that downloadVideo's callback last recorded.
     */
    private int getBufferPercentage() {
        return downloadPercentage;
    }

    /**
     * The label shows the mode that a tap switches to, so "图片模式" (picture mode) is on screen while
     * video plays. Switching to pictures pauses, clears the bar and dialogs and starts the
     * slideshow; switching back reloads the current action's clips.
     */
    private void changeMode() {
        if (videoModeTv.getText().toString().equals("图片模式")) {
            videoPicIv.setVisibility(View.VISIBLE);
            videoModeTv.setText("视频模式");
            pause();
            mHandler.removeMessages(VIDEO_PROGRESS_CHANGED);
            videoProgress.setProgress(0);

            mHandler.removeMessages(TIMER_CHANGED);
            resetView();
            showPics();
        } else {
            videoPicIv.setVisibility(View.GONE);
            videoModeTv.setText("图片模式");
            mHandler.removeMessages(TIMER_CHANGED);
            resetView();

            changeAudio();
            changeVideo();

        }
    }

    private void showPics() {
        videoNameTv.setText(actionList.get(playIndex).getNick());

        // The image list is separated by '|', which must be escaped because split takes a regex
        // where '|' means alternation; "a.jpg|b.jpg" gives two images.
        String[] s = actionList.get(playIndex).getImgAll().split("\\|");
        images = Arrays.asList(s);
        if (images != null && images.size() > 0) {
            picIndex = 0;
            // The first image is shown at once and each later one 30 seconds apart through
            // PLAY_BY_PIC.
            mHandler.sendEmptyMessage(PLAY_BY_PIC);
        }
        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
    }

    /**
     * Builds the music popup, which has a 0–10 bar for the app's music gain
     * (MyApplication.mVolume), a bar for the system music stream, a next-track button and a
     * checkbox that turns music off. Creating it also calls audioContrl.play().
     */
    private PopupWindow initMusicPop() {
        if (mAudioManager != null) {
            musicVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // curMusicVolume follows the system volume only until the user has moved the on-screen
            // volume bar.
            if (curVideoVolume <= 0)
                curMusicVolume = musicVolume;
        }

        final SharedPreferencesTool setting = new SharedPreferencesTool(
                getApplicationContext());

        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.dg_video_music, null);

        int width = mContext.getResources().getDimensionPixelSize(
                R.dimen.music_view_width);
        final PopupWindow popup = new PopupWindow(convertView, width,
                LayoutParams.MATCH_PARENT, true);
        // Giving the popup a background together with outside-touchable lets a touch outside it
        // dismiss it, which in turn fires the dismiss listener set in click.
        popup.setBackgroundDrawable(new PaintDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        audioContrl.play();
        tv_music_name_popu = (TextView) convertView
                .findViewById(R.id.tv_music_name_popu);
        imageViewIcon = (ImageView) convertView
                .findViewById(R.id.video_volume_icon_2);
        tv_music_name_popu.setText(MyApplication.musicName);

        final SeekBar volumeSb = (SeekBar) convertView
                .findViewById(R.id.sb_music_volume_progress2);
        final ImageView imageView = (ImageView) convertView
                .findViewById(R.id.iv_music_change);
        final CheckBox rb_music = (CheckBox) convertView.findViewById(R.id.rb_music);
        final TextView tv_music_tips = (TextView) convertView.findViewById(R.id.tv_music_tips);
        final LinearLayout ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
        // Checked means music is off. When music may not be changed, the box is disabled and shown
        // unchecked.
        boolean canChange = canChangeMusic();
        if (!canChange) {
            rb_music.setEnabled(false);
            rb_music.setChecked(false);
        } else {
            rb_music.setEnabled(true);
            rb_music.setChecked(!SportsCurrentConf.isMusicOn);

            rb_music.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // Turning music off is stored in preferences under "isMusicOn", hides the
                    // controls, clears both name labels and marks the player uninitialized, so the
                    // next play() goes through audioContrl.play().
                    if (isChecked) {
                        SportsCurrentConf.isMusicOn = false;
                        setting.setEdit("isMusicOn", false);
                        ll_main.setVisibility(View.GONE);
                        tv_music_tips.setVisibility(View.VISIBLE);
                        audioContrl.setInit(false);
                        tv_music_name_popu.setText("");
                        tv_music_name.setText("");
                        imageView.setVisibility(View.GONE);
                    } else {
                        SportsCurrentConf.isMusicOn = true;
                        setting.setEdit("isMusicOn", true);
                        ll_main.setVisibility(View.VISIBLE);
                        tv_music_tips.setVisibility(View.GONE);
                        tv_music_name_popu.setText(MyApplication.musicName);
                        tv_music_name.setText(MyApplication.musicName);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Skips to the next track and pauses it; music resumes when dismissing the popup calls
        // play. The listener set here replaces the one from initAudio, so later names reach both
        // labels but no longer MyApplication.musicName.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                audioContrl.palyNext();
                audioContrl.pause();
                audioContrl.setUpdateMusicName(new UpdateMusicName() {
                    @Override
                    public void updateName(String musicName) {
                        tv_music_name.setText(musicName);
                        tv_music_name_popu.setText(musicName);
                    }
                });
            }
        });

        final SeekBar volumeSb2 = (SeekBar) convertView
                .findViewById(R.id.sb_music_volume_progress);
        // Maps the 0.0–1.0 gain onto 0–10 steps: 0.7 shows as 7 and step 3 stores 0.3; the int
        // cast truncates, so 0.75 shows as 7.
        volumeSb2.setMax(10);
        volumeSb2.setProgress((int) (MyApplication.mVolume * 10));
        volumeSb2.setSecondaryProgress((int) (MyApplication.mVolume * 10));
        // When no track name is shown and music may not be changed, the gain bar is drawn disabled
        // and the next-track button hidden.
        if (TextUtils.isEmpty(tv_music_name.getText().toString()) && !canChangeMusic()) {
            volumeSb2.setEnabled(false);
            volumeSb2.setProgressDrawable(getResources().getDrawable(
                    R.drawable.seek_imagesecond));
            imageViewIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.video_volume_icon_noclick));
            imageView.setVisibility(View.GONE);
            volumeSb2.setThumb(getResources().getDrawable(
                    R.drawable.video_volume_button_press));
            volumeSb2.setThumbOffset(0);
            tv_music_name_popu.setText("");
        } else {
            volumeSb2.setEnabled(true);
            volumeSb2.setProgressDrawable(getResources().getDrawable(
                    R.drawable.seek_image));
            volumeSb2.setThumb(getResources().getDrawable(
                    R.drawable.video_key));
            imageViewIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.video_volume_icon));
            imageView.setVisibility(View.VISIBLE);

            volumeSb2.setThumbOffset(0);
        }

        volumeSb2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Once the user has touched this bar, isChange sends every later start through
                // play(float) with the stored gain.
                MyApplication.isChange = true;
                MyApplication.mVolume = progress / 10.0F;
                volumeSb2.setSecondaryProgress(progress);
            }
        });

        // This bar works on the system music stream and records the chosen index in
        // curMusicVolume.
        volumeSb.setMax(mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSb.setProgress(curMusicVolume);
        volumeSb.setSecondaryProgress(curMusicVolume);
        volumeSb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                curMusicVolume = progress;
                volumeSb.setSecondaryProgress(progress);
            }
        });
        // With music off, the gain controls are hidden and the tip text is shown instead,
        // whichever branch ran above.
        if (!SportsCurrentConf.isMusicOn) {

            ll_main.setVisibility(View.GONE);
            tv_music_tips.setVisibility(View.VISIBLE);

            tv_music_name_popu.setText("");

            imageView.setVisibility(View.GONE);

        }
        return popup;
    }

    private ImageView imageViewIcon;
    private TextView tv_music_name_popu;

    /**
     * musicChangable "1" allows and "0" forbids; any other value defers to the current action's
     * own flag, so "2" with an action flag of "1" gives true.
     */
    private boolean canChangeMusic() {

        return musicChangable.equals("1") ? true : (musicChangable
                .equals("0") ? false : actionList.get(playIndex)
                .getMusicChangable().equals("1") ? true : false);

    }

    /**
     * Takes a snapshot of the music stream volume so that onPause can put it back.
     */
    @Override
    protected void onResume() {
        if (!isGuard) {
            log.info("onResume");
            super.onResume();
            if (mAudioManager != null) {
                musicVolume = mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                if (curVideoVolume <= 0)
                    curMusicVolume = musicVolume;
            }
        }
    }

    /**
     * Saves the position, pauses everything and restores the stream volume captured on resume or
     * when the popup opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentTime = mVideoView.getCurrentPosition();
        pause();
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    musicVolume, 0);
        }
    }

    /**
     * Pending messages are removed before the video view is nulled, so that no queued tick reaches
     * a null view.
     */
    @Override
    protected void onDestroy() {
        log.info("ondestory");
        isInPlayMode = false;
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
        mVideoView = null;
        audioContrl.stopPlay();
        audioContrl = null;
        super.onDestroy();
    }

    @InjectMethod(@InjectListener(ids = {2131165741, 2131165736, 2131165730,
            2131165727, 2131165744, 2131165739, 2131165723, 2131165743,
            2131165735}, listeners = OnClick.class))
    private void click(View v) {
        switch (v.getId()) {
            case R.id.rl_video:
            case R.id.iv_video_play_btn:
                if (videoModeTv.getText().toString().equals("图片模式")) {

                    if (isPlay) {
                        pause();
                    } else {
                        resume();
                    }
                }
                break;
            case R.id.ll_video_back:
                dialog();
                break;
            // The popup is built on demand and nulled when dismissed, so each opening reflects the
            // current music state; dismissing it restarts playback. Opening it pauses the video
            // and starts the MUSIC_PROGRESS_CHANGED loop.
            case R.id.tv_music_name:
                AppConfiguration.checkPoint(43);
                if (musicPop == null) {
                    musicPop = initMusicPop();
                    musicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            if (MyApplication.isChange) {
                                play(MyApplication.mVolume);
                            } else {
                                play();
                            }

                            musicPop = null;
                            optionRl.setVisibility(View.GONE);
                            seekRl.setVisibility(View.VISIBLE);
                        }
                    });

                }
                musicPop.showAtLocation(videoControlView, Gravity.RIGHT, 0, 0);

                mHandler.sendEmptyMessage(MUSIC_PROGRESS_CHANGED);
                pause();
                optionRl.setVisibility(View.VISIBLE);
                seekRl.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_video_volume_btn:
                // Shows the volume bar at the level last set through it.
                volumeSeekbar.setProgress(curVideoVolume);
                volumeSeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_video_last_btn:
                if (actionList != null) {
                    // The PROGRESS_CHANGED message is only handled after this click returns, so it
                    // sees playIndex after clamping: at the first action the index goes to -1, is
                    // put back to 0, and the toast is shown.
                    playIndex--;
                    mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                    if (playIndex < 0) {
                        playIndex = 0;
                        Toast.makeText(mContext, "已是第一个动作", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    videoModeTv.getText().toString().equals("图片模式");
                    resetView();
                    playNewView();
                    if (MyApplication.isChange) {
                        play(MyApplication.mVolume);

                    } else {
                        play();

                    }
                    log.debug("last playIndex = " + playIndex);

                }
                break;
            case R.id.iv_video_next_btn:
                if (actionList != null) {
                    // PROGRESS_NEXT puts the bar at the start of the current action's segment. At
                    // the last action, the index is held at the last position and only a toast is
                    // shown.
                    mHandler.sendEmptyMessage(PROGRESS_NEXT);
                    if (playIndex + 1 >= actionList.size()) {
                        playIndex = actionList.size() - 1;
                        Toast.makeText(mContext, "已是最后一个动作", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    videoModeTv.getText().toString().equals("图片模式");
                    // Marks the clip as a pre-video so ticks stop moving the bar, and stops the
                    // clip, so it does not end behind the dialog and load the action's main clip.
                    // It then opens the finish dialog through the no-argument onCompletion.
                    isPreVideo = true;
                    mVideoView.pause();
                    // From here the usual end-of-action flow takes over, and the next action
                    // starts from the dialog that opens.
                    onCompletion();
                }
                break;
            default :
                break;
        }
    }

    /**
     * Width of one action's segment, the bar position, and the bar width last read in
     * getPerVideoMax.
     */
    private double perVideoMax;
    private float progress;

    private int SeekLength;

    /**
     * Measures the bar and splits it evenly among the actions: 600 px over 4 actions gives 150.0.
     * It also stores the width in SeekLength for onPrepared.
     */
    protected double getPerVideoMax() {
        SeekLength = videoProgress.getWidth();
        return SeekLength * 1.0F / actionList.size();
    }

    /**
     * Created on the thread that builds the activity, so every message runs on the UI thread and
     * can touch views directly.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Counts only when a clip is ready. The tick reposts itself before the early
                // break, so the clock keeps running while the clip duration is still 0.
                case TIMER_CHANGED :
                    if (isReady) {
                        playTime++;
                        timeTv.setText(Utility.formatTimeMs(playTime));
                        if (dgTimeTv != null)
                            dgTimeTv.setText(Utility.formatTimeMs(playTime));
                        if (isPlay) {
                            actionPlayTime++;
                            tv_video_action_time.setText(Utility.formatTimeMs(actionPlayTime));
                            tv_video_action_time2.setText(Utility.formatTimeMs(actionPlayTime));
                        }

                        mHandler.removeMessages(TIMER_CHANGED);
                        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
                        if (mVideoView.getDuration() == 0
                                || actionList.size() <= 0) {
                            break;
                        }

                        curVideoMax = perVideoMax = getPerVideoMax();

                        // During a main clip the bar is the clip's played fraction within its
                        // segment plus the finished segments: 30000 of 60000 ms, with 150 px
                        // segments and playIndex 2, gives 0.5 × 150 + 300 = 375. During a
                        // pre-video the last value is kept.
                        if (!isPreVideo) {
                            videoPlayProgress = (int) Math.ceil(100.0
                                    * mVideoView.getCurrentPosition()
                                    / mVideoView.getDuration());
                            progress = (float) (1.0
                                    * mVideoView.getCurrentPosition()
                                    / mVideoView.getDuration() * curVideoMax + playIndex
                                    * perVideoMax);
                        }
                        videoProgress.setProgress(progress);
                    }
                    break;
                // Both cases below snap the bar to the start of the current segment;
                // PROGRESS_CHANGED truncates to a whole pixel, so 2 × 150.5 gives 301.
                case PROGRESS_NEXT :
                    SeekLength = videoProgress.getWidth();
                    if (mVideoView.getDuration() == 0
                            || actionList.size() <= 0) {
                        break;
                    }
                    curVideoMax = perVideoMax = getPerVideoMax();

                    progress = (float) (playIndex * perVideoMax);
                    videoProgress.setProgress(progress);
                    break;
                case PROGRESS_CHANGED :
                    if (mVideoView.getDuration() == 0
                            || actionList.size() <= 0) {
                        break;
                    }

                    curVideoMax = perVideoMax = getPerVideoMax();

                    progress = (int) (playIndex * perVideoMax);
                    videoProgress.setProgress(progress);

                    break;
                // Only keeps itself alive while the music popup is showing; no other work is done.
                case MUSIC_PROGRESS_CHANGED :
                case ACTION_TIMER_CHANGED :
                    if (musicPop != null && musicPop.isShowing()) {
                        mHandler.removeMessages(MUSIC_PROGRESS_CHANGED);
                        mHandler.sendEmptyMessageDelayed(MUSIC_PROGRESS_CHANGED,
                                1000);
                    }
                    break;
                // Loads the next image and advances. When that was the last image, the music is
                // paused and the finish dialog opens at the same time: with 3 images they appear
                // at 0, 30 and 60 seconds, and the dialog appears at 60 seconds.
                case PLAY_BY_PIC :
                    log.debug("path = " + images.get(picIndex));
                    Utility.loadImage(Urls.IMG_URL + images.get(picIndex),
                            videoPicIv, defaultImage);
                    picIndex++;
                    if (picIndex >= images.size()) {
                        audioContrl.pause();
                        showFinishDialog();
                    } else {
                        mHandler.removeMessages(PLAY_BY_PIC);
                        mHandler.sendEmptyMessageDelayed(PLAY_BY_PIC, 30000);
                    }
                    break;
                // arg1 is the number of seconds left. Each message shows arg1 - 1 and schedules it
                // one second later; at 0 the dialog closes and the next action loads. An interval
                // of "3" shows 2, 1 and 0 at one-second steps and moves on on the fourth second.
                case REST_TIME :
                    mHandler.removeMessages(REST_TIME);
                    if (msg.arg1 > 0) {
                        Message m = mHandler.obtainMessage(REST_TIME);
                        m.arg1 = msg.arg1 - 1;
                        mHandler.sendMessageDelayed(m, 1000);
                        tv_rest_time.setText(m.arg1 + "");
                    } else {
                        if (restDialog != null && restDialog.isShowing()) {
                            restDialog.cancel();
                        }
                        getNextAction();
                    }
                    break;
                default :
                    break;
            }
        }

    };

    /**
     * Common end-of-action entry, reached when a main clip completes and from the next button.
     */
    public void onCompletion() {
        log.debug(" play   onCompletion--------");
        showFinishDialog();
    }

    /**
     * Formats milliseconds as clock text: 65000 gives "01:05" and 3725000 gives "1:02:05"; hours
     * appear only when there is at least one.
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Running calorie total: a unit calorie is added per action in showFinishDialog's direct path,
     * and a scaled value in addAction. It is rounded up wherever it is shown or sent.
     */
    private float totalCalorine = 0;

    /**
     * Filled by initData from the count of actions found.
     */
    private float totalTime;
    private float[] actionTime = new float[40];
    /**
     * Position in the medal/modal list; each dismissed ModalDialog moves it on by one.
     */
    private int modalPos = 0;
    /**
     * Makes the download callback start playback only once per download.
     */
    private boolean isOnlinePlay = false;
    /**
     * tid of the previous action; it stays "" at the first action, so canChangeAudio then does
     * nothing.
     */
    private String lastTid = "";
    /**
     * True when the previous and current actions share a non-muscle type, which keeps the music
     * playing across the switch.
     */
    private boolean isMusicChange = false;
    private ActionDetailBean currentAction;

    /**
     * geActionDetail must run first, because it sets currentAction and recomputes isMusicChange,
     * both of which the music check reads.
     */
    private void playNewView() {

        geActionDetail();
        if (!isMusicChange && canChangeMusic()) {
            getMusicList();
        }
    }

    /**
     * Looks up the downloaded-video row by its remote path; it returns null when there is none or
     * when the query fails.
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
     * An interval of "0" skips straight to the next action. Otherwise any other dialog is closed
     * and a full-screen countdown opens that the user can cut short. After the last action no
     * dialog is shown and getNextAction ends the training; a non-numeric interval makes parseInt
     * throw.
     */
    private void showRestDialog() {
        if (currentAction.getInterval().equals("0")) {
            getNextAction();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            if (restDialog != null && restDialog.isShowing()) {
                restDialog.cancel();
            }
            restDialog = new Dialog(mContext, R.style.full_dialog);
            restDialog.setContentView(R.layout.dg_video_rest);
            restDialog.setCancelable(false);
            Window dialogWindow = restDialog.getWindow();
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            TextView tv_name = (TextView) dialogWindow
                    .findViewById(R.id.tv_action_name);
            int nextIndex = playIndex + 1;
            if (nextIndex < actionList.size()) {
                tv_name.setText("下一个动作：" + actionList.get(nextIndex).getNick());
                dialogWindow.findViewById(R.id.rl_rest).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mHandler.removeMessages(REST_TIME);
                                getNextAction();
                                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                                restDialog.cancel();
                            }
                        });
                dialogWindow.findViewById(R.id.ll_video_next).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mHandler.removeMessages(REST_TIME);
                                getNextAction();
                                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                                restDialog.cancel();
                            }
                        });
                tv_rest_time = (TextView) dialogWindow
                        .findViewById(R.id.tv_rest_time);
                tv_rest_time.setText(currentAction.getInterval());
                Message m = mHandler.obtainMessage(REST_TIME);
                m.arg1 = Integer.parseInt(currentAction.getInterval());
                mHandler.sendMessageDelayed(m, 1000);

                restDialog.show();
            } else {
                tv_name.setText("完成");
                getNextAction();
            }
        }
    }

    /**
     * Outside record mode, and in record mode when all four input flags are "0", the unit calorie
     * is added and the rest countdown follows. Otherwise a record dialog asks for the chosen
     * inputs, and calories are added later by addAction.
     */
    private void showFinishDialog() {
        if (!isRecord) {
            totalCalorine += Float.parseFloat(currentAction.getUnitCalorie());
            showRestDialog();
        } else {// 如果此动作所有输入框均关闭，则直接跳转下一动作，show休息dialog
            if (currentAction == null
                    || (currentAction.getTimeEnable().equals("0")
                    && currentAction.getCountEnable().equals("0")
                    && currentAction.getGroupEnable().equals("0") && currentAction
                    .getWeight1Enable().equals("0"))) {
                totalCalorine += Float
                        .parseFloat(currentAction.getUnitCalorie());
                showRestDialog();
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog = new Dialog(mContext, R.style.full_dialog);
                dialog.setContentView(R.layout.dg_video_record);
                dialog.setCancelable(false);
                Window dialogWindow = dialog.getWindow();

                dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                TextView nameTv = (TextView) dialogWindow
                        .findViewById(R.id.tv_video_name);
                nameTv.setText(actionList.get(playIndex).getNick());
                TextView nextNameTv = (TextView) dialogWindow
                        .findViewById(R.id.tv_video_next_name);
                int nextIndex = playIndex + 1;
                if (nextIndex < actionList.size()) {
                    nextNameTv.setText("下一个动作：" + actionList.get(nextIndex).getNick());
                } else {
                    nextNameTv.setText("完成");
                }
                dgTimeTv = (TextView) dialogWindow
                        .findViewById(R.id.tv_video_time);
                dgTimeTv.setText(Utility.formatTimeMs(playTime));
                LinearLayout optionLl = (LinearLayout) dialogWindow
                        .findViewById(R.id.ll_option_choose);
                showSelectView(optionLl);
                // Replays the current action without moving playIndex, as video or as slideshow
                // depending on the mode label.
                dialogWindow.findViewById(R.id.ll_video_repeat).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resetView();
                                changeAudio();
                                if (videoModeTv.getText().toString()
                                        .equals("图片模式")) {
                                    mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                                    changeVideo();
                                } else {
                                    showPics();
                                }
                            }
                        });
                // For visitors the rest dialog opens here, and addAction only builds its
                // parameters. For signed-in users addAction goes on: offline, saveAction opens the
                // rest dialog; online, the key-221 branch of dispatcherResponse opens it on status
                // 0.
                dialogWindow.findViewById(R.id.ll_video_next).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (MainActivity.visitor) {
                                    showRestDialog();
                                    addAction();
                                } else {
                                    addAction();
                                }
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Picker choices kept as strings; each is set to its default when its picker is built and read
     * by addAction and saveAction.
     */
    private String timeStr;
    private String groupStr;
    private String countStr;
    private String weightStr;

    /**
     * Adds up to four pickers for the inputs that the current action enables. The wheel and the
     * HorizontalPicker of each one write the same string field. The group picker is built but is
     * only added when weight is not enabled.
     */
    private void showSelectView(LinearLayout content) {
        content.removeAllViews();
        if (currentAction != null) {
            View timeView;
            if (currentAction.getTimeEnable().equals("1")) {

                timeView = View.inflate(mContext,
                        R.layout.item_video_selector, null);
                ((TextView) timeView.findViewById(R.id.tv_video_title))
                        .setText("你可以坚持多久？");
                HorizontalPicker picker = (HorizontalPicker) timeView
                        .findViewById(R.id.hp_video_selector);
                // Time choices run from 20 to 580 in steps of 20 with 180 preselected: 9 values
                // below (160 down to 20, stopping at -20), then 180, then 20 above.
                int record = 180;
                int interval = 20;
                timeStr = record + "";
                final ArrayList<Integer> list = initSelectorValues(record,
                        interval, picker);
                final String[] menus = new String[list.size()];
                for (int i = 0; i < menus.length; i++) {
                    menus[i] = Utility.formatTimeMs(list.get(i));

                }
                AbstractWheel hori_picker = (AbstractWheel) timeView
                        .findViewById(R.id.hori_picker);
                ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(
                        this, menus);
                ampmAdapter
                        .setItemResource(R.layout.wheel_text_centered_dark_back);
                ampmAdapter.setItemTextResource(R.id.text);
                hori_picker.setViewAdapter(ampmAdapter);

                hori_picker
                        .addChangingListener(new OnWheelChangedListener() {

                            @Override
                            public void onChanged(AbstractWheel wheel,
                                    int oldValue, int newValue) {
                                timeStr = list.get(newValue) + "";
                            }
                        });
                picker.setValues(menus);
                picker.setOnItemSelectedListener(new OnItemSelected() {

                    @Override
                    public void onItemSelected(int index) {
                        timeStr = list.get(index) + "";
                    }
                });
                content.addView(timeView);
            }
            if (currentAction.getGroupEnable().equals("1")) {

                timeView = View.inflate(mContext,
                        R.layout.item_video_selector, null);
                ((TextView) timeView.findViewById(R.id.tv_video_title))
                        .setText("你坚持了多少组？");
                HorizontalPicker picker = (HorizontalPicker) timeView
                        .findViewById(R.id.hp_video_selector);
                int record = 1;
                int interval = 1;
                groupStr = record + "";
                // With a start of 1 there is nothing positive below it, so the choices are 1 to 5
                // with 1 selected.
                final ArrayList<Integer> list = initSelectorValues(record,
                        interval, 4, picker);
                final String[] menus = new String[list.size()];
                for (int i = 0; i < menus.length; i++) {
                    menus[i] = list.get(i) + "";

                }
                AbstractWheel hori_picker = (AbstractWheel) timeView
                        .findViewById(R.id.hori_picker);
                ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(
                        this, menus);
                ampmAdapter
                        .setItemResource(R.layout.wheel_text_centered_dark_back);
                ampmAdapter.setItemTextResource(R.id.text);
                hori_picker.setViewAdapter(ampmAdapter);

                hori_picker
                        .addChangingListener(new OnWheelChangedListener() {

                            @Override
                            public void onChanged(AbstractWheel wheel,
                                    int oldValue, int newValue) {
                                groupStr = list.get(newValue) + "";
                            }
                        });
                picker.setValues(menus);
                picker.setOnItemSelectedListener(new OnItemSelected() {

                    @Override
                    public void onItemSelected(int index) {
                        groupStr = list.get(index) + "";
                    }
                });
                if (!currentAction.getWeight1Enable().equals("1")) {
                    content.addView(timeView);
                }
            }
            if (currentAction.getCountEnable().equals("1")) {

                timeView = View.inflate(mContext,
                        R.layout.item_video_selector, null);
                ((TextView) timeView.findViewById(R.id.tv_video_title))
                        .setText("你完成了多少次？");
                HorizontalPicker picker = (HorizontalPicker) timeView
                        .findViewById(R.id.hp_video_selector);
                int record = 10;
                int interval = 1;
                countStr = record + "";
                final ArrayList<Integer> list;
                // With weight or group enabled, counts run 1 to 30 with 10 selected; otherwise
                // they run 1 to 50 with 30 selected, and the default string changes to match.
                if (currentAction.getWeight1Enable().equals("1")
                        || currentAction.getGroupEnable().equals("1")) {
                    list = initSelectorValues(record, interval, picker);
                } else {
                    list = initSelectorValuesNew(30, interval, picker);
                    countStr = 30 + "";
                }
                final String[] menus = new String[list.size()];
                for (int i = 0; i < menus.length; i++) {
                    menus[i] = list.get(i) + "";

                }
                AbstractWheel hori_picker = (AbstractWheel) timeView
                        .findViewById(R.id.hori_picker);
                ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(
                        this, menus);
                ampmAdapter
                        .setItemResource(R.layout.wheel_text_centered_dark_back);
                ampmAdapter.setItemTextResource(R.id.text);
                hori_picker.setViewAdapter(ampmAdapter);

                hori_picker
                        .addChangingListener(new OnWheelChangedListener() {

                            @Override
                            public void onChanged(AbstractWheel wheel,
                                    int oldValue, int newValue) {
                                countStr = list.get(newValue) + "";
                            }
                        });
                picker.setValues(menus);
                picker.setOnItemSelectedListener(new OnItemSelected() {

                    @Override
                    public void onItemSelected(int index) {
                        countStr = list.get(index) + "";
                    }
                });
                content.addView(timeView);
            }
            if (currentAction.getWeight1Enable().equals("1")) {

                timeView = View.inflate(mContext,
                        R.layout.item_video_selector, null);
                ((TextView) timeView.findViewById(R.id.tv_video_title))
                        .setText("你完成了多少重量？(KG)");
                HorizontalPicker picker = (HorizontalPicker) timeView
                        .findViewById(R.id.hp_video_selector);
                int record = 10;
                // Weight choices are 2.5, 5, 7.5 and 10 (selected), then 76 steps of 2.5 up to
                // 200. List entries print as floats such as "12.5", while the untouched default
                // stays "10".
                float interval = (float) 2.5;
                weightStr = record + "";
                final ArrayList<Float> list = initSelectorValues(record,
                        interval, 76, picker);
                final String[] menus = new String[list.size()];
                for (int i = 0; i < menus.length; i++) {
                    menus[i] = list.get(i) + "";

                }
                AbstractWheel hori_picker = (AbstractWheel) timeView
                        .findViewById(R.id.hori_picker);
                ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(
                        this, menus);
                ampmAdapter
                        .setItemResource(R.layout.wheel_text_centered_dark_back);
                ampmAdapter.setItemTextResource(R.id.text);
                hori_picker.setViewAdapter(ampmAdapter);

                hori_picker
                        .addChangingListener(new OnWheelChangedListener() {

                            @Override
                            public void onChanged(AbstractWheel wheel,
                                    int oldValue, int newValue) {
                                weightStr = list.get(newValue) + "";
                            }
                        });
                picker.setValues(menus);
                picker.setOnItemSelectedListener(new OnItemSelected() {

                    @Override
                    public void onItemSelected(int index) {
                        weightStr = list.get(index) + "";
                    }
                });
                content.addView(timeView);
            }
        }
    }

    /**
     * Puts record in the list, prepends up to 10 smaller steps and stops at the first value that
     * is not positive, preselects record, then appends 20 larger steps. With record 10 and step 1
     * this gives 1 to 30 with index 9 selected.
     */
    private ArrayList<Integer> initSelectorValues(int record, int interval,
                                                  HorizontalPicker picker) {
        ArrayList<Integer> menuList = new ArrayList<Integer>();
        menuList.add(record);
        int temp, i;
        for (i = 0; i < 10; i++) {
            temp = record - (i + 1) * interval;
            if (temp > 0) {
                menuList.add(0, temp);
            } else {
                break;
            }
        }
        picker.setSelectedItem(menuList.size() - 1);
        picker.setSideItems(3);
        for (i = 0; i < 20; i++) {
            temp = record + (i + 1) * interval;
            menuList.add(temp);
        }
        return menuList;
    }

    /**
     * Same as above, but with up to 29 smaller steps: record 30 and step 1 give 1 to 50 with index
     * 29 selected.
     */
    private ArrayList<Integer> initSelectorValuesNew(int record,
                                                     int interval, HorizontalPicker picker) {
        ArrayList<Integer> menuList = new ArrayList<Integer>();
        menuList.add(record);
        int temp, i;
        for (i = 0; i < 29; i++) {
            temp = record - (i + 1) * interval;
            if (temp > 0) {
                menuList.add(0, temp);
            } else {
                break;
            }
        }
        picker.setSelectedItem(menuList.size() - 1);
        picker.setSideItems(3);
        for (i = 0; i < 20; i++) {
            temp = record + (i + 1) * interval;
            menuList.add(temp);
        }
        return menuList;
    }

    /**
     * Uses num as the limit both below and above record.
     */
    private ArrayList<Integer> initSelectorValues(int record, int interval,
                                                  int num, HorizontalPicker picker) {
        ArrayList<Integer> menuList = new ArrayList<Integer>();
        menuList.add(record);
        int temp, i;
        for (i = 0; i < num; i++) {
            temp = record - (i + 1) * interval;
            if (temp > 0) {
                menuList.add(0, temp);
            } else {
                break;
            }
        }
        picker.setSelectedItem(menuList.size() - 1);
        picker.setSideItems(3);
        for (i = 0; i < num; i++) {
            temp = record + (i + 1) * interval;
            menuList.add(temp);
        }
        return menuList;
    }

    /**
     * Float form of the same build, used for weights in steps of 2.5.
     */
    private ArrayList<Float> initSelectorValues(float record, float interval,
                                                int num, HorizontalPicker picker) {
        ArrayList<Float> menuList = new ArrayList<Float>();
        menuList.add(record);
        float temp;
        int i;
        for (i = 0; i < num; i++) {
            temp = record - (i + 1) * interval;
            if (temp > 0) {
                menuList.add(0, temp);
            } else {
                break;
            }
        }
        picker.setSelectedItem(menuList.size() - 1);
        picker.setSideItems(3);
        for (i = 0; i < num; i++) {
            temp = record + (i + 1) * interval;
            menuList.add(temp);
        }
        return menuList;
    }

    /**
     * Shows one medal/modal entry; dismissing it moves modalPos on and shows the next, so the
     * entries form a chain that ends in the train-finish dialog.
     */
    private void showModalDialog(ModalBean bean, final ArrayList<ModalBean> list) {

        ModalDialog dialog = new ModalDialog(mContext, bean.getName(), bean
                .getIcon());
        dialog.setDismissListener(new ModalDialog.OnDismissListener() {

            @Override
            public void onDismiss() {
                modalPos++;
                showModalList(list);

            }
        });
        dialog.show();
    }

    /**
     * The plan-finished dialog comes first, and its dismissal starts the modal chain.
     */
    private void showPlanFinishDialog(final ArrayList<ModalBean> list) {

        PlanFinishDialog dialog = new PlanFinishDialog(mContext);
        dialog.setDismissListener(new PlanFinishDialog.OnDismissListener() {

            @Override
            public void onDismiss() {
                showModalList(list);

            }
        });
        dialog.show();
    }

    /**
     * A null or empty list, or a position past its end, goes straight to the train-finish dialog.
     */
    private void showModalList(ArrayList<ModalBean> list) {
        if (list == null || list.size() <= 0 || modalPos >= list.size()) {
            showTrainFinishDialog();
        } else {
            ModalBean bean = list.get(modalPos);
            showModalDialog(bean, list);
        }
    }

    /**
     * Time label inside the record dialog; the tick writes into it while it is set, and resetView
     * clears it.
     */
    private TextView dgTimeTv;

    /**
     * Final summary. It pauses music, closes the other dialogs and shows calories and minutes.
     * Cancelling it returns to MainActivity with "homeindex" "0".
     */
    private void showTrainFinishDialog() {
        audioContrl.pause();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (trainDialog != null && trainDialog.isShowing()) {
            trainDialog.cancel();
        }
        trainDialog = new Dialog(mContext, R.style.full_dialog);
        trainDialog.setContentView(R.layout.dg_train_finish);
        trainDialog.setCancelable(true);
        Window dialogWindow = trainDialog.getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        RelativeLayout rl_finish = (RelativeLayout) dialogWindow
                .findViewById(R.id.rl_train_finish);
        TextView calTv = (TextView) dialogWindow
                .findViewById(R.id.tv_train_cal);
        ImageView iv_close = (ImageView) dialogWindow
                .findViewById(R.id.iv_close);

        // Rounded up: 12.2 calories show as 13; 61 seconds show as 2 minutes and 0 seconds as 0.
        calTv.setText((int) Math.ceil(totalCalorine) + "");
        TextView tv_train_finish_time = (TextView) dialogWindow
                .findViewById(R.id.tv_train_finish_time);
        tv_train_finish_time.setText((int) Math.ceil(playTime / 60f) + "");
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        iv_close.setVisibility(View.GONE);
        final Button bt_share = (Button) dialogWindow
                .findViewById(R.id.btn_train_share);
        // Signed-in users can tap the share button or anywhere on the panel to open
        // RunResultActivity, which receives the log id from the finish reply. Visitors get a
        // disabled button.
        if (!MainActivity.visitor) {
            rl_finish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    bt_share.performClick();
                }
            });
            dialogWindow.findViewById(R.id.btn_train_share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WodTrainBean wodTrainBean = new WodTrainBean();

                    wodTrainBean.setLogid(logId);
                    wodTrainBean.setName(trainBean.getName());
                    wodTrainBean.setId(trainId);
                    wodTrainBean.setCalorie((int) Math.ceil(totalCalorine)
                            + "");
                    // Plan id and name are only attached when this training belongs to the plan
                    // that is currently active.
                    if (planId != null && planId.equals(LoginCurrentConf
                            .getInstance().getPlanId())) {
                        wodTrainBean.setPlanID(planId);
                        wodTrainBean.setPlanName(LoginCurrentConf.getInstance()
                                .getPlanBean().getNick());
                    }
                    intent = new Intent(mContext, RunResultActivity.class);
                    intent.putExtra("trainBean", wodTrainBean);
                    intent.putExtra("masterId", masterId);
                    startActivity(intent);
                    // Playback stops and the screen finishes after the result screen starts, so
                    // the training is not left running behind it.
                    isInPlayMode = false;
                    mVideoView.stopPlayback();

                    if (trainDialog != null && trainDialog.isShowing()) {
                        trainDialog.dismiss();
                    }
                    finish();
                }
            });
        } else {
            dialogWindow.findViewById(R.id.btn_train_share).setEnabled(false);
            dialogWindow.findViewById(R.id.btn_train_share).setOnClickListener(null);
        }
        trainDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("homeindex", "0");
                startActivity(intent);
                finish();
            }
        });
        trainDialog.show();
    }

    private int downloadPercentage;

    /**
     * Downloads a clip to the video cache when no row exists for its remote path; once it
     * completes, getDownloadVideo finds the local copy and the player uses it.
     */
    private void downloadVideo(final String id, final String videoPath) {

        isOnlinePlay = false;
        VideoInfoBean video = getDownloadVideo(videoPath);
        if (video == null) {
            httpHandler = httpDownload.download(videoPath, mApp
                    .getVideoCachePath()
                    + "/"
                    + Utility.getVideoName(videoPath), true, true,
                    new RequestCallBack<File>() {


                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                            log.debug(" download   onSuccess--------");
                            downloadPercentage = 100;
                            // The stored row is built from the action at bufferIndex, not from the
                            // id argument.
                            ActionDetailBean action = actionList
                                    .get(bufferIndex);
                            VideoInfoBean video = new VideoInfoBean();
                            video.setVideo_id(action.getId());
                            video.setVideo_name(action.getNick());
                            video.setVideo_path(action.getVideo());
                            video.setLocal_path(arg0.result.getAbsolutePath());
                            video.setIcon(action.getIcon());
                            video.setVideo_size(arg0.result.length() / 1024);
                            video.setFinish(1);
                            try {
                                db.save(video);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            log.debug(" download   onFailure--------" + arg1);
                            Toast.makeText(mContext, "视频加载失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        // Percent done from bytes: 600000 of 5000000 gives 12. Once the download
                        // reaches 10 percent for the action that is playing, playback starts a
                        // single time.
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            downloadPercentage = (int) (1.0 * current / total * 100);
                            log.debug(" download   percent--------"
                                    + downloadPercentage);
                            if (bufferIndex == playIndex && !isOnlinePlay
                                    && downloadPercentage >= 10) {
                                isOnlinePlay = true;

                                changeAudio();
                                changeVideo();
                            }
                        }

                    });

        } else {
            // An existing row counts as fully downloaded.
            downloadPercentage = 100;
            log.debug("already download--------");
        }

    }

    /**
     * 根据数据id查询列表
     */
    private void getMusicList() {
        // Loads a playlist for the current action from the music of its non-muscle types (Muscle
        // "0"). The first type whose list is non-empty wins.
        List<MusicBean> musicList = null;
        String actionType = currentAction.getTid();
        if (!TextUtils.isEmpty(actionType)) {
            // The tid value has its first and last characters removed and is split on commas:
            // "[3,7]" gives "3" and "7".
            String[] actionIDList = actionType.substring(1,
                    actionType.length() - 1).split(",");

            List<ActionTypeBean> actionTypeList = null;
            try {
                actionTypeList = MyApplication
                        .getDb()
                        .findAll(
                                Selector.from(ActionTypeBean.class).where("id",
                                        "in", actionIDList)
                                        .and("Muscle", "=", "0"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A failed query leaves actionTypeList null, so no playlist is set.
            if (actionTypeList != null && actionTypeList.size() > 0) {
                for (ActionTypeBean actionTypeBean : actionTypeList) {
                    musicList = dbCoutry
                            .getMusicList(actionTypeBean.getType2());
                    if (musicList != null && musicList.size() > 0) {
                        if (audioContrl != null) {
                            audioContrl.setDataUrl(musicList);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Makes the action at playIndex current and starts it in the current mode; isReady stays false
     * until onPrepared.
     */
    private void geActionDetail() {
        isReady = false;
        currentAction = actionList.get(playIndex);
        // The previous action's tid is read, and isMusicChange is reset so that canChangeAudio can
        // decide again whether the music carries over.
        if (playIndex - 1 >= 0) {
            lastTid = actionList.get(playIndex - 1).getTid();
            isMusicChange = false;
        }
        // In video mode the music decision must come before changeAudio, which reads it.
        if (videoModeTv.getText().toString().equals("图片模式")) {
            startPlayMode();
            canChangeAudio(lastTid, currentAction.getTid());
            changeAudio();
            changeVideo();
            if (MyApplication.isChange) {
                play(MyApplication.mVolume);
            } else {
                play();

            }
        } else {
            changeAudio();
            showPics();
        }

    }

    /**
     * Sets isMusicChange when a type id of the previous action that is not a muscle type (Muscle
     * "1" rows are skipped) is found by ArrayUtils.binarySearch among the next action's ids. It
     * does nothing when either tid is empty.
     */
    private void canChangeAudio(String ltid, String ntid) {
        if (!TextUtils.isEmpty(ltid) && !TextUtils.isEmpty(ntid)) {
            String[] altid = ltid.substring(1, ltid.length() - 1).split(",");
            String[] antid = ntid.substring(1, ntid.length() - 1).split(",");
            // Both tid strings are stripped of their first and last characters and split on
            // commas, as in getMusicList.
            for (int i = 0; i < altid.length; i++) {
                try {
                    if (MyApplication
                            .getDb()
                            .count(
                                    Selector.from(ActionTypeBean.class).where(
                                            "id", "=", altid[i]).and("Muscle",
                                            "=", "1")) > 0) {
                        continue;
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < antid.length; j++) {
                    if (ArrayUtils.binarySearch(antid, altid[i]) > -1) {
                        if (!isMusicChange) {
                            isMusicChange = true;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the loading spinner, which onPrepared hides in play mode, and stops the current clip.
     * The pre-video is loaded when there is one, else the main clip; with neither, nothing loads.
     */
    private void changeVideo() {
        pb_progress.setVisibility(View.VISIBLE);
        mVideoView.stopPlayback();
        if (!TextUtils.isEmpty(currentAction.getPrevideo())) {
            isPreVideo = true;
            changePreVideo();

        } else if (!TextUtils.isEmpty(currentAction.getVideo())) {
            isPreVideo = false;
            changeMainVideo();
        }

    }

    /**
     * Offline path: stores the enabled inputs for this action locally, with a timestamp in
     * seconds, then opens the rest countdown.
     */
    private void saveAction() {
        TrainedActionBean trained = new TrainedActionBean();
        trained.setActionId(currentAction.getId());
        trained.setUserID(LoginCurrentConf.getInstance().getUser().getUserID());
        if (currentAction.getTimeEnable().equals("1")) {
            trained.setTime(timeStr);
        }
        if (currentAction.getWeight1Enable().equals("1")) {
            trained.setWeight1(weightStr);
        }
        if (currentAction.getCountEnable().equals("1")) {
            trained.setCount(countStr);
        }
        if (currentAction.getGroupEnable().equals("1")) {
            trained.setGroup(groupStr);
        }
        trained.setDate(System.currentTimeMillis() / 1000 + "");

        try {
            MyApplication.getDb().saveOrUpdate(trained);
        } catch (DbException e) {
            e.printStackTrace();
        }
        showRestDialog();
    }

    /**
     * Moves to the next action and resets its timer. Past the end, it holds the index on the last
     * action, leaves play mode and, for signed-in users, saves the training locally when offline
     * or posts it when online.
     */
    private void getNextAction() {
        playIndex++;
        actionPlayTime = 0;
        if (playIndex < actionList.size()) {// 下一个动作的获取和播放
            resetView();
            playNewView();
        } else {// 全做完了
            playIndex = actionList.size() - 1;
            isInPlayMode = false;
            if (!MainActivity.visitor) {
                if (!Utility.isNetworkAvailable(mContext)) {
                    saveTrain();
                } else {
                    // The plan screen is told to refresh when the reply (243) is in: a refresh
                    // sent now could read the plan as finished before isLastTrain looks at it.
                    addTrain();
                }
            }
        }
    }

    /**
     * Builds the action record from the picker values and scales the unit calorie by group, count
     * and relative weight. For example, unit 5, 3 groups and 10 reps give 150, and 30 kg against a
     * weight record of 60 multiplies by 0.4 × 30 / 60 + 1 = 1.2, giving 180.
     */
    private void addAction() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", currentAction.getId());
        params.put("trainId", trainId);
        params.put("pos", playIndex + "");
        float calorine = Float.parseFloat(currentAction.getUnitCalorie());
        String record = "";
        if (currentAction.getTimeEnable().equals("1")) {
            params.put("timecon", timeStr);

        }
        if (currentAction.getGroupEnable().equals("1")) {
            params.put("group", groupStr);
            // The record text grows as each enabled input is added, for example "3组" then
            // "3组x10次".
            record = groupStr + "组";
            int group = Integer.parseInt(groupStr);

            if (group > 0) {
                calorine = calorine * group;
            }
        }
        if (currentAction.getCountEnable().equals("1")) {

            params.put("count", countStr);
            record = record + "x" + countStr + "次";
            int count = Integer.parseInt(countStr);
            if (count > 0) {
                calorine = calorine * count;
            }
        }
        if (currentAction.getWeight1Enable().equals("1")) {
            params.put("weight1", weightStr);
            record = record + "x" + weightStr + "公斤";
            float weight = Float.parseFloat(weightStr);
            float userWeight = Float.parseFloat(currentAction.getWeight1Record());
            if (weight > 0 && userWeight > 0) {
                // Scaling only applies when both the lifted weight and the weight record are above
                // zero; otherwise the calorie is left unchanged.
                calorine = calorine * (0.4f * weight / userWeight + 1);
            }
        }
        // Only signed-in users save or post and add calories; for visitors the parameters are
        // built and dropped.
        if (!MainActivity.visitor) {
            if (!Utility.isNetworkAvailable(mActivity)) {
                saveAction();
            } else {
                sportManager.addAction(this, params);
            }

            currentAction.setCalorie((int) Math.ceil(calorine) + "");

            totalCalorine += Math.ceil(calorine);

            currentAction.setRecord(record);
        }
    }

    /**
     * Offline record of the whole training, listing the action ids joined by commas: ids a and b
     * give "a,b".
     */
    private void saveTrain() {
        TrainedTrainBean train = new TrainedTrainBean();
        train.setTrainId(trainId);

        if (!TextUtils.isEmpty(planId)) {
            train.setPlanid(planId);
        }

        train.setUserid(LoginCurrentConf.getInstance().getUser().getUserID());

        train.setDate(System.currentTimeMillis() / 1000 + "");
        StringBuilder sb = new StringBuilder();
        for (ActionDetailBean bean : actionList) {
            sb.append(bean.getId());
            sb.append(",");
        }
        if (sb.length() > 0)
            train.setActions(sb.substring(0, sb.length() - 1));

        try {
            MyApplication.getDb().saveOrUpdate(train);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private String logId;

    /**
     * Posts the finished training with calories rounded up. Plan fields are only sent when a plan
     * id is set; a time longer than ten characters loses its last three, so a 13-character value
     * keeps its first 10. The reply is handled in the key-243 branch.
     */
    private void addTrain() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("train", trainId);

        params.put("calorie", (int) Math.ceil(totalCalorine) + "");
        if (!TextUtils.isEmpty(masterId)) {
            params.put("custom", "1");
        }
        if (planId != null) {
            params.put("plan", planId);
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            params.put("mode", mode);
            if (!(TextUtils.isEmpty(planTrainTime))
                    && planTrainTime.length() > 10) {
                params.put("time",
                        planTrainTime.substring(0, planTrainTime.length() - 3));
            } else {
                params.put("time", planTrainTime);
            }

        }
        params.put("hasMedallist","1");
        sportManager.addTrain(this, params);
    }

    /**
     * Handles model replies: key 221 with status 0 opens the rest countdown; key 243 finishes the
     * training.
     */
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey,
                                                        T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            case 221 :
                try {
                    LogBean rResult = (LogBean) respModel;
                    if (rResult.getStatus() == 0) {

                        showRestDialog();

                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                break;
            // On success this pauses the video, keeps the log id for sharing, opens the
            // plan-finished dialog or the modal chain, and then broadcasts "updateplan". A
            // non-zero status shows the server message instead.
            case 243 :
                try {

                    TrainFinishResultBean fResult = (TrainFinishResultBean) respModel;
                    if (fResult.getStatus() == 0) {
                        mVideoView.pause();
                        logId = fResult.getData().getLogid();
                        fResult.getData().getModallist();
                        if (isLastTrain()) {

                            showPlanFinishDialog(fResult.getData().getModallist());
                        } else {
                            showModalList(fResult.getData().getModallist());
                        }
                        sendBroadcast(new Intent("updateplan"));

                    } else {
                        UiUtils.showToast(mContext, fResult.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default :
                break;
        }
    }

    /**
     * Handles raw JSON replies: key 219 replaces currentAction and starts it as geActionDetail
     * would, but without the music-carry check; key 242 loads a playlist.
     */
    @Override
    protected void dispatcherResponse(int key, JSONObject response,
                                      TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            case 219 :// 获得单个动作信息
                try {

                    ActionDetailResultBean aResult = gson.fromJson(
                            response.toString(), ActionDetailResultBean.class);
                    if (aResult.getStatus() == 0) {
                        currentAction = aResult.getData();

                        if (videoModeTv.getText().toString().equals("图片模式")) {
                            startPlayMode();
                            changeAudio();
                            changeVideo();

                            if (MyApplication.isChange) {
                                play(MyApplication.mVolume);
                            } else {
                                play();
                            }
                        } else {
                            changeAudio();
                            showPics();
                        }
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                break;
            case 242 :
                try {

                    MusicResultBean sResult = gson.fromJson(
                            response.toString(), MusicResultBean.class);
                    if (sResult.getStatus() == 0 && sResult.getData().size() > 0
                            && audioContrl != null) {
                        audioContrl.setDataUrl(sResult.getData());
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                break;
            default :
                break;
        }
    }

    /**
     * Advances the locally stored position of the active plan when this training belongs to it,
     * then broadcasts "updatePlan". With 5 trains and next position 2, the next train becomes the
     * one at index 2, the position becomes "3" and over becomes "2"; at position 4 nothing
     * changes.
     */
    private void updatePlan() {
        CurrentPlanBean curPlan = LoginCurrentConf.getInstance().getPlanBean();
        if (curPlan != null) {
            if (curPlan.getPlanId() != null && curPlan.getPlanId().equals(planId)) {
                List<PlanTrainIdBean> trainList = new ArrayList<PlanTrainIdBean>();
                try {
                    trainList = MyApplication.getDb().findAll(Selector.from(PlanTrainIdBean.class).where("planid", "=", planId));
                    int pos = 0;
                    if (!TextUtils.isEmpty(curPlan.getNextPosition())) {
                        pos = Integer.parseInt(curPlan.getNextPosition());
                    }
                    if (trainList != null && trainList.size() > 0) {
                        if (pos + 1 < trainList.size()) {
                            PlanTrainIdBean bean = trainList.get(pos);
                            curPlan.setNextTrain(bean.getId() + "");
                            curPlan.setNextPosition(pos + 1 + "");
                            curPlan.setOver(pos + "");
                            MyApplication.getDb().saveOrUpdate(curPlan);
                            sendBroadcast(new Intent("updatePlan"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when this training belongs to the active plan, only one training remains (countTrain 10
     * with over 9), and the plan's next training is empty or is this one. A non-numeric count
     * makes parseInt throw.
     */
    private boolean isLastTrain() {
        boolean isLast = false;
        CurrentPlanBean curPlan = LoginCurrentConf.getInstance().getPlanBean();
        if (curPlan != null) {
            if (curPlan.getPlanId() != null && curPlan.getPlanId().equals(planId)) {
                int countTrain = Integer.parseInt(curPlan.getCountTrain());
                int over = Integer.parseInt(curPlan.getOver());
                if (countTrain == over + 1 && (TextUtils.isEmpty(curPlan.getNextTrain()) || curPlan.getNextTrain().equals(trainId))) {
                    isLast = true;
                }
            }
        }
        return isLast;
    }

    /**
     * Reports a view of this training with type "2"; it is sent from init once per start.
     */
    private void addAtp() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("atpId", trainId);
        params.put("type", "2");
        sportManager.atpStat(this, params);
    }

    /**
     * The end of a pre-video loads the main clip behind the spinner; the end of a main clip runs
     * the end-of-action flow.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (isPreVideo) {
            pb_progress.setVisibility(View.VISIBLE);
            log.info("main");
            changeMainVideo();

        } else {
            log.info("completion");
            onCompletion();
        }
    }

    /**
     * Puts a no-network dialog into the shared dialog field and picks up its two buttons.
     */
    private void initDialog() {
        dialog = new NoNetWorkDialog(mContext);
        btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
    }

    /**
     * Confirm retries addTrain when the network is back and otherwise reopens this dialog; cancel
     * simply closes it.
     */
    public void showMyDiaLog() {

        initDialog();
        btn_left_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDiaLog();
                if (Utility.isNetworkAvailable(mContext)) {
                    addTrain();
                } else {
                    showMyDiaLog();
                }
            }
        });
        btn_right_cancel.setOnClickListener(new OnClickListener() {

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

    /**
     * Back is not passed to super, so instead of finishing it pauses and asks for confirmation
     * through dialog().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 双击返回键退出视频
     */
    private long exitTime = 0;

    /**
     * 显示toast退出视频
     */
    private void exit() {
        // Finishes only when back is pressed twice within 2000 ms: presses at t and t + 1500
        // finish, while a second press at t + 2500 just shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出视频", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * 显示对话框
     */
    protected void dialog() {
        // Pauses first so that nothing runs behind the prompt. Confirming finishes without sending
        // the session, and cancelling restarts playback through play().
        pause();
        showDialogCustomer("退出", "继续训练", "确定要退出当前训练吗？\n训练数据将不会被保存",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_dialog_ok :
                                finish();
                                dismissDialog();
                                break;
                            case R.id.btn_dialog_cancel :
                                play();
                                dismissDialog();
                                break;

                            default :
                                break;
                        }
                    }
                });
    }
}
