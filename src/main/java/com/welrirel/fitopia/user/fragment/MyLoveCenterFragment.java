/*
 * Shows the profile page of the logged-in user's partner. The header shows the avatar, a blurred
 * background, nick, gender, region and counts, and a tab area holds either MyDataFragment, fed
 * with the partner's data, or MyAchieveFragment. init reads the partner id from the logged-in
 * user's lover bean and sets the follow button from the stored relation. onResume and
 * pull-to-refresh ask for the partner's profile, and reply 157 rebuilds the data tab and the
 * header through myLoveData and fillCenter. The follow button sends addFollow, and reply 101
 * updates the button and the message icon.
 */
package com.welrirel.fitopia.user.fragment;

import android.content.Intent;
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
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.message.MessageActivity;
import com.welrirel.fitopia.user.MyPartnerActivity;
import com.welrirel.fitopia.user.MyPostsActivity;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.FriendResultBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyLoveCenterFragment extends DXGBaseFragment {

	MyLog log = new MyLog(this.getClass());

	/**
	 * Only fields marked with InjectBinder route their clicks to onClick. The rest are bound for
	 * display only.
	 */
	class Views {
		RoundImageView riv_my_head;
		ImageView iv_head_bg;
		RelativeLayout rl_change_head_area; // 这是换头像的区域 ,暂时用不到
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_my_edit_info;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_system_edit;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_lover_gender;
		TextView tv_nick;
		TextView tv_city;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_follow;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_fans;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_posts;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_my_messages;
		RelativeLayout rl_rl_tv_unread;
		TextView rl_tv_unread;
		BounceScrollView sv_main;

		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RadioButton rb_my_data;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RadioButton rb_my_achieve;
		TextView tv_follow;
		TextView tv_fans;
		TextView tv_posts;

		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_follow_btn;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_send_messages;
		RoundImageView riv_lover_icon;
		RelativeLayout rl_love_head;
	}

	@InjectAll
	Views ui;
	/**
	 * A new instance replaces this one on every profile reply, so the data tab always holds the
	 * latest partner bean.
	 */
	MyDataFragment dataFragment;
	/**
	 * Created on the first achievement-tab click and reused after that.
	 */
	MyAchieveFragment achieveFragment;
	private LoverBeanV120 beanV120;
	/**
	 * Partner id as text, e.g. 1024 becomes "1024". It is used for the profile request, follow and
	 * chat.
	 */
	private String stringMyLoveID;
	private Intent intent;
	private UserBean centerBean;
	private int isFollow;
	private int myLoveID;
	/**
	 * The blurred background is set only on the first successful avatar load. Later loads update
	 * only the round avatar.
	 */
	private boolean isRefreshHead = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_melove_center, container,
				false);
		// Injection has to come before init, because init reaches ui through refreshRelation.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	@InjectInit
	private void init() {
		centerBean = LoginCurrentConf.getInstance().getUser();
		if (centerBean != null) {
			beanV120 = centerBean.getLover();
			if (beanV120 != null) {
				myLoveID = beanV120.getUserID();
				stringMyLoveID = myLoveID + "";
				// The profile is requested only when a network is available. Its reply arrives as
				// action 157.
				if (Utility.isNetworkAvailable()) {
					BaseManagerFactory.getUserManager().getUserInfo(this,
							stringMyLoveID);
				}
			}

		}
		refreshRelation(beanV120.getRelation());

	}

	/**
	 * setData is called before the fragment is attached, so its own init shows the partner's data
	 * and its clicks carry the partner's "uid". The refresh listener is set again on each reply
	 * and asks for the same profile.
	 */
	private void myLoveData(UserBean userLoveBean) {

		ui.rb_my_data.setChecked(true);
		dataFragment = new MyDataFragment(); // 我得数据界面
		dataFragment.setData(userLoveBean); //这里 把爱人的数据传给子界面处理
		changeFragment(R.id.me_center_fg_container, dataFragment); // 切换到我的数据
		ui.sv_main.setonRefreshListener(new BounceScrollView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						BaseManagerFactory.getUserManager().getUserInfo(
								MyLoveCenterFragment.this, stringMyLoveID);
					}
				});
	}

	@Override
	public void onResume() {
		// The request goes out before super.onResume and, unlike init, without checking the
		// network.
		BaseManagerFactory.getUserManager().getUserInfo(MyLoveCenterFragment.this,
				stringMyLoveID);
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			getActivity().finish();
			break;
		// 消息盒子
		case R.id.rl_my_messages:
			intent = new Intent(mActivity, MessageActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_my_follow: // 关注
			Intent i = new Intent(mActivity, MyPartnerActivity.class);
			// Only the tag extra is set here, and no uid is passed.
			i.putExtra("tag", "follow");
			startActivity(i);
			break;

		case R.id.ll_my_fans: // fans
			Intent ii = new Intent(mActivity, MyPartnerActivity.class);
			ii.putExtra("tag", "fans");
			startActivity(ii);
			break;

		case R.id.ll_my_posts:  //我的动态
			startActivity(new Intent(mContext, MyPostsActivity.class));
			break;

		case R.id.rb_my_data: // 我的数据
			changeFragment(R.id.me_center_fg_container, dataFragment);
			break;

		case R.id.rb_my_achieve: // 我的成就     
			if (achieveFragment == null) {
				achieveFragment = new MyAchieveFragment();
			}
			changeFragment(R.id.me_center_fg_container, achieveFragment);
			break;

		case R.id.iv_follow_btn: // 添加关注
			// The bean carries only the partner id. The reply arrives as action 101.
			FriendBean bean = new FriendBean();
			bean.setFriendId(stringMyLoveID);
			BaseManagerFactory.getUserManager().addFollow(
					MyLoveCenterFragment.this, bean);
			break;

		case R.id.iv_send_messages: //跳到聊天窗口
			intent = new Intent(mActivity, ChatActivity.class);
			intent.putExtra("friendId", stringMyLoveID);
			startActivity(intent);
			break;
		}

	}

	private void fillCenter(final UserBean bean) {
		//这里再网络请求 把  图片和 图片的模糊处理
		String icon = bean.getAvatarUrl();
		// The default head stays in place until the image arrives. The error listener is empty, so
		// a failed load keeps the default.
		ui.riv_my_head.setImageResource(R.drawable.default_head_bg);

		// Widths and heights of 0 ask Volley not to scale the bitmap, and it is decoded as
		// ARGB_8888.
		ImageRequest imgRequest = new ImageRequest(UserUtils.fixImageUrl(icon),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						if (bitmap != null) {
							ui.riv_my_head.setImageBitmap(bitmap);
							if (isRefreshHead) {
								ui.iv_head_bg.setImageBitmap(BitmapUtils
										.fastblur(bitmap, 10));
								isRefreshHead = false;
							}
						}
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		FitopiaApplication.getApp().getRequestQueue().add(imgRequest);
		String nick = bean.getNick();
		if (!TextUtils.isEmpty(nick)) {
			ui.tv_nick.setText(nick);
		}

		// "1" gives the male icon. Any other value, including null, gives the female icon.
		if ("1".equals(bean.getSex())) {
			ui.iv_lover_gender.setImageResource(R.drawable.personal_male);
		} else {
			ui.iv_lover_gender.setImageResource(R.drawable.personal_female);
		}

		// 城市省
		String sRegion = "";
		List<String> regions = bean.getRegions();
		// A fetched profile carries areaArr (county, city, province), not regions; they are built
		// as LoginCurrentConf.setUser does, province first.
		if (regions == null && bean.getAreaArr() != null) {
			regions = new ArrayList<String>();
			// Reading areaArr backwards makes [county, city, province] into [province, city,
			// county].
			for (int i = bean.getAreaArr().size() - 1; i >= 0; i--) {
				regions.add(bean.getAreaArr().get(i).getName());
			}
		}
		// More than two entries are needed. [province, city, county] gives "city, county", and a
		// list of two or fewer entries leaves the text empty.
		if (regions != null && regions.size() > 2) {
			sRegion += regions.get(regions.size() - 2) + ", ";
			sRegion += regions.get(regions.size() - 1);
		}

		ui.tv_city.setText(sRegion);

		//关注
		ui.tv_fans.setText(bean.getFansCount());
		ui.tv_follow.setText(bean.getFollowCount());
		ui.tv_posts.setText(bean.getActionCount());

		// Reads the lover of the fetched profile. Its head is shown only when its id is above 0.
		LoverBeanV120 loverBean = bean.getLover();
		if (loverBean != null && loverBean.getUserID() > 0) {
			ui.rl_love_head.setVisibility(View.VISIBLE);
			String loverIcon = loverBean.getAvatarUrl();
			if (!TextUtils.isEmpty(loverIcon)) {
				Utility.loadImage(UserUtils.fixImageUrl(loverIcon),
						ui.riv_lover_icon,
						mContext.getResources().getDrawable(
								R.drawable.default_head_bg));
			} else {
				ui.riv_lover_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.default_head_bg));
			}

		} else {
			ui.rl_love_head.setVisibility(View.GONE);
		}

	}

	private void refreshRelation(int isFollow) {
		// The follow status is first mapped to a relation. Relations 2, 3 and 4 show the message
		// button, and every other relation hides it.
		int relation = UserUtils.followToRelation(isFollow); // 添加和取消关注文字，
		UiUtils.setRelation(ui.iv_follow_btn, relation);
		if (relation == 2
				|| relation == 3
				|| relation == 4) {
			ui.iv_send_messages.setVisibility(View.VISIBLE);
		} else {
			ui.iv_send_messages.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 101: // 添加取消关注
			// The button changes only on status 0 with data. The server message is shown in every
			// case.
			FriendResultBean friendResult = (FriendResultBean) respModel;
			if (friendResult != null && friendResult.getStatus() == 0) {
				FriendBean followBean = friendResult.getData();
				log.info(String.valueOf(followBean));
				if (followBean != null) {
					isFollow = followBean.getStatus();
					refreshRelation(isFollow);
				}
			}
			showToast(friendResult.getMsg());
			break;
		case 157:
			try {
				// Only status 0 with a non-null user rebuilds the tab and the header. Any
				// exception, including a failed cast, is printed and ignored.
				UserResultBean resultBean = (UserResultBean) respModel;
				if (resultBean.getStatus() == 0) {
					UserBean userBean = resultBean.getData();
					if (userBean != null) {
						myLoveData(userBean);
						fillCenter(userBean);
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

}
