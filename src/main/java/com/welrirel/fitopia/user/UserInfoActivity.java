/*
 * Chooses which profile fragment fills `user_info_root` for the user id passed in the intent extra
 * `id`. `init` handles ids other than the signed-in user's: the partner id from the current login
 * gets `MyLoveCenterFragment`, and any other id gets a `UserInfoFragment`. `onResume` handles the
 * user's own id, creating `MeCenterFragment` once and forwarding `onResume` to it on later
 * resumes.
 */
package com.welrirel.fitopia.user;

import android.text.TextUtils;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.LoverBeanV120;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.fragment.MeCenterFragment;
import com.welrirel.fitopia.user.fragment.MyLoveCenterFragment;
import com.welrirel.fitopia.user.fragment.UserInfoFragment;
import com.welrirel.fitopia.utils.UiUtils;

@InjectLayer(value = R.layout.ac_user_info, isTitle = false, isFull = false)
public class UserInfoActivity extends DXGBaseActivity {

	private String userId;
	private MyLoveCenterFragment myLoveCenterFragment;
	//自己
	private MeCenterFragment meCenterFragment;

	//我爱的人id:
	private int loveID;
	/**
	 * Stays null when the current user has no lover object, so the partner comparison in `init`
	 * fails and a plain `UserInfoFragment` is used.
	 */
	private String stringLoveID;

	/**
	 * 说明:设置个人信息显示的布局fragment的父布局
	 */
	@InjectInit
	private void init() {
		// Registers the screen with the task manager, so a logout that closes all activities also
		// closes it.
		activityTaskManager.putActivity(UserInfoActivity.class.getSimpleName(),
				this);
		//注意:这样子获取到userID,是整数.(PS:看了用户信息的接口,我爱的人这个对象中,用户id 是Integer,所以中间要进行一步from int to String)
		userId = getIntent().getStringExtra("id");
		UserBean bean =LoginCurrentConf.getInstance().getUser();
		LoverBeanV120 beanV120 = bean.getLover();
		if (beanV120!=null) {
			// The lover id is an int, while the extra is a String, so it is turned into text
			// before the comparison.
			loveID=beanV120.getUserID();
			stringLoveID= loveID+"";
			//略过自己的情况
		} 
		// The user's own id is skipped here; `onResume` installs `MeCenterFragment` for it.
		if (!UiUtils.isMyId(userId)) {
			//判断是我爱的人
			if (!TextUtils.isEmpty(stringLoveID)&&stringLoveID.equals(userId)) {
				// If the fragment already exists it is not replaced, and `onResume` is forwarded
				// to it instead.
				if (null==myLoveCenterFragment) {
					myLoveCenterFragment=new MyLoveCenterFragment();
					changeFragment(R.id.user_info_root, myLoveCenterFragment);
				}else{
					myLoveCenterFragment.onResume();
				}
			}else{
				// Any other id gets a new fragment that is given the id before it is attached.
				UserInfoFragment userInfoFragment = new UserInfoFragment();
				userInfoFragment.setUserId(userId);
				changeFragment(R.id.user_info_root, userInfoFragment);
			}
		} 
	}

	@Override
	protected void onResume() {
		// For the user's own id, the fragment is created on the first resume and only refreshed
		// through `onResume` after that; for other ids, it is forwarded to only if it was set.
		if (UiUtils.isMyId(userId)) {
			if (null==meCenterFragment) {
				meCenterFragment=new MeCenterFragment();
				changeFragment(R.id.user_info_root, meCenterFragment);
			}else{
				meCenterFragment.onResume();
			}
		}else{
			if (meCenterFragment!=null) {
				meCenterFragment.onResume();
			}
		}
		super.onResume();
	}

}
