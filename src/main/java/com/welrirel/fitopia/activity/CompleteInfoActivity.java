/*
 * Runs the profile-completion screen, where the user picks gender, birthday, region, height and
 * weight, may edit a nickname, and submits them to the server. One AddressDialog is shared by
 * every picker: each show method rebuilds it through initAddressDialog, fills its
 * ll_address_choose container with freshly built wheels or a list, and installs new confirm and
 * cancel listeners. Wheel listeners store the current positions in fields such as yearPos,
 * heightPos and dayPos, and the confirm handlers turn those positions into values. Submit runs
 * getInfo, then doSubmit, and dispatcherResponse case 14 saves the User and returns to
 * MainActivity.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.k;
import com.welrirel.fitopia.b.a_2;
import com.welrirel.fitopia.bean.AreaBean;
import com.welrirel.fitopia.bean.CalorineBean;
import com.welrirel.fitopia.bean.User;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.f.g;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.AddressDialog;
import com.welrirel.fitopia.widget.AddressWheelView;
import com.welrirel.fitopia.widget.ArrayWheelAdapter;
import com.welrirel.fitopia.widget.DateWheelAdapter;
import com.welrirel.fitopia.widget.HeightWheelAdapter;
import com.welrirel.fitopia.widget.OnWheelChangedListener;
import com.welrirel.fitopia.widget.OnWheelScrollListener;
import com.welrirel.fitopia.widget.ShortWheelView;
import com.welrirel.fitopia.widget.WeeklyBurningCalorineGoalPop;
import com.welrirel.fitopia.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善信息
 */
