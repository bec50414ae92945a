/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, partner link, birthday,
 * sex, region, weight, height, daily calorie target and phone number. initView fills the labels
 * from the beans returned by mApp.d() and mApp.e(). Each edit either starts a child activity,
 * which reports back through onActivityResult, or builds a new AddressDialog and fills its content
 * area with wheels or a list. Confirming sends a request through requestMapNet with a numeric
 * method id, and dispatcherResponse switches on that id. On status 0 it copies the pending value,
 * held in a field between request and response, into the user bean, the label and the local store.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.k;
import com.welrirel.fitopia.b.a_2;
import com.welrirel.fitopia.bean.AreaBean;
import com.welrirel.fitopia.bean.CalorineBean;
import com.welrirel.fitopia.bean.LoverBean;
import com.welrirel.fitopia.bean.MeCenterBean;
import com.welrirel.fitopia.bean.User;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.f.g;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.h;
import com.welrirel.fitopia.g.j;
import com.welrirel.fitopia.g.o;
import com.welrirel.fitopia.widget.AddressDialog;
import com.welrirel.fitopia.widget.AddressWheelView;
import com.welrirel.fitopia.widget.ArrayWheelAdapter;
import com.welrirel.fitopia.widget.DateWheelAdapter;
import com.welrirel.fitopia.widget.HeightWheelAdapter;
import com.welrirel.fitopia.widget.OnWheelChangedListener;
import com.welrirel.fitopia.widget.OnWheelScrollListener;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.ShortWheelView;
import com.welrirel.fitopia.widget.WheelView;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个人信息
 */
@InjectLayer(R.layout.ac_personaledit)
public class PersonalInfoEditActivity extends BaseActivity implements o.a_2 {

    /**
     * Holds the screen's views; every field whose InjectBinder names OnClick with method "onClick"
     * sends its clicks to onClick below, which switches on the view id.
     */
    @InjectAll
    ViewAll ui;

    /**
     * Created in init. The camera and gallery buttons call its b() and a(), and onActivityResult
     * passes request codes 1, 2 and 3 to its a(...), which returns the path used for the avatar
     * upload.
     */
    private h bmpFactory;

    /**
     * Built once in init and reused; rl_icon shows it at the bottom of the screen, and each of its
     * buttons dismisses it.
     */
    private PopupWindow choosePhotoPopup;

    /**
     * Set from ae.j when the birthday is confirmed, sent as "birth" by doSubmit, and copied into
     * both beans only when response 307 succeeds.
     */
    String birthStamp;

    /**
     * Calorie value of the most recently tapped list item; it reaches the user bean and the label
     * only in the success branch of response 9.
     */
    String calorineCount;

    /**
     * Held between changeTelephone and response 302, which writes it to the user as both mobile
     * and name.
     */
    private String mobile;

    /**
     * Held between the nickname result in onActivityResult and response 51, which applies it to
     * both beans.
     */
    private String nick;

    private String headPath;

    /**
     * The weight wheel maps index to value as MAX_WEIGHT minus index, so index 135 gives 65 and a
     * stored weight of 70 gives index 130.
     */
    public static final int MAX_WEIGHT = 200;

    /**
     * The height wheel maps index to value as MAX_HEIGHT minus index, so index 50 gives 170 and a
     * stored height of 180 gives index 40.
     */
    private static final int MAX_HEIGHT = 220;

    /**
     * 体重
     */
    int weight;

    /**
     * 上次选择高度
     */
    protected int height;

    /**
     * Taken from mApp.d() in initView and may stay null; rl_lover clicks and response 28 read and
     * change its lover.
     */
    private MeCenterBean centerBean;

    /**
     * db.a(String) returns the AreaBean list stored under a parent id and feeds all three region
     * wheels; the no-argument db.a() is called in onDestroy.
     */
    private a_2 db;

    /**
     * 默认身高170
     */
    protected int heightPos = 50;

    /**
     * 默认体重65
     */
    protected int weightPos = 135;

    /**
     * 选择弹出框
     */
    private AddressDialog regionDialog;

    /**
     * The same list instance is given to the calorie list adapter and indexed by its item clicks;
     * response 8 clears and refills it before the dialog is shown.
     */
    List<CalorineBean> calorineList = new ArrayList<CalorineBean>();

    /**
     * 深度集合 省集合，市集合，县（区）集合
     */
    List<AreaBean> provinceList, cityList, countyList;

    /**
     * 性别String
     */
    private String sex;

    /**
     * 现在的类型
     */
    private String type;

    /**
     * 国家集合
     */
    private List<AreaBean> nationList;

    /**
     * 是否上次选择省级
     */
    boolean isProvince;

    /**
     * 是否上次选择市级
     */
    boolean isCity;

    /**
     * 是否上次选择县区级
     */
    boolean isCounty;

    /**
     * 新地址
     */
    protected String address;

    /**
     * Title view of whichever dialog was built last; initAddressDialog reassigns it and each
     * show*Dialog sets its text.
     */
    private TextView tv_birthday_title;

    /**
     * Content area of the current dialog; each show* builder calls removeAllViews on it before
     * adding its own wheels or list.
     */
    private LinearLayout ll_address_choose;
    /**
     * 地区选择器------省
     */
    protected AddressWheelView wheelLeft;

