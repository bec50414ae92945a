/*
 * Shows the logged-in user's profile and lets each field be edited, sending every change as a
 * one-field update through the user manager. initView copies the shared LoginCurrentConf user into
 * the injected views. Edits come from wheels, pop-ups, confirmation dialogs or child activities,
 * and almost all of them end in doSubmit. In dispatcherResponse, a successful update reply
 * requests the user info again, and that reply replaces, saves and redisplays the shared user, so
 * most edits reach the screen only after this round trip. Avatar changes take their own path: crop
 * result, file upload, then fileUploadSuccess.
 */
package com.welrirel.fitopia.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.ConstantValues;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.ImgFileUpload;
import com.welrirel.fitopia.user.bean.FitTypeBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.utils.CreateBmpFactory;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.AddressDialog;
import com.welrirel.fitopia.widget.BirthdayWheel;
import com.welrirel.fitopia.widget.GoalPop;
import com.welrirel.fitopia.widget.HeightWheelAdapter;
import com.welrirel.fitopia.widget.OnWheelChangedListener;
import com.welrirel.fitopia.widget.PredicateLayout;
import com.welrirel.fitopia.widget.ProfessionalPop;
import com.welrirel.fitopia.widget.RegionWheel;
import com.welrirel.fitopia.widget.SquareImageView;
import com.welrirel.fitopia.widget.TargetMileWeightWheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnFileUploadSuccess so upLoadAndDisplayImage can register this activity as the
 * callback for the avatar upload.
 */
