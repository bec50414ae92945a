/*
 * Runs a workout as a full-screen player that steps through a training's actions one by one, with
 * background music, rest countdowns between actions and a summary at the end. init reads the
 * training from the intent or the local database into actionList, and playNewView starts the
 * action at playIndex: geActionDetail picks the video or picture path, and changeVideo plays the
 * action's intro clip before its main clip when one is set. Timers for play time, clip progress,
 * rest countdown and the picture slideshow all run on mHandler, and each one re-posts its own
 * message. When a main clip ends, showFinishDialog either opens a record dialog (record mode)
 * whose result goes through addAction, or goes straight to showRestDialog. getNextAction then
 * advances playIndex, and after the last action it shows the summary and stores or uploads the
 * training. Server replies come back through dispatcherResponse, keyed by the request code passed
 * to requestMapNet.
 */
package com.welrirel.fitopia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.c;
import com.welrirel.fitopia.bean.ActionDetailBean;
import com.welrirel.fitopia.bean.ActionDetailResultBean;
import com.welrirel.fitopia.bean.LogBean;
import com.welrirel.fitopia.bean.MusicResultBean;
import com.welrirel.fitopia.bean.PlanTrainIdBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TrainActionIdBean;
import com.welrirel.fitopia.bean.TrainDetailBean;
import com.welrirel.fitopia.bean.TrainFinishBean;
import com.welrirel.fitopia.bean.TrainFinishResultBean;
import com.welrirel.fitopia.bean.TrainedActionBean;
import com.welrirel.fitopia.bean.TrainedTrainBean;
import com.welrirel.fitopia.bean.VideoInfoBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.fragment.HomeFragment;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ag;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.AudioControl;
import com.welrirel.fitopia.widget.HorizontalPicker;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.welrirel.fitopia.widget.SeekView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_video)
public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    p log = new p(getClass());

    /**
     * onDestroy sets this to null, so the two handler cases that use it check for null before
     * touching it.
     */
    @InjectView(R.id.vv_video_view)
    VideoView mVideoView;

    @InjectView(R.id.rl_video_control)
    private View videoControlView;
    @InjectView(R.id.ll_video_back)
    private LinearLayout ll_video_back;
    @InjectView(R.id.rl_video_control_seekbar)
    private RelativeLayout seekRl;
    @InjectView(R.id.rl_video_control_bottom)
    private RelativeLayout optionRl;
    @InjectView(R.id.tv_video_time)
    TextView timeTv;
    @InjectView(R.id.iv_video_pic)
    ImageView videoPicIv;
    @InjectView(R.id.tv_video_mode)
    TextView videoModeTv;
    @InjectView(R.id.tv_video_name)
    private TextView videoNameTv;
    @InjectView(R.id.tv_action_name)
    private TextView tv_video_action_name;
    @InjectView(R.id.tv_video_name2)
    private TextView tv_video_name2;
    /**
     * Holds the current clip's progress as a percentage from 0 to 100, set by
     * VIDEO_PROGRESS_CHANGED, plus the buffer percentage from the buffering listener.
     */
    @InjectView(R.id.sb_video_progress)
    SeekView videoProgress;
    @InjectView(R.id.iv_video_play_btn)
    private ImageView playBtn;
    /**
     * Its maximum is the STREAM_MUSIC maximum, so a progress value is directly a stream volume
     * index.
     */
    @InjectView(R.id.sb_video_volume_progress)
    SeekBar volumeSeekbar;
    @InjectView(R.id.ll_video_flag)
    private LinearLayout flagLayout;

    @InjectView(R.id.tv_music_name)
    TextView tv_music_name;

    @InjectView(R.id.fl_video)
    private CenterLayout fl_video;

    @InjectView(R.id.tv_video_action_time)
    TextView tv_video_action_time;
    @InjectView(R.id.tv_video_action_time2)
    TextView tv_video_action_time2;

    @InjectView(R.id.pb_progress)
    ProgressBar pb_progress;

    /**
     * Values picked in the record dialog, kept as strings. showSelectView seeds the defaults (180,
     * 10, 1 and 10), so an untouched picker still records its starting value. addAction and
     * saveAction read them.
     */
    String timeStr;
    String weightStr;
    String groupStr;
    String countStr;

    /**
     * Filled by initData in the order the database returns the ids. It stays null when no training
     * or no id rows are found, and then init plays nothing.
     */
    List<ActionDetailBean> actionList;
    /**
     * Image URLs of the action now shown in picture mode, split on '|' by showPics and cycled by
     * PLAY_BY_PIC.
     */
    List<String> images;
    /**
     * The action now playing. geActionDetail takes it from actionList, and a successful detail
     * reply (request 219) replaces it with the server's copy.
     */
    private ActionDetailBean currentAction;
    // 记录当前视频片段播放的时间
    long currentTime;
    AudioManager mAudioManager;
    AudioControl audioContrl;
    /**
     * Both come from the intent. trainId is sent with music requests ("0" when null) and with the
     * finished-training upload. planId selects the plan that updatePlan advances.
     */
    String trainId, planId;
    TrainDetailBean trainBean;
    PopupWindow musicPop;
    Intent intent;
    Dialog dialog;
    Drawable defaultImage;

    DbUtils db;

    /**
     * Set by onRestart when it resumes playback.
     */
    boolean isRestart;

    // 视频播放进度
    int playTime = 0;
    /**
     * Clip length in seconds (curVideoMax / 1000), which caps actionPlayTime. For a 45300 ms clip
     * this is 45.3, so the action counter still increments at 45 (45 < 45.3) and stops at 46.
     */
    double perVideoMax;
    int videoPlayProgress;
    int progress;

    private HttpHandler<File> httpHandler;
    private HttpUtils httpDownload = new HttpUtils();

    /**
     * Seconds spent in the current action. PROGRESS_CHANGED, PROGRESS_NEXT and getNextAction reset
     * it to 0.
     */
    int actionPlayTime;
    private int bufferProgress;

    /**
     * canChangeMusic calls equals on it directly, so it has to be set from the intent or from the
     * stored training before the first action plays. "1" allows music changes, "0" forbids them,
     * and any other value defers to the action.
     */
    private String musicChangable;

    /**
     * True while the last buffering update was below 100 percent.
     */
    private boolean isBuffering = false;

    private TrainFinishBean finishBean;

    /**
     * Message codes for mHandler. TIMER_CHANGED and VIDEO_PROGRESS_CHANGED re-post every second,
     * REST_TIME ticks once a second until it runs out, and PLAY_BY_PIC re-posts every two seconds,
     * so these loops run until removeMessages clears them.
     */
    private static final int TIMER_CHANGED = 1;
    private static final int MUSIC_PROGRESS_CHANGED = 2;
    private static final int PLAY_BY_PIC = 3;
    private static final int PROGRESS_CHANGED = 5;
    private static final int REST_TIME = 4;
    private static final int ACTION_TIMER_CHANGED = 6;
    private static final int PROGRESS_NEXT = 7;
    private static final int VIDEO_PROGRESS_CHANGED = 0;

    /**
     * Countdown label inside restDialog. resetView sets it to null when it cancels the dialog, so
     * REST_TIME stops writing to a closed window.
     */
    TextView tv_rest_time;

    private String breathStr;
    private String distanceStr;
    private String speedStr;

    int SeekLength;

    private float[] actionTime = new float[40];
    /**
     * systemVolume and musicVolume hold the device's STREAM_MUSIC and STREAM_SYSTEM levels as
     * captured in onResume, and onPause puts them back. curVideoVolume and curMusicVolume are the
     * levels chosen inside this screen.
     */
    private int systemVolume = 0;
    private int musicVolume = 0;
    private int curVideoVolume;
    private int curMusicVolume;

    /**
     * Set by initData when the training's play type equals "记录播放模式". In that mode,
     * showFinishDialog may ask for results.
     */
    private boolean isRecord = false;

    /**
     * While this is true, onResume returns before doing anything, including the super call. A
     * screen-off broadcast clears it.
     */
    private boolean isGuard = false;

    /**
     * Runs once the injected views are bound. A trainDetail extra takes priority; initData falls
     * back to the database only when the extra is missing. initVideo and initAudio must run before
     * playNewView, because the first action sets a video URI and clears audioContrl's music list
     * right away. db is assigned before playback starts because getDownloadVideo reads it.
     */
    @InjectInit
    private void init() {
        log.b("video init---------------------------------");
        intent = getIntent();
        if (intent != null) {
            trainBean = (TrainDetailBean) intent.getSerializableExtra("trainDetail");
            musicChangable = intent.getStringExtra("musicChangable");
            trainId = intent.getStringExtra("trainId");
            planId = intent.getStringExtra("planId");
        }
        initData();
        initVideo();
        initAudio();
        db = MyApplication.g();
        defaultImage = getResources().getDrawable(R.drawable.long_default_bg);
        if (actionList != null && !actionList.isEmpty()) {
            initViewFlags();
            playNewView();
        }
    }

    /**
     * Listens for screen off and on. A failure to register is printed and swallowed, and playback
     * goes on without screen-state updates.
     */
    private void initReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.setPriority(300);
            registerReceiver(mScreenOffReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds actionList for the training. A DbException leaves actionList null or partly filled,
     * and init then skips playback when the list is null or empty.
     */
    private void initData() {
        try {
            if (trainBean == null && !TextUtils.isEmpty(trainId)) {
                try {
                    // Only when no bean arrived with the intent. musicChangable is then taken from
                    // the stored row, replacing the intent's value.
                    trainBean = MyApplication.g().findFirst(Selector.from(TrainDetailBean.class).where("id", "=", trainId));
                    if (trainBean != null) {
                        musicChangable = trainBean.getMusicChangable();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            if (trainBean != null) {
                // Id rows are matched by their actionid column against the training id. Each id is
                // then resolved against MyApplication.l, and ids with no stored detail are
                // skipped, so actionList can be shorter than trainActions.
                List<TrainActionIdBean> trainActions = MyApplication.g().findAll(Selector.from(TrainActionIdBean.class).where("actionid", "=", trainBean.getId()));
                if (trainActions != null) {
                    int i = 0;
                    actionList = new ArrayList<ActionDetailBean>(5);
                    for (TrainActionIdBean trainAction : trainActions) {
                        ActionDetailBean action = MyApplication.l.findFirst(Selector.from(ActionDetailBean.class).where("id", "=", trainAction.getId()));
                        if (action != null) {
                            // A missing interval becomes "0", which showRestDialog treats as no
                            // rest.
                            if (!TextUtils.isEmpty(trainAction.getInterval())) {
                                action.setInterval(trainAction.getInterval());
                            } else {
                                action.setInterval("0");
                            }
                            i++;
                            actionList.add(action);
                        }
                    }
                    // This needs at most 40 loaded actions, since i - 1 must index actionTime;
                    // with none loaded the value is 0. Every slot from i on then gets the last
                    // action's value, so all 40 slots hold a value.
                    totalTime = i > 0 ? actionTime[i - 1] : 0;
                    for (; i < actionTime.length; i++) {
                        actionTime[i] = totalTime;
                    }
                }
                // Only this exact play-type string turns record mode on; any other value turns it
                // off.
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

    //屏幕状态广播接收者
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isGuard = false;
            } else if (!intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                    String reason = intent.getStringExtra("reason");
                    if (!"homekey".equals(reason)) {
                        if (audioContrl != null) {
                            audioContrl.pause();
                        }
                        pause();
                    }
                }
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position in milliseconds and the action index are saved under "playtime" and
        // "playIndex". onRestoreInstanceState reads the same keys back.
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

    @Override
    protected void onRestart() {
        log.a("onRestart");
        // Resumes only after playback has started; resume itself checks isInPlayMode again.
        if (isInPlayMode) {
            resume();
            isRestart = true;
        }
        super.onRestart();
    }

    /**
     * All screen timers run on this main-thread Handler, so the fields they share need no locking.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_PROGRESS_CHANGED:
                    if (mVideoView != null) {
                        if (curVideoMax > 0) {
                            // Percent of the clip played; for example, 30000 ms of 120000 gives
                            // 25. The curVideoMax > 0 check skips updates until onPrepared has
                            // read a duration.
                            videoProgress.setProgress((float) (mVideoView.getCurrentPosition() * 100 / curVideoMax));
                        }
                        // Keeps polling while the view exists; once onDestroy nulls mVideoView the
                        // loop stops re-posting.
                        mHandler.sendEmptyMessageDelayed(VIDEO_PROGRESS_CHANGED, 1000);
                    }
                    break;
                case PROGRESS_CHANGED:
                    // Sent by the previous-action button, so even a refused press at index 0
                    // clears the action counter and the bar.
                    actionPlayTime = 0;
                    videoProgress.setProgress(0.0F);
                    break;
                case REST_TIME:
                    // arg1 is the number last shown. With an interval of "3", the dialog shows 3,
                    // then 2, 1 and 0 at one-second ticks, and the tick after 0 calls
                    // getNextAction. resetView inside getNextAction then closes the rest dialog.
                    int time = msg.arg1 - 1;
                    if (time >= 0) {
                        if (tv_rest_time != null) {
                            tv_rest_time.setText(String.valueOf(time));
                        }
                        // 处理中的消息不能再次发送，需重新获取
                        Message next = mHandler.obtainMessage(REST_TIME);
                        next.arg1 = time;
                        mHandler.sendMessageDelayed(next, 1000);
                    } else {
                        getNextAction();
                    }
                    break;
                case PROGRESS_NEXT:
                    // Sent by the next-action button before its bounds check.
                    actionPlayTime = 0;
                    timeTv.setText(ae.b(playTime));
                    break;
                case ACTION_TIMER_CHANGED:
                    // Both labels get the same value; play() shows the second one, and pause()
                    // hides it.
                    tv_video_action_time.setText(ae.b(actionPlayTime));
                    tv_video_action_time2.setText(ae.b(actionPlayTime));
                    break;
                case PLAY_BY_PIC:
                    // Wraps around the image list. showPics posts the first message only when
                    // images is non-empty, so get(picIndex) has an element.
                    picIndex++;
                    if (picIndex >= images.size()) {
                        picIndex = 0;
                    }
                    videoPicIv.setImageBitmap(mImageLoader.getBitmap(images.get(picIndex),
                            videoPicIv, defaultImage, false, false));
                    mHandler.sendEmptyMessageDelayed(PLAY_BY_PIC, 2000);
                    break;
                case TIMER_CHANGED:
                    if (mVideoView != null) {
                        // Counts only while the video view reports playing and the action has not
                        // reached its clip length. The loop keeps re-posting either way, so
                        // counting resumes when playback does.
                        if (mVideoView.isPlaying() && actionPlayTime < perVideoMax) {
                            actionPlayTime++;
                            playTime++;
                            timeTv.setText(ae.b(playTime));
                            if (dgTimeTv != null) {
                                dgTimeTv.setText(ae.b(playTime));
                            }
                            mHandler.sendEmptyMessage(ACTION_TIMER_CHANGED);
                        }
                        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
                    }
                    break;

                case MUSIC_PROGRESS_CHANGED:
                    // A single update with no re-post; it writes only while the music popup is
                    // open and a player exists.
                    if (musicPop != null && musicPop.isShowing() && audioContrl != null && audioContrl.mediaPlayer != null) {
                        playTimeTv.setText(ae.b((int) (audioContrl.mediaPlayer.getCurrentPosition() / 1000)));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets the indices and registers the completion and prepared listeners before any URI is
     * set.
     */
    private void initVideo() {
        playIndex = 0;
        bufferIndex = 0;
        mVideoView.setOnCompletionListener(this);
        // Fires for intro and main clips alike. It applies normal speed and the chosen video
        // volume, hooks up buffering, reads the duration and restarts progress polling.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                mp.setVolume(curVideoVolume, curVideoVolume);
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                        downloadPercentage = i;
                        bufferProgress = i;
                        videoProgress.setBufferProgress(bufferProgress);
                        // Any value below 100 shows the spinner; only 100 hides it.
                        if (i != 100) {
                            pb_progress.setVisibility(View.VISIBLE);
                            isBuffering = true;
                        } else {
                            isBuffering = false;
                            pb_progress.setVisibility(View.GONE);
                        }
                    }
                });
                // Removing pending messages before sending keeps a single progress loop alive,
                // even though onPrepared runs twice per action when it has an intro clip.
                curVideoMax = mVideoView.getDuration();
                perVideoMax = curVideoMax / 1000;
                pb_progress.setVisibility(View.GONE);
                mHandler.removeMessages(VIDEO_PROGRESS_CHANGED);
                mHandler.sendEmptyMessage(VIDEO_PROGRESS_CHANGED);
            }
        });
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Seek bar range equals the stream range, so progress maps one-to-one onto volume steps.
        int mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setMax(mAudioMax);
        log.b("currentVolume = " + musicVolume + "    mAudioMax = " + mAudioMax);
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //注册监听事件播放时音量调节
                curVideoVolume = progress;
                // The same number goes to the music stream and to the video player. curVideoVolume
                // keeps it for onResume and for the volume button.
                if (mAudioManager != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
                mVideoView.setVolume(progress, progress);
            }
        });
    }

    /**
     * Refreshes the total time, closes the record and rest dialogs, and sets their label fields to
     * null so timer messages stop writing to closed windows.
     */
    final void resetView() {
        timeTv.setText(ae.b(playTime));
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
     * The callback gets milliseconds; the popup labels are fed seconds.
     */
    private void initAudio() {
        audioContrl = new AudioControl(this);
        audioContrl.setUpdateMusicName(new AudioControl.UpdateMusicName() {
            @Override
            public void updateName(String musicName, int duration, int currentTime) {
                tv_music_name.setText(musicName);
                if (musicPop != null && musicPop.isShowing()) {
                    totalTimeTv.setText(ae.b(duration / 1000));
                    playTimeTv.setText(ae.b(currentTime / 1000));
                }
            }
        });
    }

    /**
     * Adds one equal-weight TextView per action, with a 1-pixel-wide divider video_flag_size tall
     * between neighbours. Four actions give four text views and three dividers, seven children in
     * all.
     */
    private void initViewFlags() {
        flagLayout.removeAllViews();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        int dx = mActivity.getResources().getDimensionPixelSize(R.dimen.video_flag_size);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(1, dx);
        for (int i = 0; i < actionList.size(); i++) {
            TextView tv = new TextView(mContext);
            flagLayout.addView(tv, param);
            if (i != actionList.size() - 1) {
                ImageView iv = new ImageView(mContext);
                iv.setImageResource(R.drawable.orange_circle_bg);
                flagLayout.addView(iv, param2);
            }
        }
    }

    /**
     * The action timer is stopped so the intro clip adds nothing to playTime.
     * onCompletion(MediaPlayer) then chains to the main clip.
     */
    private void changePreVideo() {
        isPreVideo = true;
        Uri url = Uri.parse(ag.a(currentAction.getPrevideo()));
        mVideoView.setVideoURI(url);
        mVideoView.requestFocus();
        mHandler.removeMessages(TIMER_CHANGED);
    }

    /**
     * The timer is removed before being re-posted so two loops never run at once and count double.
     */
    private void changeMainVideo() {
        isPreVideo = false;
        Uri url = Uri.parse(ag.a(currentAction.getVideo()));
        mVideoView.setVideoURI(url);
        mVideoView.requestFocus();
        mHandler.removeMessages(TIMER_CHANGED);
        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
    }

    /**
     * Music for the new action arrives later, from the request-242 reply, and only if
     * canChangeMusic allows it.
     */
    final void changeAudio() {
        audioContrl.clearMusicList();
        audioContrl.stopPlay();
    }

    /**
     * isInPlayMode gates resume and onRestart. getNextAction clears it after the last action, and
     * onDestroy clears it too.
     */
    private void startPlayMode() {
        isInPlayMode = true;
    }

    /**
     * Starts the video and switches to the playing layout. Music and the action timer are started
     * elsewhere (audioContrl and changeMainVideo), and currentAction must be set.
     */
    final void play() {
        log.a("play");
        mVideoView.start();
        isPlay = true;
        optionRl.setVisibility(View.GONE);
        seekRl.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.icon_video_pause);
        tv_music_name.setVisibility(View.GONE);
        ll_video_back.setVisibility(View.GONE);
        tv_video_action_name.setVisibility(View.GONE);
        tv_video_action_time2.setVisibility(View.VISIBLE);
        tv_video_name2.setVisibility(View.VISIBLE);
        tv_video_name2.setText(currentAction.getNick());
    }

    /**
     * Called from the play button, from onPause and from the system-dialogs broadcast. It also
     * pauses music and stops the action timer, and shows the music name only when the label has
     * text.
     */
    final void pause() {
        log.a("pause");
        isPlay = false;
        optionRl.setVisibility(View.VISIBLE);
        seekRl.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.icon_video_play);
        mVideoView.pause();
        audioContrl.pause();
        mHandler.removeMessages(TIMER_CHANGED);
        ll_video_back.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tv_music_name.getText().toString())) {
            tv_music_name.setVisibility(View.VISIBLE);
        }
        tv_video_action_name.setVisibility(View.VISIBLE);
        tv_video_action_name.setText(currentAction.getNick());
        tv_video_name2.setVisibility(View.GONE);
        tv_video_action_time2.setVisibility(View.GONE);
    }

    /**
     * 恢复播放
     */
    private void resume() {
        log.a("resume");
        if (isInPlayMode) {
            mVideoView.start();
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
     * Last percentage from the buffering listener or the download callback; it is 100 once a file
     * is already stored.
     */
    private int getBufferPercentage() {
        return downloadPercentage;
    }

    /**
     * The label names the mode to switch to. While it reads "图片模式" the video plays, and this call
     * switches to the slideshow, relabels to "视频模式" and stops the video timers. The other branch
     * hides the images, stops the slideshow and reloads music and video for the current action.
     */
    private void changeMode() {
        if (videoModeTv.getText().toString().equals("图片模式")) {
            videoPicIv.setVisibility(View.VISIBLE);
            videoModeTv.setText("视频模式");
            pause();
            mHandler.removeMessages(VIDEO_PROGRESS_CHANGED);
            videoProgress.setProgress(0.0F);
            mHandler.removeMessages(TIMER_CHANGED);
            resetView();
            showPics();
        } else {
            videoPicIv.setVisibility(View.GONE);
            videoModeTv.setText("图片模式");
            mHandler.removeMessages(TIMER_CHANGED);
            mHandler.removeMessages(PLAY_BY_PIC);
            resetView();
            changeAudio();
            changeVideo();
        }
    }

    final void showPics() {
        videoNameTv.setText(actionList.get(playIndex).getNick());
        // The pipe is escaped because String.split takes a regular expression; a bare "|" would
        // split between every character.
        images = Arrays.asList(actionList.get(playIndex).getImgAll().split("\\|"));
        mHandler.removeMessages(PLAY_BY_PIC);
        if (images != null && images.size() > 0) {
            picIndex = 0;
            mHandler.sendEmptyMessage(PLAY_BY_PIC);
        }
        mHandler.removeMessages(TIMER_CHANGED);
        // The action timer also runs here, but it counts only while the video view is playing.
        mHandler.sendEmptyMessageDelayed(TIMER_CHANGED, 1000);
    }

    private
    @SuppressWarnings("deprecation")
    PopupWindow initMusicPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dg_video_music, null);
        PopupWindow musicPop = new PopupWindow(view, mContext.getResources()
                .getDimensionPixelSize(R.dimen.music_view_width), LayoutParams.MATCH_PARENT, true);
        // With a background drawable set, touches outside close the popup on older platform
        // versions.
        musicPop.setBackgroundDrawable(new PaintDrawable(0));
        musicPop.setOutsideTouchable(true);
        musicPop.setFocusable(true);
        playTimeTv = (TextView) view.findViewById(R.id.tv_music_play_time);
        totalTimeTv = (TextView) view.findViewById(R.id.tv_music_total_time);

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sb_music_volume_progress);
        // The music bar works on STREAM_SYSTEM, separate from the video bar's STREAM_MUSIC, and
        // starts from curMusicVolume.
        seekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        seekBar.setProgress(curMusicVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                log.b("progress = " + progress);
                curMusicVolume = progress;
                if (mAudioManager != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
                }
                audioContrl.mediaPlayer.setVolume(progress, progress);
            }
        });
        ImageView playView = (ImageView) view.findViewById(R.id.iv_music_play_btn);
        if (audioContrl.isPlaying()) {
            playView.setImageResource(R.drawable.icon_video_pause);
        } else {
            playView.setImageResource(R.drawable.icon_video_play);
        }
        // 上一首
        view.findViewById(R.id.iv_music_last_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commands reach the player as MUSIC_UPDATE broadcasts carrying a KEY_CMD extra.
                Intent intent = new Intent(AudioControl.MUSIC_UPDATE);
                intent.putExtra(AudioControl.KEY_CMD, AudioControl.CMD_PREVIOUS);
                sendBroadcast(intent);
            }
        });
        // 播放、暂停
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioControl.MUSIC_UPDATE);
                intent.putExtra(AudioControl.KEY_CMD, AudioControl.CMD_PLAY);
                sendBroadcast(intent);
                // sendBroadcast delivers later, so isPlaying still shows the state before the
                // command. A playing player gets the play icon because the command is about to
                // pause it.
                if (audioContrl.isPlaying()) {
                    ((ImageView) v).setImageResource(R.drawable.icon_video_play);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.icon_video_pause);
                }
            }
        });
        // 下一首
        view.findViewById(R.id.iv_music_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioControl.MUSIC_UPDATE);
                intent.putExtra(AudioControl.KEY_CMD, AudioControl.CMD_NEXT);
                sendBroadcast(intent);
            }
        });
        return musicPop;
    }

    /**
     * 根据trainId来音乐是否可以切换音乐
     */
    final boolean canChangeMusic() {
        // 如果可以切换音乐，总是可以切换
        if (musicChangable.equals("1")) {
            return true;
        }
        // 如果不可以切换音乐,永远不能切换，即使每个动作设置可以切换音乐也不允许切换
        else if (musicChangable.equals("0")) {
            return false;
        } else {
            // 否则看每个动作配置，有些动作可以切换音乐有些不可以
            return actionList.get(playIndex).getMusicChangable().equals("1");
        }
    }

    /**
     * Captures the device levels to restore in onPause. On the first resume, when curVideoVolume
     * is 0 or less, they become this screen's levels; later resumes re-apply what the user chose.
     * If the device music stream is at 7 and the user picked 12, onPause restores 7 and the next
     * onResume applies 12 again. A chosen level of 0 counts as unset and is replaced.
     */
    @Override
    protected void onResume() {
        if (isGuard) {
            return;
        }
        log.a("onResume");
        super.onResume();
        if (mAudioManager != null) {
            systemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            musicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            if (curVideoVolume <= 0) {
                curVideoVolume = systemVolume;
                curMusicVolume = musicVolume;
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVideoVolume, 0);
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, curMusicVolume, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position in milliseconds is kept for onSaveInstanceState. pause also stops the music
        // and the action timer.
        currentTime = mVideoView.getCurrentPosition();
        pause();
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, musicVolume, 0);
        }
    }

    /**
     * The timer, slideshow and rest loops are removed here. The video-progress loop stops once
     * mVideoView is null, because its handler case checks for that.
     */
    @Override
    protected void onDestroy() {
        log.a("ondestory");
        isInPlayMode = false;
        mHandler.removeMessages(TIMER_CHANGED);
        mHandler.removeMessages(PLAY_BY_PIC);
        mHandler.removeMessages(REST_TIME);
        mVideoView.stopPlayback();
        mVideoView = null;
        audioContrl.stopPlay();
        audioContrl = null;
        super.onDestroy();
    }

    /**
     * fl_video and the play button toggle playback only while the label reads "图片模式". The volume
     * button shows the bar at the current level. The previous and next buttons move playIndex
     * within 0..size-1 and show a toast at either end.
     */
    @InjectMethod(@InjectListener(
            ids = {R.id.ll_video_back, R.id.iv_video_next_btn, R.id.iv_video_last_btn, R.id.iv_video_play_btn, R.id.ll_video_change_mode,
                    R.id.iv_video_volume_btn, R.id.iv_video_playmode_btn, R.id.iv_video_music_btn, R.id.fl_video}, listeners = {OnClick.class}))
    private void click(View view) {
        switch (view.getId()) {
            case R.id.ll_video_back:
                finish();
                break;
            case R.id.fl_video:
            case R.id.iv_video_play_btn:
                if (videoModeTv.getText().toString().equals("图片模式")) {
                    if (isPlay) {
                        pause();
                    } else {
                        resume();
                    }
                }
                break;
            case R.id.iv_video_volume_btn:
                volumeSeekbar.setProgress(curVideoVolume);
                volumeSeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_video_last_btn:
                if (actionList != null) {
                    // playIndex is lowered before the bounds check, so an out-of-range value is
                    // put back to 0 before anything plays.
                    playIndex--;
                    mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                    if (playIndex < 0) {
                        playIndex = 0;
                        Toast.makeText(mContext, "已是第一个动作", Toast.LENGTH_SHORT).show();
                    } else {
                        if (videoModeTv.getText().toString().equals("图片模式")) {
                        }
                        resetView();
                        playNewView();
                        play();
                        log.b("last playIndex = " + playIndex);
                    }
                }
                break;
            case R.id.iv_video_next_btn:
                if (actionList != null) {
                    mHandler.sendEmptyMessage(PROGRESS_NEXT);
                    if (playIndex + 1 >= actionList.size()) {
                        playIndex = actionList.size() - 1;
                        Toast.makeText(mContext, "已是最后一个动作", Toast.LENGTH_SHORT).show();
                    } else {
                        if (videoModeTv.getText().toString().equals("图片模式")) {
                        }
                        // isPreVideo set to true keeps resume from restarting the action timer
                        // while the following dialogs are up. onCompletion then runs the same
                        // record, rest and next path as a clip that ended by itself.
                        isPreVideo = true;
                        pause();
                        onCompletion();
                    }
                }
                break;
            default:
                break;
        }
    }

    int downloadPercentage;
    private float totalTime;

    /**
     * Reached when a main clip ends and when the next button skips ahead.
     */
    public void onCompletion() {
        log.b(" play   onCompletion--------");
        showFinishDialog();
    }

    Dialog restDialog;
    TextView dgTimeTv;
    TextView playTimeTv;
    TextView totalTimeTv;
    protected double curVideoMax;
    /**
     * Formats milliseconds. For example, 3725000 ms gives "1:02:05" and 65000 ms gives "01:05";
     * the hours field appears only when non-zero. A new Formatter per call means no state is
     * shared between calls.
     */
    final String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 播放新动作
     */
    private void playNewView() {
        geActionDetail();
        if (canChangeMusic()) {
            getMusicList();
        }
    }

    /**
     * 根据视频的路径获取是否已被下载，如果下载了返回视频实体
     *
     * @param vidoPath
     * @return
     */
    private VideoInfoBean getDownloadVideo(String vidoPath) {
        VideoInfoBean videoBean = null;
        try {
            videoBean = db.findFirst(Selector.from(VideoInfoBean.class).where("video_path", "=", vidoPath));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return videoBean;
    }

    /**
     * An interval of "0" skips the dialog entirely. After the last action, getNextAction runs at
     * once and the summary appears instead of a countdown. Otherwise the interval must be a whole
     * number of seconds, since it is parsed with Integer.parseInt.
     */
    final void showRestDialog() {
        String restStr = currentAction.getInterval();
        if (restStr.equals("0")) {
            getNextAction();
            return;
        }
        // Both overlays are closed first so only one full-screen dialog is up at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (restDialog != null && restDialog.isShowing()) {
            restDialog.cancel();
        }
        restDialog = new Dialog(mContext, R.style.full_dialog);
        restDialog.setContentView(R.layout.dg_video_rest);
        restDialog.setCancelable(false);
        Window window = restDialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView tv = (TextView) window.findViewById(R.id.tv_action_name);
        if (playIndex + 1 < actionList.size()) {
            tv.setText("下一个动作：" + actionList.get(playIndex + 1).getNick());
            window.findViewById(R.id.rl_rest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the rest panel closes it and stops the countdown before moving on.
                    restDialog.cancel();
                    mHandler.removeMessages(REST_TIME);
                    // 播放新的动作
                    getNextAction();
                }
            });
        } else {
            tv.setText("完成");
            getNextAction();
            return;
        }
        window.findViewById(R.id.ll_video_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(REST_TIME);
                // This button leaves closing the dialog to resetView inside getNextAction.
                getNextAction();
            }
        });
        tv_rest_time = (TextView) window.findViewById(R.id.tv_rest_time);
        tv_rest_time.setText(restStr);
        Message msg = mHandler.obtainMessage(REST_TIME);
        msg.arg1 = Integer.parseInt(restStr);
        // The first tick comes one second after the dialog appears, matching the number already
        // shown.
        mHandler.sendMessageDelayed(msg, 1000);
        restDialog.show();
    }

    /**
     * 显示完成的动作
     */
    final void showFinishDialog() {
        if (!isRecord) {
            totalCalorine += Float.parseFloat(currentAction.getUnitCalorie());
            showRestDialog();
            return;
        }
        if (currentAction != null && (!currentAction.getTimeEnable().equals("0")
                || !currentAction.getCountEnable().equals("0") || !currentAction.getGroupEnable().equals("0")
                || !currentAction.getWeight1Enable().equals("0"))) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new Dialog(mContext, R.style.full_dialog);
            dialog.setContentView(R.layout.dg_video_record);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ((TextView) window.findViewById(R.id.tv_video_name)).setText(actionList.get(playIndex).getNick());
            TextView tv = (TextView) window.findViewById(R.id.tv_video_next_name);
            if (playIndex + 1 < actionList.size()) {
                tv.setText("下一个动作：" + actionList.get(playIndex + 1).getNick());
            } else {
                tv.setText("完成");
            }
            // Kept in a field so TIMER_CHANGED can keep this label current while the dialog is
            // open.
            dgTimeTv = (TextView) window.findViewById(R.id.tv_video_time);
            dgTimeTv.setText(ae.b(playTime));
            showSelectView((LinearLayout) window.findViewById(R.id.ll_option_choose));
            window.findViewById(R.id.ll_video_repeat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新播放当前动作
                    dialog.cancel();
                    playNewView();
                }
            });
            window.findViewById(R.id.ll_video_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAction();
                }
            });
            dialog.show();
        } else {
            // A record-mode action with no enabled fields is scored like a plain one: unit
            // calorie, then rest.
            totalCalorine += Float.parseFloat(currentAction.getUnitCalorie());
            showRestDialog();
        }
    }

    /**
     * The window attributes are changed after show(), when the dialog window is set up. Empty
     * input only shows a toast; non-empty input goes to updateWeight.
     */
    private void showUpdateWeight() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dg_update_weight);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.height = LayoutParams.WRAP_CONTENT;
        param.width = LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
        final EditText et = (EditText) window.findViewById(R.id.et_input_weight);
        window.findViewById(R.id.btn_weight_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String weight = et.getText().toString();
                if (weight != null && !weight.equals("")) {
                    updateWeight(weight);
                } else {
                    Toast.makeText(mContext, "请输入体重", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 显示运动项
     *
     * @param ll
     */
    private void showSelectView(LinearLayout ll) {
        ll.removeAllViews();
        if (currentAction != null) {
            if (currentAction.getTimeEnable().equals("1")) {
                View v = View.inflate(mContext, R.layout.item_video_selector, null);
                TextView titleTv = (TextView) v.findViewById(R.id.tv_video_title);
                titleTv.setText("你可以坚持多久？");
                HorizontalPicker picker = (HorizontalPicker) v.findViewById(R.id.hp_video_selector);
                timeStr = 180 + "";
                // Steps of 20 from 180 give 20..160 below and 200..780 above, 39 values in all
                // with 180 selected; the labels come from ae.b.
                final ArrayList<Integer> values = initSelectorValues(180, 20, picker);
                String[] vs = new String[values.size()];
                for (int i = 0; i < vs.length; i++) {
                    vs[i] = ae.b(values.get(i));
                }
                picker.setValues(vs);
                picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                    @Override
                    public void onItemSelected(int index) {
                        timeStr = (int) values.get(index) + "";
                    }
                });
                ll.addView(v);
            }
            if (currentAction.getGroupEnable().equals("1")) {
                View v = View.inflate(mContext, R.layout.item_video_selector, null);
                TextView titleTv = (TextView) v.findViewById(R.id.tv_video_title);
                titleTv.setText("你坚持了多少组？");
                HorizontalPicker picker = (HorizontalPicker) v.findViewById(R.id.hp_video_selector);
                groupStr = 1 + "";
                // From 1 the first step down reaches 0 and stops, so the list is 1..10 with 1
                // selected.
                final ArrayList<Integer> values = initSelectorValues(1, 1, 9, picker);
                String[] vs = new String[values.size()];
                for (int i = 0; i < vs.length; i++) {
                    vs[i] = values.get(i) + "";
                }
                picker.setValues(vs);
                picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                    @Override
                    public void onItemSelected(int index) {
                        groupStr = (int) values.get(index) + "";
                    }
                });
                ll.addView(v);
            }
            if (currentAction.getCountEnable().equals("1")) {
                View v = View.inflate(mContext, R.layout.item_video_selector, null);
                TextView titleTv = (TextView) v.findViewById(R.id.tv_video_title);
                titleTv.setText("每组做了多少次？");
                HorizontalPicker picker = (HorizontalPicker) v.findViewById(R.id.hp_video_selector);
                countStr = 10 + "";
                // Down from 10 gives 1..9, then 30 more give 11..40; 10 stays selected at index 9.
                final ArrayList<Integer> values = initSelectorValues(10, 1, picker);
                String[] vs = new String[values.size()];
                for (int i = 0; i < vs.length; i++) {
                    vs[i] = values.get(i) + "";
                }
                picker.setValues(vs);
                picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                    @Override
                    public void onItemSelected(int index) {
                        countStr = (int) values.get(index) + "";
                    }
                });
                ll.addView(v);
            }
            if (currentAction.getWeight1Enable().equals("1")) {
                View v = View.inflate(mContext, R.layout.item_video_selector, null);
                TextView titleTv = (TextView) v.findViewById(R.id.tv_video_title);
                titleTv.setText("使用了多少重量？(KG)");
                HorizontalPicker picker = (HorizontalPicker) v.findViewById(R.id.hp_video_selector);
                weightStr = 10 + "";
                // The float overload is chosen because of 2.5f. This gives 2.5, 5.0 and 7.5 below
                // 10.0 and 36 steps up to 100.0, and the labels read like "10.0".
                final ArrayList<Float> values = initSelectorValues(10, 2.5f, 36, picker);
                String[] vs = new String[values.size()];
                for (int i = 0; i < vs.length; i++) {
                    vs[i] = values.get(i) + "";
                }
                picker.setValues(vs);
                picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                    @Override
                    public void onItemSelected(int index) {
                        weightStr = values.get(index) + "";
                    }
                });
                ll.addView(v);
            }
        }
    }

    /**
     * Adds up to 10 positive values below the start, ending at the first value that is 0 or less.
     * The start is then selected at the last index, and 30 values are added above it.
     */
    private ArrayList<Integer> initSelectorValues(int value, int step, HorizontalPicker picker) {
        ArrayList<Integer> values = new ArrayList<Integer>();
        values.add(value);
        for (int i = 0; i < 10; i++) {
            int selected = value - (i + 1) * step;
            if (selected > 0) {
                values.add(0, selected);
            } else {
                break;
            }
        }
        picker.setSelectedItem(values.size() - 1);
        picker.setSideItems(3);
        for (int i = 0; i < 30; i++) {
            values.add(value + (i + 1) * step);
        }
        return values;
    }

    /**
     * Same as the two-argument version, but count limits both the values below and the values
     * above.
     */
    private ArrayList<Integer> initSelectorValues(int value, int step, int count, HorizontalPicker picker) {
        ArrayList<Integer> values = new ArrayList<Integer>();
        values.add(value);
        for (int i = 0; i < count; i++) {
            int selected = value - (i + 1) * step;
            if (selected > 0) {
                values.add(0, selected);
            } else {
                break;
            }
        }
        picker.setSelectedItem(values.size() - 1);
        picker.setSideItems(3);
        for (int i = 0; i < count; i++) {
            values.add(value + (i + 1) * step);
        }
        return values;
    }

    /**
     * Float version of the counted builder, used for weights in fractional steps.
     */
    private ArrayList<Float> initSelectorValues(float value, float step, int count, HorizontalPicker picker) {
        ArrayList<Float> values = new ArrayList<Float>();
        values.add(value);
        for (int i = 0; i < count; i++) {
            float selected = value - (i + 1) * step;
            if (selected > 0) {
                values.add(0, selected);
            } else {
                break;
            }
        }
        picker.setSelectedItem(values.size() - 1);
        picker.setSideItems(3);
        for (int i = 0; i < count; i++) {
            values.add(value + (i + 1) * step);
        }
        return values;
    }

    /**
     * Page shown in the summary grid, at 12 actions per page.
     */
    protected int currentPage = 0;
    /**
     * Sum over the session. Plain actions add their unit calorie in showFinishDialog, and recorded
     * ones add their computed value in addAction. The summary rounds it up.
     */
    float totalCalorine = 0;

    /**
     * Pauses music and replaces any open dialog with the summary. It shows calories rounded up and
     * minutes rounded up, so 61 seconds shows as 2 minutes. The friends button expects result code
     * 111 in onActivityResult.
     */
    private void showTrainFinishDialog() {
        audioContrl.pause();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (trainDialog != null && trainDialog.isShowing()) {
            trainDialog.cancel();
        }
        // 25 actions give ceil(25 / 12) = 3 pages; the right arrow starts visible only when there
        // are more than 12.
        final int pageCount = (int) Math.ceil(actionList.size() * 1.0f / 12);
        trainDialog = new Dialog(mContext, R.style.full_dialog);
        trainDialog.setContentView(R.layout.dg_video_train_finish);
        trainDialog.setCancelable(false);
        Window window = trainDialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((TextView) window.findViewById(R.id.tv_train_finish_name)).setText(trainBean.getNick());
        TextView tipTv = (TextView) window.findViewById(R.id.tv_train_finish_cal);
        final ImageView leftIv = (ImageView) window.findViewById(R.id.iv_left);
        final ImageView rightIvIv = (ImageView) window.findViewById(R.id.iv_right);
        tipTv.setText("总燃烧:" + (int) Math.ceil(totalCalorine));
        ((TextView) window.findViewById(R.id.tv_train_finish_time))
                .setText("总时长:" + (int) Math.ceil(playTime / 60f) + "分钟");
        final GridView gv = (GridView) window.findViewById(R.id.gv_train_actions);
        gv.setAdapter(new c(mContext, actionList, currentPage));
        if (actionList.size() > 12) {
            rightIvIv.setVisibility(View.VISIBLE);
        }
        rightIvIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage++;
                // With 3 pages, going from page 0 to 1 keeps the arrow, and going from 1 to 2
                // hides it.
                if (pageCount - 1 <= currentPage) {
                    rightIvIv.setVisibility(View.GONE);
                }
                leftIv.setVisibility(View.VISIBLE);
                gv.setAdapter(new c(mContext, actionList, currentPage));
            }
        });
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage--;
                if (0 >= currentPage) {
                    leftIv.setVisibility(View.GONE);
                }
                rightIvIv.setVisibility(View.VISIBLE);
                gv.setAdapter(new c(mContext, actionList, currentPage));
            }
        });
        window.findViewById(R.id.btn_train_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivityForResult(new Intent(mActivity, FriendSelectActivity.class), 111);
            }
        });
        // Sharing sends the training name as plain text through the chooser. While MainActivity.a
        // is true the button is disabled instead.
        if (!MainActivity.a) {
            window.findViewById(R.id.btn_train_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, trainBean.getNick());
                    startActivity(Intent.createChooser(share, null));
                }
            });
        } else {
            window.findViewById(R.id.btn_train_share).setEnabled(false);
            window.findViewById(R.id.btn_train_share).setOnClickListener(null);
        }
        window.findViewById(R.id.btn_train_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        trainDialog.show();
    }

    /**
     * Looks up a stored copy by remote path first. Without one it downloads to mApp.i() plus ae.r
     * of the path. On success it saves a VideoInfoBean linking the remote path to the local file
     * and restarts the current action; on failure it marks online play.
     */
    private void downloadVideo(String dir, final String currentVideoPath) {
        isOnlinePlay = false;
        VideoInfoBean downloadVideo = getDownloadVideo(currentVideoPath);
        if (downloadVideo == null) {
            httpHandler = httpDownload.download(currentVideoPath, mApp.i() + "/" + ae.r(currentVideoPath),
                    true, true, new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // For example, 3 MB received of 12 MB gives 25.
                            downloadPercentage = (int) (current * 100f / total);
                            log.b("downloadPercentage = " + downloadPercentage);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                            VideoInfoBean videoBean = new VideoInfoBean();
                            videoBean.setTrainnick(trainBean.getNick());
                            videoBean.setVideopath(currentVideoPath);
                            videoBean.setUserid(mApp.e().getId());
                            videoBean.setPath(fileResponseInfo.result.getPath());
                            try {
                                db.saveOrUpdate(videoBean);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            playNewView();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            isOnlinePlay = true;
                        }
                    });
        } else {
            downloadPercentage = 100;
            log.b("already download--------");
        }
    }

    int picIndex;

    /**
     * Index into actionList of the current action. The buttons and getNextAction keep it between 0
     * and size - 1.
     */
    int playIndex = 0;
    int bufferIndex = 0;

    /**
     * Sends request 242; its reply hands the list to audioContrl only when it is non-empty.
     */
    final void getMusicList() {
        Map<String, String> map = new HashMap<String, String>();
        if (trainId == null) {
            map.put("train", "0");
        } else {
            map.put("train", trainId);
        }
        map.put("action", actionList.get(playIndex).getId());
        requestMapNet(242, "/interface/home/music", map, mApp.f(), false);
    }

    /**
     * Takes the action at playIndex. While the label reads "图片模式", it enters play mode, clears
     * music and loads the video with the playing layout; otherwise it clears music and starts the
     * slideshow. The request-219 reply runs the same branch.
     */
    private void geActionDetail() {
        currentAction = actionList.get(playIndex);
        if (videoModeTv.getText().toString().equals("图片模式")) {
            startPlayMode();
            changeAudio();
            changeVideo();
            play();
        } else {
            changeAudio();
            showPics();
        }
    }

    /**
     * True while an intro clip plays. onCompletion(MediaPlayer) reads it to chain to the main
     * clip, and resume reads it to decide whether to restart the timer.
     */
    boolean isPreVideo;
    boolean isPlay = false;
    boolean isInPlayMode = false;
    boolean isOnlinePlay = false;

    /**
     * The spinner shows until onPrepared hides it. An intro clip takes priority over the main
     * clip; with neither set, nothing is loaded and the spinner stays.
     */
    final void changeVideo() {
        pb_progress.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(currentAction.getPrevideo())) {
            isPreVideo = true;
            changePreVideo();
        } else if (!TextUtils.isEmpty(currentAction.getVideo())) {
            isPreVideo = false;
            changeMainVideo();
        }
    }

    /**
     * Stores the result on the device when the network branch in addAction is not taken. Only
     * enabled fields are written, the date is in epoch seconds, and the rest dialog follows, as
     * after a successful request 221.
     */
    private void saveAction() {
        TrainedActionBean action = new TrainedActionBean();
        action.setActionId(currentAction.getId());
        action.setUserID(mApp.e().getId());
        if (currentAction.getTimeEnable().equals("1")) {
            action.setTime(timeStr);
        }
        if (currentAction.getWeight1Enable().equals("1")) {
            action.setWeight1(weightStr);
        }
        if (currentAction.getCountEnable().equals("1")) {
            action.setCount(countStr);
        }
        if (currentAction.getGroupEnable().equals("1")) {
            action.setGroup(groupStr);
        }
        action.setDate(System.currentTimeMillis() / 1000 + "");
        try {
            MyApplication.l.saveOrUpdate(action);
        } catch (DbException e) {
            e.printStackTrace();
        }
        showRestDialog();
    }

    /**
     * Within the list, it resets the view and plays the next action. Past the end, it clamps the
     * index back to the last action, leaves play mode and shows the summary. Then, unless
     * MainActivity.a is set, it stores the training through saveTrain when ae.a(mContext) is
     * false, or uploads it through addTrain when it is true.
     */
    final void getNextAction() {
        playIndex++;
        actionPlayTime = 0;
        if (playIndex < actionList.size()) {
            resetView();
            playNewView();
        } else {
            playIndex = actionList.size() - 1;
            isInPlayMode = false;
            showTrainFinishDialog();
            if (!MainActivity.a) {
                if (!ae.a(mContext)) {
                    saveTrain();
                } else {
                    addTrain();
                }
            }
        }
    }

    /**
     * Calories start from the unit value and are multiplied by groups and by count when those are
     * above 0. Weight then scales them by 1 + weight * 0.4 / recorded weight. For example, unit 5,
     * 3 groups and 10 reps give 150; 20 kg against a record of 40 kg gives 150 * 1.2 = 180. When
     * MainActivity.a is true nothing is sent or added.
     */
    final void addAction() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", currentAction.getId());
        String record = "";
        float calorie = Float.parseFloat(currentAction.getUnitCalorie());
        if (currentAction.getTimeEnable().equals("1")) {
            map.put("timecon", timeStr);
        }
        if (currentAction.getGroupEnable().equals("1")) {
            map.put("group", groupStr);
            record = groupStr + "组";
            int group = Integer.parseInt(groupStr);
            if (group > 0) {
                calorie = calorie * group;
            }
        }
        if (currentAction.getCountEnable().equals("1")) {
            map.put("count", countStr);
            record += "x" + countStr + "次";
            int count = Integer.parseInt(countStr);
            if (count > 0) {
                calorie = calorie * count;
            }
        }
        if (currentAction.getWeight1Enable().equals("1")) {
            map.put("weight1", weightStr);
            record += "x" + weightStr + "公斤";
            float weight = Float.parseFloat(weightStr);
            float weight1 = Float.parseFloat(currentAction.getWeight1Record());
            if (weight > 0 && weight1 > 0) {
                calorie = calorie * (1 + weight * 0.4f / weight1);
            }
        }
        if (!MainActivity.a) {
            if (ae.a(mActivity)) {
                // A successful reply to 221 opens the rest dialog; saveAction opens it directly.
                requestMapNet(221, "/interface/atpr/action", map, null);
            } else {
                saveAction();
            }
            currentAction.setCalorie((int) Math.ceil(calorie) + "");
            totalCalorine += Math.ceil(calorie);
            currentAction.setRecord(record);
        }
    }

    /**
     * Action ids are joined with commas, for example "12,15,9", with the trailing comma cut off;
     * with no actions the field is left unset. It then returns to MainActivity with CLEAR_TOP and
     * closes this screen.
     */
    private void saveTrain() {
        TrainedTrainBean trainedTrain = new TrainedTrainBean();
        trainedTrain.setTrainId(trainId);
        if (!TextUtils.isEmpty(planId)) {
            trainedTrain.setPlanid(planId);
        }
        trainedTrain.setUserid(mApp.e().getId());
        trainedTrain.setDate(System.currentTimeMillis() / 1000 + "");
        StringBuilder sb = new StringBuilder();
        for (ActionDetailBean action : actionList) {
            sb.append(action.getId());
            sb.append(",");
        }
        if (sb.length() > 0) {
            trainedTrain.setActions(sb.substring(0, sb.length() - 1));
        }
        try {
            MyApplication.g().saveOrUpdate(trainedTrain);
        } catch (DbException e) {
            e.printStackTrace();
        }
        intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The calorie field is sent as "0"; the reply comes back as request 243.
     */
    final void addTrain() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("train", trainId);
        map.put("calorie", "0");
        requestMapNet(243, "/interface/atpr/train", map, mApp.f());
    }

    Dialog trainDialog;

    /**
     * Called with the friend chosen on the screen opened by the summary's friends button; the
     * reply comes back as 223.
     */
    private void inviteTrain(String friendId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend", friendId);
        map.put("train", trainId);
        requestMapNet(223, "/interface/invite/", map, mApp.f());
    }

    final void updateWeight(String weight) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("weight", weight);
        requestMapNet(259, "/interface/user/weight", map, mApp.f());
    }

    /**
     * The base class runs first. Each branch parses the reply with gson.a and acts only when the
     * status is 0, and a parse error of type af is only printed.
     */
    @Override
    protected void dispatcherResponse(int requestType, JSONObject response, f<String, Object> heads) {
        super.dispatcherResponse(requestType, response, heads);
        switch (requestType) {
            case 219:// 动作详情
                try {
                    ActionDetailResultBean resultBean = gson.a(response.toString(), ActionDetailResultBean.class);
                    if (resultBean.getStatus() == 0) {
                        currentAction = resultBean.getData();
                        if (videoModeTv.getText().toString().equals("图片模式")) {
                            startPlayMode();
                            changeAudio();
                            changeVideo();
                            play();
                        } else {
                            changeAudio();
                            showPics();
                        }
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;
            case 242:// 获取音乐列表
                try {
                    MusicResultBean musicBeanResult = gson.a(response.toString(), MusicResultBean.class);
                    if (musicBeanResult.getStatus() == 0) {
                        if (musicBeanResult.getData().size() > 0 && audioContrl != null) {
                            audioContrl.setDataUrl(musicBeanResult.getData());
                        }
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;

            case 221:
                try {
                    LogBean result = gson.a(response.toString(), LogBean.class);
                    if (result.getStatus() == 0) {
                        showRestDialog();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;

            case 243:
                try {
                    TrainFinishResultBean finishResultBean = gson
                            .a(response.toString(), TrainFinishResultBean.class);
                    if (finishResultBean.getStatus() == 0) {
                        mVideoView.pause();
                        // Static flags on PlanDetailActivity mark today's plan training as done
                        // before its list is told to refresh.
                        if (PlanDetailActivity.isTodayTrain) {
                            PlanDetailActivity.isTodayTrained = true;
                            sendBroadcast(new Intent("updateplan"));
                        }
                        sendBroadcast(new Intent("updateHomeAction"));
                        sendBroadcast(new Intent("updateCalorine"));
                        updatePlan();
                        logId = finishResultBean.getData().getLogid();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;

            case 259:
                try {
                    StringResultBean result = gson.a(response.toString(), StringResultBean.class);
                    if (result.getStatus() == 0) {
                        Toast.makeText(mContext, result.getData(), Toast.LENGTH_SHORT).show();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;

            case 223:
                try {
                    StringResultBean result = gson.a(response.toString(), StringResultBean.class);
                    if (result.getStatus() == 0) {
                        Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
                    }
                } catch (af e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    String logId;

    /**
     * Acts only when the home plan's id matches this planId. With 5 stored trains and nextPosition
     * 2, it sets nextTrain to the id at index 2, nextPosition to "3" and over to "2". At position
     * 4, position + 1 is not below 5, so nothing changes.
     */
    private void updatePlan() {
        if (HomeFragment.planBean != null && HomeFragment.planBean.getPlanId().equals(planId)) {
            List<PlanTrainIdBean> trainIds = new ArrayList<PlanTrainIdBean>();
            try {
                trainIds = MyApplication.g()
                        .findAll(Selector.from(PlanTrainIdBean.class).where("planid", "=", planId));
                int position = Integer.parseInt(HomeFragment.planBean.getNextPosition());
                if (trainIds != null && trainIds.size() > 0 && position + 1 < trainIds.size()) {
                    HomeFragment.planBean.setNextTrain(trainIds.get(position).getTrainId() + "");
                    HomeFragment.planBean.setNextPosition((position + 1) + "");
                    HomeFragment.planBean.setOver(position + "");
                    MyApplication.g().saveOrUpdate(HomeFragment.planBean);
                    // Intent actions are case-sensitive, so this "updatePlan" and the "updateplan"
                    // sent in the 243 reply reach different receivers.
                    sendBroadcast(new Intent("updatePlan"));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // -1 is Activity.RESULT_OK; the chosen friend's id comes in the "friendId" extra.
                if (-1 == resultCode) {
                    inviteTrain(data.getStringExtra("friendId"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After the intro clip, the main clip loads and the spinner shows until onPrepared. After
        // the main clip, the action counts as finished.
        if (isPreVideo) {

            pb_progress.setVisibility(View.VISIBLE);
            log.a("main");
            changeMainVideo();
        } else {
            log.a("completion");
            onCompletion();
        }
    }

    private Button btn_left_confirm;
    private Button btn_right_cancel;

    /**
     * The no-network dialog is kept in the shared dialog field, replacing any record dialog
     * reference held there.
     */
    private void initDialog() {
        dialog = new NoNetWorkDialog(mContext);
        btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
    }

    /**
     * Confirm allows online play and closes the dialog; cancel closes it and leaves the screen.
     */
    public void showMyDiaLog() {
        initDialog();

        btn_left_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnlinePlay = true;
                hideDiaLog();
            }
        });

        btn_right_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDiaLog();
                finish();
            }
        });

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called more than once.
     */
    public void hideDiaLog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