@InjectLayer(R.layout.ac_complete_info)
public class CompleteInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnFocusChangeListener, PopupWindow.OnDismissListener {

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back, ll_birthday, ll_height, ll_weight, ll_region, ll_target_calorine;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_sumit, btn_weekly_calorie_burning_goal;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		TextView et_weight_input, et_height_input;
		/**
		 * These boxes only show status and are made non-clickable in init; the code here checks
		 * and unchecks only cb_nick_ok, from onFocusChange.
		 */
		CheckBox cb_weight_ok, cb_target_weight_ok, cb_height_ok, cb_birthday_ok, cb_address_ok,
				cb_sex_ok, cb_nick_ok;
		EditText et_nick;
		TextView tv_address_choose, tv_birthday_choose, tv_base_title, tv_colarine_count, et_username;
		RadioGroup rg_gender_choose;
	}

	@InjectAll
	Views ui;
	/**
	 * A confirmed height is MAX_HEIGHT minus the wheel position, so the wheel's first row stands
	 * for 220.
	 */
	private static final int MAX_HEIGHT = 220;
	private static final int MAX_WEIGHT = 200;
	p log = new p(
			CompleteInfoActivity.class);
	private RadioButton rbtn_china, rbtn_foreign;
	private LinearLayout ll_address_choose;
	private String nick;
	/**
	 * Set to "1" for male and "0" for female by the listener in initViews; it stays null until a
	 * button is picked, and getInfo then refuses to submit.
	 */
	String sex;
	private View viewL;
	private View viewR;
	private AddressWheelView wheelLeft;
	private AddressWheelView wheelForeign;
	private AddressWheelView wheelHeight; // 身高/体重选择器
	Calendar cYear;
	int curYear;
	private TextView tv_birthday_title;
	boolean isProvince = false;
	boolean isCity = false;
	boolean isCounty = false;
	List<AreaBean> provinceList;
	List<AreaBean> cityList;
	AddressWheelView wheelRight;
	private Button btn_cancel;
	private Button btn_confirm;
	List<AreaBean> countyList;
	private String finalCellphone = "";
	private RadioGroup rg_choose;
	private boolean isLocal = true;
	private AddressDialog regionDialog;
	private String regionId = "";
	String currentProvinceName;
	String currentCityName;
	String currentCountryName;
	String currentNationName;
	private String cellphone;
	private String cellphoneCode;
	AddressWheelView wheelCenter;
	int dayLength;
	private AddressWheelView wheelMonth;
	AddressWheelView wheelDay;
	private AddressWheelView wheelYear;
	private a_2 db;
	private List<AreaBean> nationList;
	/**
	 * Set only when the region dialog is confirmed with both a city and a county name; getInfo
	 * needs it to be non-empty.
	 */
	String address;
	/**
	 * Holds what ae.j returns for the chosen date; if that call throws, the previous value stays.
	 */
	String birthStamp;
	String height;
	String weight;
	/**
	 * Sent as "region". It is assigned together with the county name, so once getInfo has accepted
	 * address it has a value.
	 */
	String countyId;
	/**
	 * Filled by a row click in showCalView or by onDismiss from the popup; on success it is copied
	 * into the User, even if still null.
	 */
	String calorineCount;
	protected String calorineId;
	private String expectWeight;
	/**
	 * One list instance, refilled in place by response case 8 and read by the adapter and the
	 * click listener in showCalView.
	 */
	List<CalorineBean> calorineList;
	private WeeklyBurningCalorineGoalPop popup;

	/**
	 * The order matters: calorineList is created before the popup factory receives it, and the
	 * views and db exist before any picker can open.
	 */
	@InjectInit
	private void init() {
		activityTaskManager.a(CompleteInfoActivity.class.getSimpleName(), this);
		ui.tv_base_title.setText("完善资料");
		setCheckBoxUnClicable();
		calorineList = new ArrayList<CalorineBean>();
		popup = WeeklyBurningCalorineGoalPop.getMenuPopuInstances(this, calorineList, this);
		db = new a_2(this);
		initAddressDialog();

		initViews();
	}

	private void initViews() {
		ui.rg_gender_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_male:
					sex = "1";
					break;
				case R.id.rbtn_female:
					sex = "0";
					break;
				default:
					break;
				}
			}
		});
		// The name always comes from the application's current User; the nick is prefilled only
		// when it is not empty, so an empty field shows its hint.
		ui.et_username.setText(mApp.e().getName());
		if (!TextUtils.isEmpty(mApp.e().getNick())) {
			ui.et_nick.setText(mApp.e().getNick());
		}

	}

	/**
	 * 初始化地区选择的Dialog
	 */
	private void initAddressDialog() {
		regionDialog = new AddressDialog(mContext);
		tv_birthday_title = (TextView) regionDialog.findViewById(R.id.tv_birthday_title);
		ll_address_choose = (LinearLayout) regionDialog.findViewById(R.id.ll_address_choose);
		btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);
	}

	/*
	 * 根据地区选择情况来显示
	 */
	public void showReginDiaLog() {
		initAddressDialog();
		tv_birthday_title.setText("中国");

		provinceList = db.a("3743");
		if (provinceList != null && 0 != provinceList.size()) {
			showLoacal();
		}

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// City and county start as null so that an empty list at either level leaves
				// address unchanged; the dialog still closes.
				String city = null;
				String county = null;
				// The size checks also keep wheelCenter and wheelRight from being read when the
				// wheels were never built.
				if (cityList != null && 0 != cityList.size()) {
					 city = cityList.get(wheelCenter.getCurrentItem()).getName();
				}
				if (countyList != null && 0 != countyList.size()) {
					county = countyList.get(wheelRight.getCurrentItem()).getName();
					countyId = countyList.get(wheelRight.getCurrentItem()).getId();
				}
				if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(county)){
					ui.tv_address_choose.setText(city + " " + county);
					address = city + " " + county;
				}
				hideRegionDiaLog();
				
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		if (regionDialog != null) {
			regionDialog.show();
		}
	}

	/**
	 * Guarded by isShowing, so a second dismiss request does nothing.
	 */
	public void hideRegionDiaLog() {
		if (regionDialog != null && regionDialog.isShowing()) {
			regionDialog.dismiss();
		}
	}

	/**
	 * 根据省份id加载城市列表
	 */
	final void getRegionList(String parentId) {
		cityList = db.a(parentId);
		if (cityList != null && 0 != cityList.size()) {
			wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
			wheelCenter.setCurrentItem(0);
			getCountyList(cityList.get(0).getId());
		}
	}

	/**
	 * Same as getRegionList, one level down: it fills the right wheel and moves it to index 0.
	 */
	final void getCountyList(String parentId) {
		countyList = db.a(parentId);
		if (countyList != null && 0 != countyList.size()) {
			wheelRight.setAdapter(new ArrayWheelAdapter(countyList));
			wheelRight.setCurrentItem(0);
		}
	}

	private void addFocusChangeListener() {
	}

	private void setCheckBoxUnClicable() {
		ui.cb_weight_ok.setClickable(false);
		ui.cb_target_weight_ok.setClickable(false);
		ui.cb_height_ok.setClickable(false);
		ui.cb_birthday_ok.setClickable(false);
		ui.cb_address_ok.setClickable(false);
		ui.cb_sex_ok.setClickable(false);
		ui.cb_nick_ok.setClickable(false);
	}

	/**
	 * Every picker entry first calls getAllEtLoseFocus so that the nick field gives up focus
	 * before a dialog opens. Tapping the calorie row only starts a request; its dialog opens from
	 * dispatcherResponse case 8.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.ll_birthday:
			getAllEtLoseFocus();
			showBirthdayDialog();
			break;

		case R.id.ll_region:
			getAllEtLoseFocus();
			showReginDiaLog();
			break;

		case R.id.ll_height:
		case R.id.et_height_input:
			getAllEtLoseFocus();
			showHeightDialog();
			break;

		case R.id.ll_weight:
		case R.id.et_weight_input:
			getAllEtLoseFocus();
			showWeightDialog();

			break;
		case R.id.ll_target_calorine:
			getAllEtLoseFocus();
			getCalorineList();
			break;

		// Nothing is sent unless getInfo accepts every required field.
		case R.id.btn_sumit:
			if (getInfo()) {
				doSubmit();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Turning focusable off drops the nick field's focus; turning touch-mode focus back on makes
	 * the field focusable again, so a later tap can still focus it.
	 */
	private void getAllEtLoseFocus() {
		ui.et_nick.setFocusable(false);
		ui.et_nick.setFocusableInTouchMode(true);
	}

	/**
	 * 生日选择
	 */
	private void showBirthdayDialog() {
		initAddressDialog();
		tv_birthday_title.setText("生日");
		showBirthdayWheel();
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// yearPos counts back from the current year: position 0 is this year, and position
				// 25 is 25 years earlier.
				String year = String.valueOf(cYear.get(Calendar.YEAR) - yearPos);
				String month = null;
				String day = null;
				// curMonth is already 1-based and is padded to two digits, so 3 becomes "03".
				if (curMonth < 10) {
					month = "0" + curMonth;
				} else {
					month = String.valueOf(curMonth);
				}

				// 处理日期
				if (dayPos + 1 < 10) {
					day = "0" + (dayPos + 1);
				} else {
					day = String.valueOf(dayPos + 1);
				}

				// The label uses the 年/月/日 form, while the plain "year-month-day" string goes to
				// ae.j. The label is updated even if that call then fails.
				String birthday = year + "年-" + month + "月-" + day + "日";

				String time = "" + year + "-" + month + "-" + day;

				ui.tv_birthday_choose.setText(birthday);
				try {
					birthStamp = ae.j(time);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				hideRegionDiaLog();

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		if (regionDialog != null) {
			regionDialog.show();
		}
	}

	/**
	 * Every value here was set by getInfo, with the units stripped, or by the pickers. nick may be
	 * empty because getInfo does not require it. The reply arrives in dispatcherResponse with
	 * request code 14.
	 */
	private void doSubmit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("weight", weight);
		params.put("height", height);
		params.put("birth", birthStamp);
		params.put("region", countyId + "");
		params.put("nick", nick);
		params.put("sex", sex);

		requestMapNet(
				14,
				"/interface/nuser/full", params,
				mApp.f());
	}

	/**
	 * Checks, in order, sex, birthday, region, height and weight; the first missing one shows a
	 * toast and the method returns false. The nick is read before any check runs.
	 */
	private boolean getInfo() {
		nick = ui.et_nick.getText().toString().trim();

		if (TextUtils.isEmpty(sex)) {
			showToast("请选择性别!");
		} else if (TextUtils.isEmpty(birthStamp)) {
			showToast("请选择生日!");
		} else if (TextUtils.isEmpty(address)) {
			showToast("请选择地区!");
		} else {
			height = ui.et_height_input.getText().toString().trim();
			if (TextUtils.isEmpty(height)) {
				showToast("请输入身高!");
			} else {
				// Removes the last two characters, the "cm" suffix, so "170cm" becomes "170"; the
				// pickers and onFocusChange always add that suffix.
				height = height.substring(0, height.length() - 2);
				weight = ui.et_weight_input.getText().toString().trim();
				if (TextUtils.isEmpty(weight)) {
					showToast("请输入体重!");
				} else {
					// Removes "kg" the same way, so "65kg" becomes "65".
					weight = weight.substring(0, weight.length() - 2);
					return true;

				}
			}
		}

		return false;
	}

	/**
	 * Sends no parameters; case 8 fills calorineList from the reply and opens the calorie dialog.
	 */
	private void getCalorineList() {
		requestMapNet(
				8,
				"/interface/home/calorie", new HashMap<String, String>(),
				mApp.f());
	}

	/**
	 * For the nick, losing focus checks the text with ae.a and sets cb_nick_ok. For height and
	 * weight, losing focus adds the unit if it is missing, and gaining focus opens the matching
	 * picker.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_nick:
			if (!ui.et_nick.hasFocus()) {
				// This local nick hides the field of the same name, so the nick field is only set
				// by getInfo.
				String nick = ui.et_nick.getText().toString().trim();
				if (!TextUtils.isEmpty(nick)) {
					if (ae.a(nick)) {
						ui.cb_nick_ok.setChecked(true);
					} else {
						ui.cb_nick_ok.setChecked(false);
					}
				} else {
					ui.cb_nick_ok.setChecked(false);
				}

			}

			break;
		case R.id.et_height_input:
			if (!ui.et_height_input.hasFocus()) {
				// This writes the raw text into the height field, but getInfo reads the view again
				// before submitting.
				height = ui.et_height_input.getText().toString();
				if (!TextUtils.isEmpty(height) && !height.endsWith("cm")) {
					ui.et_height_input.setText(ui.et_height_input.getText().toString() + "cm");
				}

			} else {

				showHeightDialog();
			}
			break;
		case R.id.et_weight_input:
			if (!ui.et_weight_input.hasFocus()) {
				// This local weight hides the field, so the field is left unchanged here.
				String weight = ui.et_weight_input.getText().toString().trim();

				if (!TextUtils.isEmpty(weight) && !weight.endsWith("kg")) {
					ui.et_weight_input.setText(ui.et_weight_input.getText().toString() + "kg");
				}

			} else {

				showWeightDialog();
			}

			break;

		}
	}

	/**
	 * 身高选择
	 */
	private void showHeightDialog() {

		initAddressDialog();
		tv_birthday_title.setText("身高");
		showHeightWheel();

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the default heightPos of 50 this gives 220 - 50 = 170, shown as "170cm".
				int realHeight = MAX_HEIGHT - heightPos;
				height = realHeight + "";

				ui.et_height_input.setText(height + "cm");

				hideRegionDiaLog();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		if (regionDialog != null) {
			regionDialog.show();
		}

	}

	/**
	 * 选择卡路里
	 */
	private void showCalDialog() {
		initAddressDialog();
		tv_birthday_title.setText("卡路里目标");
		showCalView();

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(calorineCount)) {
					ui.tv_colarine_count.setText(calorineCount + "cal");
				}

				if (TextUtils.isEmpty(calorineId)) {

				} else {

				}
				hideRegionDiaLog();
			}

		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		if (regionDialog != null) {
			regionDialog.show();
		}
	}

	/**
	 * Replaces the picker area with a ListView over calorineList; clicking a row highlights it and
	 * records the row's calorie and id.
	 */
	private void showCalView() {
		ListView listView = new ListView(mContext);
		listView.setAdapter(new k(mContext, calorineList));
		int size = ae.a(mContext, 250);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
		params.gravity = Gravity.CENTER;
		int margin = ae.a(mContext, 20);
		params.setMargins(margin, 0, margin, 0);
		int height = ae.a(mContext, 10);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight(height);
		listView.setBackgroundColor(getResources().getColor(R.color.transparent));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Kept per listener, so the highlight starts over each time the list is rebuilt, while
			// calorineCount and calorineId keep their last values.
			View lastView;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (lastView != null) {
					lastView.setBackgroundResource(R.drawable.btn_bg_unselected);
				}
				view.setBackgroundResource(R.drawable.btn_bg_selected);
				lastView = view;
				CalorineBean bean = calorineList.get(position);
				calorineCount = bean.getCalorie();
				calorineId = bean.getId();
			}
		});
		// The container is shared by all pickers, so it is emptied before this view is added.
		ll_address_choose.removeAllViews();
		ll_address_choose.addView(listView, params);

	}

	/**
	 * 体重选择
	 */
	private void showWeightDialog() {
		initAddressDialog();
		tv_birthday_title.setText("体重");
		showWeightWheel();

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the default weightPos of 135 this gives 200 - 135 = 65, shown as "65kg".
				int realWeight = MAX_WEIGHT - weightPos;
				weight = realWeight + "";
				ui.et_weight_input.setText(weight + "kg");
				hideRegionDiaLog();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});

		if (regionDialog != null) {
			regionDialog.show();
		}
	}

	/**
	 * Positions live in fields, so reopening a picker shows the last choice. curMonth is 1-based;
	 * the other positions are 0-based. cityPos holds the left (province) wheel's index and
	 * countyPos the centre (city) wheel's index.
	 */
	int curMonth = 1;
	protected int heightPos = 50;
	protected int weightPos = 135;
	int yearPos;
	int dayPos;
	int cityPos;
	int countyPos;

	/**
	 * 显示身高Dialog
	 */
	private void showHeightWheel() {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		wheelHeight = new AddressWheelView(mContext);
		wheelHeight.setVisibleItems(3);
		wheelHeight.setCyclic(false);
		wheelHeight.setAdapter(new HeightWheelAdapter(MAX_HEIGHT, MAX_HEIGHT - 50, "height"));
		wheelHeight.setCurrentItem(heightPos);
		wheelHeight.setTextSize((int) this.getResources().getDimension(R.dimen.personal_birthday));
		LinearLayout.LayoutParams paramsHeight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsHeight.gravity = Gravity.CENTER;
		int left = ae.a(mContext, 100);
		paramsHeight.setMargins(left, 0, left, 0);
		ll.addView(wheelHeight, paramsHeight);
		wheelHeight.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
				heightPos = newValue;
			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
		ll_address_choose.removeAllViews();
		ll_address_choose.addView(ll);

	}

	/**
	 * 显示体重Dialog
	 */
	private void showWeightWheel() {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		wheelHeight = new AddressWheelView(mContext);
		wheelHeight.setVisibleItems(3);
		wheelHeight.setCyclic(false);
		wheelHeight.setAdapter(new HeightWheelAdapter(MAX_WEIGHT, MAX_HEIGHT - 50, "weight"));
		wheelHeight.setCurrentItem(weightPos);
		wheelHeight.setTextSize((int) this.getResources().getDimension(R.dimen.personal_birthday));
		LinearLayout.LayoutParams paramsHeight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		paramsHeight.gravity = Gravity.CENTER;
		int marginLeft = ae.a(mContext, 100);
		paramsHeight.setMargins(marginLeft, 0, marginLeft, 0);
		ll.addView(wheelHeight, paramsHeight);
		wheelHeight.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
				weightPos = newValue;
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {

			}
		});
		ll_address_choose.removeAllViews();
		ll_address_choose.addView(ll);

	}

	/**
	 * The gender group uses its own listener set in initViews, so this interface method has
	 * nothing to handle.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/*
	 * 中国
	 */
	private void showLoacal() {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		wheelLeft = new AddressWheelView(mContext);
		wheelLeft.setVisibleItems(3);
		wheelLeft.setCyclic(false);

		wheelLeft.setTextSize((int) this.getResources().getDimension(R.dimen.personal_local));

		wheelCenter = new AddressWheelView(mContext);
		wheelCenter.setVisibleItems(3);
		wheelCenter.setCyclic(false);

		wheelRight = new AddressWheelView(mContext);
		wheelRight.setVisibleItems(3);
		wheelRight.setCyclic(false);

		// 默认加载第一个省的列表
		if (provinceList != null && 0 != provinceList.size()) {
			// 第一次加载将默认省份加载进去
			wheelLeft.setAdapter(new ArrayWheelAdapter(provinceList));
			wheelLeft.setCurrentItem(0);
			isCity = true;
			isProvince = false;
			isCounty = false;
			getRegionList(provinceList.get(0).getId());
		}

		// 设置权值
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsLeft.gravity = Gravity.LEFT;
		paramsLeft.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams paramsCen = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsCen.gravity = Gravity.CENTER_HORIZONTAL;
		paramsCen.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams paramsRIGHT = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsRIGHT.gravity = Gravity.RIGHT;
		paramsRIGHT.setMargins(20, 0, 20, 0);

		ll.addView(wheelLeft, paramsLeft);
		ll.addView(wheelCenter, paramsCen);
		ll.addView(wheelRight, paramsRIGHT);
		// 监听滑动
		wheelLeft.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {

				cityPos = newValue;
			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		wheelCenter.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {

				countyPos = newValue;
			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		wheelLeft.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}

			@Override
			public void onScrollingStarted(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingFinished(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingStarted(AddressWheelView wheel) {
			}

			// cityPos holds the province index here, so this loads that province's cities and
			// resets the lower wheels.
			@Override
			public void onScrollingFinished(AddressWheelView wheel) {
				isCity = true;
				isProvince = false;
				isCounty = false;
				// 得到地区id
				getRegionList(provinceList.get(cityPos).getId());
				if (null != cityList && 0 != cityList.size()) {
					wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
				}

			}
		});

		wheelCenter.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AddressWheelView wheel) {
			}

			@Override
			public void onScrollingStarted(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(AddressWheelView wheel) {
				isCity = false;
				isProvince = false;
				isCounty = true;
				// 得到地区id
				if (cityList != null && countyPos < cityList.size()) {
					getCountyList(cityList.get(countyPos).getId());
				}
				if (null != countyList && 0 != countyList.size()) {
					wheelRight.setAdapter(new ArrayWheelAdapter(countyList));
				}

			}

			@Override
			public void onScrollingFinished(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});

		ll_address_choose.removeAllViews();
		ll_address_choose.addView(ll);

	}

	/**
	 * 生日选择
	 */
	private void showBirthdayWheel() {
		cYear = Calendar.getInstance(); // 获取年份

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		wheelYear = new AddressWheelView(mContext);
		wheelYear.setVisibleItems(3);// 可见区域
		wheelYear.setCyclic(false);// 禁止掉头
		wheelYear.setTextSize((int) this.getResources().getDimension(R.dimen.personal_birthday));// 字体大小

		wheelMonth = new AddressWheelView(mContext);
		wheelMonth.setVisibleItems(3);
		wheelMonth.setCyclic(false);

		wheelDay = new AddressWheelView(mContext);
		wheelDay.setVisibleItems(3);
		wheelDay.setCyclic(false);

		wheelYear.setAdapter(new DateWheelAdapter(150, "year"));
		wheelYear.setCurrentItem(yearPos);// 上次选择的年份

		wheelMonth.setAdapter(new DateWheelAdapter(12, "month"));
		wheelMonth.setCurrentItem(curMonth - 1);

		// curYear is worked out again from yearPos so that dayLength matches the restored year and
		// month.
		curYear = cYear.get(Calendar.YEAR) - yearPos;

		dayLength = ae.b(curYear, curMonth);

		wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
		wheelDay.setCurrentItem(dayPos);

		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsLeft.gravity = Gravity.LEFT;
		paramsLeft.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams paramsCen = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsCen.gravity = Gravity.CENTER_HORIZONTAL;
		paramsCen.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams paramsRIGHT = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsRIGHT.gravity = Gravity.RIGHT;
		paramsRIGHT.setMargins(20, 0, 20, 0);

		ll.addView(wheelYear, paramsLeft);
		ll.addView(wheelMonth, paramsCen);
		ll.addView(wheelDay, paramsRIGHT);

		// 监听滑动
		wheelYear.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
				yearPos = newValue;
			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		wheelMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
				curMonth = newValue + 1;
			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {

			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		wheelDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
				dayPos = newValue;
			}

			@Override
			public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		wheelYear.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}

			@Override
			public void onScrollingStarted(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingFinished(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingStarted(AddressWheelView wheel) {
			}

			// After the year changes, the day count is worked out again and dayPos is clamped to
			// the last valid row; for example, dayPos 30 with a new dayLength of 28 becomes 27.
			// The day adapter is then rebuilt.
			@Override
			public void onScrollingFinished(AddressWheelView wheel) {
				curYear = cYear.get(Calendar.YEAR) - yearPos;
				dayLength = ae.b(curYear, curMonth);
				if (dayPos + 1 > dayLength) {
					dayPos = dayLength - 1;
				}

				wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
				wheelDay.setCurrentItem(dayPos);

			}
		});
		wheelMonth.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AddressWheelView wheel) {
			}

			@Override
			public void onScrollingStarted(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			// Same clamp as for the year wheel, run when a month scroll ends; curMonth has already
			// been updated by the change listener.
			@Override
			public void onScrollingFinished(AddressWheelView wheel) {
				curYear = cYear.get(Calendar.YEAR) - yearPos;
				dayLength = ae.b(curYear, curMonth);

				if (dayPos + 1 > dayLength) {
					dayPos = dayLength - 1;
				}
				wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
				wheelDay.setCurrentItem(dayPos);

			}

			@Override
			public void onScrollingFinished(ShortWheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});

		ll_address_choose.removeAllViews();
		ll_address_choose.addView(ll);

	}

	/**
	 * Copies the count chosen in the popup; the label changes only when that count is non-empty.
	 */
	@Override
	public void onDismiss() {
		calorineCount = popup.getCalorineCount();
		if (!TextUtils.isEmpty(calorineCount)) {
			ui.tv_colarine_count.setText(calorineCount + "cal");
		}

		if (TextUtils.isEmpty(popup.getCalorineId())) {

		} else {

		}
	}

	/**
	 * @param calorie
	 */
	private void setCalorine(String calorie) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("calorie", calorie);
		requestMapNet(
				9,
				"/interface/user/calorie", map, mApp.f());
	}

	/**
	 * 处理网络请求的返回结果
	 * 
	 * @param requestCode
	 * @param result
	 */
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject result, f<String, Object> h) {
		super.dispatcherResponse(requestCode, result, h);

		switch (requestCode) {
		case 8:

			try {
				HashMap<String, String> map = g.a;
				log.a(result.toString());
				f<String, Object> fy = com.welrirel.fitopia.f.a_2.j(result);
				if (fy == null) {
					showToast(R.string.net_access_failure);
				} else {
					if ((Integer) fy.get("status") == 0) {
						List<CalorineBean> list = fy.a("list", CalorineBean.class);
						// The list is cleared before the check, so an empty reply leaves it empty
						// and no dialog opens.
						calorineList.clear();
						if (null != list && 0 != list.size()) {
							calorineList.addAll(list);
							showCalDialog();

						} else {
							showToast(R.string.net_access_failure);
						}
					} else {// 返回的错误信息
						showToast((String) fy.get("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 9:
			try {
				HashMap<String, String> map = g.a;
				log.a(result.toString());
				f<String, Object> fy = com.welrirel.fitopia.f.a_2.k(result);
				if (fy == null) {
					showToast(R.string.net_access_failure);
				} else {
					if ((Integer) fy.get("status") == 0) {

					} else {// 返回的错误信息
						showToast((String) fy.get("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 14:
			try {
				HashMap<String, String> map = g.a;
				log.a(result.toString());
				f<String, Object> fy = com.welrirel.fitopia.f.a_2.o(result);
				if (fy == null) {
					showToast(R.string.net_access_failure);
				} else {
					if ((Integer) fy.get("status") == 0) {
						showToast("提交成功");
						// Copies the submitted values into the current User, then replaces the
						// stored copy by deleting it and saving it again, before going to
						// MainActivity.
						User user = mApp.e();
						user.setHeight(height);
						user.setNick(nick);
						user.setWeight(weight);
						user.setCity(address);
						user.setBirthday(birthStamp);
						user.setCalorie(calorineCount);

						mApp.a(user);
						MyApplication.g().delete(user);
						MyApplication.g().save(user);
						startActivity(MainActivity.class);
						activityTaskManager.d();
						this.finish();
					} else {// 返回的错误信息
						showToast((String) fy.get("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// db.a() is called before the superclass teardown.
		db.a();
		super.onDestroy();
	}
}
