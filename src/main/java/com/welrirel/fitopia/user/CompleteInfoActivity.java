/*
 * Collects a user's profile (gender, birthday, region, height, weight, nickname) plus a weekly
 * calorie target and posts the profile to the server. Every picker reuses one AddressDialog: each
 * show method rebuilds it through initAddressDialog, swaps wheel or list views into
 * ll_address_choose, and binds new confirm and cancel handlers. Wheel listeners keep position
 * fields such as yearPos, heightPos and cityPos current, and the confirm handlers turn those
 * positions into values and labels. Region choices come from cascading DBCountry queries, while
 * calorie options come from a network request. Each request goes out through requestMapNet under
 * an integer key, and dispatcherResponse routes the reply by that key.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.db.DBCountry;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.netUtils.VolleyNetTool;
import com.welrirel.fitopia.user.adapter.CalorinePopAdapter;
import com.welrirel.fitopia.user.bean.AreaBean;
import com.welrirel.fitopia.user.bean.CalorineBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.AddressDialog;
import com.welrirel.fitopia.widget.AddressWheelView;
import com.welrirel.fitopia.widget.ArrayWheelAdapter;
import com.welrirel.fitopia.widget.DateWheelAdapter;
import com.welrirel.fitopia.widget.HeightWheelAdapter;
import com.welrirel.fitopia.widget.OnWheelChangedListener;
import com.welrirel.fitopia.widget.OnWheelScrollListener;
import com.welrirel.fitopia.widget.WeeklyBurningCalorineGoalPop;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善资料的类
 * 
 */

