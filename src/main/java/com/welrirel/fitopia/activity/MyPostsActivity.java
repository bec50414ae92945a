/*
 * Shows the current user's posts by placing a SocialPostsFragment in the screen's container,
 * pointed at the user's discuss URL. The back control finishes the screen.
 */
package com.welrirel.fitopia.activity;

import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.fragment.SocialPostsFragment;

/**
 * 
 * @Description:我的动态
 */
@InjectLayer(R.layout.ac_my_social_posts)
public class MyPostsActivity extends BaseActivity {

    @InjectInit
    private void init() {
        activityTaskManager.a(MyPostsActivity.class.getSimpleName(), this);
        SocialPostsFragment fg = new SocialPostsFragment();
        // The URL is set before the fragment is placed, with null as the second argument.
        fg.setRequestUrl("/interface/user/discuss", null);
        changeFragment(R.id.ll_my_post_container, fg);
    }

    /**
     * 点击事件
     * 
     * @param view
     */
    @InjectMethod(value = { @InjectListener(ids = { R.id.ll_posts_back }, listeners = { OnClick.class }) })
    private void click(View view) {

        // The injected listener above wires only the back control to this handler.
        switch (view.getId()) {
            case R.id.ll_posts_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
