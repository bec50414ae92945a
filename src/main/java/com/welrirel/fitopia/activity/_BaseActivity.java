/*
 * Main tabbed screen: a radio group at the bottom switches among four fragments hosted in one
 * container, creating each on first selection and afterwards only hiding and showing them. Tabs
 * other than home open a visitor dialog instead when MainActivity.visitor is set. Saved
 * preferences drive startup: a stored redirect type opens a message screen or the social tab once,
 * and stored values toggle the badge views, with a broadcast receiver rerunning that badge check.
 * The selected tab is mirrored in AppConfiguration.homeIndex and restored from it in onResume, and
 * touch events go to one registered listener while the home fragment is showing.
 */
package com.welrirel.fitopia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPLayer;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.circle.fragment.SocialFragment;
import com.welrirel.fitopia.coach.fragment.SocialGodFragment;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.MessageCurrentConf;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.message.InviteMessageActivity;
import com.welrirel.fitopia.message.MessageActivity;
import com.welrirel.fitopia.sports.fragment.HomeMainFragment;
import com.welrirel.fitopia.user.fragment.MeCenterFragment;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.widget.VisitorDialog;

/**
 * 首页
 */

@InjectPLayer(R.layout.base_layout)
public class _BaseActivity extends DXGBaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Single callback slot fed from dispatchTouchEvent.
     */
    public interface MyTouchListener {

        public void onTouchEvent(MotionEvent event);
    }

    /**
     * Each matching broadcast reruns checkComment so the badges are refreshed from preferences.
     */
    class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkComment();
        }

    }

    /**
     * Holder for the bottom-bar views, injected together through the bottomView field.
     */
    class BottomView {
        LinearLayout ll_bottom;

        RadioGroup rg_menu;

        RadioButton rbtn_home;

        RelativeLayout rl_me;

        RelativeLayout rl_circle;

        RadioButton rbtn_socail_contact;

        RadioButton rbtn_coach;

        RadioButton rbtn_my_info;
    }

    @InjectAll
    BottomView bottomView;

    /** 运动计时fragment */
    protected Fragment homeFg;

    /** 社交fragment */
    protected SocialFragment socialFg;

    /** 教练fragment */
    protected Fragment godFg;

    /** 个人中心fragment */
    protected Fragment centerFg;

    /**
     * The fragment now shown; changeFragment hides it, which works because changeFragment only
     * runs for fragments already added by addFragment, and addFragment always sets this field.
     */
    private Fragment currentFragment;

    private MyTouchListener myTouchListener;

    private Dialog dialog_visitor;

    private SharedPreferencesTool preferencesTool;

    /**
     * Last "homeindex" extra; "1" selects the social tab and also decides which sub-page
     * SocialFragment opens.
     */
    private String homeIndex;

    private CommentReceiver commentReceiver;

    @InjectInit
    private void init() {

        // Checking home first fires onCheckedChanged and adds the home fragment, so
        // currentFragment is set before any other switch; a homeindex of "1" then checks the
        // social tab on top.
        if (bottomView != null && bottomView.rg_menu != null) {
            bottomView.rg_menu.setOnCheckedChangeListener(this);
            bottomView.rbtn_home.setChecked(true);
            homeIndex = getIntent().getStringExtra("homeindex");
            if (!TextUtils.isEmpty(homeIndex) && "1".equals(homeIndex)) {
                bottomView.rbtn_socail_contact.setChecked(true);
            }
        }

        dialog_visitor = new VisitorDialog(this);
        preferencesTool = new SharedPreferencesTool(mContext);
        initCommentReceiver();
        // checkComment and checkRedirect both read preferencesTool, so it must be created before
        // them.
        checkComment();
        checkRedirect();
    }

    /**
     * 按保存的跳转类型打开界面
     */
    private void checkRedirect() {
        // Stored redirect type, -1 meaning none. For example type 4 sets homeIndex to "1" and
        // checks the social tab; the value is then reset to -1 so the redirect happens once, and
        // unlisted types such as 2 are reset without any action.
        int type = (Integer) preferencesTool.getEdit("REDIRECT_ACTIVITY", -1);
        if (type > -1) {
            switch (type) {
                case 1:
                    startActivity(MessageActivity.class);
                    break;
                case 3:
                case 4:
                case 5:
                    // Set before checking the button so onCheckedChanged passes 1 on to
                    // SocialFragment.
                    homeIndex = "1";// 跳转到社交圈
                    bottomView.rbtn_socail_contact.setChecked(true);
                    break;
                case 10:
                case 9:
                    startActivity(InviteMessageActivity.class);
                    break;
                case 13:
                    startActivity(ChatActivity.class);
                    break;
            }
            preferencesTool.setEdit("REDIRECT_ACTIVITY", -1);
        }
    }

    private void initCommentReceiver() {
        commentReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver hears only this action; it is registered here and unregistered in
        // onDestroy.
        filter.addAction("diao.zha.tian");
        registerReceiver(commentReceiver, filter);
    }

    /*
     * 检查推送消息
     */
    private void checkComment() {
        // The stored count is copied to MessageCurrentConf.messageNum; a positive count shows the
        // circle badge, while zero leaves its visibility as it was.
        int num = (Integer) preferencesTool.getEdit("NUM", 0);
        MessageCurrentConf.messageNum = num;
        if (num > 0) {
            changeGetuiRed(true);
        }

        boolean new_msg = (Boolean) preferencesTool.getEdit("", false);
        if (new_msg) {
            bottomView.rl_me.setVisibility(View.VISIBLE);
        } else {
            bottomView.rl_me.setVisibility(View.GONE);
        }
        preferencesTool.setEdit("", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // On re-entry with a new intent, "1" selects the social tab and "0" the home tab; any
        // other value keeps the current tab.
        homeIndex = intent.getStringExtra("homeindex");
        if (!TextUtils.isEmpty(homeIndex) && "1".equals(homeIndex)) {
            bottomView.rbtn_socail_contact.setChecked(true);
        } else if (!TextUtils.isEmpty(homeIndex) && "0".equals(homeIndex)) {
            bottomView.rbtn_home.setChecked(true);
        }
        super.onNewIntent(intent);
    }

    public void showVisitorDialog() {
        if (dialog_visitor != null) {
            dialog_visitor.show();
        }
    }

    public void hintBottom() {
        bottomView.ll_bottom.setVisibility(View.GONE);
    }

    public void showBottom() {
        bottomView.ll_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches no child view consumed hide the soft keyboard when a view has focus; the return
        // value reports whether it was hidden.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            return mInputMethodManager.hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Reads the group's checked id rather than checkedId; for an ordinary check change the two
        // are the same.
        int which = group.getCheckedRadioButtonId();
        switch (which) {
            case R.id.rbtn_home:// 首页
                // Each tab records its index so onResume can reselect it; home is the one tab open
                // to visitors.
                AppConfiguration.homeIndex = 0;
                AppConfiguration.checkPoint(1);
                if (homeFg == null) {
                    homeFg = new HomeMainFragment();
                    addFragment(homeFg);
                } else {
                    changeFragment(homeFg);
                }
                break;
            case R.id.rbtn_socail_contact:// 社交圈
                // For visitors only the dialog is shown; the fragment and
                // AppConfiguration.homeIndex stay as they were.
                if (!MainActivity.visitor) {
                    AppConfiguration.checkPoint(2);
                    AppConfiguration.homeIndex = 1;
                    if (socialFg == null) {
                        socialFg = new SocialFragment();
                        // SocialFragment.homeIndex is a static flag set before the fragment is
                        // added or shown: 1 when the last homeindex was "1", else 0.
                        if (!TextUtils.isEmpty(homeIndex) && "1".equals(homeIndex)) {
                            SocialFragment.homeIndex = 1;// 跳转到社交
                        } else {
                            SocialFragment.homeIndex = 0;// 跳转到圈子
                        }

                        addFragment(socialFg);
                    } else {
                        if (!TextUtils.isEmpty(homeIndex) && "1".equals(homeIndex)) {
                            SocialFragment.homeIndex = 1;// 跳转到社交
                        } else {
                            SocialFragment.homeIndex = 0;// 跳转到圈子
                        }

                        changeFragment(socialFg);
                    }
                } else {
                    showVisitorDialog();
                }

                break;
            case R.id.rbtn_coach:// 教练
                if (!MainActivity.visitor) {
                    AppConfiguration.checkPoint(3);
                    AppConfiguration.homeIndex = 2;
                    if (godFg == null) {
                        godFg = new SocialGodFragment();
                        addFragment(godFg);
                    } else {
                        changeFragment(godFg);
                    }
                } else {
                    showVisitorDialog();
                }

                break;
            case R.id.rbtn_my_info:// 我的
                if (!MainActivity.visitor) {
                    AppConfiguration.checkPoint(4);
                    AppConfiguration.homeIndex = 3;
                    if (centerFg == null) {
                        centerFg = new MeCenterFragment();
                        addFragment(centerFg);
                    } else {
                        changeFragment(centerFg);
                    }
                    // Opening the personal tab hides the rl_me badge.
                    bottomView.rl_me.setVisibility(View.GONE);
                } else {
                    showVisitorDialog();
                }
                break;


            default:
                break;
        }
    }

    private void changeFragment(Fragment newFg) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding rather than replacing keeps each fragment's views and state;
        // commitAllowingStateLoss lets the switch run even after state has been saved, at the cost
        // of losing it if the activity is later restored.
        transaction.hide(currentFragment);
        transaction.show(newFg);
        currentFragment = newFg;
        transaction.commitAllowingStateLoss();
    }

    private void addFragment(Fragment newFg) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.rl_body_content, newFg);
        // On the very first add there is no fragment to hide.
        if (currentFragment != null) transaction.hide(currentFragment);
        currentFragment = newFg;
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        // Rechecks the tab recorded in AppConfiguration.homeIndex; checking a button that is
        // already checked does not fire onCheckedChanged again.
        if (bottomView != null)
            switch (AppConfiguration.homeIndex) {
                case 0:
                    bottomView.rbtn_home.setChecked(true);
                    break;
                case 1:
                    bottomView.rbtn_socail_contact.setChecked(true);
                    break;
                case 2:
                    bottomView.rbtn_coach.setChecked(true);
                    break;
                case 3:
                    bottomView.rbtn_my_info.setChecked(true);
                    break;
                default:
                    break;
            }
        if (currentFragment != null) {
            // Calls the shown fragment's onResume directly so it refreshes each time this activity
            // resumes.
            currentFragment.onResume();
        }
        super.onResume();
    }

    /**
     * true shows rl_circle and false hides it; the same flag is passed to the social fragment once
     * it exists.
     */
    public void changeGetuiRed(boolean isHidden) {
        if (isHidden) {
            bottomView.rl_circle.setVisibility(View.VISIBLE);
        } else {
            bottomView.rl_circle.setVisibility(View.GONE);
        }

        if (socialFg != null) {
            socialFg.changeGetuiRed(isHidden);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in initCommentReceiver during init.
        unregisterReceiver(commentReceiver);

        super.onDestroy();
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListener = listener;
    }

    /**
     * Clears the slot whatever listener is passed.
     */
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events are forwarded only while the home fragment is not hidden, and they still go
        // through normal dispatch afterwards.
        if (myTouchListener != null && !homeFg.isHidden()) {
            myTouchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
