/*
 * Shows the user's follow and fans lists as two fragments switched by a radio group, with their
 * counts in a header filled from the user center request. init reads the starting tab from the
 * intent's tag extra and builds both fragments. It then checks a button, which swaps in that
 * button's fragment through onCheckedChanged. The code 77 reply fills in the counts and passes the
 * lover value to both fragments. A successful return from the search screen reloads the counts.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.MeCenterBean;
import com.welrirel.fitopia.bean.MeCenterResultBean;
import com.welrirel.fitopia.f.ResultMap;
import com.welrirel.fitopia.fragment.MyFollowOrFansFragment;
import com.welrirel.fitopia.g.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * @Description:我的好友
 */
@InjectLayer(R.layout.ac_partner)
public class MyPartnerActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @InjectAll
    ViewsUi ui;

    class ViewsUi {
        /**
         * 切换关注/粉丝
         */
        RadioGroup rg_top_tab_partner;
        RadioButton rb_my_follow;
        RadioButton rb_my_fans;
        TextView tv_my_follow_count;
        TextView tv_my_fans_count;
        ImageView btn_partner_seek;
    }

    private MyFollowOrFansFragment myFollowFg;
    private MyFollowOrFansFragment myFansFg;
    /**
     * This is the tab chosen by the caller. Later tab switches do not change it, so
     * onActivityResult acts on the starting tab.
     */
    private String tag;
    Logger log = new Logger(MyPartnerActivity.class);

    @InjectInit
    private void init() {
        tag = getIntent().getStringExtra("tag");
        // A missing tag falls back to follow, and any value other than fans also opens the follow
        // tab.
        if (tag == null) {
            tag = "follow";
        }
        myFollowFg = new MyFollowOrFansFragment();
        myFollowFg.setRequestTag("follow");
        myFansFg = new MyFollowOrFansFragment();
        myFansFg.setRequestTag("fans");
        // The listener is set before a button is checked below, so the check fires
        // onCheckedChanged and places the first fragment in the container.
        ui.rg_top_tab_partner.setOnCheckedChangeListener(this);
        ui.btn_partner_seek.setOnClickListener(this);
        if ("fans".equals(tag)) {
            ui.rb_my_fans.setChecked(true);
        } else {
            ui.rb_my_follow.setChecked(true);
        }
        getUserInfo();

    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // The reply comes back under code 77.
        requestMapNet(77, "/interface/user/center", new HashMap<String, String>(), mApp.f());
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_partner_seek:
                // The request code is 20, but onActivityResult checks only the result code.
                startActivityForResult(new Intent(mActivity, SearchFriendActivity.class), 20);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current checked id is used here, and it names the same button as checkedId.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_my_follow:
                if (myFollowFg != null) {
                    changeFragment(R.id.ll_partner_container, myFollowFg);
                }
                break;
            case R.id.rb_my_fans:
                if (myFansFg != null) {
                    changeFragment(R.id.ll_partner_container, myFansFg);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void dispatcherResponse(int requestCode, JSONObject jsonObj, ResultMap<String, Object> map) {
        super.dispatcherResponse(requestCode, jsonObj, map);
        switch (requestCode) {
            case 77:
                try {
                    MeCenterResultBean resultBean = gson.a(jsonObj.toString(), MeCenterResultBean.class);
                    // On status 0 with data present, both counts and the lover value are applied.
                    // A null data body changes nothing, and any other status shows msg.
                    if (resultBean.getStatus() == 0) {
                        MeCenterBean bean = resultBean.getData();
                        if (bean != null) {
                            ui.tv_my_follow_count.setText(bean.getFollow());
                            ui.tv_my_fans_count.setText(bean.getFans());
                            if (this.myFollowFg != null) {
                                this.myFollowFg.setLover(bean.getLover());
                            }
                            if (this.myFansFg != null) {
                                this.myFansFg.setLover(bean.getLover());
                            }
                        }
                    } else {
                        showToast(resultBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On the follow tab, the fragment reloads and the counts refresh. On the fans tab, only
        // the counts refresh and the fans list stays as it is.
        if (resultCode == RESULT_OK) {
            if ("follow".equals(tag) && myFollowFg != null) {
                myFollowFg.refreshData();
                getUserInfo();
            }
            if ("fans".equals(tag) && myFansFg != null) {
                getUserInfo();
            }
        }

    }
}
