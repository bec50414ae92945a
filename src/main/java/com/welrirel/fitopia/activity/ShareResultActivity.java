/*
 * Shows a summary card for a finished workout, free action or run, and lets the user post it once
 * with optional text, a picture, tagged friends and an outside platform (QQ, WeChat or Sina).
 * dealIntent reads the intent extras into trainBean, actionBean and runBean, plus an optional
 * title. initView then builds a coloured title and inflates one item view per bean into contentLl.
 * The post form keeps its state in fields: picPath from camera, gallery, crop or the run map;
 * promptId from the friend picker; shareTo from the platform buttons; and content, read when send
 * is tapped. Sending picks one bean and uploads it under request code 250, 249 or 247.
 * dispatcherResponse routes the reply to showResultMsg, which marks the beans shared, may hand the
 * returned link and logo to r.a, and closes with an OK result.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.ca;
import com.welrirel.fitopia.bean.FriendBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.bean.User;
import com.welrirel.fitopia.bean.WodActionBean;
import com.welrirel.fitopia.bean.WodRunBean;
import com.welrirel.fitopia.bean.WodTrainBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.e;
import com.welrirel.fitopia.g.h;
import com.welrirel.fitopia.g.k;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.g.q;
import com.welrirel.fitopia.g.r;
import com.welrirel.fitopia.g.y;
import com.welrirel.fitopia.widget.MyGridView;
import com.welrirel.fitopia.widget.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.ac_share_train)
public class ShareResultActivity extends BaseActivity implements OnClickListener, OnTouchListener {

    private p log = new p(getClass());

    @InjectView(R.id.tv_wod_date)
    private TextView dateTv;

    @InjectView(R.id.tv_wod_user_name)
    private TextView nameTv;

    @InjectView(R.id.riv_personal_head)
    private RoundImageView headImg;

    @InjectView(R.id.ll_share_content)
    private LinearLayout contentLl;

    @InjectView(R.id.rl_user_info_continer)
    RelativeLayout userInfoContainer;

    //--------分享--------
    /** 分享的标题栏控件 **/
    @InjectView(R.id.tv_posts_title)
    private TextView postTitle;

    @InjectView(R.id.rl_posts_image_main)
    private RelativeLayout mainImageLayout;

    @InjectView(R.id.iv_posts_image1)
    private ImageView postImage;

    @InjectView(R.id.btn_posts_delete_image)
    private ImageView delImage;

    @InjectView(R.id.et_posts_input)
    private EditText sendEt;

    @InjectView(R.id.tv_remain_word_count)
    private TextView remainWords;

    @InjectView(R.id.rb_share_qq)
    private RadioButton qqShareRb;

    @InjectView(R.id.rb_share_weixin)
    private RadioButton weixinShareRb;

    @InjectView(R.id.rb_share_sina)
    private RadioButton sinaShareRb;

    @InjectView(R.id.rb_is_share_map)
    private RadioButton shareMap;

    @InjectView(R.id.rl_post_continer)
    private LinearLayout postContainer;

    @InjectView(R.id.ll_post_at_icon_1)
    private LinearLayout llIconContainer1;

    @InjectView(R.id.ll_post_at_icon_1)
    private LinearLayout shareLl;

    @InjectView(R.id.btn_posts_send)
    private Button shareSubmitBtn;

    /*** 分享的图片 **/
    private String picPath = null;
    /**
     * Text of the post, copied from sendEt only when send is tapped, so what is in the box at that
     * moment is what gets sent.
     */
    private String content = null;
    /**
     * Comma-joined friend ids from the picker result under code 101; while it stays null the share
     * requests carry no prompt parameter.
     */
    private String promptId = null;
    /**
     * Post title: an intent-supplied value is used as given, otherwise initView builds one from
     * the first non-null bean. It is sent as plain text through toString(), so colouring never
     * reaches the request.
     */
    private CharSequence title = null;
    /**
     * Sent as the group parameter of every share request; nothing in this activity changes it.
     */
    private String groupId = "1";
    /**
     * Kept so shareFinish can hand the starting intent back as the result data.
     */
    private Intent intent;
    /**
     * Built on the first tap of the picture area by initPostImagPop and reused for later taps.
     */
    PopupWindow picPop;
    private User mUser;

    /**
     * Filled from intent extras. initView renders every bean that is non-null, while send uses
     * only the first one in the order train, action, run.
     */
    private String wodDay = null;
    private WodTrainBean trainBean = null;
    private WodRunBean runBean = null;
    private WodActionBean actionBean = null;

    /*** 分享平台：0 不分享，1 QQ，2 微信，3 新浪 **/
    private int shareTo = 0;
    /**
     * Used by the popup's camera and gallery buttons and by onActivityResult codes 1 to 3, whose
     * a(...) return value becomes picPath; fillImagePicture also uses its b(path). Created in init
     * before dealIntent runs.
     */
    h bmpFactory;
    /**
     * True while the run map is the chosen picture. The map button toggles it and delImagePicture
     * resets it. shareRun checks it to fetch the map through k.a when picPath has been cleared.
     */
    private boolean isShareMap = false;
    //-----------------------------

    @InjectInit
    private void init() {
        bmpFactory = new h(mActivity);
        picPath = null;
        // Reads the extras and fills the header, title and cards before any listener below is
        // attached.
        dealIntent();

            /*
             * 检测 字数限制
             */
        sendEt.addTextChangedListener(new q(mContext, sendEt, remainWords, 300));
        /*
         * 输入内容过滤
         */
        sendEt.setFilters(new InputFilter[]{new e(mContext)});

        // Touches on the user card, the picture frame, the form or the image go to onTouch, which
        // runs the ae.c and ae.a pair on sendEt without consuming the touch.
        userInfoContainer.setOnTouchListener(this);
        mainImageLayout.setOnTouchListener(this);
        postContainer.setOnTouchListener(this);
        postImage.setOnTouchListener(this);
        // The three platform buttons are routed to onClick, which sets every checked state itself,
        // so a second tap on the chosen one can clear it.
        qqShareRb.setOnClickListener(this);
        weixinShareRb.setOnClickListener(this);
        sinaShareRb.setOnClickListener(this);
    }

    private void dealIntent() {
        intent = getIntent();
        // With no intent nothing is read and initView is skipped, so the layout keeps its default
        // contents.
        if (intent != null) {
            // The day extra is split on dashes in initView and needs at least three parts there.
            wodDay = intent.getStringExtra("day");
            title = intent.getCharSequenceExtra("title");
            trainBean = (WodTrainBean) intent.getSerializableExtra("trainBean");
            runBean = (WodRunBean) intent.getSerializableExtra("runBean");
            actionBean = (WodActionBean) intent.getSerializableExtra("actionBean");
            initView();
        }
    }

    private void initView() {
        // The header (avatar, nick and date) is filled only when mApp.e() returns a user;
        // otherwise those views keep their layout defaults.
        mUser = mApp.e();
        if (mUser != null) {
            ae.a(b_2.c + mUser.getIcon(), headImg, getResources().getDrawable(R.drawable.default_head_bg));
            nameTv.setText(mUser.getNick());
            if (wodDay != null) {
                // The second and third dash-separated parts become month and day, with the month
                // and day characters appended. Without a day extra, the current time is formatted
                // with the same MM and dd pattern.
                String[] d = wodDay.split("-");
                dateTv.setText(d[1] + "月" + d[2] + "日");
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                dateTv.setText(sdf.format(System.currentTimeMillis()));
            }
        }

        // Each bean block below runs independently, so several cards render if several extras are
        // present. Once an earlier block has built the title, later blocks see it non-null and
        // show it without colour.
        if (trainBean != null) {

            if (title == null) {
                String planName = trainBean.getPlanName();
                // The colours are ARGB: orange for the names and records, dark grey for the fixed
                // wording.
                ForegroundColorSpan orgSpan = new ForegroundColorSpan(0xFFFF6600);
                ForegroundColorSpan greySpan = new ForegroundColorSpan(0xFF3B3B3B);
                if (planName != null && planName.length() > 0) {
                    title = "完成了动享国 " + trainBean.getPlanName() + " 的 " + trainBean.getName();
                    SpannableStringBuilder ssb;
                    // The fixed prefix is 7 characters (six characters plus a space), so orange
                    // starts at index 7. Example with a 3-character plan name: the plan spans 7 to
                    // 10, the joining word with its two spaces covers 10 to 13 and stays grey, and
                    // the workout name from 13 to the end is orange again.
                    int planLength = trainBean.getPlanName().length();

                    ssb = new SpannableStringBuilder(title);
                    ssb.setSpan(greySpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(orgSpan, 7, 7 + planLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(0xFFFF6600), 7 + planLength + 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    postTitle.setText(ssb);
                } else {
                    // With no plan name, only the prefix from 0 to 7 is grey and everything after
                    // it is orange.
                    title = "完成了动享国 " + trainBean.getName();
                    SpannableStringBuilder ssb;

                    ssb = new SpannableStringBuilder(title);
                    ssb.setSpan(greySpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(orgSpan, 7, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    postTitle.setText(ssb);
                }
            } else {
                // An intent title is shown as given, keeping any spans it carried.
                postTitle.setText(title);
            }

            // An entry already shared gets a disabled button with the shared label and the post
            // form stays hidden; only an unshared entry reveals postContainer.
            if (trainBean.isShare()) {
                shareSubmitBtn.setClickable(false);
                shareSubmitBtn.setActivated(false);
                shareSubmitBtn.setText("已分享");
            } else {
                shareSubmitBtn.setActivated(true);
                postContainer.setVisibility(View.VISIBLE);
            }

            addTrain(trainBean);
        }

        if (actionBean != null) {

            if (title == null) {
                // Same 7-character grey prefix as the train title; everything after it, including
                // the nick and the record, is orange.
                title = "完成了动享国 " + "自由动作 " + actionBean.getNick() + " |  " + actionBean.getRecord();
                SpannableStringBuilder ssb;

                ssb = new SpannableStringBuilder(title);
                ssb.setSpan(new ForegroundColorSpan(0xFF3B3B3B), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(0xFFFF6600), 7, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                postTitle.setText(ssb);
            } else {
                postTitle.setText(title);
            }

            if (actionBean.isShare()) {
                shareSubmitBtn.setClickable(false);
                shareSubmitBtn.setActivated(false);
                shareSubmitBtn.setText("已分享");
            } else {
                shareSubmitBtn.setActivated(true);
                postContainer.setVisibility(View.VISIBLE);
            }

            addAction(actionBean);
        }

        if (runBean != null) {

            if (title == null) {
                int min = 0;
                if (runBean.getPersist() != null) {
                    // persist is parsed as an integer and divided by 60 with integer division, so
                    // 1830 gives 30 and the remainder is dropped. A null persist leaves 0, and
                    // non-numeric text throws NumberFormatException.
                    min = Integer.parseInt(runBean.getPersist()) / 60;
                }
                title = "完成了动享国 " + runBean.getName() + "训练 | " + runBean.getDistance()
                        + "公里，" + min + "分钟，" + runBean.getSpeed() + "公里/小时";
                SpannableStringBuilder ssb;

                ssb = new SpannableStringBuilder(title);
                ForegroundColorSpan orgSpan = new ForegroundColorSpan(0xFFFF6600);

                ssb.setSpan(new ForegroundColorSpan(0xFF3B3B3B), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(orgSpan, 7, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                postTitle.setText(ssb);
            } else {
                postTitle.setText(title);
            }

            // A shared run shows its posted picture and text through addMap. An unshared run gets
            // no card here and instead offers the map toggle, unchecked, so the map is attached
            // only when the user asks for it.
            if (runBean.isShare()) {
                shareSubmitBtn.setClickable(false);
                shareSubmitBtn.setActivated(false);
                shareSubmitBtn.setText("已分享");
                addMap(runBean);
            } else {
                shareSubmitBtn.setActivated(true);
                postContainer.setVisibility(View.VISIBLE);
                shareMap.setVisibility(View.VISIBLE);
                shareMap.setChecked(false);
            }
        }
    }

    /**
     * Inflates one train card and fills in calories, the posted text and picture, and the action
     * grid. It then appends the card to contentLl and sets the send button from bean.isShare()
     * again.
     */
    private void addTrain(final WodTrainBean bean) {
        View view = View.inflate(mContext, R.layout.item_share_wod_train, null);
        ImageView picImg = (ImageView) view.findViewById(R.id.iv_share_practice_pic);
        TextView descTv = (TextView) view.findViewById(R.id.iv_share_practice_comment);
        LinearLayout shareLl = (LinearLayout) view.findViewById(R.id.ll_share_practice);
        TextView calTv = (TextView) view.findViewById(R.id.tv_train_cal);
        MyGridView myGridView = (MyGridView) view.findViewById(R.id.gv_share_action);
        String calStr = bean.getCalorie();
        // Only an exact trailing .00 is stripped: 120.00 shows as 120, while 12.50 stays as it is.
        if (calStr.endsWith(".00")) {
            calStr = calStr.substring(0, calStr.length() - 3);
        }
        calTv.setText(calStr + " 千卡");


        // Without a share record the whole posted block is hidden. With one, an empty text or an
        // empty picture path hides just that part.
        if (bean.getShare() != null) {
            if (!TextUtils.isEmpty(bean.getShare().getContent())) {
                descTv.setText(bean.getShare().getContent());

            } else {
                descTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShare().getPath())) {
                ae.a(b_2.c + bean.getShare().getPath(), picImg, getResources().getDrawable(R.drawable.default_share));
                // The tap listener reads the path again when clicked and passes it, with
                // userInfoContainer, to y.a.
                picImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        y.a(mContext, userInfoContainer, bean.getShare().getPath());
                    }
                });
            } else {
                picImg.setVisibility(View.GONE);
            }
        } else {
            shareLl.setVisibility(View.GONE);
        }

        myGridView.setAdapter(new ca(mContext, bean.getActions()));

        contentLl.addView(view);

        // Repeats the button check initView already made, so both places end with the same button
        // state.
        if (bean.isShare()) {
            shareSubmitBtn.setClickable(false);
            shareSubmitBtn.setActivated(false);
            shareSubmitBtn.setText("已分享");
        } else {
            shareSubmitBtn.setActivated(true);
        }
    }

    /**
     * Unlike the other two builders, this card is added to contentLl only when a share record
     * exists; otherwise nothing is appended and only the button state is set.
     */
    private void addMap(final WodRunBean bean) {
        View view = View.inflate(mContext, R.layout.item_share_wod_run, null);
        ImageView picImg = (ImageView) view.findViewById(R.id.iv_share_run_pic);
        TextView descTv = (TextView) view.findViewById(R.id.tv_share_run_comment);

        if (bean.getShare() != null) {
            if (!TextUtils.isEmpty(bean.getShare().getContent())) {
                descTv.setText(bean.getShare().getContent());
            } else {
                descTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShare().getPath())) {
                ae.a(b_2.c + bean.getShare().getPath(), picImg, getResources().getDrawable(R.drawable.default_share));
                picImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        y.a(mContext, userInfoContainer, bean.getShare().getPath());
                    }
                });
            } else {
                picImg.setVisibility(View.GONE);
            }

            contentLl.addView(view);
        }

        if (bean.isShare()) {
            shareSubmitBtn.setClickable(false);
            shareSubmitBtn.setActivated(false);
            shareSubmitBtn.setText("已分享");
        } else {
            shareSubmitBtn.setActivated(true);
        }
    }

    /**
     * Shows the action's icon, name, record and calories, plus the posted text and picture block
     * handled the same way as in addTrain.
     */
    private void addAction(final WodActionBean bean) {
        View view = View.inflate(mContext, R.layout.item_share_wod_action, null);
        ImageView logoImg = (ImageView) view.findViewById(R.id.iv_action_item_logo);
        TextView calTv = (TextView) view.findViewById(R.id.tv_total_colorine);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_action_item_name);
        TextView recordTv = (TextView) view.findViewById(R.id.tv_action_item_desc);
        LinearLayout shareLl = (LinearLayout) view.findViewById(R.id.ll_share_action);

        String calStr = bean.getCalorie();
        // Same trailing .00 rule as the train card: 80.00 shows as 80.
        if (calStr.endsWith(".00")) {
            calStr = calStr.substring(0, calStr.length() - 3);
        }
        calTv.setText(calStr + " 千卡");

        ImageView picImg = (ImageView) view.findViewById(R.id.iv_share_action_pic);
        TextView descTv = (TextView) view.findViewById(R.id.tv_share_action_comment);

        if (bean.getShare() != null) {
            if (!TextUtils.isEmpty(bean.getShare().getContent())) {
                descTv.setText(bean.getShare().getContent());
            } else {
                descTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShare().getPath())) {
                ae.a(b_2.c + bean.getShare().getPath(), picImg, getResources().getDrawable(R.drawable.default_share));
                picImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        y.a(mContext, userInfoContainer, bean.getShare().getPath());
                    }
                });
            } else {
                picImg.setVisibility(View.GONE);
            }
        } else {
            shareLl.setVisibility(View.GONE);
        }

        ae.a(b_2.c + bean.getIcon(), logoImg, getResources().getDrawable(R.drawable.library_default_action));

        nameTv.setText(bean.getName());

        recordTv.setText(bean.getRecord());

        contentLl.addView(view);

        if (bean.isShare()) {
            shareSubmitBtn.setClickable(false);
            shareSubmitBtn.setActivated(false);
            shareSubmitBtn.setText("已分享");
        } else {
            shareSubmitBtn.setActivated(true);
        }
    }

    @Override
    public void onClick(View v) {
        // At most one platform is chosen at a time. Tapping the current one unchecks it and sets
        // shareTo back to 0; tapping another checks it, unchecks the other two and stores 1, 2 or
        // 3. Example: QQ then WeChat leaves shareTo at 2 with only WeChat checked, and a second
        // WeChat tap gives 0.
        switch (v.getId()) {
            case R.id.rb_share_qq:
                if (shareTo == 1) {
                    qqShareRb.setChecked(false);
                    shareTo = 0;
                } else {
                    qqShareRb.setChecked(true);
                    weixinShareRb.setChecked(false);
                    sinaShareRb.setChecked(false);
                    shareTo = 1;
                }
                break;
            case R.id.rb_share_weixin:
                log.a("weixinShareRb.isChecked():" + weixinShareRb.isChecked());
                if (shareTo == 2) {
                    weixinShareRb.setChecked(false);
                    shareTo = 0;
                } else {
                    weixinShareRb.setChecked(true);
                    qqShareRb.setChecked(false);
                    sinaShareRb.setChecked(false);
                    shareTo = 2;
                }
                break;
            case R.id.rb_share_sina:
                if (shareTo == 3) {
                    sinaShareRb.setChecked(false);
                    shareTo = 0;
                } else {
                    sinaShareRb.setChecked(true);
                    qqShareRb.setChecked(false);
                    weixinShareRb.setChecked(false);
                    shareTo = 3;
                }
                break;
            default:
                break;
        }
    }

    @InjectMethod(@InjectListener(ids = {R.id.ll_posts_back, R.id.rb_is_share_map, R.id.rl_posts_image_main, R.id.iv_posts_image1, R.id.rl_send_post_at, R.id.btn_posts_delete_image, R.id.btn_posts_send}, listeners = OnClick.class))
    private void click(View view) {
        switch (view.getId()) {
            case R.id.ll_posts_back:
                // Runs the same ae.c and ae.a pair on sendEt as onTouch does, before the activity
                // closes.
                if (ae.c(mContext)) {
                    ae.a(mContext, sendEt);
                }
                finish();
                break;
            case R.id.rb_is_share_map:
                // Acts only for a run that has a map. The isShareMap flag, not
                // shareMap.isChecked(), decides which way to toggle, and the button is then set to
                // match the flag.
                if (runBean != null && runBean.getMap() != null) {
                    log.a(runBean.getMap());
                    log.a("shareMap.isChecked()" + shareMap.isChecked());
                    if (isShareMap) {
                        delImagePicture();
                        shareMap.setChecked(false);
                        isShareMap = false;
                    } else {
                        // picPath is set before fillImagePicture runs, and that method clears it
                        // again when the map is not an existing local file; shareRun then resolves
                        // the map through k.a instead.
                        picPath = runBean.getMap();
                        fillImagePicture(runBean.getMap());
                        shareMap.setChecked(true);
                        isShareMap = true;
                    }
                }
                break;
            case R.id.rl_posts_image_main:
            case R.id.iv_posts_image1:
                if (picPop == null) {
                    picPop = initPostImagPop();
                }

                // The popup is anchored to the tapped view's parent, at the bottom with no offset.
                picPop.showAtLocation((View) view.getParent(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_posts_delete_image:
                delImagePicture();
                break;
            case R.id.rl_send_post_at:
                Intent i = new Intent(mContext, ChooseFriendActivity.class);
                i.putExtra("flag", "share");
                // The picked friends come back in onActivityResult under code 101.
                mActivity.startActivityForResult(i, 101);
                break;
            case R.id.btn_posts_send:
                // Send is refused only when the title, the picture and the text are all missing.
                // Text over 300 characters is also refused, the same limit given to the q watcher
                // in init.
                content = sendEt.getText().toString();
                if (title == null && picPath == null && TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, "请输入帖子内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    if (content.length() > 300) {
                        Toast.makeText(mContext, "帖子内容最多300字，请重新输入！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Exactly one request is sent, choosing the bean in the order train, action, run.
                if (trainBean != null) {
                    shareTrain();
                } else if (actionBean != null) {
                    shareAction();
                } else if (runBean != null) {
                    shareRun();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The camera button calls bmpFactory.b() and the gallery button calls bmpFactory.a(); each
     * then dismisses the popup if it is showing. Cancel only dismisses it.
     */
    private OnClickListener popClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose_from_camera:
                    bmpFactory.b();
                    if (picPop != null && picPop.isShowing()) {
                        picPop.dismiss();
                    }

                    break;
                case R.id.btn_choose_from_gallery:
                    bmpFactory.a();
                    if (picPop != null && picPop.isShowing()) {
                        picPop.dismiss();
                    }

                    break;
                case R.id.btn_cancel:
                    if (picPop != null && picPop.isShowing()) {
                        picPop.dismiss();
                    }
                    break;
            }

        }
    };

    /**
     * Builds a full-screen, focusable popup that a tap outside it dismisses; its three buttons all
     * share popClick.
     */
    private PopupWindow initPostImagPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_or_gallery, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        Button choose_from_camera = (Button) view.findViewById(R.id.btn_choose_from_camera);
        Button choose_from_gallery = (Button) window.getContentView().findViewById(R.id.btn_choose_from_gallery);
        Button cancel = (Button) window.getContentView().findViewById(R.id.btn_cancel);

        // A tap on the root view, anywhere except on a button, dismisses the window.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        choose_from_camera.setOnClickListener(popClick);
        choose_from_gallery.setOnClickListener(popClick);
        cancel.setOnClickListener(popClick);

        return window;
    }

    /**
     * Fills the form fields: the app token, the log id under both id and logid, title, content,
     * group, and prompt only when friends were tagged. The picture goes into the file map, keyed
     * by its file name, only if the file exists; the reply arrives under code 250.
     */
    private void shareTrain() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApplication.j);
        params.put("id", trainBean.getLogid());
        params.put("logid", trainBean.getLogid());
        params.put("title", title.toString());
        params.put("content", content);
        params.put("group", groupId);
        if (promptId != null)
            params.put("prompt", promptId);

        Map<String, File> fileParams = new HashMap<String, File>();
        if (picPath != null) {
            File files = new File(picPath);
            if (files.exists()) {
                fileParams = new HashMap<String, File>();
                fileParams.put(files.getName(), files);
            }
        }

        requestFileMapNet(250, "/interface/atpr/shareTrain", params, fileParams);
    }

    /**
     * Same fields and picture rule as shareTrain, with the reply arriving under code 249.
     */
    private void shareAction() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApplication.j);
        params.put("id", actionBean.getLogid());
        params.put("logid", actionBean.getLogid());
        params.put("title", title.toString());
        params.put("content", content);
        params.put("group", groupId);
        if (promptId != null)
            params.put("prompt", promptId);

        Map<String, File> fileParams = new HashMap<String, File>();
        if (picPath != null) {
            File files = new File(picPath);
            if (files.exists()) {
                fileParams = new HashMap<String, File>();
                fileParams.put(files.getName(), files);
            }
        }

        requestFileMapNet(249, "/interface/atpr/shareAction", params, fileParams);
    }

    private void shareRun() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApplication.j);
        params.put("id", runBean.getLogid());
        params.put("logid", runBean.getLogid());
        params.put("title", title.toString());
        params.put("content", content);
        params.put("group", groupId);
        if (promptId != null)
            params.put("prompt", promptId);

        // When the map was chosen but picPath is null, because fillImagePicture cleared it for a
        // map that is not a local file, k.a(runBean.getMap()) supplies the path to upload.
        if (isShareMap && picPath == null) {
            picPath = k.a(runBean.getMap());
        }

        // In this request the file map stays null, rather than empty, when there is no existing
        // file; the reply arrives under code 247.
        Map<String, File> fileParams = null;
        if (picPath != null) {
            File files = new File(picPath);
            if (files.exists()) {
                fileParams = new HashMap<String, File>();
                fileParams.put(files.getName(), files);
            }
        }

        requestFileMapNet(247, "/interface/atpr/shareRun", params, fileParams);
    }

    /**
     * 向布局填充图片
     *
     * @param picPath 图片
     */
    private void fillImagePicture(String picPath) {
        // A null path, or one that is not an existing file, clears this.picPath so it is never
        // uploaded as a local file. The path is then joined with b_2.c and passed to ae.a for the
        // preview, and the frame height is set to its current width to make it square.
        if (picPath == null || !(new File(picPath).exists())) {
            this.picPath = null;
            ae.a(b_2.c + picPath, postImage, getResources().getDrawable(R.drawable.share_pic_default));
            // getWidth() is 0 until the frame has been laid out, so a call before layout would
            // give the frame zero height.
            android.view.ViewGroup.LayoutParams ts = mainImageLayout.getLayoutParams();
            ts.height = mainImageLayout.getWidth();
            mainImageLayout.setLayoutParams(ts);
            if (delImage != null && !delImage.isShown()) {
                delImage.setVisibility(View.VISIBLE);
            }
        } else {
            // An existing file goes through bmpFactory.b. If that returns null the preview is left
            // unchanged, but picPath still holds the path.
            Bitmap bitmap = bmpFactory.b(picPath);
            if (bitmap == null) {
                return;
            }
            postImage.setImageBitmap(bitmap);
            if (delImage != null) {
                if (!delImage.isShown()) {
                    delImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //删除之前选择的图片
    private void delImagePicture() {
        // Resets every picture source together: picPath, the map flag and its button, the preview
        // back to the camera placeholder, and the delete button, which is hidden.
        picPath = null;
        postImage.setImageResource(R.drawable.share_camera);
        shareMap.setChecked(false);
        isShareMap = false;
        delImage.setVisibility(View.GONE);
    }

    // ===============接口返回后的方法============
    private void showResultMsg(JSONObject msgData) {
        try {
            // A status of 0 counts as success; any other status shows the reply's msg and leaves
            // the form open for another try.
            StringArrayResultBean sab = gson.a(msgData.toString(), StringArrayResultBean.class);
            if (sab.getStatus() == 0) {
                shareSubmitBtn.setClickable(false);
                shareSubmitBtn.setActivated(false);
                shareSubmitBtn.setText("已分享");

                // Every non-null bean is flagged shared, not only the one that was sent.
                if (trainBean != null) {
                    trainBean.setIsshare("true");
                }

                if (actionBean != null) {
                    actionBean.setIsshare("true");
                }

                if (runBean != null) {
                    runBean.setIsshare("true");
                }

                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

                // data is read as logo first, then link, so the reply must carry at least two
                // entries.
                final String logo = sab.getData()[0];
                final String url = sab.getData()[1];
                final String titles = title.toString();
                // Only onComplete closes the activity. onStart, onError and onCancel leave it
                // open, with the post already marked shared.
                if (shareTo > 0) {
                    r.a(ShareResultActivity.this, url, logo, titles, shareTo, new r.a_2() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete() {
                            shareFinish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    shareFinish();
                }
            } else {
                showToast(sab.getMsg());
            }
        } catch (af e) {
            // When gson.a throws af, the msg field is read straight from the raw JSON; if that
            // field is missing, only the stack trace is printed.
            try {
                showToast(msgData.getString("msg"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    final void shareFinish() {
        // -1 is Activity.RESULT_OK; the intent that started this screen is returned as the result
        // data.
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject msgData, f<String, Object> requestParams) {
        super.dispatcherResponse(requestCode, msgData, requestParams);
        // Only the three share request codes are handled here. A null body means the request
        // produced no reply, and the network error string is shown.
        switch (requestCode) {
            case 247:
            case 249:
            case 250:
                if (msgData == null) {
                    showToast(R.string.net_error);
                } else {
                    showResultMsg(msgData);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://选择图片文件
            case 2:
                // Codes 1 and 2 share one call. Only a non-null result is shown in the preview
                // through fillImagePicture.
                picPath = bmpFactory.a(requestCode, resultCode, data, false, MyApplication.b, MyApplication.b);
                if (picPath != null) {
                    fillImagePicture(picPath);
                }
                break;
            case 3:
                if (postImage.getId() == R.id.iv_posts_image1) {
                    // Code 3 passes true and MyApplication.a instead of false and MyApplication.b.
                    // A cancelled crop keeps the picture shown before.
                    String cropPath = bmpFactory.a(requestCode, resultCode, data, true, MyApplication.a, MyApplication.a);
                    if (cropPath != null) {
                        picPath = cropPath;
                        fillImagePicture(picPath);
                    }
                }
                break;
            case 101:
                // Friend ids are joined with commas and the trailing comma is cut, so ids 4 and 9
                // give 4,9. The icon row is cleared first, so a new pick replaces the earlier one;
                // an empty or missing list leaves promptId as it was.
                if (Activity.RESULT_OK == resultCode) {
                    @SuppressWarnings("unchecked")
                    ArrayList<FriendBean> friends = (ArrayList<FriendBean>) data
                            .getSerializableExtra("friends");
                    if (friends != null && friends.size() > 0) {
                        StringBuilder idBuilder = new StringBuilder();
                        llIconContainer1.setVisibility(View.VISIBLE);
                        llIconContainer1.removeAllViews();
                        for (FriendBean friend : friends) {
                            RoundImageView iconView = new RoundImageView(this);
                            // Each avatar is 50 by 50 pixels with a 5 pixel left margin, added in
                            // the order the picker returned.
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(50, 50);
                            layoutParams.setMargins(5, 0, 0, 0);
                            iconView.setLayoutParams(layoutParams);
                            ae.a(b_2.c + friend.getIcon(), iconView, getResources().getDrawable(R.drawable.big_square_default_head));
                            llIconContainer1.addView(iconView);
                            idBuilder.append(friend.getFriendId());
                            idBuilder.append(",");
                        }
                        promptId = idBuilder.substring(0, idBuilder.length() - 1);
                    }
                    log.a("friendId:" + promptId);
                }
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        // Returns false so the touched view still handles the event after the ae.c and ae.a pair
        // has run on sendEt.
        if (ae.c(mContext)) {
            ae.a(mContext, sendEt);
        }
        return false;
    }
}
