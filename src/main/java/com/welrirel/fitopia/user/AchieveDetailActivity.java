/*
 * Shows the detail of one achievement. The "type" extra of the starting Intent picks the fragment:
 * "1" for actions, "2" for training and "4" for running. The chosen fragment receives the same
 * "type" and "id" as arguments, and the share type is set to "7", or to "10" for running. Tapping
 * share the first time asks the user manager for share content. The reply, under key 156, is
 * cached in data and the shared title field before ShareActivity opens with the array. Later taps
 * reuse the cached array without a new request.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.user.fragment.AchieveActionFragment;
import com.welrirel.fitopia.user.fragment.AchieveRunFragment;
import com.welrirel.fitopia.user.fragment.AchieveTrainFragment;
import com.welrirel.fitopia.widget.ShareDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：成就详情Activity
 */
@InjectLayer(R.layout.ac_achieve_detail)
public class AchieveDetailActivity  extends DXGBaseActivity{
    /**
     * Container whose content changeFragment replaces with the chosen achievement fragment.
     */
    @InjectView(R.id.fl_content)private FrameLayout fl_content;
    @InjectView(R.id.tv_share)private TextView btn_share;
    private View ll_qq;
    private View ll_weibo;
    private View ll_weixin;
    private View ll_weixin_friend;
    private ShareDialog shareDialog;
    private String shareTitle;
    private String typeID;
    private String shareIcon;
    private String shareUrl;
    private String typeId;
    private String type;
    /**
     * The default is "7"; initView overwrites it per type before any share request is made.
     */
    private String shareType = "7";
    /**
     * The share reply array: index 0 is the icon, 1 the link and 2 the title, as read in
     * dispatcherResponse. It is passed whole to ShareActivity.
     */
    private String [] data;
    private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
    private String trainingType;
    protected int shareTo;

    @InjectMethod(@InjectListener(ids = {R.id.tv_share,R.id.ll_back},listeners = OnClick.class))
    private void onclick(View v){
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_share:
                // An empty title means no share content has been loaded yet, for example after a
                // failed reply, so it is fetched first and the reply opens the share screen.
                if(TextUtils.isEmpty(shareTitle)){
                    getShareContent();
                }else{
                    showShareDialog();
                }

                break;
        }
    }

    @InjectInit
    public void init(){
        Intent intent = getIntent();
        // initView calls equals on type, so the starting Intent has to carry a "type" extra.
        type = intent.getStringExtra("type");
        typeId = intent.getStringExtra("id");
        initView();

    }

    private void initView() {
        // For example, type "4" adds AchieveRunFragment and sets shareType to "10"; any value
        // other than 1, 2 or 4 adds no fragment and keeps "7".
        if(type.equals("1")){
            shareType = "7";
            Fragment newFg = new AchieveActionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putString("id",typeId);
            newFg.setArguments(bundle);
            changeFragment(newFg);
       }else if(type.equals("2")){
            shareType = "7";
            Fragment newFg = new AchieveTrainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putString("id",typeId);
            newFg.setArguments(bundle);
            changeFragment(newFg);
        }else if(type.equals("4")){
            shareType = "10";
            Fragment newFg = new AchieveRunFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putString("id",typeId);
            newFg.setArguments(bundle);
            changeFragment(newFg);
        }
    }

    private void changeFragment(Fragment newFg) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace leaves only the new fragment in the container. commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fl_content, newFg);
        transaction.commit();
    }

    /**
     * 获取分享内容
     */
    private void getShareContent() {
        Map<String,String> params = new HashMap<String,String>();
        // The request sends platform "0", the share type picked in initView, the achievement id,
        // and the type extra as trainingType.
        params.put("platform","0");
        params.put("type",shareType);
        params.put("id", typeId);
        params.put("trainingType", type);

        // This activity is passed to the manager, and case 156 below handles the share content
        // reply.
        userManager.getShareContent(this,params);
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey){
            case 156:
                // A non-zero status does nothing, so shareTitle stays empty and the next tap asks
                // again.
                StringArrayResultBean bean = (StringArrayResultBean)respModel;
                if(bean.getStatus() == 0){
                    data = bean.getData();
                    // The reply array needs at least three entries, or these index reads throw.
                    shareTitle = data[2];
                    shareIcon = data[0];
                    shareUrl = data[1];
                    showShareDialog();
                }
                break;
        }
    }

    private void showShareDialog(){
        Bundle b = new Bundle();
        // The cached array goes to ShareActivity under the "data" key.
        b.putStringArray("data", data);
        Intent i = new Intent(getApplicationContext(),ShareActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

}