@InjectLayer(R.layout.ac_complete_info)
public class CompleteInfoActivity extends BaseActivity implements
        View.OnFocusChangeListener, PopupWindow.OnDismissListener,
        RadioGroup.OnCheckedChangeListener {

    MyLog log = new MyLog(CompleteInfoActivity.class);

    /**
     * Holds the layout views declared in Views; every handler in this class reads and writes the
     * screen through it.
     */
    @InjectAll
    Views ui;

    /**
     * Field names follow the layout's view ids. Fields annotated with InjectBinder name onClick as
     * their click handler, so every tappable row or button reaches the single switch in onClick.
     */
    class Views {
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_title_back;

        TextView tv_colarine_count;
        RadioGroup rg_gender_choose;
        // 生日，地址栏目
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_birthday;
        TextView tv_birthday_choose;
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_region;
        TextView tv_address_choose;

        // 身高,体重,卡路里栏目
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_height;
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        TextView et_height_input;
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_weight;
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        TextView et_weight_input;
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        LinearLayout ll_target_calorine;

        // 开始吧按钮
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        Button btn_sumit;

        // 基本资料里面
        @InjectBinder(method = "onClick", listeners = OnClick.class)
        Button btn_weekly_calorie_burning_goal;
        TextView et_username;
        EditText et_nick;

        // ui-checkbox
        CheckBox cb_nick_ok, cb_birthday_ok, cb_sex_ok, cb_address_ok,
                cb_height_ok, cb_weight_ok, cb_target_weight_ok;

        TextView tv_base_title;

    }

    /**
     * The order matters. calorineList must exist before it is handed to the popup, and db must be
     * set before any region dialog queries it. initViews runs last, so the gender listener and
     * nickname are set after everything else is ready.
     */
    @InjectInit
    private void init() {

        // Registers this screen with activityTaskManager under its simple class name, so the
        // manager tracks it alongside the other open screens.
        activityTaskManager.putActivity(CompleteInfoActivity.class
                .getSimpleName(), this);

        ui.tv_base_title.setText("完善资料");

        // The check boxes only indicate status and are set from code, so user taps must not toggle
        // them.
        setCheckBoxUnClicable();

        calorineList = new ArrayList<CalorineBean>();
        popup = WeeklyBurningCalorineGoalPop.getMenuPopuInstances(this,
                calorineList, this);

        db = DBCountry.getInstance(this);

        initAddressDialog();

        initViews();
    }

    private void initViews() {

        // sex stays null until a radio button is chosen, and getInfo rejects the form while it is
        // empty. The values sent are "1" for male and "0" for female.
        ui.rg_gender_choose
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkId) {
                        switch (checkId) {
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

        // Prefills both the read-only username label and the editable nickname from the logged-in
        // user, but fills the editable field only when a nickname exists.
        String nick = LoginCurrentConf.getInstance().getUser().getNick();
        ui.et_username.setText(nick);
        if (!TextUtils.isEmpty(nick)) {
            ui.et_nick.setText(nick);
        }

    }

    /**
     * Builds a new dialog on every call and repoints the shared title, content and button fields
     * at its views. Every show method calls this first, so the listeners it then sets attach to
     * the dialog that will actually be shown.
     */
    private void initAddressDialog() {
        regionDialog = new AddressDialog(mContext);
        tv_birthday_title = (TextView) regionDialog
                .findViewById(R.id.tv_birthday_title);
        ll_address_choose = (LinearLayout) regionDialog
                .findViewById(R.id.ll_address_choose);
        btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);
    }

    /**
     * Opens the three-wheel region picker. The first-level list is loaded from the local database,
     * and showLoacal builds the wheels only when that list is non-empty; otherwise the dialog
     * opens with whatever content the fresh dialog has.
     */
    public void showReginDiaLog() {

        initAddressDialog();

        tv_birthday_title.setText("中国");

        // Parent id passed to db.getFromDBCountry to fetch the first level of areas; lower levels
        // are fetched by the ids of the rows returned.
        String chinaId = "3743";
        provinceList = db.getFromDBCountry(chinaId);
        if (provinceList != null && provinceList.size() != 0) {
            showLoacal();
        }

        // On confirm the city and county are read from the center and right wheels' current items,
        // not from the position fields the listeners keep.
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String cityName = null;
                String countyName = null;

                if (cityList != null && cityList.size() != 0) {
                    cityName = cityList.get(wheelCenter.getCurrentItem())
                            .getName();
                }

                // countyId is assigned in the same block that produces countyName, so when address
                // gets set below, countyId has been assigned too. doSubmit relies on this, since
                // it sends countyId as the region.
                if (countyList != null && countyList.size() != 0) {
                    countyName = countyList.get(wheelRight.getCurrentItem())
                            .getName();
                    countyId = countyList.get(wheelRight.getCurrentItem())
                            .getId();
                }

                // The label and address change only when both names are present. An empty county
                // list leaves the previous choice in place, and getInfo keeps blocking until a
                // region has once been confirmed.
                if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(countyName)) {
                    ui.tv_address_choose.setText(cityName + " " + countyName);
                    address = cityName + " " + countyName;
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
     * 隐藏DiaLog
     */
    public void hideRegionDiaLog() {

        // Checking isShowing avoids dismissing a dialog that is already closed, for example after
        // confirm has already hidden it.
        if (regionDialog != null && regionDialog.isShowing()) {
            regionDialog.dismiss();
        }

    }

    /**
     * Second-level areas for the province currently selected; the region confirm handler indexes
     * into it.
     */
    private List<AreaBean> cityList;// 市级别

    /**
     * Loads the children of parentId, puts them on the center wheel at position 0, and then
     * cascades to the first child's counties so the right wheel always matches. If the query
     * returns nothing, both wheels keep their old adapters.
     */
    private void getRegionList(String parentId) {
        cityList = db.getFromDBCountry(parentId);

        if (cityList != null && cityList.size() != 0) {

            wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
            wheelCenter.setCurrentItem(0);

            // 同时更新县一级
            getCountyList(cityList.get(0).getId());

        }
    }

    /**
     * Third-level areas for the selected city; the confirm handler takes both the name and the
     * countyId from it.
     */
    private List<AreaBean> countyList;// 区县一级别的容器

    /**
     * Fills the right wheel with the children of parentId and selects the first. With an empty
     * result, countyList is still replaced, but the wheel keeps its old adapter.
     */
    private void getCountyList(String parentId) {

        countyList = db.getFromDBCountry(parentId);

        if (countyList != null && countyList.size() != 0) {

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
     * 点击监听
     * 
     * @param view
     */
    public void onClick(View view) {

        // Every picker row first clears focus from the nickname field, so the soft keyboard and
        // cursor leave that field before a dialog covers it.
        switch (view.getId()) {
        // Back goes to MainActivity instead of the previous screen, and finish removes this screen
        // from the back stack.
        case R.id.ll_title_back:

            // 跳转到主界面
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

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
        // The calorie row opens no dialog directly. It sends a request, and showCalDialog runs
        // only once the key 8 response returns a non-empty list.
        case R.id.ll_target_calorine:
            getAllEtLoseFocus();

            getCalorineList();
            break;
        // getInfo validates the form and fills the height, weight and nick fields that doSubmit
        // sends, so it must run first.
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
     * setFocusable(false) makes the field drop its focus. setFocusableInTouchMode(true) then makes
     * it focusable again, so a later tap can still edit it.
     */
    private void getAllEtLoseFocus() {

        ui.et_nick.setFocusable(false);
        ui.et_nick.setFocusableInTouchMode(true);

    }

    /**
     * Birthday in the form returned by Utility.dateToString. It stays null until a confirm
     * succeeds, and getInfo treats null as "no birthday chosen".
     */
    private String birthStamp;

    /**
     * Date picker built from three wheels. showBirthdayWheel resets the year, month and day
     * positions, so the picker always reopens at the first entry of each wheel rather than the
     * last choice.
     */
    private void showBirthdayDialog() {

        initAddressDialog();

        tv_birthday_title.setText("生日");

        showBirthdayWheel();

        // The year is counted back from the current year by the wheel index, so yearPos 0 gives
        // this year and yearPos 1 the year before. curMonth is already 1-based, while dayPos is a
        // 0-based index.
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // "yyyy-MM-dd"

                String currentYear = String.valueOf(cYear.get(Calendar.YEAR)
                        - yearPos);

                // Zero-pads to two digits, so curMonth 3 becomes "03" and 11 stays "11". The day
                // gets the same treatment, so dayPos 8 becomes "09".
                String currentMonth = null;
                if (curMonth < 10) {
                    currentMonth = "0" + curMonth;
                } else {
                    currentMonth = String.valueOf(curMonth);
                }

                String currentDay = null;
                if ((dayPos + 1) < 10) {
                    currentDay = "0" + (dayPos + 1);
                } else {
                    currentDay = String.valueOf(dayPos + 1);
                }

                // 选择的日期
                String chooseDate = currentYear + "年-" + currentMonth + "月-"
                        + currentDay + "日";

                // The yyyy-MM-dd form is what gets converted for the server, while chooseDate
                // above is only for display.
                String changeStamp = currentYear + "-" + currentMonth + "-"
                        + currentDay;

                ui.tv_birthday_choose.setText(chooseDate);

                // If the conversion throws, the label still shows the new date, but birthStamp
                // keeps its previous value. That is null on a first attempt, which makes getInfo
                // refuse to submit.
                try {
                    birthStamp = Utility.dateToString(changeStamp);
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Sends the fields filled by getInfo and the pickers with the session cookies. The reply is
     * handled under key 14 in dispatcherResponse, which opens the main screen on success.
     */
    private void doSubmit() {

        // 提交成功后直接进入主界面

        Map<String, String> params = new HashMap<String, String>();

        params.put("weight", weight);

        params.put("height", height);

        params.put("birth", birthStamp);

        // Region is sent as the county id picked in the region dialog, converted to a string by
        // concatenation.
        params.put("region", countyId + "");

        params.put("nick", nick);

        params.put("sex", sex);

        Map<String, String> header = mApp.getCookies();
        requestMapNet(14, "/interface/nuser/full", params, header);

    }

    private String sex;
    private String cellphone;
    private String nick;
    private String calorineCount;
    private String address;
    private String cellphoneCode;
    private String weight;
    private String height;
    private String expectWeight;

    /**
     * Checks in a fixed order (sex, birthday, region, height, weight) and shows a toast for the
     * first value that is missing, then returns false. It also stores the trimmed nickname for
     * doSubmit without validating it.
     */
    private boolean getInfo() {

        nick = ui.et_nick.getText().toString().trim();

        boolean isNeed = false;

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
                // Drops the two-character unit suffix added by the pickers or onFocusChange, so
                // "170cm" becomes "170". Weight is treated the same way: "65kg" becomes "65".
                height = height.substring(0, height.length() - 2);

                weight = ui.et_weight_input.getText().toString().trim();
                if (TextUtils.isEmpty(weight)) {
                    showToast("请输入体重!");
                } else {
                    weight = weight.substring(0, weight.length() - 2);
                    isNeed = true;
                }
            }
        }

        return isNeed;

    }

    /**
     * Sends an empty parameter map with the session cookies. The response arrives in
     * dispatcherResponse under key 8.
     */
    private void getCalorineList() {
        // 获取卡路里列表
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> header = mApp.getCookies();

        requestMapNet(8, "/interface/home/calorie", params, header);

    }

    /**
     * For the nickname, a check mark is shown only when the trimmed text is non-empty and passes
     * Utility.isUsername. For height and weight, losing focus appends the unit when it is missing,
     * and gaining focus opens the matching picker.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
        case R.id.et_nick:
            if (!ui.et_nick.hasFocus()) {

                String nick = ui.et_nick.getText().toString().trim();

                if (!TextUtils.isEmpty(nick) && Utility.isUsername(nick)) {
                    ui.cb_nick_ok.setChecked(true);
                } else {
                    ui.cb_nick_ok.setChecked(false);
                }

            }
            break;

        case R.id.et_height_input:
            if (!ui.et_height_input.hasFocus()) {

                // 是否需要追加后缀
                height = ui.et_height_input.getText().toString();
                // The endsWith check prevents a second suffix, for example "170cm" becoming
                // "170cmcm", when focus leaves the field again.
                if (!TextUtils.isEmpty(height) && !height.endsWith("cm")) {
                    ui.et_height_input.setText(ui.et_height_input.getText()
                            .toString() + "cm");
                }

            } else {
                showHeightDialog();
            }

            break;

        case R.id.et_weight_input:
            if (!ui.et_weight_input.hasFocus()) {

                String weight = ui.et_weight_input.getText().toString().trim();

                if (!TextUtils.isEmpty(weight) && !weight.endsWith("kg")) {
                    ui.et_weight_input.setText(ui.et_weight_input.getText()
                            .toString()
                            + "kg");
                }

            } else {
                showWeightDialog();
            }
            break;

        default:
            break;
        }

    }

    /**
     * Upper limits for the height and weight wheels. The confirm handlers turn a wheel position
     * into a value by subtracting it from these limits.
     */
    private static final int MAX_HEIGHT = 220;
    private static final int MAX_WEIGHT = 200;

    private void showHeightDialog() {
        initAddressDialog();

        tv_birthday_title.setText("身高");

        showHeightWheel();

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Position 0 maps to MAX_HEIGHT, and each step down the wheel is one less. With
                // the default heightPos of 50 this gives 220 - 50 = 170, shown as "170cm".
                height = (MAX_HEIGHT - heightPos) + "";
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
     * Shows the calorie options loaded into calorineList. On confirm the chosen count goes to the
     * label and its id is sent to the server; either step is skipped while nothing has been
     * picked.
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

                if (!TextUtils.isEmpty(calorineId)) {
                    setCalorine(calorineId);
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
     * Puts a ListView over the shared calorineList into the dialog's content area, replacing any
     * wheels left by an earlier picker.
     */
    private void showCalView() {
        ListView list = new ListView(mContext);

        list.setAdapter(new CalorinePopAdapter(mContext, calorineList));

        // The local height is reused for three dp-to-pixel conversions: 250 for the list height,
        // 20 for the side margins and 10 for the white divider height.
        int height = Utility.dip2px(mContext, 250f);
        LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        paramsMonth.gravity = Gravity.CENTER;

        height = Utility.dip2px(mContext, 20f);
        paramsMonth.setMargins(height, 0, height, 0);

        height = Utility.dip2px(mContext, 10f);

        list.setDivider(new ColorDrawable(Color.WHITE));
        list.setDividerHeight(height);// 分割线高度

        list.setBackgroundColor(getResources().getColor(
                R.color.full_transparent));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Remembers the last tapped row, so only one row at a time shows the selected
            // background.
            View lastView;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                if (lastView != null) {
                    lastView.setBackgroundResource(R.drawable.btn_bg_unselected);
                }
                view.setBackgroundResource(R.drawable.btn_bg_selected);
                lastView = view;

                // Selection only stores the count and id. Nothing is applied until confirm is
                // pressed in showCalDialog.
                CalorineBean calorineBean = calorineList.get(position);
                calorineCount = calorineBean.getCalorie();
                calorineId = calorineBean.getId();

            }
        });

        ll_address_choose.removeAllViews();

        ll_address_choose.addView(list, paramsMonth);
    }

    private void showWeightDialog() {
        initAddressDialog();

        tv_birthday_title.setText("体重");

        showWeightWheel();

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same mapping as height: the default weightPos of 135 gives 200 - 135 = 65, shown
                // as "65kg".
                weight = (MAX_WEIGHT - weightPos) + "";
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
     * Builds one wheel for height, centered with 100 dp side margins. Because heightPos outlives
     * the dialog, the wheel reopens at the last confirmed or scrolled position.
     */
    private void showHeightWheel() {
        LinearLayout birthdayContent = new LinearLayout(mContext);
        birthdayContent.setOrientation(LinearLayout.HORIZONTAL);
        birthdayContent.setGravity(Gravity.CENTER);

        wheelHeight = new AddressWheelView(mContext);
        wheelHeight.setVisibleItems(3);
        wheelHeight.setCyclic(false);
        wheelHeight.setAdapter(new HeightWheelAdapter(MAX_HEIGHT, 170,
                "height"));
        wheelHeight.setCurrentItem(heightPos);
        wheelHeight.setTextSize((int) getResources().getDimension(
                R.dimen.personal_birthday));

        android.widget.LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsMonth.gravity = Gravity.CENTER;
        int height = Utility.dip2px(mContext, 100f);
        paramsMonth.setMargins(height, 0, height, 0);

        birthdayContent.addView(wheelHeight, paramsMonth);

        // Only the position is recorded here. The value is computed when confirm is pressed, so
        // scrolling and then cancelling still changes where the wheel reopens.
        wheelHeight.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                heightPos = newValue;
            }
        });

        ll_address_choose.removeAllViews();

        ll_address_choose.addView(birthdayContent);
    }

    private void showWeightWheel() {

        LinearLayout birthdayContent = new LinearLayout(mContext);
        birthdayContent.setOrientation(LinearLayout.HORIZONTAL);

        // The weight wheel reuses the wheelHeight field; at most one of the two pickers exists in
        // the dialog at a time.
        wheelHeight = new AddressWheelView(mContext);
        wheelHeight.setVisibleItems(3);
        wheelHeight.setCyclic(false);
        wheelHeight.setAdapter(new HeightWheelAdapter(MAX_WEIGHT, 170,
                "weight"));
        wheelHeight.setCurrentItem(weightPos);
        wheelHeight.setTextSize((int) getResources().getDimension(
                R.dimen.personal_birthday));

        android.widget.LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        paramsMonth.gravity = Gravity.CENTER;
        int height = Utility.dip2px(mContext, 100f);
        paramsMonth.setMargins(height, 0, height, 0);

        birthdayContent.addView(wheelHeight, paramsMonth);

        wheelHeight.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                weightPos = newValue;
            }
        });

        ll_address_choose.removeAllViews();

        ll_address_choose.addView(birthdayContent);
    }

    /**
     * Copies the calorie count chosen in the popup into the calorie label when the popup closes,
     * leaving the label unchanged if no count was chosen.
     */
    @Override
    public void onDismiss() {

        // 得到选择的卡路里

        calorineCount = popup.getCalorineCount();

        if (!TextUtils.isEmpty(calorineCount)) {
            ui.tv_colarine_count.setText(calorineCount + "cal");
        }

        String calorineId = popup.getCalorineId();

        TextUtils.isEmpty(calorineId);

    }

    /**
     * Sends the chosen calorie id with the session cookies; the reply is handled under key 9.
     */
    private void setCalorine(String calorineId) {
        // 提交卡路里信息

        Map<String, String> params = new HashMap<String, String>();
        params.put("calorie", calorineId);

        Map<String, String> header = mApp.getCookies();
        requestMapNet(9, "/interface/user/calorie", params, header);

    }

    /**
     * The base class handles the response first; then this switch acts on the key the request was
     * sent with. Each branch parses the JSON with its own JsonHandler method, shows the network
     * failure text when parsing yields null, treats status 0 as success, and otherwise shows the
     * server's msg. Exceptions are printed and do not reach the caller.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void dispatcherResponse(int key, JSONObject response,
            TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);

        switch (key) {

        // 获取卡路里列表
        case 8:

            try {
                HashMap<String, String> headers = VolleyNetTool.headers;
                log.info(response.toString());

                TypeMap<String, Object> map = JsonHandler
                        .interface_home_calorie(response);

                if (map == null) {
                    showToast(R.string.net_access_failure);
                    break;
                }

                int status = (Integer) map.get("status");
                String msg = "";

                switch (status) {
                case 0:

                    List<CalorineBean> netCalorineList = map
                            .getList("list", CalorineBean.class);

                    // The list is cleared before it is refilled because the popup and the adapter
                    // in showCalView share this one list; a failed or empty reply leaves it empty.
                    calorineList.clear();
                    if (netCalorineList == null || netCalorineList.size() == 0) {
                        showToast(R.string.net_access_failure);
                    } else {

                        calorineList.addAll(netCalorineList);

                        // 弹出 目标卡路里
                        showCalDialog();
                    }
                    break;

                default:
                    msg = (String) map.get("msg");
                    showToast(msg);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        // 提交卡路里
        case 9:

            try {

                HashMap<String, String> headers = VolleyNetTool.headers;
                log.info(response.toString());

                TypeMap<String, Object> map = JsonHandler
                        .interface_user_calorie(response);

                if (map == null) {
                    showToast(R.string.net_access_failure);
                    break;
                }

                int status = (Integer) map.get("status");
                String msg = "";

                switch (status) {

                // A successful calorie update needs no further action, since the label was already
                // set when confirm was pressed.
                case 0:
                    break;

                default:
                    msg = (String) map.get("msg");
                    showToast(msg);
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

        // 提交基本资料
        case 14:

            try {
                HashMap<String, String> headers = VolleyNetTool.headers;
                log.info(response.toString());

                TypeMap<String, Object> map = JsonHandler
                        .interface_user_full(response);

                if (map == null) {
                    showToast(R.string.net_access_failure);
                    break;
                }

                int status = (Integer) map.get("status");
                String msg = "";

                switch (status) {
                case 0:

                    showToast("提交成功");

                    // 进入主界面，销毁所有界面
                    startActivity(MainActivity.class);

                    // After the profile is stored, every activity tracked by activityTaskManager
                    // is closed and this one finishes, so back navigation cannot return to the
                    // setup flow.
                    activityTaskManager.closeAllActivity();

                    finish();

                    break;

                default:
                    msg = (String) map.get("msg");
                    showToast(msg);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

        default:
            break;
        }

    }

    /**
     * Popup created in init over the same calorineList; onDismiss reads its chosen count.
     */
    private WeeklyBurningCalorineGoalPop popup;

    private List<CalorineBean> calorineList;

    /**
     * Content area of the current dialog. Each show method clears it and adds its own picker
     * views, so only one picker's views are in it at a time.
     */
    private LinearLayout ll_address_choose;

    private View viewL; // 地区选择的左右View
    private View viewR;

    private TextView tv_birthday_title;

    private Button btn_cancel;

    private Button btn_confirm;

    private RadioGroup rg_choose;

    private RadioButton rbtn_china;

    private RadioButton rbtn_foreign;

    /**
     * Single shared dialog field, replaced by initAddressDialog on each picker opening.
     */
    private AddressDialog regionDialog;

    private boolean isProvince = false;
    private boolean isCity = false;
    private boolean isCounty = false;

    String currentNationName;
    String currentProvinceName;
    String currentCityName;
    String currentCountryName;

    private String finalCellphone = ""; // 最终联系手机号

    private boolean isLocal = true;

    private String regionId = "";

    /**
     * Area id sent as the region in doSubmit; assigned only by the region dialog's confirm
     * handler.
     */
    String countyId;

    /**
     * Left empty on purpose: gender changes are handled by the anonymous listener set on
     * rg_gender_choose in initViews.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    private List<AreaBean> nationList;

    private List<AreaBean> provinceList;

    private DBCountry db;

    /**
     * Id of the calorie option last tapped in showCalView; showCalDialog's confirm sends it
     * through setCalorine.
     */
    protected String calorineId;

    /**
     * Despite the names, cityPos holds the left wheel's index and countyPos holds the center
     * wheel's index; the scroll handlers in showLoacal use them to pick the parent row for the
     * next level.
     */
    private int countyPos = 0;
    private int cityPos = 0;

    /**
     * Builds left, center and right wheels in equal-weight columns. Position changes only update
     * the index fields, and the next level is reloaded only when a wheel stops scrolling, so a
     * fast scroll causes just one database query.
     */
    private void showLoacal() {
        LinearLayout llContent = new LinearLayout(mContext);
        llContent.setOrientation(LinearLayout.HORIZONTAL);

        wheelLeft = new AddressWheelView(mContext);
        wheelLeft.setVisibleItems(3);
        wheelLeft.setCyclic(false);
        wheelLeft.setTextSize((int) getResources().getDimension(
                R.dimen.personal_local));

        wheelCenter = new AddressWheelView(mContext);
        wheelCenter.setVisibleItems(3);
        wheelCenter.setCyclic(false);

        wheelRight = new AddressWheelView(mContext);
        wheelRight.setVisibleItems(3);
        wheelRight.setCyclic(false);

        // Fills the left wheel and cascades through getRegionList so that all three wheels start
        // on consistent first entries.
        if (provinceList != null && provinceList.size() != 0) {

            wheelLeft.setAdapter(new ArrayWheelAdapter(provinceList));
            wheelLeft.setCurrentItem(0);

            isProvince = false;
            isCity = true;
            isCounty = false;
            getRegionList(provinceList.get(0).getId());

        }

        // 左.中.右 布局文件的设定
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        paramsLeft.gravity = Gravity.LEFT;

        paramsLeft.setMargins(20, 0, 20, 0);

        LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);

        paramsCenter.gravity = Gravity.CENTER_HORIZONTAL;
        paramsCenter.setMargins(20, 0, 20, 0);

        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        paramsRight.gravity = Gravity.RIGHT;

        paramsRight.setMargins(20, 0, 20, 0);

        llContent.addView(wheelLeft, paramsLeft);
        llContent.addView(wheelCenter, paramsCenter);
        llContent.addView(wheelRight, paramsRight);

        wheelLeft.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {

                cityPos = newValue;

            }
        });

        wheelCenter.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                countyPos = newValue;
            }
        });

        wheelLeft.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(View wheel) {
            }

            @Override
            public void onScrollingFinished(View wheel) {
                isCity = true;

                isProvince = false;
                isCounty = false;
                // When the left wheel stops, the cities are reloaded for the province at cityPos.
                // getRegionList also resets the center wheel to 0 and reloads the counties for the
                // first city.
                getRegionList(provinceList.get(cityPos).getId());

                if (cityList != null && cityList.size() != 0) {
                    wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
                }
            }
        });

        wheelCenter.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(View wheel) {
            }

            @Override
            public void onScrollingFinished(View wheel) {

                // 更新区县列表
                isProvince = false;
                isCity = false;
                isCounty = true;
                // The bound check guards against a countyPos left over from a longer, earlier city
                // list: with 5 cities loaded, an index of 7 is skipped rather than read.
                if (cityList != null && countyPos < cityList.size()) {
                    getCountyList(cityList.get(countyPos).getId());
                }

                if (countyList != null && countyList.size() != 0) {
                    wheelRight.setAdapter(new ArrayWheelAdapter(countyList));
                }
            }
        });

        ll_address_choose.removeAllViews();
        ll_address_choose.addView(llContent);

    }

    /**
     * Three date wheels. The year wheel has 150 entries counted back from the current year, the
     * month wheel 12, and the day wheel as many as Utility.getMonthLength returns for the chosen
     * year and month.
     */
    private void showBirthdayWheel() {
        cYear = Calendar.getInstance();

        LinearLayout birthdayContent = new LinearLayout(mContext);
        birthdayContent.setOrientation(LinearLayout.HORIZONTAL);

        wheelYear = new AddressWheelView(mContext);
        wheelYear.setVisibleItems(3);
        wheelYear.setCyclic(false);
        wheelYear.setTextSize((int) getResources().getDimension(
                R.dimen.personal_birthday));

        wheelMonth = new AddressWheelView(mContext);
        wheelMonth.setVisibleItems(3);
        wheelMonth.setCyclic(false);

        wheelDay = new AddressWheelView(mContext);
        wheelDay.setVisibleItems(3);
        wheelDay.setCyclic(false);

        // Resets the positions to match the wheels, which all start at index 0, so a confirm made
        // without scrolling produces the current year, month 01 and day 01.
        yearPos = 0;
        curMonth = 1;
        dayPos = 0;

        wheelYear.setAdapter(new DateWheelAdapter(150, "year"));
        wheelYear.setCurrentItem(0);

        wheelMonth.setAdapter(new DateWheelAdapter(12, "month"));
        wheelMonth.setCurrentItem(0);

        curYear = cYear.get(Calendar.YEAR);
        dayLength = Utility.getMonthLength(curYear, curMonth);
        wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
        wheelDay.setCurrentItem(0);

        // 左.中.右 布局文件的设定
        LinearLayout.LayoutParams paramsYear = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        paramsYear.gravity = Gravity.LEFT;

        paramsYear.setMargins(20, 0, 20, 0);

        LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);

        paramsMonth.gravity = Gravity.CENTER_HORIZONTAL;
        paramsMonth.setMargins(20, 0, 20, 0);

        LinearLayout.LayoutParams paramsDay = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        paramsDay.gravity = Gravity.RIGHT;

        paramsDay.setMargins(20, 0, 20, 0);

        birthdayContent.addView(wheelYear, paramsYear);
        birthdayContent.addView(wheelMonth, paramsMonth);
        birthdayContent.addView(wheelDay, paramsDay);

        wheelYear.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {

                yearPos = newValue;

            }
        });

        wheelMonth.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {

                // Month positions are 0-based, so curMonth is shifted to 1-based: index 0 is month
                // 1.
                curMonth = newValue + 1;
            }
        });

        wheelDay.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {

                dayPos = newValue;
            }
        });

        wheelYear.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(View wheel) {
            }

            @Override
            public void onScrollingFinished(View wheel) {

                // When the year or month wheel stops, the day count is recomputed for that month,
                // and a day beyond its end is clamped. For example, if dayPos is 30 and the new
                // length is 30, dayPos becomes 29.
                curYear = cYear.get(Calendar.YEAR) - yearPos;

                dayLength = Utility.getMonthLength(curYear, curMonth);

                if ((dayPos + 1) > dayLength)
                    dayPos = dayLength - 1;
                // The day wheel gets a new adapter sized to the month and is then put back at the
                // clamped day, so the day wheel never shows days the chosen month lacks.
                wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
                wheelDay.setCurrentItem(dayPos);

            }
        });

        wheelMonth.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(View wheel) {
            }

            @Override
            public void onScrollingFinished(View wheel) {

                curYear = cYear.get(Calendar.YEAR) - yearPos;

                dayLength = Utility.getMonthLength(curYear, curMonth);
                if ((dayPos + 1) > dayLength)
                    dayPos = dayLength - 1;

                wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
                wheelDay.setCurrentItem(dayPos);
            }
        });

        ll_address_choose.removeAllViews();
        ll_address_choose.addView(birthdayContent);

    }

    private AddressWheelView wheelLeft;
    private AddressWheelView wheelCenter;
    private AddressWheelView wheelRight;

    private AddressWheelView wheelForeign;

    private AddressWheelView wheelHeight;

    /**
     * Taken when the birthday wheel is built; the confirm handler and the year and month scroll
     * handlers all count back from its year.
     */
    private Calendar cYear;
    private AddressWheelView wheelYear;
    private AddressWheelView wheelMonth;
    private AddressWheelView wheelDay;

    private int dayLength;
    private int curYear;
    private int curMonth = 1;

    /**
     * yearPos is a 0-based offset back from the current year, and dayPos is a 0-based day index.
     */
    private int yearPos = 0;
    private int dayPos = 0;

    /**
     * Default wheel positions for 170 cm and 65 kg. They are kept across dialog openings, so each
     * picker reopens where it was last left.
     */
    protected int heightPos = 50;
    protected int weightPos = 135;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
