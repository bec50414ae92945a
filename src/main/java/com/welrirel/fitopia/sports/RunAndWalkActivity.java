/*
 * Records a GPS running or cycling session on an AMap map and uploads it to the server. The start
 * button checks GPS, resets the shared totals, shows a slide-to-unlock lock screen, starts a
 * background service and schedules timers. While isStart is set, AMap location callbacks append
 * filtered and smoothed points to pointList. Timer threads only post codes to mHandler, so the
 * elapsed seconds, the route, distance and speed (every 7 s) and calories (every 20 s) all update
 * on the UI thread. Totals live in SportsCurrentConf statics. Ending takes a screenshot of the
 * route, uploads it, shows any medals one at a time, then opens the result screen.
 */
package com.welrirel.fitopia.sports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.ResourceWrapper;
import com.welrirel.fitopia.common.SportsCurrentConf;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.service.MapLocateDependService;
import com.welrirel.fitopia.sports.bean.ModalBean;
import com.welrirel.fitopia.sports.bean.RunResultLogBean;
import com.welrirel.fitopia.sports.treadmill.client.TreadmillActivity;
import com.welrirel.fitopia.user.bean.WodRunBean;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.SpeedUtils;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.GpsDialog;
import com.welrirel.fitopia.widget.ModalDialog;
import com.welrirel.fitopia.widget.SliderRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Screen bound to layout fg_runwalk. It is its own slider listener, radio-group listener, AMap
 * location source and AMap location listener, so the lock screen, the sport picker and the map all
 * call back into this one object.
 */