    /**
     * 地区选择器------县（区）
     */
    protected AddressWheelView wheelRight;
    /**
     * 地区选择器------市
     */
    protected AddressWheelView wheelCenter;

    /**
     * Looked up again on each new dialog; every show*Dialog installs its own confirm and cancel
     * listeners on them.
     */
    private Button btn_confirm, btn_cancel;

    /**
     * Holds the left wheel's index; on scroll end it selects the provinceList entry whose children
     * load into the centre wheel.
     */
    protected int cityPos;

    /**
     * Holds the centre wheel's index; on scroll end it selects the cityList entry whose children
     * load into the right wheel.
     */
    protected int countyPos;

    /**
     * 出生日期选择控件------年
     */
    private AddressWheelView wheelYear;
    /**
     * 出生日期选择控件------月
     */
    private AddressWheelView wheelMonth;
    /**
     * 出生日期选择控件------日
     */
    private AddressWheelView wheelDay;

    /**
     * Number of years back from the current year, so 0 is the current year and 30 is thirty years
     * earlier.
     */
    protected int yearPos = 0;

    int curYear;

    /**
     * One-based month: month wheel index 0 is stored as 1 and index 11 as 12.
     */
    protected int curMonth = 1;

    /**
     * Zero-based day: index 0 is day 1, which is why confirm and the day-count check both add 1.
     */
    protected int dayPos = 0;

    protected String chooseDate;

    /**
     * Captured when the birthday wheels are built; both the scroll handlers and confirm count
     * years back from this instance.
     */
    Calendar cYear;

    /**
     * Number of days that ae.b gives for curYear and curMonth; it sizes the day wheel and caps
     * dayPos.
     */
    int dayLength;

    /**
     * Id of the tapped calorie item; setCalorine sends this id, while calorineCount keeps the
     * value to show.
     */
    protected String calorineId;

    /**
     * 身高/体重选择控件
     */
    private AddressWheelView wheelHeight;

    /**
     * Id of the county picked on region confirm; doSubmit("region") sends it as "region".
     */
    protected String countyId;

    /**
     * Runs once after injection: labels first, then the photo popup, then the image helper and the
     * area store, which are only used later from clicks and results.
     */
    @InjectInit
    public void init() {
        initView();
        choosePhotoPopup = initPopupWindow();
        bmpFactory = new h(this);
        db = new a_2(this);
    }

