/*
 * Lets the user find a nearby treadmill over Bluetooth, connect to it, show its live readings and
 * upload the finished run. Classic discovery fills two parallel name and address lists shown in a
 * ListView. Tapping a device starts ClientThread, which opens an RFCOMM socket and then
 * ReadThread, whose raw reads go through parseBuffer and reach the UI only as messages to
 * LinkDetectedHandler. Once connected, a Timer writes a status request every second, and values
 * from each running frame are copied into runBean. Ending sends a stop frame, takes a screenshot,
 * uploads with request key 201 and, on a zero status reply, opens RunResultActivity.
 */
package com.welrirel.fitopia.sports.treadmill.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.RunResultActivity;
import com.welrirel.fitopia.sports.bean.RunResultLogBean;
import com.welrirel.fitopia.sports.treadmill.adapter.TreadMillAdapter;
import com.welrirel.fitopia.sports.treadmill.utils.TreadmillUtils;
import com.welrirel.fitopia.user.bean.WodRunBean;
import com.welrirel.fitopia.utils.DensityUtil;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.UiUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class TreadmillActivity extends DXGBaseActivity {

	protected static final int SHOW_SCAN = 1000;

	private TextView tv_treadmill_status, tv_scan_status, tv_speed, tv_cal, tv_pulse, tv_distance, tv_time;

	private LinearLayout tv_target;

	private BluetoothAdapter mBluetoothAdapter;

	private Context mContext;

	/**
	 * Device names in discovery order; index i matches index i of al_adress, which the item click
	 * reads by position.
	 */
	private ArrayList<String> al_treadmill;

	private View include_scan, include_treadmill;

	private ArrayList<String> al_adress;

	/**
	 * Whether Bluetooth was already on at onStart; onDestroy switches the adapter off only when
	 * this is false.
	 */
	private boolean isBTDefaultOpen;

	private TreadMillAdapter treadMillAdapter;

	private BluetoothSocket socket;

	private BluetoothDevice device;

	private ClientThread mClientThread;

	private ReadThread mReadThread;

	private RelativeLayout rl_title;

	private Intent finishIntent;

	private WodRunBean runBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treadmill_shell);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_title = (RelativeLayout) findViewById(R.id.rl_title);

		init();
	}

	private void init() {
		// Every field starts at "0", so endTreadmill's parse calls succeed and its distance and
		// time check fails if no running frame ever arrived.
		runBean = new WodRunBean();
		runBean.setCalorie("0");
		runBean.setDistance("0");
		runBean.setPersist("0");
		runBean.setSpeed("0");

		mContext = this;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		tv_treadmill_status = (TextView) findViewById(R.id.tv_treadmill_status);
		tv_scan_status = (TextView) findViewById(R.id.tv_scan_status);
		tv_scan_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanDevice();
			}
		});
		al_treadmill = new ArrayList<>();
		al_adress = new ArrayList<>();
		include_scan = findViewById(R.id.include_scan);
		include_treadmill = findViewById(R.id.include_treadmill);
		// 注册设备发现与扫描结束广播
		IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, intentFilter);
		// The return value is discarded; the list is filled only by discovery results.
		mBluetoothAdapter.getBondedDevices();

		treadMillAdapter = new TreadMillAdapter(al_treadmill, mContext, al_adress);
		ListView lv_treadmill = (ListView) findViewById(R.id.lv_treadmill);
		lv_treadmill.setAdapter(treadMillAdapter);
		lv_treadmill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/* 更改蓝牙全局地址 */
				BluetoothMsg.BlueToothAddress = al_adress.get(position);
				/* 取消搜索服务器 */
				mBluetoothAdapter.cancelDiscovery();
				/* 当前蓝牙服务器设备属性 */
				device = mBluetoothAdapter.getRemoteDevice(BluetoothMsg.BlueToothAddress);
				// The address is taken by position from al_adress, so the two lists must stay the
				// same length and order. socket.connect blocks, so connecting runs on
				// ClientThread.
				mClientThread = new ClientThread();
				mClientThread.start();
				BluetoothMsg.isOpen = true;
			}
		});

		tv_pulse = (TextView) findViewById(R.id.tv_pulse);
		tv_speed = (TextView) findViewById(R.id.tv_speed);
		tv_cal = (TextView) findViewById(R.id.tv_cal);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_target = (LinearLayout) findViewById(R.id.tv_target);
		tv_target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// state_running is written on ReadThread by parseBuffer and read here on the UI
				// thread; no target can be set while frames report running or paused.
				if (!state_running) {
					TimePickerDialog timePickerDialog = new TimePickerDialog(TreadmillActivity.this);
					timePickerDialog.show();
				} else {
					ToastMaster.showToast(getApplicationContext(), "跑步中请勿重置");
				}

			}
		});

		findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While running, the user must confirm first, and confirming also sets isEnding
				// before ending.
				if (state_running) {
					showEndDialog("正在跑步中是否终止并分享？");
				} else {
					endTreadmill();
				}
			}
		});
	}



	@Override
	protected void onStart() {
		super.onStart();
		if (mBluetoothAdapter != null) {
			/* 判断蓝牙是否默认被打开 */
			isBTDefaultOpen = mBluetoothAdapter.isEnabled();
			/* 打开蓝牙设备 */
			if (!isBTDefaultOpen) {
				/* 提示用户是否需要打开蓝牙 */
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// When Bluetooth is off, asks the user to enable it and to become discoverable,
				// and also calls enable directly without waiting for either answer.
				startActivityForResult(enableIntent, 1);
				/* 配置蓝牙设备可见 */
				Intent displayIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				displayIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
				startActivity(displayIntent);
				mBluetoothAdapter.enable();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_treadmill_status.setVisibility(View.VISIBLE);
		// Discovery restarts on return only while the scan view is showing, so a connected session
		// is not interrupted.
		if (include_scan.getVisibility() == View.VISIBLE) {
			scanDevice();
		}
	}

	/**
	 * Runs on ReadThread. Each read chunk is treated as one whole frame: byte 1 is the command and
	 * byte 2 the status, and only command 81 is acted on. Chunks shorter than 5 bytes are dropped.
	 */
	public void parseBuffer(byte[] buffer) {
		final int bufferLen = buffer.length;
		if (bufferLen < 5)
			return; // 数据长度明显不符
		byte CMD = buffer[1];
		switch (CMD) {
		case 81:
			byte status = buffer[2];
			// Obtained for every status but sent only for the handled ones.
			Message msg = Message.obtain();
			switch (status) {
			/* 设备处于待机状态 */
			case 0:
			case 7:
				state_running = false;
				msg.obj = "待机中……";
				msg.what = 1;
				LinkDetectedHandler.sendMessage(msg);
				break;
			/* 倒计时指令 */
			case 2:
				// The handler shows buffer[3] as the countdown seconds.
				msg.obj = buffer;
				msg.what = 2;
				LinkDetectedHandler.sendMessage(msg);
				break;
			/* 设备当前运行状态模式（3：跑步中；4：暂停中） */
			case 3:
			case 4:
				/*去除无意义的数据 */
				if ((buffer.length <= 16) || (isEnding)) {
					break;
				}
				/* 传递得来的bytes值 */
				state_running = true;
				msg.obj = buffer;
				// what carries the status itself, so handler cases 3 and 4 match running and
				// paused, and case 4 leaves speed unchanged.
				msg.what = status;
				LinkDetectedHandler.sendMessage(msg);
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it runs on the main looper
	 * and takes every UI change posted from ClientThread, ReadThread and sendBytesHandler.
	 */
	private Handler LinkDetectedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* 连接服务端 */
			case 0:
				// The msg.obj text sent by ClientThread is ignored; the text is built here from
				// the global address.
				tv_scan_status.setText("请稍候，正在连接跑步机: " + BluetoothMsg.BlueToothAddress);
				break;
			/* 已经连接上服务端 */
			case 101:
				include_scan.setVisibility(View.GONE);
				include_treadmill.setVisibility(View.VISIBLE);
				sendBytesHandler(BluetoothConstant.GET_TREADMILL_CURRENT_STATUS);
				// timerTaskStarted keeps a repeated 101 from scheduling a second poll. A cancelled
				// Timer cannot be reused, so a fresh Timer and task are made; polling starts after
				// 3000 ms and repeats every 1000 ms.
				if (!timerTaskStarted) {
					timo.cancel();
					timo.purge();
					timo = null;
					timo = new Timer(true);
					timerTask = null;
					timerTask = new LoopingTimerTask();
					timo.schedule(timerTask, 3000, 1000);
					timerTaskStarted = true;
				}
				break;
			/* 连接异常 */
			case 404:
				tv_scan_status.setText("连接异常，请点击重试");
				// Clears the flag so the next successful connection schedules polling again.
				if (timo != null) {
					timo.cancel();
					timerTaskStarted = false;
				}
				closeClient();
				showScanView();
				break;
			/* 回到扫描界面 */
			case SHOW_SCAN:
				showScanView();
				break;
			/* 显示文字 */
			case 1:
				tv_treadmill_status.setText((String) msg.obj);
				break;
			/* 倒计时 */
			case 2:
				byte[] data = (byte[]) msg.obj;
				tv_treadmill_status.setText("开始倒计时：" + data[3] + "秒");
				break;
			/* 跑步机状态 */
			case 3:
			case 4:
				/* 解析脉搏、速度、卡路里、距离和时间 */
				byte[] data2 = (byte[]) msg.obj;
				TreadmillUtils.printHexString(data2);
				tv_treadmill_status.setText("跑步中");
				// Byte 13 is masked to 0..255, so 0xB4 shows 180 rather than -76.
				tv_pulse.setText(""+(data2[13] & 0xFF));
				/* 不是暂停状态时,改变速度*/
				if(msg.what != 4 ) {
					// The speed byte is in tenths: 0x4B is 75 and shows 7.5.
					tv_speed.setText((data2[3] & 0xFF) / 10f + "");
					runBean.setSpeed((data2[3] & 0xFF) / 10f+"");
				}
				// The offset-9 value is in tenths: 253 becomes 25.3.
				tv_cal.setText(TreadmillUtils.bytesToInt(data2, 9) / 10f + "");
				runBean.setCalorie(TreadmillUtils.bytesToInt(data2, 9) / 10f + "");
				/* 持续距离 */
				int temp = TreadmillUtils.bytesToInt(data2, 7) / 10;
				// The offset-7 value is integer-divided by 10 and then divided by 100: 12345
				// becomes 1234 and shows 12.34.
				tv_distance.setText(temp / 100f + "");
				runBean.setDistance(temp / 100f+"");
				/* 运动时间时分秒显示 */
				tv_time.setText(TreadmillUtils.sec2Time(TreadmillUtils.bytesToInt(data2, 5)));
				// Persist keeps the raw offset-5 count that sec2Time formats above; endTreadmill
				// requires it to be above zero.
				runBean.setPersist(TreadmillUtils.bytesToInt(data2, 5) +"");
				break;
			default:
				break;
			}
		}
	};

	/******************************************* 长连接的蓝牙设置 *******************************************/
	private Timer timo = new Timer(true);

	/**
	 * Current polling task; replaced together with timo whenever polling restarts.
	 */
	private LoopingTimerTask timerTask;

	/**
	 * 广播接收者
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A found device is kept only if its lowercased name contains a fixed substring and
			// its address is not yet listed, so a device reported twice in one scan is added once.
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Add the name and address to an array adapter to show in a ListView
				if (device != null && !TextUtils.isEmpty(device.getName())
						&& device.getName().toLowerCase(Locale.ENGLISH).contains("kingsmith")) {
					if (al_adress.indexOf(device.getAddress()) != -1)
						return;
					al_treadmill.add(device.getName());
					al_adress.add(device.getAddress());
					treadMillAdapter.notifyDataSetChanged();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				tv_scan_status.setText("扫描完成，点击重扫");
			}
		}
	};

	/**
	 * 长连接任务
	 */
	class LoopingTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs every second on the Timer's daemon thread; each reply comes back through
			// ReadThread and parseBuffer.
			sendBytesHandler(BluetoothConstant.GET_TREADMILL_CURRENT_STATUS);
		}
	}

	/**
	 * This is called from the UI thread and also from the Timer thread through LoopingTimerTask. A
	 * failed write goes to the handler, which stops the polling, closes the connection and returns
	 * to the scan view.
	 */
	public void sendBytesHandler(byte[] msg) {
		// A null socket means there was no connection or closeClient has torn it down.
		if (socket == null) {
			Toast.makeText(mContext, "连接失败，请重新连接！", Toast.LENGTH_SHORT).show();
			showScanView();
		} else {
			try {
				OutputStream os = socket.getOutputStream();
				os.write(msg);
			} catch (IOException e) {
				//发送消息
				LinkDetectedHandler.sendEmptyMessage(404);
			}
		}
	}

	/* 关闭线程 */
	private void closeClient() {
		// Interrupting does not unblock a stream read. Closing the socket makes ReadThread's read
		// throw, which ends its loop, and nulling it sends later writes to the null branch.
		new Thread() {
			public void run() {
				if (mClientThread != null) {
					mClientThread.interrupt();
					mClientThread = null;
				}
				if (mReadThread != null) {
					mReadThread.interrupt();
					mReadThread = null;
				}
				try {
					if (socket != null) {
						socket.close();
						socket = null;
					}
				} catch (IOException e) {
				}
			};
		}.start();
	}

	/**
	 * 扫描
	 */
	private void scanDevice() {
		// Works as a toggle: a tap during discovery stops it; otherwise both lists are cleared
		// together, keeping them aligned, before a new scan.
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
			tv_scan_status.setText("点击进行蓝牙扫描");
		} else {
			al_adress.clear();
			al_treadmill.clear();
			treadMillAdapter.notifyDataSetChanged();
			mBluetoothAdapter.startDiscovery();
			tv_scan_status.setText("扫描中，点击中断");
		}
	}

	/**
	 * 销毁动作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
			/* 蓝牙原本未打开时将其关闭 */
			if (!isBTDefaultOpen)
				mBluetoothAdapter.disable();
		}
		if (timo != null) {
			timo.cancel();
			timerTaskStarted = false;
		}
		/* 注销绑定的广播 */
		unregisterReceiver(mReceiver);
		// The connection is closed and the receiver unregistered even when polling never started.
		closeClient();
	}

	private class ClientThread extends Thread {
		@Override
		public void run() {

			if (device != null) {
				try {
					/* 获取设备的通信连接渠道 */
					socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
					// The connect call below blocks until it succeeds or throws. Only success
					// posts 101 and starts ReadThread; an IOException from creating the socket or
					// from connecting posts 404.
					Message msg = new Message();
					msg.obj = "请稍候，正在连接服务器: " + BluetoothMsg.BlueToothAddress;
					msg.what = 0;
					LinkDetectedHandler.sendMessage(msg);
					/* 连接获取的通道 */
					socket.connect();

					Message msg2 = new Message();
					msg2.obj = "已经连接上服务端！可以发送信息";
					msg2.what = 101;
					LinkDetectedHandler.sendMessage(msg2);
					/* 开启阻塞线程读取传递来的消息 */
					mReadThread = new ReadThread();
					mReadThread.start();
				} catch (IOException e) {
					Message msg = new Message();
					msg.obj = "连接服务端异常！请扫描重试";
					msg.what = 404;
					LinkDetectedHandler.sendMessage(msg);
				}
			}
		}

	};

	/**
	 * 开始倒计时
	 * 
	 * @param data
	 *            倒计时数值
	 * @param type
	 *            倒计时类型（1或2）
	 */
	public void startCountdown(int data, int type) {
		// The checksum is the XOR of frame bytes 1 through 10: 0x52 is 0x53 XOR 0x01 for indexes 1
		// and 2, and XOR with 0x00 leaves the value unchanged, so the zero bytes add nothing.
		byte FCSdistance = 0x52;
		FCSdistance = (byte) (FCSdistance ^ 0x00);
		FCSdistance = (byte) (FCSdistance ^ 0x00);
		FCSdistance = (byte) (FCSdistance ^ 0x00);
		// Counts of 65535 or more are capped, so 70000 is sent as 65534; dis[0] and dis[1] go to
		// indexes 9 and 10.
		byte[] dis = TreadmillUtils.intToBytes(data >= 65535 ? 65534 : data);
		switch (type) {
		// Types 1 and 2 build the same 13-byte frame except index 7, which holds the type; any
		// other type sends nothing.
		case 1:
			FCSdistance = (byte) (FCSdistance ^ 0x01);
			FCSdistance = (byte) (FCSdistance ^ 0x00);
			FCSdistance = (byte) (FCSdistance ^ dis[0]);
			FCSdistance = (byte) (FCSdistance ^ dis[1]);

			byte[] bs = new byte[13];
			bs[0] = 0x02;
			bs[1] = 0x53;
			bs[2] = 0x01;
			bs[7] = 0x01;
			bs[9] = dis[0];
			bs[10] = dis[1];
			bs[11] = FCSdistance;
			bs[12] = 0x03;
			sendBytesHandler(bs);
			break;
		case 2:
			FCSdistance = (byte) (FCSdistance ^ 0x02);
			FCSdistance = (byte) (FCSdistance ^ 0x00);
			FCSdistance = (byte) (FCSdistance ^ dis[0]);
			FCSdistance = (byte) (FCSdistance ^ dis[1]);
			byte[] bs2 = new byte[13];
			bs2[0] = 0x02;
			bs2[1] = 0x53;
			bs2[2] = 0x01;
			bs2[7] = 0x02;
			bs2[9] = dis[0];
			bs2[10] = dis[1];
			bs2[11] = FCSdistance;
			bs2[12] = 0x03;
			sendBytesHandler(bs2);
			break;
		}
	}

	private class ReadThread extends Thread {
		@Override
		public void run() {
			// Each read takes at most 40 bytes and is copied into an exact-length array. Frames
			// are not reassembled across reads, so parseBuffer sees whatever one read returned.
			byte[] buffer = new byte[40];
			int bytes;
			InputStream mmInStream = null;
			try {
				mmInStream = socket.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			while (true) {
				try {
					if ((bytes = mmInStream.read(buffer)) > 0) {
						byte[] buf_data = new byte[bytes];
						for (int i = 0; i < buf_data.length; i++) {
							buf_data[i] = buffer[i];
						}
						parseBuffer(buf_data);
					}
				} catch (IOException e) {
					try {
						mmInStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * Written on ReadThread and read on the UI thread by the target and end buttons.
	 */
	private boolean state_running = false;

	/**
	 * True while a polling task is scheduled; guards case 101 and is cleared on failure and on
	 * destroy.
	 */
	private boolean timerTaskStarted = false;

	private void showEndDialog(String msg) {
		UiUtils.showDialog(this, msg, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					UiUtils.dismissDialog();
					// isEnding is set first so parseBuffer drops further running frames while the
					// upload is pending; the 50 ms sleep blocks the UI thread before ending.
					isEnding = true;
					SystemClock.sleep(50);
					endTreadmill();
					break;
				case R.id.btn_dialog_cancel:
					UiUtils.dismissDialog();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 停止跑步机运行，有有效数据时截图并上传记录
	 */
	private void endTreadmill() {
		byte FCSstop = 0x50;
		// Stop frame; 0x50 is 0x53 XOR 0x03, the same XOR of bytes 1 onward used in
		// startCountdown. It is sent whether or not the run qualifies.
		sendBytesHandler(new byte[] { 0x02, 0x53, 0x03, FCSstop, 0x03 });
		// Distance and persist must both be above zero. A run still at distance "0" fails, and
		// isEnding is cleared so live data flows again.
		if (Float.parseFloat(runBean.getDistance()) > 0 && Integer.parseInt(runBean.getPersist()) > 0) {
			finishIntent = new Intent(mContext, RunResultActivity.class);
			// Calorie is rounded for upload and display: 25.6 becomes 26.
			int cal = Math.round(Float.parseFloat(runBean.getCalorie()));

			runBean.setCalorie(cal+"");
			tv_cal.setText(cal+"");
			runBean.setType("跑步机");
			int[] coord = new int[2];

			// The status text is hidden so the screenshot leaves it out; dispatcherResponse shows
			// it again once the upload answers.
			tv_treadmill_status.setVisibility(View.INVISIBLE);
			tv_distance.getLocationOnScreen(coord);
			// The y passed to activityScreenShot is the on-screen top of the distance view plus 15
			// dp.
			coord[1] += DensityUtil.dip2px(mContext, 15);
			File mapBitmap = ImageUtils.getMapBitmap(ImageUtils.activityScreenShot(this, coord[1]), mContext);
			String absolutePath = mapBitmap.getAbsolutePath();
			runBean.setMap(absolutePath);
			runBean.setName("智能跑步机");
			// The intent is kept and started only from dispatcherResponse after the server accepts
			// the record.
			finishIntent.putExtra("runBean", runBean);
			finishIntent.putExtra("type","run");
			finishRun(mapBitmap);
		}else{
			isEnding = false;
			ToastMaster.showToast(mContext, "距离过短 \n请重新操作跑步机");
		}
	}

	private void finishRun(File file) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("type", "跑步机");

		/* 速度 */
		parmas.put("speed", runBean.getSpeed());

		/* 消耗卡路里 */
		parmas.put("calorie", runBean.getCalorie());

		/* 持续时间 */
		parmas.put("persist", runBean.getPersist());

		/* 运动距离 */
		parmas.put("distance", runBean.getDistance());

		/* 地区名称 */
		parmas.put("areaName", "智能跑步机");

		/* 坐标 */
		parmas.put("x", "0");

		/* 坐标 */
		parmas.put("y", "0");

		parmas.put("hasMedallist", "1");

		if (file != null)
			parmas.put("map[]", file);
		// Key 201 routes the reply to case 201 of dispatcherResponse; the screenshot file is
		// attached only when non-null.
		requestObjectMapNet(201, "/interface/atpr/run", parmas, null, "image/jpeg");
	}

	/**
	 * Set from the end confirmation until the upload fails or the screen closes; each failure path
	 * clears it.
	 */
	private boolean isEnding = false;

	@Override
	protected void dispatcherResponse(int key, JSONObject object, TypeMap<String, Object> reqCodeParam) {
		super.dispatcherResponse(key, object, reqCodeParam);
		tv_treadmill_status.setVisibility(View.VISIBLE);
		// A null response counts as failure and clears isEnding so the user can try ending again.
		if (object == null) {
			isEnding = false;
			return;
		}
		switch (key) {
		case 201:
			try {
				RunResultLogBean sResult = gson.fromJson(object.toString(), RunResultLogBean.class);
				// Status 0 stores the log id on runBean, then this screen finishes and the result
				// screen opens; any other status shows the server's message.
				if (sResult.getStatus() == 0) {
					runBean.setLogid(sResult.getData().getLogid());
					Toast.makeText(mContext, "记录成就成功", Toast.LENGTH_SHORT).show();
					if (finishIntent != null && finishIntent.hasExtra("runBean")) {
						finish();
						startActivity(finishIntent);
					}
				} else {
					Toast.makeText(mContext, sResult.getMsg(), Toast.LENGTH_SHORT).show();
					isEnding = false;
				}
			} catch (Exception e) {
				isEnding = false;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Returns to the scan view and hides the target control; the connection itself is closed only
	 * by closeClient.
	 */
	private void showScanView() {
		include_treadmill.setVisibility(View.GONE);
		include_scan.setVisibility(View.VISIBLE);
		tv_target.setVisibility(View.GONE);
	}
}