@InjectLayer(R.layout.ac_edit_info)
public class PersonalInfoEditActivity extends DXGBaseActivity implements
        ImgFileUpload. OnFileUploadSuccess {
    
    /**
     * Passed as both target dimensions to every CreateBmpFactory.getBitmapFilePath call, so the
     * picked avatar comes out square.
     */
    private static final int HEAD_ICON_WIDTH = 138;

    /**
     * Profile being edited, taken from LoginCurrentConf in init and replaced after each successful
     * refresh; initView does nothing while it is null.
     */
    private UserBean user;

    /**
     * Local path of the processed avatar image; fileUploadSuccess deletes that file once the
     * upload has gone through.
     */
    private String headPath;
    private CreateBmpFactory bmpFactory;
    /**
     * Stored difficulty as the string "0", "1" or "2"; ProfessionalDismissListener compares a new
     * pick with it so an unchanged choice is not sent again.
     */
    protected String difficult;
    /**
     * These four views belong to the AddressDialog built by initAddressDialog and are replaced
     * each time a height or weight dialog opens.
     */
    private TextView tv_dialog_title;
    private LinearLayout ll_choose_whell;
    private Button btn_cancel;
    private Button btn_confirm;
    private AddressDialog regionDialog;
    /**
     * Height in cm parsed from the profile; 0 means none is stored, and the wheel then keeps
     * heightPos as it is.
     */
    protected int height;
    private float weight;
    /**
     * Height wheel index; the height is MAX_HEIGHT minus the index, so the default 60 stands for
     * 170 cm.
     */
    protected int heightPos = 60;
    /**
     * Height shown at wheel index 0.
     */
    private static final int MAX_HEIGHT = 230;
    /**
     * Weight wheel index; the weight is MAX_WEIGHT minus the index, so the default 60 stands for
     * 65 kg.
     */
    protected int weightPos = 60;
    public static final int MAX_WEIGHT = 125;
    private TargetMileWeightWheelView wheelHeight;
    private TargetMileWeightWheelView wheelWeight;
    private GoalPop goal_pop;
    /**
     * Fitness goals from the profile, which initView shows as tags in pl_view.
     */
    private List<FitTypeBean> goalList=new ArrayList<FitTypeBean>();
    private ProfessionalPop pro_popup;
    @InjectAll
    ViewAll ui;

    /**
     * Views set up by the injection framework; those marked InjectBinder send their clicks to
     * onClick(View), and the rest are only read or written.
     */
    class ViewAll {
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_back;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_head;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_nick;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_telephone;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_birthday;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_weight;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_height;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_sex;

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_region;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_professional_edit;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_purpose_edit;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        PredicateLayout pl_view;
        SquareImageView riv_my_head;
        TextView tv_nick;
        TextView tv_telephone;
        TextView tv_birthday;
        TextView tv_height;
        TextView tv_weight;
        TextView tv_sex;
        TextView tv_region;
        TextView tv_professional;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        TextView tv_lover_func;
        RadioGroup rg_gender_choose;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RadioButton rbtn_male;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RadioButton rbtn_female;
        
        ImageView sex_change_arrow;
    }

    /**
     * Runs once the layout is set; bmpFactory is created here, before any avatar pick can start.
     */
    @InjectInit
    public void init() {
        user = LoginCurrentConf.getInstance().getUser();
        initView();
        bmpFactory = new CreateBmpFactory(this);
    }

    /**
     * Copies the current user into the views. Only non-empty values overwrite text, so a missing
     * field leaves the view as it was. It also seeds the height, weight, difficult and goalList
     * fields that the editors read later.
     */
    private void initView() {
        if (user != null) {
            String icon = user.getIcon();// 后台保存图片地址，
            Utility.loadImage(UserUtils.fixImageUrl(icon), ui.riv_my_head,
                    getResources().getDrawable(R.drawable.default_head_bg));
            String nick = user.getNick();// 昵称
            if (!TextUtils.isEmpty(nick)) {
                ui.tv_nick.setText(nick);
            }

            if (!TextUtils.isEmpty(user.getPhone())) {
                ui.tv_telephone.setText(user.getPhone());// 手机
            }

            if (!TextUtils.isEmpty(user.getBirth())) {
                // 生日
                long birth = Long.parseLong(user.getBirth());
                ui.tv_birthday.setText(DateUtils.normalDate(birth));
            }

            if (!TextUtils.isEmpty(user.getWeight())) {
                // 体重
                ui.tv_weight.setText(user.getWeight() + "kg");

                // Kept as a float so the weight wheel can centre on it, e.g. "70.5" becomes 70.5.
                weight = Float.parseFloat(user.getWeight());
            }

            if (!TextUtils.isEmpty(user.getHeight())) {
                // 身高
                ui.tv_height.setText(user.getHeight() + "cm");
                height = Integer.parseInt(user.getHeight());
            }

            // 性别
            if (!TextUtils.isEmpty(user.getSex())) {
            	// Once a sex is stored, the radio buttons are hidden and the text label is shown;
            	// the check state is still set so the group matches if rl_sex opens it again.
            	ui.rg_gender_choose.setVisibility(View.GONE);
                ui.tv_sex.setVisibility(View.VISIBLE);
            	if("1".equals(user.getSex())){
            		ui.tv_sex.setText("男");
            		ui.rbtn_male.setChecked(true);
            	}else{
            		ui.tv_sex.setText("女");
            		ui.rbtn_female.setChecked(true);
            	}
            	
            	// The sex row can be reopened only while getSexUpdate returns "1"; otherwise it is
            	// not clickable and its arrow is hidden.
            	String isSexUpdate = user.getSexUpdate();
            	if("1".equals(isSexUpdate)){
            		ui.rl_sex.setClickable(true);
                    ui.sex_change_arrow.setVisibility(View.VISIBLE);
            	}else{
            		ui.rl_sex.setClickable(false);
                    ui.sex_change_arrow.setVisibility(View.GONE);
            	}
            }

            // 地区
            if (user.getRegions() != null) {
                String regions = "";
                // Joins the entries from index 1 onward, each followed by a space; entry 0 is left
                // out, so a list of three shows only the last two.
                for (int i = 1; i < user.getRegions().size(); i++) {
                    regions += user.getRegions().get(i) + " ";
                }
                ui.tv_region.setText(regions);
            }
            
            // 难度
            difficult = user.getDifficute();
            log.info("difficult="+difficult);
            // "0" maps to the first level label and "1" to the second; any other non-empty value
            // gets the third, and an empty value hides the label.
            if (!TextUtils.isEmpty(difficult)) {
                ui.tv_professional.setVisibility(View.VISIBLE);
                String diffcute;
                if("0".equals(difficult)){
                    diffcute="初级";
                }else if("1".equals(difficult)){
                    diffcute="中级";
                }else {
                    diffcute="高级";
                }
                ui.tv_professional.setText(diffcute);
            }else{
                ui.tv_professional.setVisibility(View.GONE);
            }
            
            //健身目的
            goalList=user.getFitLike();
            // Clears the old tags first so that repeated calls after each refresh don't stack
            // duplicates.
            ui.pl_view.removeAllViews();
            for(FitTypeBean goalBean:goalList){
                TextView tv_purpose=(TextView) View.inflate(this, R.layout.item_purpose_text, null);
                tv_purpose.setText(goalBean.getName());
                ui.pl_view.addView(tv_purpose);
            }

        }

    }

    /**
     * Sends one field per request as a one-entry map keyed by the server field name, such as
     * "nick", "sex" or "height"; doSubmit itself changes no view.
     */
    private void doSubmit(String type, String value) {
        // 提交修改用户信息的请求
        Map<String, String> params = new HashMap<String, String>();
        params.put(type, value);
        BaseManagerFactory.getUserManager().updateUserInfo(this, params);
    }

    /**
     * Single click handler for the injected views; each row opens its own editor.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                // Returns RESULT_OK to the starting activity whether or not anything was changed.
                setResult(Activity.RESULT_OK);
                finish();
            }
                break;
            case R.id.rbtn_male: {
                // Confirmation for the one-time sex change: OK submits "1" for male and switches
                // back to the text label, while Cancel only closes the dialog and leaves the radio
                // group open.
                UiUtils.showDialog(mContext, "只可以修改一次哦，您是否确认修改？",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_dialog_ok:
                                        doSubmit("sex", "1");
                                        UiUtils.dismissDialog();
                                        ui. rg_gender_choose.setVisibility(View.GONE);
                                        ui.tv_sex.setVisibility(View.VISIBLE);
                                        break;
                                    case R.id.btn_dialog_cancel:
                                        UiUtils.dismissDialog();
                                        break;
                                }
                            }
                        });
                
            }
                break;
            case R.id.rbtn_female: {
                // Same flow as the male button, but it submits "0".
                UiUtils.showDialog(mContext, "只可以修改一次哦，您是否确认修改？",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_dialog_ok:
                                        doSubmit("sex", "0");
                                        UiUtils.dismissDialog();
                                        ui. rg_gender_choose.setVisibility(View.GONE);
                                        ui.tv_sex.setVisibility(View.VISIBLE);
                                        break;
                                    case R.id.btn_dialog_cancel:
                                        UiUtils.dismissDialog();
                                        break;
                                }
                            }
                        });
            }
                break;
            case R.id.rl_head: {
                // 弹出选择头像的框架
                UiUtils.showSelectPictureViewNoCamera(mContext, v, bmpFactory);
            }
                break;
            case R.id.rl_nick: {
                Intent modifyNameIntent = new Intent(mContext,
                        NickNameInputActivity.class);
                // The reply is matched in onActivityResult by its result code.
                startActivityForResult(modifyNameIntent, ConstantValues.MODIFY_NICKNAME_REQUEST_CODE);
            }
                break;
            case R.id.rl_telephone: {
                Intent phoneIntent = new Intent(mContext,
                        ChangeTelephoneActivity.class);
                // The reply is matched in onActivityResult by result code 8.
                startActivityForResult(phoneIntent, ConstantValues.MODIFY_PHONE_REQUEST_CODE);
            }

                break;
            case R.id.rl_sex: {
                // Opens the radio group for the one-time change; this row can be reached only when
                // initView made it clickable.
                ui. rg_gender_choose.setVisibility(View.VISIBLE);
                ui.tv_sex.setVisibility(View.GONE);
            }
                break;
            case R.id.rl_birthday: {
                // The wheel passes the chosen value as a String tag on the clicked view, and that
                // tag is submitted unchanged as "birth".
                BirthdayWheel birthdayWheel = new BirthdayWheel(this,
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                doSubmit("birth", (String) v.getTag());
                            }
                        });
                birthdayWheel.showBirthdayDialog();
            }
                break;
            case R.id.rl_weight: {
                showWeightDialog();
            }
                break;
            case R.id.rl_height: {

                showHeightDialog();
            }

                break;
            case R.id.rl_region: {
                // As with the birthday wheel, the chosen region arrives as the clicked view's
                // String tag and is submitted as "area".
                RegionWheel regionListWheel = new RegionWheel(this,
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                doSubmit("area", (String) v.getTag());
                            }
                        });
                regionListWheel.showReginDiaLog();
            }
                break;
            case R.id.rl_professional_edit:
            case R.id.tv_professional:{
                // A new pop-up is built on every click; ProfessionalDismissListener reads its
                // selection when it closes.
                pro_popup = new ProfessionalPop(this);
                List<String> proList = new ArrayList<String>();
                proList.add("初级");
                proList.add("中级");
                proList.add("高级");
                // The stored difficulty is "0", "1" or "2" in proList order; without one the
                // first is picked.
                int select = TextUtils.isEmpty(user.getDifficute()) ? 0 : Integer.parseInt(user.getDifficute());
                pro_popup.initData(proList, "难度偏好", select,new ProfessionalDismissListener());
                pro_popup.show();
            }
                break;
            case R.id.rl_purpose_edit:
            case R.id.pl_view:{
               // GoalDismissListener reads this instance when the pop-up closes and then sets the
               // field back to null.
               goal_pop=new GoalPop(mActivity,new GoalDismissListener());
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void fileUploadSuccess(String imgUrl) {
        LoginCurrentConf.getInstance().getUser().setAvatarUrl(imgUrl);
        if (!TextUtils.isEmpty(headPath)) {
            // 把取缩略图时保存在sdcard上的图片删除
            File file = new File(headPath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        initView();
    }

    /**
     * initAddressDialog must run first because it creates the dialog and finds the title, wheel
     * container and buttons used below. Confirm turns the wheel index back into centimetres, e.g.
     * index 55 gives 230 - 55 = 175, and submits it as text.
     */
    private void showHeightDialog() {
        initAddressDialog();
        tv_dialog_title.setText("身高");
        showHeightWheel();
        btn_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                height = MAX_HEIGHT - heightPos;
                doSubmit("height", height + "");
                hideRegionDiaLog();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {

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
     * Same steps as showHeightDialog, applied to weight.
     */
    private void showWeightDialog() {
        initAddressDialog();
        tv_dialog_title.setText("体重");
        showWeightWheel();
        btn_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The float result is sent as text such as "71.0"; the label gets the bare number,
                // and the "kg" suffix returns once initView runs again.
                weight = MAX_WEIGHT - weightPos;
                doSubmit("weight", weight + "");
                ui.tv_weight.setText(weight + "");
                hideRegionDiaLog();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {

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
     * Dismisses only a dialog that exists and is showing, so both the cancel and confirm buttons
     * can call it.
     */
    public void hideRegionDiaLog() {
        if ((regionDialog != null) && (regionDialog.isShowing()))
            regionDialog.dismiss();
    }

    /**
     * Builds a fresh dialog on each call, so listeners set on the previous dialog's buttons are
     * not carried over.
     */
    private void initAddressDialog() {
        regionDialog = new AddressDialog(mContext);
        tv_dialog_title = (TextView) regionDialog
                .findViewById(R.id.tv_address_title);
        ll_choose_whell = (LinearLayout) regionDialog
                .findViewById(R.id.ll_address_choose);
        btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);
    }

    /**
     * Centres the wheel on the stored height when there is one, e.g. 175 cm gives index 55;
     * otherwise the last index used (60 by default) is kept. Scrolling updates heightPos, which
     * the confirm button reads.
     */
    private void showHeightWheel() {
        LinearLayout birthdayContent = new LinearLayout(mContext);
        birthdayContent.setOrientation(LinearLayout.HORIZONTAL);
        birthdayContent.setGravity(Gravity.CENTER);
        wheelHeight = new TargetMileWeightWheelView(mContext);
        wheelHeight.setVisibleItems(3);
        wheelHeight.setCyclic(false);
        if (height > 0) {
            heightPos = MAX_HEIGHT - height;
        }
        wheelHeight.setAdapter(new HeightWheelAdapter(MAX_HEIGHT, 101, "height"));
        wheelHeight.setCurrentItem(heightPos);
        wheelHeight.setTextSize((int) getResources().getDimension(
                R.dimen.personal_birthday));
        LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsMonth.gravity = Gravity.CENTER;
        // This local holds the side margin from Utility.dip2px and shadows the height field for
        // the rest of the method.
        int height = Utility.dip2px(mContext, 50);
        paramsMonth.setMargins(height, 0, height, 0);
        birthdayContent.addView(wheelHeight, paramsMonth);

        wheelHeight.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                heightPos = newValue;
            }
        });

        // Replaces any earlier wheel in the shared container.
        ll_choose_whell.removeAllViews();
        ll_choose_whell.addView(birthdayContent);
    }

    private void showWeightWheel() {
        LinearLayout birthdayContent = new LinearLayout(mContext);
        birthdayContent.setOrientation(LinearLayout.HORIZONTAL);
        wheelWeight = new TargetMileWeightWheelView(mContext);
        wheelWeight.setVisibleItems(3);
        wheelWeight.setCyclic(false);

        if (weight > 0) {
            // The cast drops the fraction, so 70.5 kg gives index 54, which confirms as 71 kg.
            weightPos = (int) (MAX_WEIGHT - weight);
        }
        wheelWeight
                .setAdapter(new HeightWheelAdapter(MAX_WEIGHT, 101, "weight"));
        wheelWeight.setCurrentItem(weightPos);
        wheelWeight.setTextSize((int) getResources().getDimension(
                R.dimen.personal_birthday));
        LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramsMonth.gravity = Gravity.CENTER;
        int height = Utility.dip2px(mContext, 50);
        paramsMonth.setMargins(height, 0, height, 0);
        birthdayContent.addView(wheelWeight, paramsMonth);
        wheelWeight.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                weightPos = newValue;
            }
        });
        ll_choose_whell.removeAllViews();
        ll_choose_whell.addView(birthdayContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname result code is tested before any request code, so a nickname reply wins no
        // matter which request it answers.
        if (resultCode == ConstantValues.MODIFY_NICKNAME_RESULT_OK) {
            // 修改昵称后返回的昵称
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickname)) {
                doSubmit("nick", nickname);
            }
        } else if (requestCode == CreateBmpFactory.REQUEST_GALLERY) {
            // Gallery and camera results only record the path returned by bmpFactory; the upload
            // starts from the crop result below.
            headPath = bmpFactory.getBitmapFilePath(requestCode, resultCode,
                    data, true, HEAD_ICON_WIDTH, HEAD_ICON_WIDTH);
        } else if (requestCode == CreateBmpFactory.REQUEST_CAMERA) {
            headPath = bmpFactory.getBitmapFilePath(requestCode, resultCode,
                    data, true, HEAD_ICON_WIDTH, HEAD_ICON_WIDTH);
        } else if (requestCode == CreateBmpFactory.REQUEST_CROP) {
            headPath = bmpFactory.getBitmapFilePath(requestCode, resultCode,
                    data, true, HEAD_ICON_WIDTH, HEAD_ICON_WIDTH);

            // 上传头像图片，并显示
            if (!TextUtils.isEmpty(headPath)) {
                upLoadAndDisplayImage(headPath);
            }
        } else if (resultCode == 8) {
            // 修改手机号码成功后返回的号码
            String telephone = data.getStringExtra("telephone");
            if (!TextUtils.isEmpty(telephone)) {
                doSubmit("phone", telephone);
            }
        }else if(resultCode == ConstantValues.CHOOSE_FRIEND_RESULT_CODE){
            // A friend-choice result only changes this label to the waiting text; nothing is
            // submitted.
            ui.tv_lover_func.setText("等待中");
        }
    }

    /**
     * Uploads the file under the form name "icon", with the path also used as that pair's value;
     * when it succeeds, ImgFileUpload calls fileUploadSuccess on this activity.
     */
    private void upLoadAndDisplayImage(String filePath) {
        Map<NameValuePair, File> files = new HashMap<NameValuePair, File>();
        if (!TextUtils.isEmpty(filePath)) {
            File headFile = new File(filePath);
            log.info(headFile.toString());
            files.put(new BasicNameValuePair("icon", filePath), headFile);
            ImgFileUpload fileUpload = new ImgFileUpload(mActivity, mApp);
            fileUpload.setOnFileUploadSuccess(this);
            fileUpload.execute(files);
        }
    }

    /**
     * Key 155 expects a StringResultBean: on status 0 it shows a toast, sends the
     * "updateRecomment" broadcast and asks for the user info again; otherwise it shows the text
     * from getData. Key 157 expects a UserResultBean: on status 0 with data, it replaces, saves
     * and redisplays the shared user. Cast and other exceptions are caught and only printed.
     */
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey,
                                                        T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            case 155:
                try {
                    StringResultBean resultBean = (StringResultBean) respModel;
                    if (resultBean.getStatus() == 0) {
                        showToast("修改成功!");
                        sendBroadcast(new Intent("updateRecomment"));
                        // 修改成功，再去重新获取数据刷新
                        BaseManagerFactory.getUserManager().getUserInfo(this,LoginCurrentConf.getInstance().getUserId());
                    } else {
                        showToast(resultBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 157:
                try {
                    UserResultBean resultBean = (UserResultBean) respModel;
                    if (resultBean.getStatus() == 0) {
                        UserBean centerBean = resultBean.getData();
                        if (centerBean != null) {
                            UserResultBean userBean = (UserResultBean) respModel;
                            LoginCurrentConf.getInstance().setUser(
                                    userBean.getData());
                            // 将用户信息存储到本地
                            LoginCurrentConf.getInstance().saveUser();
                            user = LoginCurrentConf.getInstance().getUser();
                            initView();
                        }
                    } else {
                        showToast(resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Joins the chosen goal ids with commas, e.g. ids 3 and 7 give "3,7". It submits them only
     * when the pop-up reports a change and at least one goal is chosen, then clears goal_pop.
     */
    private class GoalDismissListener implements DialogInterface.OnDismissListener{

        @Override
        public void onDismiss(DialogInterface dialog) {
            if(goal_pop.isChange){
                String goalIds = "";
                List<FitTypeBean> goalList=goal_pop.getChoose_goalList();
                for (FitTypeBean goalBean : goalList) {
                    goalIds += goalBean.getId() + ",";
                }
                if (goalIds.length() > 0) {
                    goalIds = goalIds.substring(0, goalIds.length() - 1);
                    doSubmit("fitLike", goalIds);
                }
            }
            goal_pop=null;
        }
        
    }
    
    /**
     * Submits the new difficulty index only when the pop-up reports a change and the index differs
     * from difficult, e.g. stored "1" and pick 2 sends "2". difficult is updated before sending,
     * so a later dismissal compares against the new pick.
     */
    private class ProfessionalDismissListener implements DialogInterface.OnDismissListener{

        @Override
        public void onDismiss(DialogInterface dialog) {
            int select = pro_popup.getSelection();
            if (pro_popup.isChange
                    && !(select + "").equals(difficult)) {
                difficult = select + "";
                doSubmit("difficute", difficult);
            }
            
        }
        
    }

}
