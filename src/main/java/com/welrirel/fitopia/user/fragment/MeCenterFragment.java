package com.welrirel.fitopia.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.message.MessageActivity;
import com.welrirel.fitopia.user.MyPartnerActivity;
import com.welrirel.fitopia.user.MyPostsActivity;
import com.welrirel.fitopia.user.PersonalInfoEditActivity;
import com.welrirel.fitopia.user.SettingActivity;
import com.welrirel.fitopia.user.UserInfoActivity;
import com.welrirel.fitopia.user.bean.LoverBeanV120;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.utils.BitmapUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.BounceScrollView;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;
import java.util.Map;

/**
 * 我的首页
 *
 */

public class MeCenterFragment extends DXGBaseFragment {
    MyDataFragment dataFragment;
    MyAchieveFragment achieveFragment;
    @InjectAll
    Views ui;
    MyLog log = new MyLog(getClass());
    private UserBean centerBean;
    private boolean isRefreshHead = true;
    private String myHeadIcon = "";
    private UnReadMessageNumer unReadMessageNumer;
    MyLoveCenterFragment myLoveCenterFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_me_center, container,
                false);
        Handler_Inject.injectFragment(this, rootView);
        initBroadcast();
        init();
        return rootView;
    }

    private void initBroadcast() {
        changeMsgCount();
        unReadMessageNumer = new UnReadMessageNumer();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bm.msg.action.broadcast");
        mContext.registerReceiver(unReadMessageNumer, filter);
        BaseManagerFactory.getMessageManager().checkUnreadMsgCount();
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(unReadMessageNumer);
        super.onDestroy();
    }

    @InjectInit
    private void init() {
        if (Utility.isNetworkAvailable(mContext)) {
            BaseManagerFactory.getUserManager()
                    .getUserInfo(this, null);
        } else {
            centerBean = LoginCurrentConf.getInstance().getUser();
            if (centerBean != null) {
                fillCenter();
            }
        }
        if (getActivity() instanceof UserInfoActivity) {
            ui.rl_my_messages.setVisibility(View.GONE);
            ui.iv_back.setVisibility(View.VISIBLE);
        }
        ui.rb_my_data.setChecked(true);
        dataFragment = new MyDataFragment();
        changeFragment(R.id.me_center_fg_container, dataFragment);

        ui.sv_main.setonRefreshListener(new BounceScrollView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                BaseManagerFactory.getUserManager()
                        .getUserInfo(MeCenterFragment.this, null);
            }
        });
    }

    @Override
    public void onResume() {
        BaseManagerFactory.getUserManager()
                .getUserInfo(MeCenterFragment.this, null);
        super.onResume();
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_my_messages:
                AppConfiguration.checkPoint(79);
                Intent intent = new Intent(mActivity,MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_system_edit:
                AppConfiguration.checkPoint(70);
                startActivity(new Intent(mActivity,SettingActivity.class));
                break;
            case R.id.iv_my_edit_info:
                AppConfiguration.checkPoint(71);
                startActivity(new Intent(mContext,PersonalInfoEditActivity.class));
                break;
            case R.id.ll_my_follow:
                Intent follow = new Intent(mActivity,MyPartnerActivity.class);
                follow.putExtra("tag","follow");
                startActivity(follow);
                break;
            case R.id.ll_my_fans:
                Intent fans = new Intent(mActivity,MyPartnerActivity.class);
                fans.putExtra("tag","fans");
                startActivity(fans);
                break;
            case R.id.ll_my_posts:
                AppConfiguration.checkPoint(72);
                startActivity(new Intent(mContext,MyPostsActivity.class));
                break;
            case R.id.rb_my_data:
                changeFragment(R.id.me_center_fg_container, dataFragment);
                break;
            case R.id.rb_my_achieve:
                AppConfiguration.checkPoint(73);
                if (achieveFragment == null) {
                    achieveFragment = new MyAchieveFragment();
                }
                changeFragment(R.id.me_center_fg_container, achieveFragment);
                break;
            case R.id.iv_send_messages:
                startActivity(new Intent(mContext, ChatActivity.class));
                break;
            default:
                break;
        }
    }

    private void refreshView() {
        centerBean = LoginCurrentConf.getInstance().getUser();
        if (centerBean != null) {
            if (ui != null) {
                fillCenter();
            }
            if (dataFragment != null) {
                dataFragment.refreshView();
            }
            if (achieveFragment != null) {
                achieveFragment.refreshView();
            }
        }
    }

    /**
     * 绑定数据渲染用户中心
     */
    private void fillCenter() {
        String icon = centerBean.getIcon();
        if (TextUtils.isEmpty(icon)) {
            ui.riv_my_head
                    .setImageResource(R.drawable.default_head_bg);


        } else {
            myHeadIcon = icon;
            ImageRequest imgRequest = new ImageRequest(UserUtils.fixImageUrl(icon),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            if (bitmap != null) {
                                ui.riv_my_head.setImageBitmap(bitmap);
                                if (isRefreshHead) {

                                    ui.iv_head_bg.setImageBitmap(BitmapUtils.fastblur(bitmap, 10));
                                    isRefreshHead = false;
                                }
                            } else {
                                ui.riv_my_head
                                        .setImageResource(R.drawable.default_head_bg);
                            }
                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {

                        }
                    });
            FitopiaApplication.getApp().getRequestQueue().add(imgRequest);
        }
        String nick = centerBean.getNick();
        if (!TextUtils.isEmpty(nick)) {
            ui.tv_nick.setText(nick);
        }

        if ("1".equals(centerBean.getSex())) {
            ui.iv_lover_gender.setImageResource(R.drawable.personal_male);
        } else {
            ui.iv_lover_gender.setImageResource(R.drawable.personal_female);
        }

        List<String> regions = LoginCurrentConf.getInstance().getUser().getRegions();
        String sRegion = "";
        if (regions != null) {
            if (regions.size() > 2) {
                sRegion = sRegion + regions.get(regions.size() - 2) + ", ";
                sRegion = sRegion + regions.get(regions.size() - 1);
            }
        }
        ui.tv_city.setText(sRegion);

        ui.tv_fans.setText(centerBean.getFansCount());
        ui.tv_follow.setText(centerBean.getFollowCount());
        ui.tv_posts.setText(centerBean.getActionCount());

        final LoverBeanV120 loverBean = centerBean.getLover();
        if (loverBean != null && loverBean.getUserID() > 0) {
            ui.rl_love_head.setVisibility(View.VISIBLE);
            String loverIcon = loverBean.getAvatarUrl();
            if (!TextUtils.isEmpty(loverIcon)) {
                Utility.loadImage(UserUtils.fixImageUrl(loverIcon), ui.riv_lover_icon, mContext.getResources().getDrawable(R.drawable.default_head_bg));
            } else {
                ui.riv_lover_icon.setImageDrawable(getResources().getDrawable(R.drawable.default_head_bg));
            }
            ui.riv_lover_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.startPersonalPage(getActivity(), loverBean.getUserID() + "");
                }
            });
        } else {
            ui.rl_love_head.setVisibility(View.GONE);
        }
    }

    private void changeMsgCount() {
        if (getActivity() instanceof MainActivity) {
            if (LoginCurrentConf.getInstance().getMsgCount() != null) {
                int count = LoginCurrentConf.getInstance().getMsgCount().getAll();
                if (count > 0) {
                    ui.rl_rl_tv_unread.setVisibility(View.VISIBLE);
                    ui.rl_tv_unread.setText("" + count);
                } else {
                    ui.rl_rl_tv_unread.setVisibility(View.GONE);
                    ui.rl_tv_unread.setText("" + 0);
                }

            } else {
                ui.rl_rl_tv_unread.setVisibility(View.GONE);
                ui.rl_tv_unread.setText("" + 0);
            }
        }
    }

    private class UnReadMessageNumer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                changeMsgCount();
            }
        }

    }


    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel,
                                                        Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            case 157:
                try {
                    UserResultBean resultBean = (UserResultBean) respModel;
                    if (resultBean.getStatus() == 0) {
                        UserBean userBean = resultBean.getData();
                        if (userBean != null) {
                            LoginCurrentConf.getInstance().setUser(userBean);
                            LoginCurrentConf.getInstance().saveUser();
                            refreshView();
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

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RadioButton rb_my_achieve; // 我的成就

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RadioButton rb_my_data; // 我的数据

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        ImageView iv_my_edit_info; // 编辑个人信息

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        ImageView iv_system_edit;

        RoundImageView riv_my_head; // 用户头像

        ImageView iv_head_bg;
        RelativeLayout rl_change_head_area;
        TextView tv_nick; // 用户名

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        ImageView iv_lover_gender; // 用户性别

        TextView tv_city; // 用户所在市

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_my_follow; // 用户关注

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_my_fans; // 用户粉丝

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        LinearLayout ll_my_posts; // 用户动态

        RelativeLayout rl_love_head; //宝宝头像信息
        RoundImageView riv_lover_icon; //宝宝头像图片

        TextView tv_posts; // 动态

        TextView tv_follow; // 关注

        TextView tv_fans; // 粉丝

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        ImageView iv_back;

        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_my_messages;
        TextView rl_tv_unread;//消息数量
        RelativeLayout rl_rl_tv_unread;//消息数量布局

        BounceScrollView sv_main;//外层
    }

}