    /**
     * 初始化各个view 显示值
     */
    private void initView() {
        // When the bean is null, the avatar, nickname and partner rows keep their layout defaults.
        centerBean = mApp.d();
        if (centerBean != null) {
            String icon = centerBean.getIcon();
            // The icon value is appended to b_2.c and passed to ae.a with the avatar view and a
            // default drawable; fileUploadSuccess calls initView again, so a new icon is loaded
            // here.
            ae.a(b_2.c
                            + icon, ui.riv_my_head, mContext.getResources().getDrawable(R.drawable.default_head_bg)
            );
            String nick = centerBean.getNick();
            if (!TextUtils.isEmpty(nick))
                ui.tv_nick.setText(nick);
            // Three states: a lover with an id shows the name and "解除", a loverState of "1" shows
            // "等待中", anything else shows "添加"; the rl_lover click checks the lover again rather
            // than this label.
            LoverBean lover = centerBean.getLover();
            if (lover != null && !TextUtils.isEmpty(lover.getId())) {
                ui.tv_lover.setText(lover.getNick());
                ui.tv_lover_func.setText("解除");
            } else if (centerBean.getLoverState().equals("1")) {
                // 正在与他人情侣待确认
                ui.tv_lover_func.setText("等待中");
            } else {
                ui.tv_lover_func.setText("添加");
            }
        }
        User user = mApp.e();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getCity())) {
                ui.tv_region.setText(user.getCity());
            }
            if (!TextUtils.isEmpty(user.getBirthday())) {
                // The stored birthday must be a numeric string; it is parsed as a long and
                // formatted by j.a, and a non-numeric value throws here.
                long parseLong = Long.parseLong(user.getBirthday());
                ui.tv_birthday.setText(j.a(parseLong));
            }
            if (!TextUtils.isEmpty(user.getWeight())) {
                ui.tv_weight.setText(user.getWeight() + "kg");
                // Parsed weight and height seed the wheel positions later; left at 0 when empty,
                // so the wheels fall back to their default indexes.
                weight = Integer.parseInt(user.getWeight());
            }
            if (!TextUtils.isEmpty(user.getHeight())) {
                ui.tv_height.setText(user.getHeight() + "cm");
                height = Integer.parseInt(user.getHeight());
            }
            if (!TextUtils.isEmpty(user.getCalorie())) {
                ui.tv_calorine.setText(user.getCalorie() + "cal");
            }
            // The gender radio group is shown only when sex is empty or "未知"; once sex is known
            // the fixed text is shown and the modify icon is hidden, so sex cannot be chosen again
            // here.
            if (TextUtils.isEmpty(user.getSex()) || user.getSex().equals("未知")) {
                ui.rg_gender_choose.setVisibility(View.VISIBLE);
                ui.tv_sex.setVisibility(View.GONE);
            } else {
                ui.rg_gender_choose.setVisibility(View.GONE);
                ui.tv_sex.setVisibility(View.VISIBLE);
                ui.tv_sex.setText(user.getSex());
                ui.iv_sex_modify.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getMobile())) {
                ui.tv_telephone.setText(user.getMobile());
            }
        }
    }

    /**
     * 显示卡路里选择弹出框
     */
    private void showCalDialog() {
        // Must come first: initAddressDialog creates the dialog and the title, content and button
        // references that the next lines use.
        initAddressDialog();
        tv_birthday_title.setText("卡路里目标");
        showCalView();
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no item tapped, calorineId stays empty and confirm only closes the dialog
                // without a request.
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
     * 卡路里选择控件
     */
    private void showCalView() {
        // A new ListView is built each time, so the highlight and lastView start fresh with every
        // opening.
        ListView lv = new ListView(mContext);
        lv.setAdapter(new k(mContext, calorineList));
        // ae.a results are used as pixel sizes for the list height, the side margins and the
        // divider height.
        int hei = ae.a(mContext, 230.0F);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, hei);
        lp.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL;
        int margin = ae.a(mContext, 20.0F);
        lp.setMargins(margin, 0, margin, 0);
        int divHei = ae.a(mContext, 10.0F);
        lv.setDivider(new ColorDrawable(Color.WHITE));
        lv.setDividerHeight(divHei);
        lv.setBackgroundColor(getResources().getColor(R.color.transparent));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the last highlighted row so that only one row shows the selected
            // background at a time.
            View lastView;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (lastView != null) {
                    lastView.setBackgroundResource(R.drawable.btn_bg_unselected);
                }
                view.setBackgroundResource(R.drawable.btn_bg_selected);
                lastView = view;
                // position indexes calorineList directly, the same list the adapter was built
                // from.
                CalorineBean bean = calorineList.get(position);
                calorineCount = bean.getCalorie();
                calorineId = bean.getId();
            }
        });
        ll_address_choose.removeAllViews();
        ll_address_choose.addView(lv, lp);
    }

    /**
     * 提交个人信息
     *
     */
    final void doSubmit(String type) {
        // One endpoint serves birthday, region and sex; type is kept in a field so that response
        // 307 knows which value to apply. A type other than these three sends an empty map.
        Map<String, String> params = new HashMap<String, String>();
        this.type = type;
        if (type.equals("birth")) {
            params.put("birth", birthStamp);
        } else if (type.equals("region")) {
            params.put("region", countyId+"");
        } else if(type.equals("sex")){
            params.put("sex", sex);
        }
        // The reply returns to dispatcherResponse as method id 307.
        requestMapNet(307, "/interface/nuser/updateuser", params, mApp.f());
    }

    /**
     * 删除好友亲情密友
     *
     * @param friendId
     */
    private void delFriend(String friendId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("friend", friendId);
        // The reply returns as method id 28, which clears the lover on success.
        requestMapNet(28, "/interface/friend/delLover", params, null);
    }

    /**
     * Dispatches every click bound in ViewAll by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Result code 10 is set before finishing so that the calling screen receives it.
                setResult(10);
                this.finish();
                break;
            case R.id.rbtn_male:
                // The radio buttons send the codes "1" and "0"; response 307 turns them into "男"
                // and "女" before storing.
                sex = "1";
                doSubmit("sex");
                break;
            case R.id.rbtn_female:
                sex = "0";
                doSubmit("sex");
                break;
            case R.id.rg_gender_choose:
                // A click on the group itself submits whatever sex holds at that moment.
                doSubmit("sex");
                break;
            case R.id.rl_icon:
                choosePhotoPopup.showAtLocation((View) ui.rl_icon.getParent(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_nick:
                startActivityForResult(new Intent(mContext, NickNameInputActivity.class), 7);
                break;
            case R.id.rl_lover:
                // With a lover present the click removes the link (id 28); otherwise it opens
                // ChooseFriendActivity with flag "lover", and a returned result code 101 marks the
                // row as waiting.
                LoverBean lover = centerBean.getLover();
                if (lover != null && !TextUtils.isEmpty(lover.getId())) {
                    // 当前存在情人
                    delFriend(lover.getId());
                } else {
                    // 无情人
                    Intent intent = new Intent(mContext, ChooseFriendActivity.class);
                    intent.putExtra("flag", "lover");
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.rl_birthday:
                showBirthdayDialog();
                break;
            case R.id.rl_region:
                showReginDiaLog();
                break;
            case R.id.rl_weight:
                showWeightDialog();
                break;
            case R.id.rl_height:
                showHeightDialog();
                break;
            case R.id.rl_calorine:
                // The calorie dialog is not opened here; response 8 opens it once the list has
                // arrived and is non-empty.
                getCalorineList();
                break;
            case R.id.rl_telephone:
                // The phone result is matched by result code 8 in onActivityResult, not by this
                // request code.
                startActivityForResult(new Intent(mContext, ChangeTelephoneActivity.class), 8);
                break;
            default:
                break;
        }
    }

    /**
     * View references filled by injection; fields without InjectBinder are only read or written,
     * never clicked.
     */
    class ViewAll {
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_back;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_icon;
        RoundImageView riv_my_head;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_nick;
        TextView tv_nick;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_lover;
        TextView tv_lover;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        TextView tv_lover_func;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_birthday;
        TextView tv_birthday;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_sex;
        TextView tv_sex;
        RadioGroup rg_gender_choose;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RadioButton rbtn_male, rbtn_female;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_region;
        TextView tv_region;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_weight;
        TextView tv_weight;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_height;
        TextView tv_height;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_calorine;
        TextView tv_calorine;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_telephone;
        ImageView iv_sex_modify;
        TextView tv_telephone;

    }

    /**
     * 初始化照片选择弹出框
     *
     * @return
     */
    private PopupWindow initPopupWindow() {

        // 一个自定义的布局，作为显示的内容
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_camera_or_gallery, null);
        // The true flag makes the popup focusable, so it takes key and touch focus while shown.
        PopupWindow popu = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        popu.setBackgroundDrawable(new PaintDrawable(0));
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        Button btn_choose_from_camera = (Button) view.findViewById(R.id.btn_choose_from_camera);
        // All three buttons come from the same inflated view; getContentView returns that view.
        Button btn_choose_from_gallery = (Button) popu.getContentView().findViewById(R.id.btn_choose_from_gallery);
        Button btn_cancel = (Button) popu.getContentView().findViewById(R.id.btn_cancel);
        // Each choice dismisses the popup after handing off to bmpFactory; the image comes back
        // through onActivityResult.
        btn_choose_from_camera.setOnClickListener(new ChooseCameraClick());
        btn_choose_from_gallery.setOnClickListener(new ChooseLocalPicClick());
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popu.dismiss();

            }
        });

        return popu;
    }

    /**
     * 拍照上传图片
     *
     */
    private class ChooseCameraClick implements View.OnClickListener {
        /**
         * Starts the camera path on bmpFactory and then closes the chooser; the result arrives in
         * onActivityResult under request codes 1 to 3.
         */
        @Override
        public void onClick(View v) {
            bmpFactory.b();
            choosePhotoPopup.dismiss();
        }
    }

    /**
     * 本地选择图片
     *
     */
    private class ChooseLocalPicClick implements View.OnClickListener {
        /**
         * Starts the gallery path on bmpFactory and then closes the chooser; the result arrives in
         * onActivityResult under request codes 1 to 3.
         */
        @Override
        public void onClick(View v) {
            bmpFactory.a();
            choosePhotoPopup.dismiss();
        }
    }

    /**
     * 图片文件上传完成之后的异步回调
     *
     * @param fileUrl
     */
    @Override
    public void fileUploadSuccess(String fileUrl) {
        // Called by the upload task registered in upLoadAndDisplayImage. The new URL goes into
        // both beans, an "updateuser" broadcast is sent, the user is stored, and initView redraws
        // the avatar.
        mApp.e().setIcon(fileUrl);
        mApp.d().setIcon(fileUrl);
        sendBroadcast(new Intent("updateuser"));
        try {
            MyApplication.g().saveOrUpdate(
                    mApp.e());
        } catch (DbException e) {
            e.printStackTrace();
        }
        initView();
    }

    /**
     * 显示身高选择弹出框
     */
    private void showHeightDialog() {
        // Height picker: build the dialog, fill it with the height wheel, then wire confirm and
        // cancel.
        initAddressDialog();
        tv_birthday_title.setText("身高");
        showHeightWheel();
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Converts the wheel index back to centimetres, for example index 50 gives 170;
                // the label changes only when response 304 succeeds.
                height = MAX_HEIGHT - heightPos;
                changeHeight(height + "");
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
     * 显示体重选择弹出框
     */
    private void showWeightDialog() {
        // Weight picker: build the dialog, fill it with the weight wheel, then wire confirm and
        // cancel.
        initAddressDialog();
        tv_birthday_title.setText("体重");
        showWeightWheel();
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Converts the wheel index back to kilograms, for example index 135 gives 65; the
                // label changes only when response 303 succeeds.
                weight = MAX_WEIGHT - weightPos;
                changeWeight(weight + "");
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
     * Does nothing when no dialog exists yet or it is already hidden, so any handler can call it.
     */
    public void hideRegionDiaLog() {
        if (regionDialog != null && regionDialog.isShowing()) {
            regionDialog.dismiss();
        }
    }

    /**
     * 初始化选择地区弹出框
     */
    private void initAddressDialog() {
        // A new dialog each time, so content and listeners from a previous picker never carry
        // over; every show* builder depends on the references set here.
        regionDialog = new AddressDialog(mContext);
        tv_birthday_title = (TextView) regionDialog
                .findViewById(R.id.tv_birthday_title);
        ll_address_choose = (LinearLayout) regionDialog
                .findViewById(R.id.ll_address_choose);
        btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);
    }

    /**
     * 身高选择控件
     */
    private void showHeightWheel() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);
        wheelHeight = new AddressWheelView(mContext);
        wheelHeight.setVisibleItems(3);
        wheelHeight.setCyclic(false);
        // A height of 0 (none stored) keeps the last heightPos, 50 by default; otherwise the index
        // is derived, for example 180 cm gives 220 - 180 = 40.
        if (height > 0) {
            heightPos = MAX_HEIGHT - height;
        }
        wheelHeight.setAdapter(new HeightWheelAdapter(220, 170, "height"));
        wheelHeight.setCurrentItem(heightPos);
        wheelHeight.setTextSize((int) getResources().getDimension(R.dimen.personal_birthday));
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        int h = ae.a(mContext, 100.0F);
        lp.setMargins(h, 0, h, 0);
        ll.addView(wheelHeight, lp);
        wheelHeight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AddressWheelView wheel, int oldValue,
                                  int newValue) {
                // Only the AddressWheelView overload records anything; the index is read when
                // confirm is pressed.
                heightPos = newValue;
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
     * 体重选择控件
     */
    private void showWeightWheel() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // Reuses the wheelHeight field for the weight wheel, since only one picker dialog is built
        // at a time.
        wheelHeight = new AddressWheelView(mContext);
        wheelHeight.setVisibleItems(3);
        wheelHeight.setCyclic(false);
        // A weight of 0 keeps the last weightPos, 135 by default; otherwise, for example, 70 kg
        // gives 200 - 70 = 130.
        if (weight > 0) {
            weightPos = MAX_WEIGHT - weight;
        }
        wheelHeight.setAdapter(new HeightWheelAdapter(MAX_WEIGHT, 170, "weight"));
        wheelHeight.setCurrentItem(weightPos);
        wheelHeight.setTextSize((int) getResources().getDimension(R.dimen.personal_birthday));
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        int h = ae.a(mContext, 100.0F);
        lp.setMargins(h, 0, h, 0);
        ll.addView(wheelHeight, lp);
        wheelHeight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AddressWheelView wheel, int oldValue,
                                  int newValue) {
                // Stores the index on every change; confirm turns it into kilograms.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname result is matched by result code 4 before any request code is checked, so a
        // code-4 result is always treated as a nickname. data is read without a null check.
        if (resultCode == 4) {
            String newName = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(newName)) {
                ui.tv_nick.setText(newName);
                nick = newName;
                changeNickname(nick);

            }
        } else if (requestCode == 2) {
            // Request codes 1 and 2 only record the path that bmpFactory.a returns; the upload
            // starts only for request code 3.
            headPath = bmpFactory.a(requestCode, resultCode,
                    data, true, 138, 138);
        } else if (requestCode == 1) {
            headPath = bmpFactory.a(requestCode, resultCode,
                    data, true, 138, 138);
        } else if (requestCode == 3) {
            // 处理结果
            headPath = bmpFactory.a(requestCode, resultCode,
                    data, true, 138, 138);
            if (!TextUtils.isEmpty(headPath)) {
                upLoadAndDisplayImage(headPath);
            }
        } else if (resultCode == 8) {
            // The new number is shown at once, before the server confirms; response 302 then
            // stores it in the user.
            String telephone = data.getStringExtra("telephone");
            String code = data.getStringExtra("code");
            if (!TextUtils.isEmpty(telephone)) {
                ui.tv_telephone.setText(telephone);
                changeTelephone(telephone, code);
            }
        } else if (resultCode == 101) {
            // 设置情侣后
            ui.tv_lover_func.setText("等待中");
        }

    }

    private void getCalorineList() {
        // Sends an empty parameter map; the reply returns as method id 8.
        requestMapNet(8, "/interface/home/calorie", new HashMap<String, String>(), null);
    }

    /**
     * 设置卡路里
     */
    private void setCalorine(String calorie) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the item id, not the calorie value; response 9 shows calorineCount.
        params.put("calorie", calorie);
        requestMapNet(9, "/interface/user/calorie", params, null);
    }

    /**
     * 修改昵称
     *
     * @param newName
     */
    private void changeNickname(String newName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nick", newName);
        // The reply returns as method id 51, which applies the field nick.
        requestMapNet(51, "/interface/user/nick", params, mApp.f());
    }

    /**
     * 修改体重
     *
     * @param weight2
     */
    final void changeWeight(String weight2) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("weight", weight2);
        // The reply (303) shows and stores the field weight rather than this argument; both hold
        // the same value when called from the weight dialog.
        requestMapNet(303, "/interface/user/weight", params, mApp.f());
    }

    /**
     * 修改身高
     *
     * @param height
     */
    final void changeHeight(String height) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("height", height);
        // The reply (304) shows and stores the field height, set just before this call from the
        // dialog.
        requestMapNet(304, "/interface/user/height", params, mApp.f());
    }

    /**
     * 修改手机号码
     *
     * @param newPhone
     * @param code
     */
    private void changeTelephone(String newPhone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        // Kept in a field so that response 302 can store it; code is the value returned alongside
        // the number.
        this.mobile = newPhone;
        params.put("mobile", mobile);
        params.put("code", code);
        requestMapNet(302, "/interface/nuser/updatemobile", params, null);
    }

    /**
     * 上传头像图片
     *
     * @param photoPath
     */
    private void upLoadAndDisplayImage(String photoPath) {
        // The file is keyed by a name/value pair "icon" with its path; an empty path starts no
        // task.
        Map<BasicNameValuePair, File> nameValuePairs = new HashMap<BasicNameValuePair, File>();
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            log.a(file.toString() + "");
            nameValuePairs.put(
                    new BasicNameValuePair("icon", photoPath), file);
            // The task runs asynchronously with this activity as its callback, which leads to
            // fileUploadSuccess.
            o task = new o(mActivity, mApp);
            task.a(this);
            task.execute(nameValuePairs);
        }

    }

    /**
     * 显示出生日期选择控件
     */
    private void showBirthdayWheel() {
        // 获取当前时间
        cYear = Calendar.getInstance();
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        wheelYear = new AddressWheelView(mContext);
        wheelYear.setVisibleItems(3);
        wheelYear.setCyclic(false);
        wheelYear.setTextSize(
                (int) getResources().getDimension(R.dimen.personal_birthday));

        log.a((int) getResources().getDimension(R.dimen.personal_birthday) + "");
        wheelMonth = new AddressWheelView(mContext);
        wheelMonth.setVisibleItems(3);
        wheelMonth.setCyclic(false);
        wheelDay = new AddressWheelView(mContext);
        wheelDay.setVisibleItems(3);
        wheelDay.setCyclic(false);
        // The wheels always open at yearPos 0, month 1 and day 1; the stored birthday is not
        // preselected.
        yearPos = 0;
        curMonth = 1;
        dayPos = 0;
        // The year wheel has 150 entries counting back from the current year; the month wheel has
        // 12.
        wheelYear.setAdapter(new DateWheelAdapter(150, "year"));
        wheelYear.setCurrentItem(0);
        wheelMonth.setAdapter(new DateWheelAdapter(12, "month"));
        wheelMonth.setCurrentItem(0);
        curYear = cYear.get(Calendar.YEAR);
        // The first day wheel uses the current year and month 1; it is resized whenever the year
        // or month wheel stops.
        dayLength = ae.b(curYear, curMonth);
        wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
        wheelDay.setCurrentItem(0);
        // Three equal weights of 4 on zero-width params split the row evenly among year, month and
        // day.
        LayoutParams lp1 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4);
        lp1.gravity = Gravity.LEFT;

        lp1.setMargins(20, 0, 20, 0);
        LayoutParams lp2 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;

        lp2.setMargins(20, 0, 20, 0);
        LayoutParams lp3 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4);
        lp3.gravity = Gravity.RIGHT;
        lp3.setMargins(20, 0, 20, 0);
        ll.addView(wheelYear, lp1);
        ll.addView(wheelMonth, lp2);
        ll.addView(wheelDay, lp3);
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
                yearPos = newValue;
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {
            }
        });
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AddressWheelView wheel, int oldValue,
                                  int newValue) {
                // Converts the zero-based index to a month number, for example index 2 gives 3.
                curMonth = newValue + 1;
            }

            @Override
            public void onChanged(ShortWheelView wheel, int oldValue,
                                  int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        wheelDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
                // Only the index is stored; it may briefly exceed the month's length until a year
                // or month scroll finishes and clamps it.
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
            public void onScrollingStarted(ShortWheelView wheel) {
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingStarted(AddressWheelView wheel) {
            }

            @Override
            public void onScrollingFinished(ShortWheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(AddressWheelView wheel) {
                // Recomputes the day count for the selected year and month when scrolling stops,
                // and clamps the day; for example, day 31 (dayPos 30) in a 30-day month becomes
                // dayPos 29.
                curYear = cYear.get(Calendar.YEAR) - yearPos;
                dayLength = ae.b(curYear, curMonth);
                if (dayPos + 1 > dayLength) {
                    dayPos = dayLength - 1;
                }
                // The day adapter is rebuilt with the new length, then the clamped day is
                // restored.
                wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
                wheelDay.setCurrentItem(dayPos);
            }
        });
        wheelMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingStarted(ShortWheelView wheel) {
            }

            @Override
            public void onScrollingStarted(AddressWheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(ShortWheelView wheel) {
            }

            @Override
            public void onScrollingFinished(AddressWheelView wheel) {
                // Same recomputation as the year wheel, because changing the month also changes
                // the number of days.
                curYear = cYear.get(Calendar.YEAR) - yearPos;
                dayLength = ae.b(curYear, curMonth);
                if (dayPos + 1 > dayLength) {
                    dayPos = dayLength - 1;
                }
                wheelDay.setAdapter(new DateWheelAdapter(dayLength, "day"));
                wheelDay.setCurrentItem(dayPos);
            }
        });

        ll_address_choose.removeAllViews();
        ll_address_choose.addView(ll);
    }

    /**
     * 显示出生日期选择弹出框
     */
    private void showBirthdayDialog() {
        initAddressDialog();
        tv_birthday_title.setText("生日");
        showBirthdayWheel();
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Year is the Calendar year minus yearPos; month and day are zero-padded, for
                // example curMonth 3 gives "03" and dayPos 11 gives "12".
                String year = String.valueOf(cYear.get(Calendar.YEAR)
                        - yearPos + "");
                String month = null;
                String day = null;
                if (curMonth < 10) {
                    month = "0" + curMonth;
                } else {
                    month = String.valueOf(curMonth);
                }
                if (dayPos + 1 < 10) {
                    day = "0" + (dayPos + 1);
                } else {
                    day = String.valueOf(dayPos + 1);
                }
                // The label form uses 年, 月 and 日; the dashed form goes to ae.j to produce
                // birthStamp.
                chooseDate = year + "年" + month + "月" + day + "日";
                String birthStr = year + "-" + month + "-" + day;
                // The label changes before the request. If ae.j throws, nothing is submitted and
                // the dialog still closes.
                ui.tv_birthday.setText(chooseDate);
                try {
                    birthStamp = ae.j(birthStr);
                    doSubmit("birth");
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
     * Every case follows one pattern: parse with a case-specific com.welrirel.fitopia.f.a_2
     * method; a null result means a network-failure toast; status 0 applies the pending field; any
     * other status shows the server's "msg". Exceptions are only printed.
     */
    @Override
    protected void dispatcherResponse(int methodId, JSONObject response,
                                      f<String, Object> data) {
        super.dispatcherResponse(methodId, response, data);
        switch (methodId) {
            case 8:
                try {
                    HashMap<String, String> headerParams = g.a;
                    log.a(response.toString());
                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .j(response);

                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            // The old list is cleared before the empty check, so an empty reply
                            // leaves no stale entries and opens no dialog.
                            List<CalorineBean> list = result.a("list", CalorineBean.class);
                            calorineList.clear();
                            if (list == null || list.size() == 0) {
                                showToast(R.string.net_access_failure);
                            } else {
                                calorineList.addAll(list);
                                showCalDialog();
                            }

                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    log.a(response.toString());
                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .k(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            // Stores the calorie of the last tapped item, shows it, and saves the
                            // user.
                            mApp.e().setCalorie(calorineCount);
                            ui.tv_calorine.setText(calorineCount + "cal");
                            MyApplication.g().saveOrUpdate(mApp.e());
                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 28:
                try {
                    log.a(response.toString());
                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .D(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            showToast("解除成功!");
                            // Clearing the lover makes the next rl_lover click open the friend
                            // chooser again.
                            centerBean.setLover(null);
                            ui.tv_lover.setVisibility(View.GONE);
                            ui.tv_lover_func.setText("添加");
                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 51:
                try {
                    log.a(response.toString());

                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .Y(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            showToast("设置昵称成功!");
                            // Both beans get the new nickname, and the broadcast lets other
                            // screens refresh.
                            mApp.e().setNick(nick);
                            mApp.d().setNick(nick);
                            MyApplication.g().saveOrUpdate(mApp.e());
                            sendBroadcast(new Intent("updateuser"));

                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 302:
                try {
                    log.a(response.toString());

                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .Y(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            showToast("设置电话成功!");
                            // The number is stored as both mobile and name on the user.
                            mApp.e().setMobile(mobile);
                            mApp.e().setName(mobile);
                            MyApplication.g().saveOrUpdate(mApp.e());

                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 303:
                try {
                    log.a(response.toString());
                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .Y(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            showToast("设置体重成功!");
                            // Uses the field set when the dialog was confirmed.
                            ui.tv_weight.setText(weight + "kg");
                            mApp.e().setWeight(weight + "");
                            MyApplication.g().saveOrUpdate(mApp.e());
                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 304:
                try {
                    log.a(response.toString());

                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .Y(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                            showToast("设置身高成功!");
                            ui.tv_height.setText(height + "cm");
                            mApp.e().setHeight(height + "");
                            MyApplication.g().saveOrUpdate(mApp.e());
                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 307:
                try {
                    log.a(response.toString());
                    f<String, Object> result = com.welrirel.fitopia.f.a_2
                            .o(response);
                    if (result == null) {
                        showToast(R.string.net_access_failure);
                    } else {
                        int status = (Integer) result.get("status");
                        if (status == 0) {
                        	showToast("提交成功");
                            User user = mApp.e();
                            // type was saved by doSubmit; region stores the space-joined address
                            // as the city, birth updates both beans, and sex swaps the radio group
                            // for fixed text.
                            if (type.equals("region")) {
                                user.setCity(address);
                            } else if (type.equals("birth")) {
                                mApp.d().setBirthday(birthStamp);
                                user.setBirthday(birthStamp);
                            } else if (type.equals("sex")) {
                                ui.rg_gender_choose.setVisibility(View.GONE);
                                ui.tv_sex.setVisibility(View.VISIBLE);
                                ui.iv_sex_modify.setVisibility(View.GONE);
                                // Converts the submitted code to display text, for example "1"
                                // becomes "男", before storing it on the user.
                                if(sex.equals("0")){
                                    sex="女";
                                }else if(sex.equals("1")){
                                    sex ="男";
                                }
                                user.setSex(sex);
                                ui.tv_sex.setText(user.getSex());
                            }
                            // The updated user is passed to mApp.a and then written by delete
                            // followed by save on MyApplication.l.
                            mApp.a(user);
                            MyApplication.l.delete(user);
                            MyApplication.l.save(user);

                        } else {
                            showToast((String) result.get("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the three region wheels (province, city, county) and loads the first province's
     * cities and, through getRegionList, the first city's counties.
     */
    private void showLoacal() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        wheelLeft = new AddressWheelView(mContext);
        wheelLeft.setVisibleItems(3);
        wheelLeft.setCyclic(false);
        wheelLeft.setTextSize(
                (int) getResources().getDimension(R.dimen.personal_local));
        wheelCenter = new AddressWheelView(mContext);
        wheelCenter.setVisibleItems(3);
        wheelCenter.setCyclic(false);

        wheelRight = new AddressWheelView(mContext);
        wheelRight.setVisibleItems(3);
        wheelRight.setCyclic(false);
        // Only a non-empty province list is loaded; the centre and right wheels already exist
        // here, which getRegionList and getCountyList require.
        if (provinceList != null && provinceList.size() != 0) {
            wheelLeft.setAdapter(new ArrayWheelAdapter(provinceList));
            wheelLeft.setCurrentItem(0);
            isCity = true;
            isProvince = false;
            isCounty = false;
            getRegionList(provinceList.get(0).getId());
        }
        LayoutParams lp1 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4);
        lp1.gravity = Gravity.LEFT;
        lp1.setMargins(20, 0, 20, 0);
        LayoutParams lp2 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.setMargins(20, 0, 20, 0);
        LayoutParams lp3 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4);
        lp3.gravity = Gravity.RIGHT;
        lp3.setMargins(20, 0, 20, 0);
        ll.addView(wheelLeft, lp1);
        ll.addView(wheelCenter, lp2);
        ll.addView(wheelRight, lp3);
        // The left wheel's index goes into cityPos and the centre wheel's into countyPos; neither
        // is applied until scrolling finishes.
        wheelLeft.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AddressWheelView wheel, int oldValue, int newValue) {
                cityPos = newValue;
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }

            @Override
            public void onChanged(ShortWheelView wheel, int oldValue, int newValue) {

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
            public void onScrollingStarted(ShortWheelView wheel) {

            }

            @Override
            public void onScrollingStarted(AddressWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(ShortWheelView wheel) {

            }

            // When the province wheel stops, the cities for the selected province are loaded;
            // getRegionList resets the centre wheel to 0 and reloads the counties for the first
            // city.
            @Override
            public void onScrollingFinished(AddressWheelView wheel) {
                isCity = true;
                isProvince = false;
                isCounty = false;
                getRegionList(provinceList.get(cityPos).getId());

                if (cityList != null && cityList.size() != 0) {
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
                // With no cities loaded there are no counties to fetch; otherwise the counties for
                // the selected city fill the right wheel.
                if (cityList == null || cityList.size() == 0) {
                    return;
                }
                getCountyList(cityList.get(countyPos).getId());
                if (countyList != null && countyList.size() != 0) {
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
     * 显示地区选择弹出框
     */
    public void showReginDiaLog() {
        initAddressDialog();
        tv_birthday_title.setText("中国");
        // The top level is read from db under a fixed id; if it is empty, no wheels are built and
        // confirm finds no names to submit.
        provinceList = db.a("3743");
        if (provinceList != null && provinceList.size() != 0) {
            showLoacal();
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads each wheel's current item directly and requires all three names; if any is
                // missing, the dialog just closes without a request.
                String provinceItem = null;
                String cityItem = null;
                String countyItem = null;
                if (provinceList != null && provinceList.size() > 0) {
                    provinceItem = provinceList
                            .get(wheelLeft.getCurrentItem()).getName();
                }
                if (cityList != null && cityList.size() != 0) {
                    cityItem = cityList
                            .get(wheelCenter.getCurrentItem()).getName();
                }
                if (countyList != null && countyList.size() != 0) {
                    countyItem = countyList.get(wheelRight.getCurrentItem()).getName();
                    countyId = countyList.get(wheelRight.getCurrentItem()).getId();
                }
                if (!TextUtils.isEmpty(cityItem)
                        && !TextUtils.isEmpty(countyItem)
                        && !TextUtils.isEmpty(provinceItem)) {
                    ui.tv_region.setText(provinceItem + " " + cityItem
                            + " " + countyItem);
                    // This space-joined text becomes the user's city when response 307 succeeds;
                    // countyId is what is sent.
                    address = provinceItem + " " + cityItem + " "
                            + countyItem;
                    doSubmit("region");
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
     * 更新中间菜单
     */
    final void getRegionList(String id) {
        // Loads the children of a province into the centre wheel, selects the first, then cascades
        // to its counties; an empty result leaves the wheel's old adapter but empties cityList.
        cityList = db.a(id);
        if (cityList != null && cityList.size() != 0) {
            wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
            wheelCenter.setCurrentItem(0);
            getCountyList(cityList.get(0).getId());
        }
    }

    /**
     * 更新右侧菜单
     */
    final void getCountyList(String id) {
        // Loads the children of a city into the right wheel and selects the first; an empty result
        // leaves the wheel's adapter unchanged.
        countyList = db.a(id);
        if (countyList != null && countyList.size() != 0) {
            wheelRight.setAdapter(new ArrayWheelAdapter(countyList));
            wheelRight.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        // db.a() is called before the superclass teardown.
        db.a();
        super.onDestroy();
    }

}
