/*
 * Hosts the partner screen, which has three tabs (lover, follow and fans), each a fragment swapped
 * into ll_partner_container. init builds the fragments once, tags the two MyFollowOrFansFragment
 * instances "follow" and "fans", and opens the tab named by the "tag" extra. Each tab method
 * recolours the three titles and shows or hides the friend search box before swapping fragments.
 * The invite tap asks the user manager for share content, and the reply in dispatcherResponse
 * opens ShareActivity.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.circle.AddFriendActivity;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.user.fragment.MyFollowOrFansFragment;
import com.welrirel.fitopia.user.fragment.MyLoverFragment;
import com.welrirel.fitopia.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.ac_partner)
public class MyPartnerActivity extends DXGBaseActivity implements View.OnClickListener {

    //我的伙伴

    @InjectAll
    ViewsUi ui;

    MyLog log = new MyLog(MyPartnerActivity.class);

    private MyLoverFragment myLoverFg;
    private MyFollowOrFansFragment myFollowFg;
    private MyFollowOrFansFragment myFansFg;

    @InjectInit
    private void init() {
        String tag = getIntent().getStringExtra("tag");
        String isCoach = getIntent().getStringExtra("coach");
        // A "coach" extra hides the lover tab title; any other value shows it.
        if (isCoach != null && "coach".equals(isCoach)) {
            ui.tv_my_lover.setVisibility(View.GONE);
        }else {
            ui.tv_my_lover.setVisibility(View.VISIBLE);
        }
        myLoverFg = new MyLoverFragment();
        myFollowFg = new MyFollowOrFansFragment();
        // Both tabs use the same fragment class; only the request tag tells them apart.
        myFollowFg.setRequestTag("follow");
        myFansFg = new MyFollowOrFansFragment();
        myFansFg.setRequestTag("fans");
        ui.tv_invite.setOnClickListener(this);
        // A missing tag opens the follow tab, while an unrecognised tag selects no fragment here.
        if (tag == null) {
            fgFollower();
        } else {
            if (tag.equals("follow")) {
                fgFollower();
            } else if (tag.equals("fans")) {
                fgFans();
            } else if (tag.equals("lover")) {
                fgLover();
            }
        }
        // The search field works as a button: gaining focus opens AddFriendActivity.
        ui.et_friend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startActivity(AddFriendActivity.class);
                }
            }
        });
    }

    private void fgLover() {
        // The search box is hidden on the lover tab and shown on the follow and fans tabs.
        ui.rl_friend_searchbox.setVisibility(View.GONE);
        // The selected title gets color_l1 and the other two get color_l3.
        ui.tv_my_lover.setTextColor(mContext.getResources().getColor(R.color.color_l1));
        ui.tv_my_fans.setTextColor(mContext.getResources().getColor(R.color.color_l3));
        ui.tv_my_follow.setTextColor(mContext.getResources().getColor(R.color.color_l3));

        changeFragment(R.id.ll_partner_container, myLoverFg);
    }

    private void fgFans() {
        ui.rl_friend_searchbox.setVisibility(View.VISIBLE);
        ui.tv_my_lover.setTextColor(mContext.getResources().getColor(R.color.color_l3));
        ui.tv_my_fans.setTextColor(mContext.getResources().getColor(R.color.color_l1));
        ui.tv_my_follow.setTextColor(mContext.getResources().getColor(R.color.color_l3));
        changeFragment(R.id.ll_partner_container, myFansFg);
    }

    private void fgFollower() {
        ui.rl_friend_searchbox.setVisibility(View.VISIBLE);
        ui.tv_my_lover.setTextColor(mContext.getResources().getColor(R.color.color_l3));
        ui.tv_my_fans.setTextColor(mContext.getResources().getColor(R.color.color_l3));
        ui.tv_my_follow.setTextColor(mContext.getResources().getColor(R.color.color_l1));
        changeFragment(R.id.ll_partner_container, myFollowFg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_title_back:
                this.finish();
                break;

            case R.id.tv_my_lover:
                fgLover();
                break;

            case R.id.tv_my_fans:
                fgFans();
                break;

            case R.id.tv_my_follow:
                fgFollower();
                break;
            // Falls through to default, which only breaks.
            case R.id.tv_invite:
                getShareContent();
            default:
                break;
        }
    }

    private void getShareContent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "0");
        // Share type "0" with an empty id; the reply comes back under key 156.
        params.put("type", "0");
        params.put("id", "");
        BaseManagerFactory.getUserManager().getShareContent(this, params);
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            // A status-0 share reply opens ShareActivity with the returned array.
            case 156:
                StringArrayResultBean bean = (StringArrayResultBean) respModel;
                if (bean.getStatus() == 0) {
                    String[] data = bean.getData();
                    showShareDialog(data);

                }
                break;
            default:
                break;
        }
    }


    public void showShareDialog(String[] data) {
        Bundle b = new Bundle();
        b.putStringArray("data", data);
        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus lets the field gain focus again on the next tap after returning, so the
        // focus listener can fire again.
        ui.et_friend.clearFocus();
    }

    class ViewsUi {
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        TextView tv_my_lover, tv_my_fans, tv_my_follow,tv_invite;

        EditText et_friend;
        RelativeLayout rl_friend_searchbox;
    }
}
