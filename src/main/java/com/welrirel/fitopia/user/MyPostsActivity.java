/*
 * Shows a user's posts by giving a SocialPostsFragment the user-posts endpoint and a user id and
 * placing it in the post container. A back row closes the screen.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.circle.fragment.SocialPostsFragment;
import com.welrirel.fitopia.common.LoginCurrentConf;

/**
 * 我的帖子
 */
@InjectLayer(R.layout.ac_my_social_posts)
public class MyPostsActivity extends DXGBaseActivity {
	
	@InjectInit
	private void init(){
		TextView tv_title = (TextView) this.findViewById(R.id.tv_posts_title);
		Intent intent = getIntent();
		String uid = intent.getStringExtra("uid");
		String nick = intent.getStringExtra("nick");
		// A missing extra counts as empty too, so opening without extras shows the logged-in
		// user's posts.
		if(TextUtils.isEmpty(uid)){//为空，代表查看自己的帖子
			uid = LoginCurrentConf.getInstance().getUserId();
		}
		SocialPostsFragment fragment = new SocialPostsFragment();
		fragment.setRequestUrl("/interface/posts/getUserPosts", uid);//设置请求数据的url与参数
		// The fragment receives its request settings before it is handed to changeFragment.
		changeFragment(R.id.ll_my_post_container, fragment);
	}
	
	/**
	 * Only the back row is bound here, so the default branch is never reached through this
	 * binding.
	 */
	@InjectMethod({@InjectListener(ids = {R.id.ll_posts_back}, listeners = OnClick.class)})
	private void click(View v){
		switch (v.getId()) {
		case R.id.ll_posts_back:
			finish();
			break;
		default:
			break;
		}
	}
	

}