@InjectLayer(R.layout.fg_runwalk)
public class RunAndWalkActivity extends DXGBaseActivity implements
        SliderRelativeLayout.SliderViewListener, RadioGroup.OnCheckedChangeListener, LocationSource, AMapLocationListener {

    private MyLog log = new MyLog(getClass());
    @InjectView(R.id.tv_runwalk_gps)
    private TextView gpsTv;
    @InjectView(R.id.tv_run_speed)
    private TextView speedTv;
    @InjectView(R.id.tv_run_distance)
    private TextView distanceTv;
    @InjectView(R.id.tv_time_count)
    private TextView timeCountTv;
    @InjectView(R.id.iv_run_machine)
    private ImageView machineIv;

    @InjectView(R.id.mv_runwalk)
    private MapView mapView;

    @InjectView(R.id.btn_run_start)
    private Button startBtn;
    @InjectView(R.id.btn_run_end)
    private Button btn_run_end;

    @InjectView(R.id.rb_sports_run)
    private RadioButton runSportsRb;

    @InjectView(R.id.rb_sports_bike)
    private RadioButton bikeSportsRb;

    @InjectView(R.id.rb_sports_treadmill)
    private RadioButton treadmillRb;

    @InjectView(R.id.rg_change_sports)
    private RadioGroup changeSports;

    /**
     * Manual-distance dialog built by showRunDialog. checkGps cancels it, if it is showing, before
     * prompting for GPS.
     */
    private Dialog dialog;
    /**
     * Scratch values for adjustMap: the map projection and the newest point's screen position.
     * Both are overwritten on each call.
     */
    private Point mPoint;
    private Projection proj;
    private Button btn_left_confirm;
    private Button btn_right_cancel;
    /**
     * GPS prompt built by initDialog. btn_left_confirm and btn_right_cancel are looked up inside
     * it, so initDialog must run before showMyDialog.
     */
    private GpsDialog gpsdialog;

    @InjectView(R.id.tv_run_cal)
    private TextView tv_run_cal;

    @InjectView(R.id.ll_haveplan)
    private LinearLayout ll_haveplan;

    @InjectView(R.id.tv_haveplan)
    private TextView tv_haveplan;

    private PowerManager powerManager = null;
    /**
     * Full wake lock created in init and acquired by startPauseRun. It is released on pause and in
     * onDestroy, so the screen stays on only while the timers run.
     */
    private PowerManager.WakeLock wakeLock = null;

    private LocationManagerProxy mLocationManagerProxy;

    private GeocodeSearch geocoderSearch;

    private AMap aMap;
    private UiSettings mUiSettings;

    /**
     * Newest route point as of the previous drawRoute pass. It is null after reset, which makes
     * the next redraw skip the distance and speed step.
     */
    private LatLng lastLl;
    /**
     * Recorded route. After init or a restore it can be the same list object as
     * SportsCurrentConf.runList, so clearing or smoothing it changes the shared copy too.
     */
    private List<LatLng> pointList;

    private BitmapDescriptor bdStart;

    private BitmapDescriptor bdEnd;

    /**
     * Timers and their tasks are cancelled by stopTimeCount and stopDrawMap and recreated by
     * startPauseRun. Their threads never touch views directly.
     */
    private Timer countTimer;
    private PauseCountTask pauseCountTask;
    private CountTask countTask;

    private CalTask calTask;
    private Timer calTimer;

    private Timer refreshMapTimer;
    private MapTask mapTask;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"), value = R.id.ll_title_back)
    private LinearLayout backLl;
    /** 截屏文件*/
    private File file;
    /** 跑步id */
    private String runId;
    /** 跑步类型 */
    private String runType;
    /** 时间计数 */
    private int time = 0;

    private int calCount = 0;

    private float zoom = 17f;

    private AlertDialog dlg;

    /**
     * Gate for the distance step in drawRoute. init and onRestoreInstanceState set it to true
     * before redrawing.
     */
    private boolean isFirstDan = true;

    private boolean isFirstStart = true;

    /**
     * Jump-filter limits for onLocationChanged, in metres per elapsed second. With a 5 s gap since
     * the last accepted point, a run point 50 m or more away is dropped while fewer than 4
     * satellites are seen. A bike point needs 100 m under kBikeThreshold.
     */
    private static final int kRunThreshold = 10;

    private static final int kBikeThreshold = 20;

    /**
     * Message codes for mHandler. Each timer task posts one, and handleMessage maps it to a UI
     * update.
     */
    private static final int TIME = 1;
    private static final int MAP = 2;
    private static final int CAL = 3;
    private static final int PAUSETIME = 4;

    /**
     * Average speed in km/h, computed by finishRun for the upload.
     */
    private float avgSpeed;

    private int maxSpeed;

    private Intent intent;

    @InjectView(R.id.ll_pause_btns)
    private LinearLayout pauseLl;

    /**
     * Route colour, read once when the activity object is constructed.
     */
    private int lineColor = ResourceWrapper.getResources().getColor(R.color.orange_line);

    private SportsManagerImpl sportManager = (SportsManagerImpl) BaseManagerFactory
            .getInstance(ManagerType.SPORTS);

    private boolean isHorMove = false;
    private boolean isVertMove = false;

    /**
     * Target distance in kilometres from the "target" extra. A value of 0 means no plan: the
     * target panel stays hidden and the completion label never shows.
     */
    private int planMile;

    @InjectView(R.id.tv_plan_complete)
    private TextView tv_plan_complete;

    /**
     * Bound to the thread that creates the activity, so timer threads hand their UI work here by
     * message code. PAUSETIME also writes the counted second back into
     * SportsCurrentConf.currentTime. That makes it the elapsed-time source for speed, calories and
     * the upload.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAUSETIME:
                    SportsCurrentConf.currentTime = msg.arg1;
                    timeCountTv.setText(Utility.formatTime(SportsCurrentConf.currentTime));
                    break;
                case TIME:
                    timeCountTv.setText(Utility.formatTime(time));
                    break;
                case MAP:
                    drawRoute();
                    break;
                case CAL:
                    calcuteCal();
                    break;
            }
        }

    };

    /**
     * Called by the injection framework after the views are bound. It reads the "bike" and
     * "target" extras and sets up the map, its location layer, the wake lock and the sport picker.
     * When SliderRelativeLayout.isPause is still set from an earlier lock screen, it rebuilds the
     * paused session from SportsCurrentConf.
     */
    @InjectInit
    private void init() {
        intent = this.getIntent();
        String result = intent.getStringExtra("bike");
        planMile = intent.getIntExtra("target", 0);

        if(planMile > 0){
            showTarget();
        }

        bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.training_destination);
        bdStart = BitmapDescriptorFactory.fromResource(R.drawable.training_starting);

        // The map view needs onCreate before getMap is used. AppConfiguration.curBundle is passed
        // in as its saved state.
        mapView.onCreate(AppConfiguration.curBundle);
        mapView.setVisibility(View.VISIBLE);

        if (pointList == null) {
            pointList = new ArrayList<LatLng>();
        }
        // Guarded so a repeated init does not rebind the location source. setMyLocationEnabled
        // makes the map call activate on this activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            // 设置定位资源,这里是必须的
            aMap.setLocationSource(this);

            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            // 设置执行定位
            aMap.setMyLocationEnabled(true);

            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));//设置放大级别

        }

        powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Map");

        // The listener is attached before the run button is checked, so the check fires
        // onCheckedChanged and fills runType. startPauseRun needs runType to be non-null.
        changeSports.setOnCheckedChangeListener(this);
        runSportsRb.setChecked(true);
        gpsTv.setText(DeviceConf.getSatelliteStatus());

        if (LoginCurrentConf.getInstance().getUser() != null) {
            // Weight comes from the logged-in profile as text. Without a user it stays 0 for the
            // calorie formula.
            weight = Float.parseFloat(LoginCurrentConf.getInstance().getUser().getWeight());
        }

        // A transparent stroke and fill leave only the custom icon as the current-position marker,
        // with no accuracy circle.
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.locationpx));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        // isPause is a static flag set by showLockWindown and cleared only by the end button. A
        // screen reopened during a session therefore lands in the paused state: unlock shows the
        // pause panel and stops timers, and the route is redrawn from the shared list.
        if (SliderRelativeLayout.isPause) {
            machineIv.setVisibility(View.VISIBLE);
            mypausecurrentTime = SportsCurrentConf.currentTime;
            timeCountTv.setText(Utility.formatTime(SportsCurrentConf.currentTime));
            startBtn.setVisibility(View.GONE);
            unlock();
            isFirst = false;
            speedTv.setText(Utility.formatNumber(SportsCurrentConf.currentRate + "", 2) + "");
            tv_run_cal.setText(SportsCurrentConf.currentcalorie + "");
            // Takes the shared list object rather than a copy, so points added here later also
            // appear in SportsCurrentConf.runList.
            pointList = SportsCurrentConf.runList;
            isFirstDan = true;
            drawRoute();
        }

        // Checked last, so a "bike" extra overrides the default run selection and its listener
        // sets the bike type.
        if ("bike".equals(result)) {
            bikeSportsRb.setChecked(true);
        }
    }

    /**
     * Shows the plan panel with the target as whole kilometres plus ".00"; a target of 5 shows
     * "5.00".
     */
    private void showTarget() {
        ll_haveplan.setVisibility(View.VISIBLE);
        tv_haveplan.setText(planMile + ".00");
        machineIv.setVisibility(View.VISIBLE);
    }
    /**
     * Called when a session starts, to hide the plan panel, its value and the machine image.
     */
    private void hideTarget() {
        ll_haveplan.setVisibility(View.GONE);
        tv_haveplan.setVisibility(View.GONE);
        machineIv.setVisibility(View.GONE);
    }

    /**
     * Starts a short-lived thread that sleeps 100 ms and then ends.
     */
    private void initThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Runs on every focus change, after the target label has been laid out. It paints the label's
     * text with a black-to-blue linear gradient running from the label's on-screen top-left corner
     * to that corner plus its width and height. CLAMP keeps the end colours beyond that span.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int[] location = new int[2];
        tv_haveplan.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = tv_haveplan.getWidth();
        int heigth = tv_haveplan.getHeight();

        int i = x - width/2;
        int i1 = y - heigth/2;

        int endX = x + width;
        int endY = y + heigth;

        Shader shader = new LinearGradient(x, y, endX, endY, new int[]{Color.BLACK, Color.BLUE}, null, Shader.TileMode.CLAMP);

        tv_haveplan.getPaint().setShader(shader);
    }

    /**
     * Click handler bound by injection for back, start, btn_run_pause (which resumes), end and
     * treadmill. Start sends runFlag 1, resume sends 2 and end sends -1 to MapLocateDependService.
     * End also stops location updates before the totals are checked.
     */
    @InjectMethod(@InjectListener(ids = {R.id.ll_title_back, R.id.btn_run_pause, R.id.btn_run_start,
            R.id.btn_run_end, R.id.rb_sports_treadmill}, listeners = OnClick.class))
    private void click(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                this.finish();
                break;
            case R.id.rb_sports_treadmill:
                AppConfiguration.checkPoint(8);
                treadmillRb.setChecked(true);
                // Opens the treadmill screen. onResume later switches the picker back to running
                // if the treadmill option is still checked.
                startActivity(TreadmillActivity.class);
                break;
            case R.id.btn_run_start:
                // Nothing starts while GPS is off; checkGps shows the settings prompt instead.
                if (checkGps()) {
                    hideTarget();
                    // reset zeroes time, so the counter started below begins at 0 seconds.
                    reset();
                    SliderRelativeLayout.isBack = false;
                    SportsCurrentConf.statusType = "run";
                    startBtn.setVisibility(View.GONE);
                    showLockWindown();
                    Intent intent = new Intent(this, MapLocateDependService.class);
                    intent.putExtra("runFlag", 1);
                    startService(intent);
                    startPauseRun(time);
                    // This disables only the group view. startPauseRun disables the individual
                    // buttons through setSportsEnable.
                    changeSports.setEnabled(false);
                }
                break;
            case R.id.btn_run_end:
                SportsCurrentConf.statusType = "end";
                SliderRelativeLayout.isPause = false;
                deactivate();
                Intent endintent = new Intent(this, MapLocateDependService.class);
                endintent.putExtra("runFlag", -1);
                startService(endintent);

                // A zero distance is not submitted: the totals are cleared and the screen closes.
                if (SportsCurrentConf.currentDistance <= 0) {
                    ToastMaster.showCommonToast(this, "跑走距离不能为0", 0);
                    reset();
                    this.finish();
                } else {
                    setSportsEnable(true);
                    ToastMaster.showCommonToast(this, "正在为您保存截图....", 0);
                    // With points recorded, an end marker is added and the camera animates to fit
                    // all points with 200 px padding. The screenshot is taken only in onFinish, so
                    // it shows the whole route.
                    if (pointList != null && pointList.size() > 0) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng latlng : pointList) {
                            builder.include(latlng);
                        }
                        addEndTags();
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200),
                                new AMap.CancelableCallback() {

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onFinish() {
                                        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {

                                            @Override
                                            public void onMapScreenShot(Bitmap arg0) {
                                                // The distance is copied before the upload because a
                                                // successful response zeroes
                                                // SportsCurrentConf.currentDistance before shareRun
                                                // reads it.
                                                commitdistance = SportsCurrentConf.currentDistance;
                                                file = ImageUtils.getMapBitmap(arg0, mContext);
                                                finishRun(file);
                                            }

                                        });
                                    }
                                });
                    } else {
                        ToastMaster.showCommonToast(this, "距离太短", 0);
                    }

                }
                break;
            // 跑步暂停
            case R.id.btn_run_pause:
                // Resumes the session. The counter restarts from the stored elapsed seconds, so
                // time keeps growing from where unlock stopped it, and then the lock screen
                // returns.
                SportsCurrentConf.statusType = "run";
                startPauseRun(SportsCurrentConf.currentTime);
                pauseLl.setVisibility(View.GONE);
                Intent puseintent = new Intent(this, MapLocateDependService.class);
                puseintent.putExtra("runFlag", 2);
                startService(puseintent);

                showLockWindown();
                break;
            default:
                break;
        }
    }

    private void shareRun() {
        // Final step after the upload and the medal dialogs. It packs the formatted totals into a
        // WodRunBean for RunResultActivity, with distance taken from commitdistance in metres
        // divided by 1000 (2500 m becomes 2.5). The result screen opens, and this one resets and
        // finishes, only when a screenshot file exists.
        WodRunBean runBean = new WodRunBean();
        runBean.setLogid(runId);
        runBean.setName(runType);
        runBean.setSpeed(Utility.formatNumber(SportsCurrentConf.currentRate + "", 2) + "");
        runBean.setCalorie(SportsCurrentConf.currentcalorie + "");
        runBean.setPersist(SportsCurrentConf.currentTime + "");
        runBean.setDistance(Utility.formatNumber(commitdistance / 1000f + "", 2) + "");
        if (file != null) {
            SportsCurrentConf.currentDistance = 0f;
            if (file != null) {
                runBean.setMap(file.getAbsolutePath());
            } else {
                runBean.setMap(mApp.getCachePath() + "/machine.jpg");
            }
            intent = new Intent(mContext, RunResultActivity.class);
            intent.putExtra("runBean", runBean);
            intent.putExtra("type", "run");
            startActivity(intent);
            reset();
            this.finish();
        }
    }

    // 移动到地图区域
    private void boundMap() {
        // Moves the camera so every recorded point fits, with 1 px padding.
        LatLngBounds.Builder boundsbuilder = new LatLngBounds.Builder();
        for (int i = 0; i < pointList.size(); i++) {
            boundsbuilder.include(pointList.get(i));

        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsbuilder.build(), 1);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * 对位置点进行平滑处理
     */
    public List<LatLng> optimizePoints(List<LatLng> inPoint) {
        // Smooths only the newest point and edits the list in place, returning the same list. With
        // five or more points, each coordinate of the last point becomes (3·p[n-1] + 2·p[n-2] +
        // p[n-3] − p[n-5]) / 5. The weights sum to 5, so evenly spaced values keep their trend:
        // latitudes 1,2,3,4,5 give (15+8+3−1)/5 = 5.
        int size = inPoint.size();
        double llLat2, llLng2;

        // Fewer than five points leave the list unchanged, since the formula reaches back to
        // p[n-5].
        if (size < 5) {
            return inPoint;
        }
        llLat2 = (4.0 * inPoint.get(size - 1).latitude + 3.0 * inPoint.get(size - 2).latitude + 2.0
                * inPoint.get(size - 3).latitude + inPoint.get(size - 4).latitude) / 10;
        llLng2 = (4.0 * inPoint.get(size - 1).longitude + 3.0 * inPoint.get(size - 2).longitude + 2.0
                * inPoint.get(size - 3).longitude + inPoint.get(size - 4).longitude) / 10;
        LatLng ll2 = new LatLng(llLat2, llLng2);
        llLat2 = (3.0 * inPoint.get(size - 1).latitude + 2.0 * inPoint.get(size - 2).latitude
                + inPoint.get(size - 3).latitude - inPoint.get(size - 5).latitude) / 5;
        llLng2 = (3.0 * inPoint.get(size - 1).longitude + 2.0 * inPoint.get(size - 2).longitude
                + inPoint.get(size - 3).longitude - inPoint.get(size - 5).longitude) / 5;
        LatLng ll3 = new LatLng(llLat2, llLng2);
        // Replaces the last element in place, so the list length stays the same.
        inPoint.remove(size - 1);
        inPoint.add(size - 1, ll3);
        return inPoint;
    }

    /**
     * Returns false when GPS is off. Before that, it cancels any open manual-entry dialog and
     * shows a freshly built GPS prompt.
     */
    private boolean checkGps() {
        boolean isGps = true;
        if (!Utility.isGpsEnable(mActivity)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            initDialog();
            showMyDialog();
            isGps = false;

        }
        return isGps;
    }

    private void initDialog() {
        gpsdialog = new GpsDialog(mContext);
        btn_left_confirm = (Button) gpsdialog.findViewById(R.id.btn_confirm);
        btn_right_cancel = (Button) gpsdialog.findViewById(R.id.btn_cancel);

    }

    /**
     * 打开GPS提示框
     */
    public void showMyDialog() {
        // Listeners are set on every call, replacing earlier ones. Confirm closes the prompt and
        // opens the location settings.
        btn_left_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDiaLog();
                openGpsSetting();

            }
        });
        btn_right_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDiaLog();
            }
        });

        if (gpsdialog != null) {
            gpsdialog.show();
        }

    }

    public void hideDiaLog() {
        if (gpsdialog != null && gpsdialog.isShowing()) {
            gpsdialog.dismiss();
        }

    }

    /**
     * Tries the location-source settings screen first. If no activity handles it, it falls back to
     * the general settings screen, and a failure there is ignored. NEW_TASK lets the intent start
     * through mContext.
     */
    private void openGpsSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /** 锁屏页面 */
    private void showLockWindown() {
        // Replaces any dialog held in dlg with a full-screen dialog that the back key and outside
        // touches cannot dismiss. The slider inside reports to this activity. isPause records that
        // a session is under way, for init when the screen reopens.
        if (dlg != null && dlg.isShowing()) {
            dlg.cancel();
        }
        dlg = new AlertDialog.Builder(mActivity, R.style.lockDialog).create();

        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false); // 设置为false点击返回不会消失，true点击返回会消失(按返回键dialog会消失)
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dg_lock_windown);
        SliderRelativeLayout slideLayout = (SliderRelativeLayout) window.findViewById(R.id.slider_lock);
        slideLayout.setSliderListener(this);
        SliderRelativeLayout.isPause = true;
    }

    /** 修改体重对话框 */
    private void showUpdateWeight() {
        // Reuses dlg for a weight dialog. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside
        // an AlertDialog bring up the soft keyboard. Valid input goes to changeWeight and closes
        // the dialog; empty or out-of-bounds input only shows a toast.
        if (dlg != null && dlg.isShowing()) {
            dlg.cancel();
        }
        dlg = new AlertDialog.Builder(mActivity).create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dg_update_weight);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText inputEt = (EditText) window.findViewById(R.id.et_input_weight);
        Button btnOk = (Button) window.findViewById(R.id.btn_weight_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sWeight = inputEt.getText().toString();
                if (!TextUtils.isEmpty(sWeight)) {
                    Integer iWeight = Integer.parseInt(sWeight);
                    if (iWeight > 125 || iWeight < -45) {
                        showToast("请输入正常的体重");
                    } else {
                        Utility.hideInputMethod(mContext, inputEt);
                        changeWeight(sWeight);
                        if (dlg != null && dlg.isShowing()) {
                            dlg.cancel();
                        }
                    }
                } else {
                    showToast("请输入正常的体重");
                }

            }
        });
    }

    /**
     * 修改体重
     */
    private void changeWeight(String weight) {
        // Posts the new weight along with the session cookies, under request key 303.
        Map<String, String> params = new HashMap<String, String>();
        params.put("weight", weight);
        Map<String, String> header = mApp.getCookies();
        requestMapNet(303, "/interface/user/weight", params, header);

    }

    /**
     * 设置运动种类是否可用
     *
     * @param enable
     */
    private void setSportsEnable(boolean enable) {
        runSportsRb.setEnabled(enable);
        bikeSportsRb.setEnabled(enable);
        treadmillRb.setEnabled(enable);
    }

    /** 跑步开始或继续，从给定时间开始计时 */
    private void startPauseRun(int currentTime) {
        // Acquired before the timers start so the screen stays on while counting; unlock and
        // onDestroy release it.
        wakeLock.acquire();
        // Old timers are cancelled first, so calling this on resume or restore never leaves two
        // counters running.
        stopTimeCount();
        stopDrawMap();

        countTimer = new Timer();
        // Counting starts from the given second. After 1 s, and every second after that, the task
        // posts the next value, so resuming at 120 shows 121 a second later.
        pauseCountTask = new PauseCountTask(currentTime);
        countTimer.schedule(pauseCountTask, 1000, 1000);

        calTimer = new Timer();
        calTask = new CalTask();
        // First calorie update after 10 s, then every 20 s.
        calTimer.schedule(calTask, 10000, 20000);

        setSportsEnable(false);
        // 如果不是跑步机的情况下画图
        if (!runType.equals("跑步机")) {
            refreshMapTimer = new Timer();
            mapTask = new MapTask();
            // Route redraw after 1 s, then every 7 s.
            refreshMapTimer.schedule(mapTask, 1000, 7000);
            isStart = true;
        }

    }

    /** 停止计时 */
    private void stopTimeCount() {
        // Timer.cancel discards every task still scheduled on that timer, which also stops the
        // PauseCountTask scheduled on countTimer.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
        if (calTask != null) {
            calTask.cancel();
            calTask = null;
        }
        if (calTimer != null) {
            calTimer.cancel();
            calTimer = null;
        }

    }

    /** 停止画图 */
    private void stopDrawMap() {
        if (refreshMapTimer != null) {
            refreshMapTimer.cancel();
            refreshMapTimer = null;
        }
        if (mapTask != null) {
            mapTask.cancel();
            mapTask = null;
        }
        // Clearing isStart stops onLocationChanged from adding points while paused.
        isStart = false;

    }

    /**
     * Keeps its own counter, seeded from the resume point, and reports each new value with
     * PAUSETIME. The handler copies that value into SportsCurrentConf.currentTime.
     */
    class PauseCountTask extends TimerTask {
        public PauseCountTask(int currentTime) {
            this.currentTime = currentTime;
        }

        private int currentTime;

        @Override
        public void run() {
            currentTime++;

            Message msg = Message.obtain();
            msg.arg1 = currentTime;
            msg.what = PAUSETIME;
            mHandler.sendMessage(msg);
        }
    }

    class CountTask extends TimerTask {
        @Override
        public void run() {
            time++;
            mHandler.sendEmptyMessage(TIME);
        }
    }

    /**
     * Carries no data; it only posts a code so the calorie work runs on the UI thread. MapTask
     * does the same for the route.
     */
    class CalTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(CAL);
        }
    }

    class MapTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MAP);
        }
    }

    /**
     * Satellite count last read by the GPS status listener. It chooses the GPS label in drawRoute,
     * and a count of 4 or more turns the jump filter off.
     */
    private int satelliteNum;

    /**
     * Elapsed second of the last accepted point, which sets the jump filter's time window.
     */
    private int lastCurrentTime;

    /**
     * Straight-line metres from the latest comparison, written by both onLocationChanged and
     * drawRoute.
     */
    private float distance = 0;

    /**
     * 绘制路线或标点
     */

    private void drawRoute() {
        // Called every 7 s by MapTask and once on init or restore. GPS quality is labelled by
        // satellite count: above 10 is excellent, 5 to 10 is good, and anything else is poor.
        if(satelliteNum > 10) {
            gpsTv.setText("GPS极好");
        } else if(satelliteNum> 4 && satelliteNum <= 10) {
            gpsTv.setText("GPS良好");
        } else{
            gpsTv.setText("GPS较差");
        }
        // Drawing needs at least 3 and fewer than 10000 points. Each pass adds a new polyline over
        // the whole list.
        if (pointList.size() > 2 && pointList.size() < 10000) {
            if (lastLl != null) {
                if (isFirstDan) {
                    isFirstDan = true;
                    // Distance is added only when the previous newest point lies more than 100 m
                    // from the route start. The straight line from that point to the current
                    // newest point is then added to the total in metres.
                    if (AMapUtils.calculateLineDistance(lastLl, pointList.get(0)) > 100) {
                        distance = AMapUtils.calculateLineDistance(lastLl, pointList.get(pointList.size() - 1));
                        SportsCurrentConf.currentDistance = distance + SportsCurrentConf.currentDistance;
                    }
                }
                // Average speed in km/h from metres and seconds: 1500 m after 600 s gives
                // 1500·3600/1000/600 = 9. The step is skipped at 0 seconds.
                if (SportsCurrentConf.currentTime != 0) {
                    // 计算avspeed
                    SportsCurrentConf.currentRate = Utility.formatNumber(SportsCurrentConf.currentDistance * 3600 / 1000 / SportsCurrentConf.currentTime + "", 2);
                }
            }
            speedTv.setText(SportsCurrentConf.currentRate + "");
            // Remembered for the next pass's distance step.
            lastLl = pointList.get(pointList.size() - 1);

            aMap.addPolyline((new PolylineOptions()).width(10).color(lineColor).addAll(pointList));

        }
        addStartTags();

        adjustMap();
        // Publishes the list for onSaveInstanceState and init. The cast requires pointList to be
        // an ArrayList, which holds for lists created in init or restored from the bundle.
        SportsCurrentConf.runList = (ArrayList<LatLng>) pointList;
        float currentMile = SportsCurrentConf.currentDistance/1000;
        // The completion label shows once the kilometres exceed the plan, for example 5.2 km
        // against a plan of 5.
        if(planMile != 0 && currentMile > planMile){
            tv_plan_complete.setVisibility(View.VISIBLE);
        }

        distanceTv.setText(Utility.formatNumber(currentMile + "", 2) + "");
    }

    /**
     * 加入终点标记
     */
    private void addEndTags() {
        if (pointList != null && pointList.size() > 0) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bdEnd);
            markerOptions.position(pointList.get(pointList.size() - 1));
            aMap.addMarker(markerOptions);
        }
    }

    private void addStartTags() {
        if (pointList != null && pointList.size() > 0) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bdStart);
            markerOptions.position(pointList.get(0));
            aMap.addMarker(markerOptions);
        }
    }

    /** 重置数据 */
    private void reset() {
        // Clears the route and every shared total, before a new session or after an empty end.
        // lastCurrentTime goes back to 0 to match the restarted counter.
        lastLl = null;
        pointList.clear();
        SportsCurrentConf.currentDistance = 0f;
        time = 0;
        SportsCurrentConf.currentRate = 0;
        SportsCurrentConf.currentTime = 0;
        SportsCurrentConf.currentcalorie = 0;
        speedList.clear();
        isFirstLoc = true;
        lastCurrentTime = 0;
    }

    // 调整地图显示区域
    private void adjustMap() {
        if (pointList != null && pointList.size() > 0) {
            adjustMap(pointList.get(pointList.size() - 1));
        }
    }

    /**
     * Recentres the camera, keeping the zoom, only when the point sits on or beyond the map view's
     * edges, so the camera does not move on every redraw.
     */
    private void adjustMap(LatLng ll) {
        proj = aMap.getProjection();
        if (proj != null) {
            mPoint = proj.toScreenLocation(ll);
            if (mPoint.x <= 0 || mPoint.y <= 0 || mPoint.x >= mapView.getWidth()
                    || mPoint.y >= mapView.getHeight()) {
                // 更新位置
                CameraUpdate mcameraUpdate = CameraUpdateFactory.changeLatLng(ll);
                aMap.moveCamera(mcameraUpdate);
            }
        }
    }

    @Override
    public void onResume() {
        // When returning from the treadmill screen with that option still checked, clicking the
        // run button switches the picker back to running.
        if (treadmillRb.isChecked()) {
            runSportsRb.performClick();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        log.debug("onPause------------------------");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timers, the location updates and the wake lock, then forwards onDestroy to the
        // map view for its lifecycle.
        super.onDestroy();
        stopTimeCount();
        stopDrawMap();
        deactivate();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    /**
     * Called when the lock-screen slider releases, and by the pause branch of a restore. It closes
     * the lock dialog, shows the pause panel, fits the map to the route, stops every timer and
     * point recording, marks the status "pause" and lets the screen turn off.
     */
    @Override
    public void unlock() {
        if (dlg != null && dlg.isShowing()) {
            dlg.cancel();
        }
        pauseLl.setVisibility(View.VISIBLE);

        int time = this.time;

        fitMap();
        stopTimeCount();
        stopDrawMap();

        SportsCurrentConf.statusType = "pause";
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    // 缩放合适的级别
    private void fitMap() {
        // Moves without animation to the route bounds with 200 px padding, and does nothing when
        // there are no points.
        if (pointList != null && pointList.size() > 0) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latlng : pointList) {
                builder.include(latlng);

            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            return;
        }

    }

    private void calcuteCal() {
        // Below 100 m the calorie count stays 0. Otherwise SpeedUtils receives the weight, the
        // elapsed seconds and the average km/h.
        runDis = SportsCurrentConf.currentDistance;
        if (runDis < 100) {
            SportsCurrentConf.currentcalorie = 0;
        } else {
            SportsCurrentConf.currentcalorie = SpeedUtils.calcuteCal(weight, SportsCurrentConf.currentTime,
                    SportsCurrentConf.currentRate);
        }
        tv_run_cal.setText(SportsCurrentConf.currentcalorie + "");
    }

    private MyLocationStyle myLocationStyle;

    private float weight;

    /** 弹出手动输入运动信息框 */
    private void showRunDialog() {
        // Manual-entry path. The typed distance is stored as currentDistance, formatted to two
        // places, and submitted through finishRun without a screenshot. An empty field keeps the
        // dialog open.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dg_record_machine);

        Window dialogWindow = dialog.getWindow();
        final EditText inputEt = (EditText) dialogWindow.findViewById(R.id.et_record_input);
        Button ok = (Button) dialogWindow.findViewById(R.id.btn_record_addwod);
        Button cancel = (Button) dialogWindow.findViewById(R.id.btn_record_back);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inputEt.getText().toString().equals("")) {
                    SportsCurrentConf.currentDistance = Utility.formatNumber(inputEt.getText().toString(), 2);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    finishRun(null);
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * 跑步结束请求
     */
    private void finishRun(File file) {
        // Disabled until the response arrives, where the 201 branch enables it again, so one end
        // tap sends one upload.
        btn_run_end.setClickable(false);
        Map<String, Object> params = new HashMap<String, Object>();
        avgSpeed = 0;

        // Average km/h from metres and seconds, using the same formula as drawRoute.
        avgSpeed = Utility.formatNumber((SportsCurrentConf.currentDistance * 3600) / 1000 / SportsCurrentConf.currentTime + "", 2);

        params.put("type", runType);

        params.put("speed", avgSpeed + ""); // 平均速度 千米/小时

        if (LoginCurrentConf.getInstance().getUser() != null) {
            weight = Float.parseFloat(LoginCurrentConf.getInstance().getUser().getWeight());
        }

        // 距离 千米
        float runDis = Utility.formatNumber(SportsCurrentConf.currentDistance / 1000 + "", 2);
        params.put("calorie", SportsCurrentConf.currentcalorie + "");

        params.put("persist", SportsCurrentConf.currentTime + "");

        params.put("distance", runDis + "");
        // The street from the first recorded point is sent only when it is known.
        if (!TextUtils.isEmpty(streetName)) {
            params.put("areaName", streetName);
        }

        // x carries the latitude and y the longitude of the route start, or "0" for both when
        // there are no points.
        if (pointList != null && pointList.size() > 0) {
            params.put("x", pointList.get(0).latitude + "");
            params.put("y", pointList.get(0).longitude + "");
        } else {
            params.put("x", "0");
            params.put("y", "0");
        }

        params.put("hasMedallist", "1");
        if (file != null) {
            // The screenshot goes as a multipart part named "map[]" with type image/jpeg.
            params.put("map[]", file);
        }

        // Key 201 tags the request so dispatcherResponse routes its reply to the end-of-run
        // branch.
        requestObjectMapNet(201, "/interface/atpr/run", params,
                null, "image/jpeg");
    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        // Key 201 is the end-of-run upload, and keys 261 to 263 share one status check. Parse
        // errors are printed and otherwise ignored.
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            // 跑步结束
            case 201:

                try {
                    btn_run_end.setClickable(true);
                    RunResultLogBean sResult = gson.fromJson(response.toString(), RunResultLogBean.class);
                    // On status 0, the server's log id is kept for shareRun and the medal dialogs
                    // start. Any other status shows a busy toast and leaves the screen open.
                    if (sResult.getStatus() == 0) {
                        runId = sResult.getData().getLogid();
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        SportsCurrentConf.currentDistance = 0;
                        calCount = 0;
                        showModalList(sResult.getData().getMedallist());
                    } else {
                        Toast.makeText(mContext, "服务器正忙,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 261:
            case 262:
            case 263:
                try {
                    StringResultBean walkResult = gson.fromJson(response.toString(), StringResultBean.class);

                    if (walkResult.getStatus() == 0) {
                        Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Each dismissed medal dialog advances modalPos and shows the next one, so medals appear one
     * at a time.
     */
    private void showModalDialog(ModalBean bean, final ArrayList<ModalBean> list) {
        ModalDialog dialog = new ModalDialog(mContext, bean.getName(), bean.getIcon());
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
     * Index of the next medal to show. It starts at 0 with each new activity instance and is not
     * reset in between.
     */
    protected int modalPos = 0;
    /**
     * Reaches shareRun once the list is null, empty or fully shown. Two medals give two dialogs,
     * and the third call goes to shareRun.
     */
    private void showModalList(ArrayList<ModalBean> list) {
        if(list != null && list.size() > 0) {
            if(modalPos < list.size()) {
                ModalBean bean = list.get(modalPos);
                showModalDialog(bean, list);
            } else {
                shareRun();
            }
        } else {
            shareRun();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

    /**
     * lbs定位开始
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map after setMyLocationEnabled. It creates the location proxy once, asking
        // the "lbs" provider for updates every 15000 ms or 5 m, delivered to
        // onLocationChanged(AMapLocation).
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData("lbs", 15000, 5, this);
        }
    }

    /**
     * 定位结束
     */
    @Override
    public void deactivate() {
        // Clears the listener and tears down the proxy and the GPS status listener. Nulling both
        // fields lets a later activate build them again.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            if (gpsListener != null) {
                mAMapLocationManager.removeGpsStatusListener(gpsListener);
            }
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
        gpsListener = null;
    }

    /**
     * Android Location callbacks from the listener interface, left empty; positions arrive in the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignores location updates while no map listener is set (after deactivate) and those with
        // a non-zero error code.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
                // A listener object is built on every update but registered only once, while
                // gpsListener is null.
                GpsStatus.Listener listener = new GpsStatus.Listener() {
                    @Override
                    public void onGpsStatusChanged(int event) {
                        switch (event) {
                            case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 得到搜索到的最大数量
                                GpsStatus gpsStatus = mAMapLocationManager.getGpsStatus(null);
                                satelliteNum = gpsStatus.getMaxSatellites();
                                break;
                        }
                    }
                };
                if (gpsListener == null) {
                    gpsListener = listener;
                    mAMapLocationManager.addGpsStatusListener(gpsListener);
                }

                // Points are recorded only between startPauseRun and stopDrawMap.
                if(isStart){
                    // 首个点或区域未知时记录街道名
                    if (pointList.size() == 0 || "未知区域".equals(streetName)) {
                        streetName = amapLocation.getStreet();
                    }

                    Double geoLat = amapLocation.getLatitude();
                    Double geoLng = amapLocation.getLongitude();
                    LatLng ll = new LatLng(geoLat, geoLng);
                    if (pointList.size() > 0) {
                        distance = AMapUtils.calculateLineDistance(ll, pointList.get(pointList.size() - 1));

                        // Jump filter, applied only with fewer than 4 satellites. A point at least
                        // threshold × seconds since the last accepted point away is dropped. A run
                        // with 3 s elapsed drops a position 30 m or more away, and with 0 s
                        // elapsed any position is dropped.
                        if("跑步".equals(runType) &&distance >= (SportsCurrentConf.currentTime - lastCurrentTime) * kRunThreshold
                                && satelliteNum < 4
                                ||"自行车".equals(runType) && distance >= (SportsCurrentConf.currentTime - lastCurrentTime) * kBikeThreshold
                                && satelliteNum < 4) {
                            return;
                        }
                    }
                    // The point is appended, then the newest point is smoothed against the four
                    // before it.
                    pointList.add(ll);
                    pointList = optimizePoints(pointList);
                    lastCurrentTime = SportsCurrentConf.currentTime;
                }

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sets runType, which is sent to the server and tested by startPauseRun and the jump filter,
     * plus the short type in SportsCurrentConf. The treadmill option is handled in click instead.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == runSportsRb.getId()) {
            AppConfiguration.checkPoint(6);
            /**跑步*/
            runType = "跑步";
            SportsCurrentConf.runType = "run";
        }
        if (checkedId == bikeSportsRb.getId()) {
            AppConfiguration.checkPoint(7);
            runType = "自行车";
            SportsCurrentConf.runType = "bike";
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores only a running or paused session, from the keys onSaveInstanceState writes
        // (including the "currentCalorine" spelling). A paused session goes through unlock; a
        // running one restarts the lock screen and the timers from the saved seconds. The route is
        // then redrawn from the restored list.
        if (savedInstanceState != null) {
            SportsCurrentConf.statusType = savedInstanceState.getString("statusType");
            SportsCurrentConf.runType = savedInstanceState.getString("runType");
            if ("run".equals(SportsCurrentConf.statusType) || "pause".equals(SportsCurrentConf.statusType)) {
                SportsCurrentConf.currentTime = savedInstanceState.getInt("currentTime");
                SportsCurrentConf.currentRate = savedInstanceState.getFloat("currentRate");
                SportsCurrentConf.currentDistance = savedInstanceState.getFloat("currentDistance");
                SportsCurrentConf.currentcalorie = savedInstanceState.getInt("currentCalorine");
                SportsCurrentConf.runList = savedInstanceState.getParcelableArrayList("pointlist");
                pointList = SportsCurrentConf.runList;

                if ("pause".equals(SportsCurrentConf.statusType)) {
                    unlock();
                } else if ("run".equals(SportsCurrentConf.statusType)) {
                    SportsCurrentConf.statusType = "run";
                    startBtn.setVisibility(View.GONE);
                    showLockWindown();
                    startPauseRun(SportsCurrentConf.currentTime);
                    changeSports.setEnabled(false);
                }
                timeCountTv.setText(Utility.formatTime(SportsCurrentConf.currentTime));
                startBtn.setVisibility(View.GONE);
                speedTv.setText(Utility.formatNumber(SportsCurrentConf.currentRate + "", 2) + "");
                tv_run_cal.setText(Utility.formatNumber(SportsCurrentConf.currentcalorie + "", 2) + "");
                isFirstDan = true;
                drawRoute();

                if ("bike".equals(SportsCurrentConf.runType)) {
                    bikeSportsRb.setChecked(true);
                }

                distanceTv.setText(Utility.formatNumber(SportsCurrentConf.currentDistance / 1000 + "", 2) + "");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only while a session is running or paused, storing the route as a parcelable array
        // list.
        if ("run".equals(SportsCurrentConf.statusType) || "pause".equals(SportsCurrentConf.statusType)) {
            SportsCurrentConf.runList = (ArrayList<LatLng>) pointList;
            outState.putString("runType", SportsCurrentConf.runType);
            outState.putString("statusType", SportsCurrentConf.statusType);
            outState.putInt("currentTime", SportsCurrentConf.currentTime);
            outState.putFloat("currentDistance", SportsCurrentConf.currentDistance);
            outState.putInt("currentCalorine", SportsCurrentConf.currentcalorie);
            outState.putFloat("currentRate", SportsCurrentConf.currentRate);
            outState.putParcelableArrayList("pointlist", SportsCurrentConf.runList);
        }

        super.onSaveInstanceState(outState);
    }

    private LocationManagerProxy mAMapLocationManager;

    private GpsStatus.Listener gpsListener;

    boolean isFirstLoc = true;

    private LocationSource.OnLocationChangedListener mListener;

    private float runDis;

    private List<Float> speedList = new ArrayList<Float>();

    private float speed = 0;

    /**
     * Set by startPauseRun for non-treadmill sessions and cleared by stopDrawMap; it gates point
     * recording.
     */
    private boolean isStart = false;

    /**
     * Street of the first recorded point, refreshed while it equals the unknown-area label;
     * finishRun sends it as areaName.
     */
    private String streetName;

    private int calorie = 0;

    private boolean isFirst = true;

    /** 暂停时记录的时间 */
    private int mypausecurrentTime = 0;

    /**
     * Metres captured when the screenshot is taken. shareRun reports this value because the live
     * total is zeroed once the upload succeeds.
     */
    private float commitdistance = 0;
}
