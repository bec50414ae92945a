/*
 * Records a run or bike ride on a Baidu map. Location fixes are filtered, smoothed and added to a
 * point list, while timer tasks post messages to mHandler: the clock ticks every second, the route
 * and distance redraw every 10 seconds (map modes only), and calories update every minute. Start
 * shows a full-screen lock dialog and starts the timers; the dialog's slider calls unlock, which
 * stops them and shows the pause buttons, and resume restarts them from the saved second count.
 * Ending frames the route, snapshots it to a JPEG and uploads it with the totals. Progress is
 * copied into static MyApplication fields so init can restore a paused session.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.LogBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.WodRunBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.GpsDialog;
import com.welrirel.fitopia.widget.SliderRelativeLayout;
import com.welrirel.fitopia.widget.SliderRelativeLayout.SliderViewListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 跑步，走路，骑车，地图模式
 * 
 **/
@SuppressWarnings("deprecation")
@InjectLayer(R.layout.fg_runwalk)
public class RunAndWalkActivity extends BaseActivity implements OnCheckedChangeListener, SliderViewListener {

	/* xml定义 */
	@InjectView(R.id.mv_runwalk)
	private MapView baiduMapview;
	@InjectView(R.id.tv_run_distance)
	private TextView distanceTv;
	@InjectView(R.id.tv_run_speed)
	private TextView speedTv;
	/** 底下切换选择跑步，骑车，走路 */
	@InjectView(R.id.rb_sports_run)
	private RadioButton runSportsRb;
	@InjectView(R.id.rb_sports_bike)
	private RadioButton bikeSportsRb;
	@InjectView(R.id.rg_change_sports)
	private RadioGroup changeSports;
	/** 运动位图标 */
	@InjectView(R.id.iv_item_icon)
	private ImageView sportsIconIv;
	/** 运动名称 */
	@InjectView(R.id.tv_item_name)
	private TextView sportsNameTv;
	@InjectView(R.id.btn_run_start)
	private Button startBtn;
	@InjectView(R.id.tv_runwalk_gps)
	private TextView gpsTv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"), value = R.id.ll_title_back)
	private LinearLayout backLl;
	/** 当暂停时有的按钮 */
	@InjectView(R.id.ll_pause_btns)
	private LinearLayout pauseLl;
	/** 分享的按钮的容器 */
	@InjectView(R.id.ll_share_btns)
	private LinearLayout shareLl;
	
	   @InjectView(R.id.iv_run_machine) private ImageView machineIv;
	   
	   
	   @InjectView(R.id.tv_run_cal)private TextView tv_run_cal;
	   
	   @InjectView(R.id.tv_time_count)TextView timeCountTv;

	/**
	 * Timers are recreated by startPauseRun and set back to null by stopTimeCount and stopDrawMap,
	 * so a null field means that schedule is not running.
	 */
	private Timer refreshMapTimer;
	private Timer countTimer;
	/**
	 * Shared by checkGps and showRunDialog; each cancels a showing instance before replacing it.
	 */
	Dialog dialog;
	private Intent intent;
	private PauseCountTask pauseCountTask;
	/**
	 * Holds whichever of the lock window or the weight dialog is current; both builders cancel the
	 * previous one first, and unlock cancels it to close the lock window.
	 */
	AlertDialog dlg;

	LocationClient mLocClient;
	private p log = new p(getClass());
	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	/**
	 * Created at field initialisation so it already exists when init registers it with the
	 * location client.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private CountTask countTask;
	private CalTask calTask;
	private Timer calTimer;
	private MapTask mapTask;

	// GPS是否已经定位到，默认第一次开启界面定位一次
	boolean isFirstLoc = true;
	private float speed = 0;
	/** 是否已经开始画路线 */
	private boolean isStart = false;
	/** 时间计数器，精度为s */
	int time = 0;
	private int calCount = 0;
	private float zoom = 17;
	// LatLng的List
	private List<LatLng> pointList;
	private int calorie = 0;
	
	private float weight = 0;
	
