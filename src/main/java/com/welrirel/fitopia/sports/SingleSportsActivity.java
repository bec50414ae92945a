/*
 * Records one sport session from the SportRecordBean passed in the intent. The header shows the
 * sport's icon, its name and its kcal-per-hour rate, and the start time defaults to now. A bottom
 * dialog with hour and minute wheels changes the start, and a ruler sets the duration in minutes,
 * each change recomputing calories from the hourly rate. The record button checks that the start
 * time and duration are set, then sends them through the sports manager. The response with key 312
 * and status 0 shows a toast and closes the screen.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.sports.bean.SportRecordBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.ResourceUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.HeightWheelAdapter;
import com.welrirel.fitopia.widget.OnWheelChangedListener;
import com.welrirel.fitopia.widget.RulerView;
import com.welrirel.fitopia.widget.TimePickerDialog;
import com.welrirel.fitopia.widget.TimerPickerWheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 单独运动 动享国的内容 可以修改卡路里
 */
@InjectLayer(R.layout.ac_single_sport)
public class SingleSportsActivity extends DXGBaseActivity {


	@InjectView(R.id.iv_icon)
	 ImageView iv_icon;
	
	/**
	 * 运动项目名
	 */
	@InjectView(R.id.tv_sport)
	TextView tv_sport;
	
	/**
	 * 运动消耗卡路里类容
	 */
	@InjectView(R.id.tv_calorine)
	TextView tv_calorine;
	
	/**
	 * 运动开始时间
	 */
	@InjectView(R.id.tv_time)
	TextView tv_time;
	
	/**
	 * Title view inside the time dialog, looked up again each time initDialog builds a new dialog.
	 */
	private TextView tv_title;
	
	/**
	 * 运动项目id
	 */
	private int sportID;
	/**小时**/
	private int hour;
	
	/**分钟**/
	private int minute;
	
	/**
	 * Item count passed to the hour wheel's adapter; MAX_MINUTE plays the same role for minutes.
	 */
	private static final int MAX_HOUR = 24;
	
	private static final int MAX_MINUTE = 60;
	
	/**
	 * Start time from CalendarUtils.getCalendarL for the chosen hour and minute; 0 means unset and
	 * blocks recording.
	 */
	protected long beginTimeL = 0L;
	
	/**
	 * Duration in seconds; 1800 is 30 minutes, matching the ruler's starting value of 30.
	 */
	protected int durationTimeL = 1800;			// 默认值
	
	/**
	 * Calories for the session, rounded up: the hourly rate times the duration in hours.
	 */
	protected double durationCalorine;

	/**运动时长*/
	@InjectView(R.id.rv_lasttime)
	RulerView rv_lasttime;
	
	/**
	 * Wheel positions held while the dialog is open; they are copied to hour and minute only when
	 * confirm is pressed.
	 */
	private int hourPos;
	
	private int minutePos;
	
	/**
	 * dialog中选择器容器
	 */
	private LinearLayout ll_address_choose;

	private Button btn_cancel;
	
	private Button btn_confirm;
	
	/**
	 * A new dialog is built on each showTimePickerDialog call.
	 */
	private TimePickerDialog regionDialog;
	
	private SportRecordBean bean;
	
	/**
	 * initData runs before initView; both read the bean taken from the "bean" extra.
	 */
	@InjectInit
	private void init() {
		Intent intent = getIntent();
		sportID = intent.getIntExtra("id", 0);
		bean = (SportRecordBean) intent.getSerializableExtra("bean");
		initData();
		initView();
	}
	
	/**初始化数据**/
	private void initData() {
		durationTimeL = 1800;
		// Half the hourly rate, to match the 30-minute default; a rate of 300 gives ceil(150) =
		// 150.
		durationCalorine = Math.ceil(0.5f * Float.parseFloat(bean.getCalorine()));
	}