	/**
	 * Every location callback appends the current speed here, and finishRun averages all samples.
	 */
	private List<Float> speedList = new ArrayList<Float>();
	File file;
	private float avgSpeed;
	private int satelliteNum;
	private Projection proj;
	private Point mPoint;
	private int myTime = 0;
	private boolean isFirst = true;
	private Button btn_left_confirm, btn_right_cancel;
	private GpsDialog gpsdialog;
	/**
	 * Elapsed seconds shown on the clock, written only by PAUSETIME messages; unlock copies it
	 * into MyApplication.f, and finishRun sends it as persist.
	 */
	int mypausecurrentTime = 0;
	/**
	 * Message codes read by mHandler; each timer task posts exactly one of them.
	 */
	private static final int TIME = 1;
	private static final int MAP = 2;
	private static final int CAL = 3;
	/**
	 * Metres per second used by the location filter; onCheckedChanged copies one of them into
	 * maxSpeed.
	 */
	private static final int kRunThreshold = 10;
	private static final int kBikeThreshold = 20;
	private int maxSpeed;
	/**
	 * Metres summed by drawRoute between the last points of consecutive redraws, mirrored into
	 * MyApplication.g_2.
	 */
	private float distance = 0;
	private float runDis;
	private static final int PAUSETIME = 4;
	 BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	    BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	    /**
	     * Newest point seen by the previous redraw; reset nulls it, so the first later redraw only
	     * records a point and adds no distance.
	     */
	    private LatLng lastLl;
	private boolean isHorMove = false;
	private boolean isVertMove = false;
	
   BaiduMap mBaiduMap;

	/**
	 * The point list is created or emptied before setChecked below, because the checked-change
	 * handler clears it. The listener is registered before run is checked, so run mode is fully
	 * set up (maxSpeed 10, location started). The 10000 ms scan span equals the map refresh period
	 * used in startPauseRun.
	 */
	@InjectInit
	private void init() {
		if (pointList == null) {
			pointList = new ArrayList<LatLng>();
		} else {
			pointList.clear();
		}
		baiduMapview.showZoomControls(false);
		mBaiduMap = baiduMapview.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
		// Acquired in startPauseRun and released in unlock and onDestroy, only after an isHeld
		// check.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Map");
		changeSports.setOnCheckedChangeListener(this);
		runSportsRb.setChecked(true);
		gpsTv.setText(mApp.l());
		// Without a user object, weight stays 0, which makes every calorie result 0.
		if (mApp.e() != null) {
			weight = Float.parseFloat(mApp.e().getWeight());
		}
		// 从暂停状态回到界面时，还原时间、距离、速度、卡路里和路线
		if (SliderRelativeLayout.isPause) {
			System.out.println("-------------------------" + MyApplication.f);
			mypausecurrentTime = MyApplication.f;
			timeCountTv.setText(ae.a(MyApplication.f));
			startBtn.setVisibility(View.GONE);
			// unlock shows the pause buttons and writes mypausecurrentTime back to
			// MyApplication.f. The assignment below makes pointList the same list object as
			// MyApplication.p, not a copy.
			unlock();
			isFirst = false;
			distanceTv.setText(ae.a((MyApplication.g_2 / 1000f) + "", 2) + "");
			speedTv.setText(ae.a(MyApplication.i + "", 1) + "km/h");
			tv_run_cal.setText(MyApplication.h + "kcal");
			pointList = MyApplication.p;
			drawRoute();
			addStartTags();
		}
	}
    
	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back, R.id.btn_run_start, R.id.btn_run_pause, R.id.btn_run_end,R.id.btn_run_friend,
			R.id.btn_run_weight,R.id.btn_run_share }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:// 返回
			finish();
			break;
		// Only runs when checkGps passes: counters and route are cleared, the lock window appears
		// and timing starts from time, which reset has just set to 0.
		case R.id.btn_run_start:// 开始运动
			if (checkGps()) {
				reset();
				SliderRelativeLayout.isBack = false;
				startBtn.setVisibility(View.GONE);
				showLockWindown();
				startPauseRun(time);
			}
			break;
		// Continues from mypausecurrentTime, the count saved when unlock ran, so the clock carries
		// on instead of restarting.
		case R.id.btn_run_pause://暂停运动
			SliderRelativeLayout.isPause = false;
			startPauseRun(mypausecurrentTime);
			pauseLl.setVisibility(View.GONE);
			showLockWindown();
			break;
		// Treadmill mode uploads at once with no snapshot. Other modes frame the whole route, add
		// the end marker, then call snapshot 2000 ms later, write machine.jpg and upload. The
		// shared route and distance are cleared only after finishRun has read the distance.
		case R.id.btn_run_end:// 结束运动
			SliderRelativeLayout.isPause = false;
			boundMap();
			setSportsEnable(true);
			pauseLl.setVisibility(View.GONE);
			shareLl.setVisibility(View.VISIBLE);
			if(!sportsNameTv.getText().equals("跑步机")){
				addTags();
				showProgess("亲,正在为您保存当前地图....");
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
							@Override
							public void onSnapshotReady(Bitmap bitmap) {
								file = new File(mApp.h() + "/machine.jpg");
								FileOutputStream out;
								try {
									out = new FileOutputStream(file);
									int quality = 100;
									int bytesCount = bitmap.getByteCount();
									// Quality depends on the raw bitmap size: under 50 KB keeps
									// 100, 80 KB gives 50, 150 KB gives 25, and 200 KB or more
									// also keeps 100.
									if (bytesCount >= 50 * 1024) {
										if (bytesCount < 100 * 1024) {
											quality = 50;
										} else if (bytesCount < 200 * 1024) {
											quality = 25;
										}
									}
									if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
										out.flush();
										out.close();
									}
									// Reached even when compress returns false, so the upload
									// still gets the file path.
									finishRun(file);
									stopProgess();
									MyApplication.p.clear();
									MyApplication.g_2 = 0.0f;
									
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									stopProgess();
								} catch (IOException e) {
									e.printStackTrace();
									stopProgess();
								}
							}
						});
					}
				}, 2000);
				
			}else{
				file = null;
				finishRun(null);
			}
			break;
		case R.id.btn_run_friend:// 邀请好友一起运动
			intent = new Intent(mContext, ChooseFriendActivity.class);
			if (sportsNameTv.getText().toString().equals("跑步")) {
				intent.putExtra("tag", "run");
			} else {
				intent.putExtra("tag", "bike");
			}
			intent.putExtra("flag", "invite");
			startActivity(intent);
			break;
		case R.id.btn_run_weight:// 修改体重
			showUpdateWeight();
			break;
		case R.id.btn_run_share:// 分享
			// runId comes from the code 201 upload reply. Speed, calorie, persist and distance are
			// set first from time and MyApplication.g_2. When a snapshot file exists, persist is
			// replaced by mypausecurrentTime and distance by the local metre sum, and only then
			// does the share screen open.
			WodRunBean bean = new WodRunBean();
			bean.setLogid(runId);
			bean.setName(sportsNameTv.getText().toString());
			bean.setSpeed((int) avgSpeed+"");
			bean.setCalorie(calorie+"");
			bean.setPersist((int)(time/60f)+"");
			bean.setDistance(((int)ae.a((MyApplication.g_2/1000f)+"",0))+"");
			if(file!=null){
				bean.setSpeed((int) avgSpeed+"");
				bean.setCalorie(calorie+"");
				bean.setPersist(mypausecurrentTime+"");
				bean.setDistance(((int)ae.a((distance/1000f)+"",0))+"");
				if(file!=null){
					bean.setMap(file.getAbsolutePath());  
				}else{
					bean.setMap(mApp.h()+"/machine.jpg");
				}
				intent = new Intent(mContext, ShareResultActivity.class);
				intent.putExtra("runBean", bean);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 配置地图，将点全部显示到一个屏幕上
	 */
	private void boundMap(){
		 // Every recorded point is added to the bounds, so the animated camera ends up showing the
		 // full route.
		 LatLngBounds.Builder builder = new LatLngBounds.Builder();
	        for(int i=0;i<pointList.size();i++){
	        	builder.include(pointList.get(i));
	        }
	        LatLngBounds bounds = builder.build();
	        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
	       mBaiduMap.animateMapStatus(u);
	}

	
	/**
	 * GPS点拟合算法
	 * @return 新的点，
	 */
	public List<LatLng> optimizePoints(List<LatLng> positionArr){
		// Smooths the ends of the route in place and returns the same list at the same size. Five
		// identical points stay unchanged because each weight set sums to 1, e.g. start1 =
		// (2x+3x+x−x)/5 = x. With seven or more points only the newest point is rewritten on each
		// call.
		double aHX = 0, aHY = 0, aTX = 0, aTY = 0;
		int numberPoints = positionArr.size();	
		if (numberPoints < 5) {//这里是为了符合公式，规定拟合段的最小点数为5个点。
			return positionArr;
		} else if (numberPoints < 7) {//下列两个公式计算了之前头两个点的坐标。
			aHX = (2.0 * positionArr.get(1).latitude + 3.0 * positionArr.get(0).latitude
					+ positionArr.get(2).latitude - positionArr.get(4).latitude) / 5.0;
			aHY = (2.0 * positionArr.get(1).longitude + 3.0 * positionArr.get(0).longitude
					+ positionArr.get(2).longitude - positionArr.get(4).longitude) / 5.0;
			LatLng start1 = new LatLng(aHX, aHY);
			aHX = (3.0 * positionArr.get(1).latitude + 4.0 * positionArr.get(0).latitude + 2.0 * positionArr.get(2).latitude
				  + positionArr.get(3).latitude) / 10.0;
		    aHY = (3.0 * positionArr.get(1).longitude + 4.0 * positionArr.get(0).longitude + 2.0 * positionArr.get(2).longitude
				   + positionArr.get(3).longitude) / 10.0;
		    LatLng start2 = new LatLng(aHX, aHY);
			positionArr.remove(0);
			positionArr.remove(0);
			positionArr.add(0, start1);
			positionArr.add(1, start2);
		} 
		// numberPoints was read before the head edits; those edits keep the size, so these indices
		// still address the last five entries.
		aTX = (4.0 * positionArr.get(numberPoints - 1).latitude + 3.0 * positionArr.get(numberPoints - 2).latitude
				+ 2.0 * positionArr.get(numberPoints - 3).latitude + positionArr.get(numberPoints - 4).latitude) / 10.0;
		aTY = (4.0 * positionArr.get(numberPoints - 1).longitude + 3.0 * positionArr.get(numberPoints - 2).longitude
				+ 2.0 * positionArr.get(numberPoints - 3).longitude + positionArr.get(numberPoints - 4).longitude) / 10.0;
	    LatLng end1 = new LatLng(aTX, aTY);
		aTX = (3.0 * positionArr.get(numberPoints - 1).latitude + 2.0 * positionArr.get(numberPoints - 2).latitude
				+ positionArr.get(numberPoints - 3).latitude - positionArr.get(numberPoints - 5).latitude) / 5.0;
		aTY = (3.0 * positionArr.get(numberPoints - 1).longitude + 2.0 * positionArr.get(numberPoints - 2).longitude
				+ positionArr.get(numberPoints - 3).longitude - positionArr.get(numberPoints - 5).longitude) / 5.0;
		LatLng end2 = new LatLng(aTX, aTY);
		// Removing and then inserting at the same index replaces the newest point with the
		// extrapolated end2, e.g. (3·p[n−1]+2·p[n−2]+p[n−3]−p[n−5])/5.
		positionArr.remove(numberPoints - 1);
		positionArr.add(numberPoints - 1, end2); 
		 return positionArr;
	}


	/**
	 * 检查GPS是否连接
	 */
	private boolean checkGps() {
		// Returns true when ae.b(mActivity) passes. Otherwise it cancels any showing dialog,
		// builds a new GpsDialog and returns false, so the start button does nothing else.
		boolean gps = true;
		if (!ae.b(mActivity)) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			initDialog();
			showMyDialog();
			gps =  false;
		} 		
		return gps;
	}
	/**
	 * Must run before showMyDialog, which sets listeners on the two buttons looked up here.
	 */
	private void initDialog() {
		gpsdialog = new GpsDialog(mContext);
		btn_left_confirm = (Button) gpsdialog.findViewById(R.id.btn_confirm);
		btn_right_cancel = (Button) gpsdialog.findViewById(R.id.btn_cancel);
	}

	public void showMyDialog() {
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDiaLog();
				openGpsSetting();
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	 * 开启GPS设置界面
	 */
	final void openGpsSetting() {
		Intent intent = new Intent();  
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");  
		// The NEW_TASK flag lets the settings screen start even from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// 找不到定位设置界面时打开通用设置界面
			intent.setAction(Settings.ACTION_SETTINGS);
			// If the general settings screen also fails to open, the error is swallowed and
			// nothing opens.
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
			}
		}		  
	}

	private String runId;

	private void showLockWindown() {
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
		}
		// The lock window is full-screen and cannot be closed by back or outside taps. It closes
		// when unlock runs through the slider callback, or when dlg is replaced.
		dlg = new AlertDialog.Builder(mActivity, R.style.lockDialog).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(p);
		window.setContentView(R.layout.dg_lock_windown);
		SliderRelativeLayout slider = (SliderRelativeLayout) window.findViewById(R.id.slider_lock);
		slider.setSliderListener(this);
	}

	private void showUpdateWeight() {
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
		}
		dlg = new AlertDialog.Builder(mActivity).create();
		dlg.show();
		Window window = dlg.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
		window.setContentView(R.layout.dg_update_weight);
		// Clearing ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside an
		// AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		final EditText inputEt = (EditText) window.findViewById(R.id.et_input_weight);
		View confirmTv = window.findViewById(R.id.btn_weight_ok);
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String weightStr = inputEt.getText().toString();
				if (!TextUtils.isEmpty(weightStr)) {
					Integer weightInt = Integer.parseInt(weightStr);
					// Accepts 30 to 200 inclusive; e.g. 29 or 201 shows the toast and keeps the
					// dialog open.
					if (weightInt.intValue() > 200 || weightInt.intValue() < 30) {
						showToast("请输入正常的体重");
					} else {
						ae.a(mContext, inputEt);
						changeWeight(weightStr);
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
	 * Updates the local weight before the request. The code 303 reply saves it to the user record
	 * only when status is 0; otherwise the local value stays changed.
	 */
	final void changeWeight(String weight) {
		// 记下新体重，更新成功后保存到用户信息
		this.weight = Float.parseFloat(weight);
		Map<String, String> params = new HashMap<String, String>();
		params.put("weight", weight);
		requestMapNet(303, "/interface/user/weight", params, mApp.f());
	}

	private void setSportsEnable(boolean isEnable) {
		runSportsRb.setEnabled(isEnable);
		bikeSportsRb.setEnabled(isEnable);
	}

	/**
	 * Cancels any running schedules first, so repeated calls do not stack timers. PauseCountTask
	 * adds 1 each second from startTime, so 0 shows 1 after the first second. Calories first
	 * update at 60 s. In map modes the route refreshes every 10 s, starting after 1 ms, and
	 * isStart lets location fixes add points.
	 */
	private void startPauseRun(int startTime){
		wakeLock.acquire();
		stopTimeCount();
		stopDrawMap();
		countTimer = new Timer();
		pauseCountTask = new PauseCountTask(startTime);
		countTimer.schedule(pauseCountTask, 1000, 1000);
		calTimer = new Timer();
		calTask = new CalTask();
		calTimer.schedule(calTask, 60000, 60000);
		setSportsEnable(false);
		if (!sportsNameTv.getText().equals("跑步机")) {
			refreshMapTimer = new Timer();
			mapTask = new MapTask();
			refreshMapTimer.schedule(mapTask, 1, 10000);
			isStart = true;
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
		} 

	}
	
	/**
	 * Timer.cancel discards the timer's scheduled tasks, so the PauseCountTask on countTimer stops
	 * with it. Each field is nulled, so later calls skip it.
	 */
	private void stopTimeCount() {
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

	private void stopDrawMap() {
		if (refreshMapTimer != null) {
			refreshMapTimer.cancel();
			refreshMapTimer = null;
		}
		if (mapTask != null) {
			mapTask.cancel();
			mapTask = null;
		}
		// With isStart false, location callbacks keep updating the blue dot but stop adding route
		// points.
		isStart = false;
	}

	/**
	 * Runs on mHandler's thread through MAP messages. Signal labels are: 11 or more satellites
	 * excellent, 5 to 10 good, fewer poor. Distance grows only while the list holds 3 to 9999
	 * points. The map is cleared, then the polyline and start marker are added again, because
	 * clear removes every overlay.
	 */
	final void drawRoute() {
		// 显示当前GPS信号
		if (satelliteNum > 10) {
			gpsTv.setText("GPS极好");
		} else if (satelliteNum > 4 && satelliteNum <= 10) {
			gpsTv.setText("GPS良好");
		} else {
			gpsTv.setText("GPS较差");
		}

		speedTv.setText((int) MyApplication.i + "km/h");
		if (pointList.size() > 2 && pointList.size()<10000) {
			if(lastLl!=null){
				distance = (float)(distance +DistanceUtil.getDistance(lastLl, pointList.get(pointList.size()-1)));
				MyApplication.g_2=distance;
			}
			lastLl = pointList.get(pointList.size()-1);
			mBaiduMap.clear();
			PolylineOptions polylineOptions = new PolylineOptions().width(8).color(0xAA7698E2).points(pointList);
			mBaiduMap.addOverlay(polylineOptions);
			addStartTags();
		}
		// Shown in kilometres from MyApplication.g_2, so the label refreshes even when the branch
		// above is skipped.
		distanceTv.setText(ae.a((MyApplication.g_2/1000f)+"",2)+"");
	}
	
	
	/**
	 * Places the end marker on the newest point; addStartTags draws the start marker separately.
	 */
	private void addTags() {
		System.out.println("111111111");
        if (pointList!=null&&pointList.size() > 0) {
        	System.out.println("222222222");
           
            MarkerOptions ooA = new MarkerOptions().position(pointList.get(0)).icon(bdStart);
            MarkerOptions ooB = new MarkerOptions().position(pointList.get(pointList.size()-1)).icon(bdEnd);
            mBaiduMap.addOverlay(ooB);
        }
    }
	
	private void addStartTags() {
		System.out.println("3333333");
        if (pointList!=null&&pointList.size() > 0) {
        	System.out.println("4444444444");
           
            MarkerOptions ooA = new MarkerOptions().position(pointList.get(0)).icon(bdStart);
            mBaiduMap.addOverlay(ooA);
        }
    }

	/**
	 * 初始化各个变量和计数器
	 */
	private void reset() {
		// Resets route, distance, speed samples and shared totals. Setting isFirstLoc to true
		// makes the next fix zoom and re-centre the map again.
		lastLl = null;
		distance = 0;
		pointList.clear();
		MyApplication.g_2 = 0f;
		time = 0;
		MyApplication.i = 0f;
		speedList.clear();
		isFirstLoc = true;
		speedTv.setText((int) MyApplication.i + "km/h");
		distanceTv.setText(ae.a("0.0", 2) + "");
		if(mBaiduMap!=null){
			mBaiduMap.clear();
		}
	}
	
	
	/**
	 * 调整地图显示，让覆盖物一直在屏幕内
	 */
	private void adjustMap(LatLng ll){
		// Re-centres only when the projected point lies on or past any edge; e.g. x = 0 or x = map
		// width triggers it, x = 1 does not.
		proj = mBaiduMap.getProjection();
		if (proj != null) {
			mPoint = proj.toScreenLocation(ll);
			if (!(mPoint.x <= 0 || mPoint.y <= 0) && !(mPoint.x >= baiduMapview.getWidth()
					|| mPoint.y >= baiduMapview.getHeight())) {
				
			} else {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

	
	@Override
	public void onResume() {
		baiduMapview.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		log.b("onPause------------------------");
		
		baiduMapview.onPause();
		super.onPause();
	}

	/**
	 * 界面销毁时停止定位并释放地图
	 */
	@Override
	protected void onDestroy() {
		// Timers stop before the view is torn down. Setting baiduMapview to null makes any later
		// location callback return at its first check.
		stopTimeCount();
		stopDrawMap();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		baiduMapview.onDestroy();
		baiduMapview = null;
		super.onDestroy();
	}

	@Override
	public void unlock() {
		
		// Called by the slider and by init's restore path. It closes the lock window, shows the
		// pause buttons and saves the elapsed seconds to MyApplication.f for init to restore. Then
		// it stops all timers and releases the wake lock. The location client keeps running.
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
		}
		pauseLl.setVisibility(View.VISIBLE);
		int timee = time;
		
		System.out.println(time);
		MyApplication.f = mypausecurrentTime;
		stopTimeCount();
		stopDrawMap();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any mode change hides the share buttons, shows start, empties the route and sets
		// maxSpeed to 10 or 20 m/s for the location filter.
		shareLl.setVisibility(View.GONE);
		startBtn.setVisibility(View.VISIBLE);
		
		switch (checkedId) {
		case R.id.rb_sports_run:
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
			pointList.clear();
			maxSpeed = kRunThreshold;
			sportsIconIv.setImageResource(R.drawable.icon_runwalk_run);
			sportsNameTv.setText("跑步");
			baiduMapview.setVisibility(View.VISIBLE);
			machineIv.setVisibility(View.GONE);
			break;
		case R.id.rb_sports_bike:
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
			pointList.clear();
			maxSpeed = kBikeThreshold;
			sportsIconIv.setImageResource(R.drawable.icon_runwalk_bick);
			sportsNameTv.setText("自行车");
			baiduMapview.setVisibility(View.VISIBLE);
			machineIv.setVisibility(View.GONE);
			break;
		}
		
	}

	/**
	 * Increments time on the timer thread, then posts TIME so the label is set on mHandler's
	 * thread.
	 */
	class CountTask extends TimerTask {
		@Override
		public void run() {
			time++;
			mHandler.sendEmptyMessage(TIME);
		}
	}
	
	/**
	 * Keeps its own count from the given start and passes each new value in arg1, so only the
	 * handler writes mypausecurrentTime.
	 */
	class PauseCountTask extends TimerTask {

		private int currentTime;

		public PauseCountTask(int currentTime) {
			this.currentTime = currentTime;
		}

		@Override
		public void run() {

			currentTime++;
			Message msg = Message.obtain();
			msg.arg1 = currentTime;
			msg.what = PAUSETIME;
			mHandler.sendMessage(msg);
		}

	}


	/**
	 * 卡路里
	 */
	final void calcuteCal() {
		 // Calorie = weight × metres × 1.036 / 1000, truncated; e.g. 60 × 3000 × 1.036 / 1000 =
		 // 186.48 gives 186.
		 runDis=MyApplication.g_2;
		 calorie = (int)(weight*runDis*1.036/1000);
		 MyApplication.h=calorie;
		 tv_run_cal.setText(MyApplication.h+"kcal");
	}

	/**
	 * Only posts CAL; the calorie work runs in mHandler, where views may be touched.
	 */
	class CalTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(CAL);
		}
	}

	
	/**
	 * Only posts MAP, so drawRoute runs on mHandler's thread, not on the Timer thread.
	 */
	class MapTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(MAP);
		}
	}

	/**
	 * Created while the activity is constructed, so messages are handled on that thread's looper,
	 * where the views live.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TIME:
				timeCountTv.setText(ae.a((time)));
				break;
			case PAUSETIME:
				mypausecurrentTime = msg.arg1;
				timeCountTv.setText(ae.a((mypausecurrentTime)));
				break;
			case MAP:
				drawRoute();
				break;
			case CAL:
				calcuteCal();
				break;
			default:
				break;
			}
		};
	};

	private void showRunDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_record_machine);
		Window win = dialog.getWindow();
		final EditText inputEt = (EditText) win.findViewById(R.id.et_record_input);

		// A non-empty entry is stored as MyApplication.g_2 and uploaded by finishRun with the
		// getMachineFile image.
		win.findViewById(R.id.btn_record_addwod).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!inputEt.getText().toString().equals("")) {
					MyApplication.g_2 = Integer.parseInt(inputEt.getText().toString());
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
					finishRun(null);
				}
			}
		});
		win.findViewById(R.id.btn_record_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}

	final void finishRun(File file) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Average speed is the mean of all speedList samples, or 0 when there are none.
		avgSpeed = 0;
		if (speedList != null && speedList.size() > 0) {
			for (float item : speedList) {
				avgSpeed += item;
			}
			avgSpeed /= speedList.size();
		}

		params.put("type", sportsNameTv.getText().toString());
		params.put("speed", (int) avgSpeed+"");
		
		if(mApp.e()!=null){
			// Re-read from the user record, so a weight saved through the 303 reply is used here.
			weight = Float.parseFloat(mApp.e().getWeight());
		}
		// disFloat is MyApplication.g_2 converted to kilometres. Calorie is weight × km × 1.036,
		// e.g. 60 and 3.00 give 186. Distance is sent truncated to whole km, e.g. 3.99 gives 3.
		float disFloat = ae.a((MyApplication.g_2/1000f)+"",2);
		calorie = (int)(weight*disFloat*1.036);
		
		params.put("calorie", calorie+"");
		params.put("persist", mypausecurrentTime+"");
		params.put("distance", (int) disFloat+"");
		if(file!=null){
			params.put("map[]", file);
			System.out.println("1"+file);
			params.put("map[]", file);
		}else{
			params.put("map[]", getMachineFile());
		}
		
		
	 	// The reply comes back through dispatcherResponse as code 201.
	 	requestObjectMapNet(201, "/interface/atpr/run", params, null, "image/jpeg");
	}
	
	
	private File getMachineFile(){
		// Reuses an existing machine.jpg. Only when the file is missing does it copy the map
		// view's drawing cache and write it with the same size-based JPEG quality.
		String path = mApp.h() + "/machine.jpg";
		File file = new File(path);
		if (!file.exists()) {
			baiduMapview.setDrawingCacheEnabled(true);
			baiduMapview.buildDrawingCache();
			Bitmap bitmap = baiduMapview.getDrawingCache();
			Bitmap bmp = Bitmap.createBitmap(bitmap);  
			baiduMapview.destroyDrawingCache();
			
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				int quality = 100;
				int bytesCount = bmp.getByteCount();
				if (bytesCount >= 50 * 1024) {
					if (bytesCount < 100 * 1024) {
						quality = 50;
					} else if (bytesCount < 200 * 1024) {
						quality = 25;
					}
				}
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bitmap.recycle();
			bmp.recycle();
		}
		return file;
	}

	private void inviteWalk(String friduid) {
		// Each invite helper posts the friend id under its own request code; replies arrive in
		// dispatcherResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friduid);
		requestMapNet(260, "/interface/invite/walk", params, mApp.f());
	}

	private void inviteRun(String friduid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friduid);
		requestMapNet(261, "/interface/invite/run", params, mApp.f());
	}

	private void inviteBike(String friduid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friduid);
		requestMapNet(262, "/interface/invite/bike", params, mApp.f());
	}
	private void inviteTreadmill(String friduid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friduid);
		requestMapNet(263, "/interface/invite/treadmill", params, mApp.f());
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response, f<String, Object> mapParams) {
		super.dispatcherResponse(requestCode, response, mapParams);
		// Invite codes 261 to 263 toast on status 0. Code 303 saves the weight. Code 201 keeps the
		// log id for sharing and zeros the shared distance.
		switch (requestCode) {
		case 261:
			try {
				StringResultBean back = gson.a(response.toString(), StringResultBean.class);
				if (back.getStatus() == 0) {
					Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 262:
			try {
				StringResultBean back = gson.a(response.toString(), StringResultBean.class);
				if (back.getStatus() == 0) {
					Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 263:
			try {
				StringResultBean back = gson.a(response.toString(), StringResultBean.class);
				if (back.getStatus() == 0) {
					Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 303:
			try {
				f<String, Object> param = a_2.Y(response);
				if (param == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) param.get("status");
				if (status == 0) {
					showToast("更新体重成功!");
					mApp.e().setWeight(weight+"");
					MyApplication.g().saveOrUpdate(mApp.e());
				} else {
					showToast((String) param.get("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 201:
			try {
				LogBean bean = gson.a(response.toString(),LogBean.class);
				if(bean.getStatus() == 0){
					// runId is the logid that the share button puts into WodRunBean.
					runId = bean.getData().getLogid();
					
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
					MyApplication.g_2 = 0f;
					calCount=0;
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 101 chooses the invite endpoint from the current sport name shown on screen.
		switch (requestCode) {
		case 101:
			if (Activity.RESULT_OK == resultCode) {
				String friduid = data.getStringExtra("friendId");
				if (sportsNameTv.getText().toString().equals("跑步")) {
					inviteRun(friduid);
				} else if (sportsNameTv.getText().toString().equals("走路")) {
					inviteWalk(friduid);
				} else if (sportsNameTv.getText().toString().equals("自行车")) {
					inviteBike(friduid);
				} else if (sportsNameTv.getText().toString().equals("跑步机")) {
					inviteTreadmill(friduid);
				}
			}
			break;
		}
	}

	  /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
    	/**
    	 * Time the last point was accepted (at first, when the listener was created); timeSpan is
    	 * counted from here.
    	 */
    	private long currentTime = System.currentTimeMillis();
    	private long timeSpan;
    	private double lastDistance = 0;
    	@Override
    	public void onReceivePoi(BDLocation location) {
		}
		/**
		 * Each fix moves the blue dot and records a speed sample. The speed is MyApplication.g_2
		 * metres over mypausecurrentTime seconds in km/h, e.g. 1500 m over 600 s gives 9. The fix
		 * is then filtered, added only while isStart is true, and the map follows it.
		 */
		public void onReceiveLocation(BDLocation location) {
			if (location == null || baiduMapview == null){
				return;
			}
			
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Whole seconds by integer division, e.g. 9999 ms gives 9.
			timeSpan = (System.currentTimeMillis() - currentTime)/1000;//系统时间间隔
			if(mypausecurrentTime !=0){
				MyApplication.i = MyApplication.g_2*3600f/1000/mypausecurrentTime;
			}
			speedList.add(MyApplication.i);
			satelliteNum = location.getSatelliteNumber();
			log.b("speed = " + MyApplication.i + "   satelliteNum = " + satelliteNum);
			LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
			if (isFirstLoc) {
				isFirstLoc = false;
				// The first fix sets zoom 17 and then centres on the fix.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll );
				mBaiduMap.animateMapStatus(u);
			}
			if (pointList.size() > 0) {
				//计算时间间隔内距离
				lastDistance = DistanceUtil.getDistance(pointList.get(pointList.size() - 1), ll);
				// Example: with maxSpeed 10 and timeSpan 10, a fix more than 100 m or less than 2
				// m from the last point is dropped before any map adjustment.
				if(maxSpeed*timeSpan < lastDistance || lastDistance<2){//前提条件为，计算去时间间隔内跑步的距离不得大于最大速度*时间
					return;
				}
			}
			

			if (isStart){
				System.out.println("qqqqq");
				pointList.add(ll);
				// optimizePoints may rewrite the newest point. MyApplication.p then refers to this
				// same list, so a restored session redraws it.
				pointList = optimizePoints(pointList);
				// Reset only when a point is accepted, so after dropped fixes timeSpan keeps
				// growing and the allowed distance widens.
				currentTime = System.currentTimeMillis();
				MyApplication.p=pointList;
				System.out.println("aaaaaaaaaa");
				addStartTags();
			}
			adjustMap(ll);
		}
    }

}