	/**初始化视图**/
	private void initView() {
		
		if (bean != null) {
			iv_icon.setImageResource(ResourceUtils.getResourceId(bean.getImgDetail())); 
			tv_sport.setText(bean.getSportname());
			tv_calorine.setText(bean.getCalorine()+"千卡/小时");
			// The current time is shown as the start, split on ":" into hour and minute, and
			// turned into beginTimeL.
			tv_time.setText(DateUtils.GetNowHour());
			String hour_array[] = DateUtils.GetNowHour().split(":");
			hour = Integer.parseInt(hour_array[0]);
			minute = Integer.parseInt(hour_array[1]);
			beginTimeL = CalendarUtils.getCalendarL(hour, minute);
		}
		Integer.parseInt(bean.getDefaultValue());
		//设置运动时间
		rv_lasttime.setStartValue(0);
		rv_lasttime.setEndValue(300);
		rv_lasttime.setPartitionWidthInDP(60);
		rv_lasttime.setPartitionValue(10);
		rv_lasttime.setSmallPartitionCount(10);
		rv_lasttime.setmValue(30);
		rv_lasttime.setOriginValue(30);
		rv_lasttime.setOriginValueSmall(0);

		rv_lasttime.setValueChangeListener(new RulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(final int intVal) {
				// Minutes become seconds, and calories scale with hours. For 45 minutes at 300
				// kcal per hour: durationTimeL = 2700 and calories = ceil(0.75 × 300) = 225.
				durationTimeL = intVal * 60;
				durationCalorine = Math.ceil(intVal * 1f / 60f * Float.parseFloat(bean.getCalorine()));
			}
		});
	
	}
	
	@InjectMethod(@InjectListener(ids = { R.id.tv_time, R.id.ll_title_back, R.id.btn_record }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		
		case R.id.ll_title_back://返回
			finish();
			break;
			
		case R.id.tv_time:
			showTimePickerDialog();
			break;
			
		case R.id.btn_record://运动记录
			// A ruler value of 0 or an unset start time shows a toast instead of sending.
			if(durationTimeL<=0||beginTimeL<=0){
				showToast("请选择相应数值");
			}else{
				recordSport();
			}
			break;
			
		default:
			break;
		}
	}

	private void showTimePickerDialog() {
		// The dialog must be built first, because tv_title and btn_confirm come from it.
		initDialog(); // 初始化
		tv_title.setText(getResources().getString(R.string.start_time));
		showTimePickerWheel();
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm copies the wheel positions into hour and minute, recomputes beginTimeL
				// and shows the time with Utility.add0 on each part.
				hour = hourPos;
				minute = minutePos;
				beginTimeL = CalendarUtils.getCalendarL(hour, minute);
				tv_time.setText(Utility.add0(hour)+ ":" + Utility.add0(minute));
				hideRegionDiaLog();
			}
		});
		
		if (regionDialog != null) {
			regionDialog.show(); // 显示
		}

	}
	
	public void hideRegionDiaLog() {
		if (regionDialog != null && regionDialog.isShowing()) {
			regionDialog.dismiss();
		}
	}
	
	/**
	 * 初始化时间选择对话框
	 */
	private void initDialog() {

		// 弹出框
		regionDialog = new TimePickerDialog(mContext);
		// Full width and content height, pinned to the bottom of the screen.
		Window window = regionDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		tv_title = (TextView) regionDialog
				.findViewById(R.id.tv_birthday_title);

		// 容器
		ll_address_choose = (LinearLayout) regionDialog
				.findViewById(R.id.ll_address_choose);

		// 按钮
		btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);

	}
	
	/**
	 * Builds hour and minute wheels side by side, with mirrored margins of 80 dp and 20 dp,
	 * starting at the current hour and minute.
	 */
	private void showTimePickerWheel() {
		LinearLayout birthdayContent = new LinearLayout(mContext);
		birthdayContent.setOrientation(LinearLayout.HORIZONTAL);
		birthdayContent.setGravity(Gravity.CENTER);
		final TimerPickerWheelView wheelPicker = new TimerPickerWheelView(mContext);
		wheelPicker.setVisibleItems(3);
		wheelPicker.setCyclic(false);

		// The wheels start at the current start hour and minute.
		if (hour >= 0) {
			hourPos = hour;
		}
		wheelPicker.setAdapter(new HeightWheelAdapter(MAX_HOUR, MAX_HOUR, "other"));
		wheelPicker.setCurrentItem(hourPos);
		wheelPicker.setTextSize((int) getResources()
				.getDimension(R.dimen.personal_birthday));

		LinearLayout.LayoutParams paramsHour = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		paramsHour.gravity = Gravity.LEFT;
		
		int marginLeft = Utility.dip2px(mContext, 80);
		int marginRight = Utility.dip2px(mContext, 20);
		
		paramsHour.setMargins(marginLeft, 0, marginRight, 0);
		birthdayContent.addView(wheelPicker, paramsHour);

		final TimerPickerWheelView wheelMPicker = new TimerPickerWheelView(mContext);
		wheelMPicker.setVisibleItems(3);
		wheelMPicker.setCyclic(false);

		if (minute >= 0) {
			minutePos = minute;
		}
		wheelMPicker.setAdapter(new HeightWheelAdapter(MAX_MINUTE, MAX_MINUTE, "other"));
		wheelMPicker.setCurrentItem(minutePos);
		wheelMPicker.setTextSize((int) getResources()
				.getDimension(R.dimen.personal_birthday));

		LinearLayout.LayoutParams paramsMinute = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		paramsMinute.gravity = Gravity.RIGHT;
		paramsMinute.setMargins(marginRight, 0, marginLeft, 0);

		birthdayContent.addView(wheelMPicker, paramsMinute);


		// Each wheel writes its position straight into hourPos or minutePos as it turns.
		wheelPicker.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {

				hourPos = newValue;

			}
		});
		wheelMPicker.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {

				minutePos = newValue;

			}
		});
		// Old content is removed so only the new pair of wheels is shown.
		ll_address_choose.removeAllViews();
		ll_address_choose.addView(birthdayContent);
	}

	/**
	 * 记录运动
	 */
	private void recordSport() {
		Map<String, String> params = new HashMap<String, String>();
		// The unit is a fixed string, and calories are cast to int after being rounded up, so no
		// fraction is lost.
		params.put("name", bean.getSportname());
		params.put("sportType", bean.getId());
		params.put("unit", "千卡/小时");
		params.put("beginTime", beginTimeL+"");
		params.put("calorie", (int) durationCalorine+"");
		params.put("duration", durationTimeL+"");
		SportsManagerImpl manager = BaseManagerFactory.getSportsManager();
		// mContext is cast to INetResult; dispatcherResponse below handles key 312 as the record
		// result.
		manager.recordSport((INetResult) mContext, params);
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		// The base class handles the response before key 312 is matched.
		super.dispatcherResponse(actionKey, respModel, takeObj);

		StringResultBean sResult;
		switch (actionKey) {
		case 312://运动记录
			try {
				sResult = (StringResultBean) respModel;
				// Status 0 means the record was saved: a toast is shown and the screen closes. Any
				// other status leaves the screen open.
				if (sResult.getStatus() == 0) {
					Toast.makeText(mContext, getResources().getString(R.string.sportrecord_tips), Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	
}
