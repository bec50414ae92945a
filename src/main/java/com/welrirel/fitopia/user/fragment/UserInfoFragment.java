/*
 * Shows one user's profile page: avatar, nick, region, counts, calorie and running progress, lover
 * avatar, medals and the follow button. The injection framework fills the Views holder and routes
 * marked clicks to onClick. Loading starts only when a caller passes an ID to setUserId; the
 * profile reply reaches dispatcherResponse, which hands it to fillCenter. The follow button sends
 * its own request, and that reply updates isFollow and the buttons through refreshRelation. When
 * leaving, back returns the ID and the latest follow value to the calling activity.
 */
package com.welrirel.fitopia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.user.ModalActivity;
import com.welrirel.fitopia.user.MyCalorineActivity;
import com.welrirel.fitopia.user.MyPartnerActivity;
import com.welrirel.fitopia.user.MyPostsActivity;
import com.welrirel.fitopia.user.MyRunningActivity;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.FriendResultBean;
import com.welrirel.fitopia.user.bean.LoverBeanV120;
import com.welrirel.fitopia.user.bean.MedalBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.utils.BitmapUtils;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;
import java.util.Map;

public class UserInfoFragment extends DXGBaseFragment {

	private String uid;
	/**
	 * Filled by Handler_Inject.injectFragment in onCreateView; its members must not be used before
	 * that call.
	 */
	@InjectAll
	Views ui;
	/** 是否需要刷新头像的标志 **/
	private boolean isRefreshHead = true;
	/** 是否声明好友关系的标志 **/
	private int isFollow;
	/** 姓名 **/
	private String nick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_user_info, container, false);
		Handler_Inject.injectFragment(this, rootView);
		// init also carries the InjectInit mark, and it is called here as well so the data tab
		// starts checked.
		init();
		return rootView;
	}

	@InjectInit
	private void init() {
		ui.rb_my_data.setChecked(true);
	}

	/**
	 * The only entry point that loads data. With no network nothing is requested and the page
	 * keeps its layout defaults.
	 */
	public void setUserId(String userId) {
		this.uid = userId;
		if (Utility.isNetworkAvailable()) {
			BaseManagerFactory.getUserManager().getUserInfo(this, uid); // 请求用户信息
		}
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_back: // 返回
			back();
			break;
		case R.id.ll_my_follow: // 我的关注
			intent = new Intent(mActivity, MyPartnerActivity.class);
			intent.putExtra("tag", "follow");
			intent.putExtra("uid", this.uid);
			startActivity(intent);
			break;
		case R.id.ll_my_fans: // 粉丝
			intent = new Intent(mActivity, MyPartnerActivity.class);
			intent.putExtra("tag", "fans");
			intent.putExtra("uid", this.uid);
			startActivity(intent);
			break;
		case R.id.ll_my_posts: // 帖子
			intent = new Intent(mActivity, MyPostsActivity.class);
			// nick is only set once fillCenter has run, so an earlier click passes null.
			intent.putExtra("nick", nick);
			intent.putExtra("uid", this.uid);
			startActivity(intent);
			break;
		case R.id.rb_my_data: // 数据
			ui.ll_my_achievement.setVisibility(View.GONE);
			ui.ll_my_data.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_my_achieve: // 成就
			ui.ll_my_data.setVisibility(View.GONE);
			ui.ll_my_achievement.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_follow_btn:// 加关注按钮
			FriendBean bean = new FriendBean();
			bean.setFriendId(uid);
			// The reply arrives as action 101 and updates isFollow.
			BaseManagerFactory.getUserManager().addFollow(this, bean);
			break;
		case R.id.iv_send_messages: // 发消息
			intent = new Intent(mActivity, ChatActivity.class);
			intent.putExtra("friendId", uid);
			startActivity(intent);
			break;
		case R.id.ll_my_data_calorine:// 我的卡路里
			Intent iCal = new Intent(mContext, MyCalorineActivity.class);
			iCal.putExtra("uid", uid);
			startActivity(iCal);
			break;
		case R.id.ll_my_data_running:// 我的跑步
			Intent iRun = new Intent(mContext, MyRunningActivity.class);
			iRun.putExtra("uid", uid);
			startActivity(iRun);
			break;
		default:
			break;
		}
	}

	private void fillCenter(UserBean userBean) {
		/** 加载用户头像 **/
		String icon = userBean.getIcon();
		// The avatar is fetched only on the first successful fill; dispatcherResponse clears
		// isRefreshHead afterwards, so later reloads keep the current images.
		if (isRefreshHead) {
			ui.riv_my_head.setImageResource(R.drawable.default_head_bg);
			ui.iv_head_bg.setImageResource(R.drawable.default_head_bg);
			// Volley treats a max width and height of 0 as no downscaling, so the full image is
			// decoded in ARGB_8888.
			ImageRequest imgRequest = new ImageRequest(UserUtils.fixImageUrl(icon), new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							if (bitmap != null) {
								ui.riv_my_head.setImageBitmap(bitmap);
								// The same bitmap drives both views: the round avatar as is, and a
								// blurred copy with radius 10 as the header background.
								ui.iv_head_bg.setImageBitmap(BitmapUtils.fastblur(bitmap, 10));
							}
						}
					}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
						// Errors are ignored, so the default head images set above remain.
						public void onErrorResponse(VolleyError error) {
						}
					});
			FitopiaApplication.getApp().getRequestQueue().add(imgRequest);
		}

		/** 姓名 **/
		nick = userBean.getNick();
		if (!TextUtils.isEmpty(nick))
			ui.tv_nick.setText(nick);

		// Only the string "1" gives the male icon; any other value, including null, gives the
		// female one.
		if ("1".equals(userBean.getSex())) { // 男
			ui.iv_lover_gender.setImageResource(R.drawable.personal_male);
		} else { // 女
			ui.iv_lover_gender.setImageResource(R.drawable.personal_female);
		}

		/** 所在地 **/
		String sRegion = "";
		// At least two area entries are needed; they are shown in reverse order. For example, [A,
		// B] gives "B, A", and fewer than two entries give an empty string.
		if (userBean.getAreaArr() != null && userBean.getAreaArr().size() > 1) {
			sRegion += userBean.getAreaArr().get(1).getName();
			sRegion += ", ";
			sRegion += userBean.getAreaArr().get(0).getName();
		}
		ui.tv_city.setText(sRegion);
		ui.tv_fans.setText(userBean.getFansCount());
		ui.tv_follow.setText(userBean.getFollowCount());
		ui.tv_posts.setText(userBean.getActionCount());
		// 数据页面
		// 卡路里消耗
		ui.tv_my_data_calorine.setText(userBean.getCalorie());
		// 跑步里程
		ui.tv_my_data_running.setText(userBean.getRun());

		// target_calorine
		float maxCalorine = Float.parseFloat(userBean.getTargetCalorie());
		// Values are parsed from strings and truncated to int. For example, a target of "300.8"
		// and a calorie value of "120.5" give max 300 and progress 120. A null or non-numeric
		// string throws; dispatcherResponse catches it, and the rest of this method is skipped.
		float calorine = Float.parseFloat(userBean.getCalorie());
		ui.pb_calorine_progress.setMax((int) maxCalorine);
		ui.pb_calorine_progress.setProgress((int) calorine);
		// target_run
		float maxRunning = Float.parseFloat(userBean.getTargetRun());
		float run = Float.parseFloat(userBean.getRun());
		ui.pb_running_progress.setMax((int) maxRunning);
		ui.pb_running_progress.setProgress((int) run);

		LoverBeanV120 loverBean = userBean.getLover();
		// Only a positive lover ID shows the lover avatar. Once rl_love_head is hidden, nothing in
		// this class shows it again.
		if (loverBean != null && loverBean.getUserID() > 0) { // 显示情侣头像
			String loverIcon = loverBean.getAvatarUrl();
			if (!TextUtils.isEmpty(loverIcon)) {
				Utility.loadImage(UserUtils.fixImageUrl(loverIcon), ui.riv_lover_icon,
						mContext.getResources().getDrawable(R.drawable.default_head_bg));
			} else {
				ui.riv_lover_icon.setImageDrawable(getResources().getDrawable(R.drawable.default_head_bg));
			}
		} else {
			ui.rl_love_head.setVisibility(View.GONE);
		}

		/** 加关注 **/
		isFollow = userBean.getIsFollow();
		// The follow value is kept in the field because back reports it to the caller.
		refreshRelation(isFollow);

		fillMedalsView(userBean);
	}

	/**
	 * 刷新好友关系，即能否发消息、能否加好友
	 */
	private void refreshRelation(int isFollow) {
		// 好友关系
		int relation = UserUtils.followToRelation(isFollow);
		// Only relations 2 and 3 show the send-message button; the value comes from
		// UserUtils.followToRelation and is not explained here.
		UiUtils.setRelation(ui.iv_follow_btn, relation);
		if (relation == 2 || relation == 3) {
			ui.iv_send_messages.setVisibility(View.VISIBLE);
		} else {
			ui.iv_send_messages.setVisibility(View.GONE);
		}
	}
	/** 
	 * 刷新徽章信息
	 * @param userBean
	 */
	private void fillMedalsView(UserBean userBean) {
		// A null or empty list returns before removeAllViews, so medals from an earlier fill stay
		// on screen.
		if(userBean.getMedals() == null || userBean.getMedals().size() <= 0){
			return;
		}
		List<MedalBean> medalBeans = userBean.getMedals();
		// 显示徽章
		Drawable defaultImage = mActivity.getResources().getDrawable(R.drawable.my_data_medal);
		ui.ll_my_medal_container.removeAllViews();
		for (int i = 0; i < medalBeans.size(); i++) {
			// The medal is copied into a final local so that each click listener opens its own
			// medal.
			final MedalBean medalBean = medalBeans.get(i);
			ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_medal_icon, null, false);
			Utility.loadImage(UserUtils.fixImageUrl(medalBeans.get(i).getImageUrl()), imageView, defaultImage);
			ui.ll_my_medal_container.addView(imageView);
			// 设置事件监听
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail screen gets the profile owner's ID, the "medal" type and the
					// medal's ID.
					Intent intent = new Intent(mContext, ModalActivity.class);
					intent.putExtra("userId", uid);
					intent.putExtra("type", "medal");
					intent.putExtra("medalId", medalBean.getMedalId());
					mContext.startActivity(intent);
				}
			});
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		// The profile reply is handled inside try, so a bad cast, a null bean or a parse failure
		// in fillCenter is only printed. isRefreshHead is cleared only after fillCenter returns
		// normally.
		case 157:// 获取用户信息
			try {
				UserResultBean resultBean = (UserResultBean) respModel;
				if (resultBean.getStatus() == 0) {
					UserBean centerBean = resultBean.getData();
					if (centerBean != null) {
						fillCenter(centerBean);
						isRefreshHead = false;
					}
				} else {
					showToast(resultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The follow reply's status becomes the new isFollow, and the buttons are redrawn from it.
		// The server message is shown whether or not the request succeeded.
		case 101:// 加好友
			FriendResultBean friendResult = (FriendResultBean) respModel;
			if (friendResult != null && friendResult.getStatus() == 0) {
				FriendBean followBean = friendResult.getData();
				if (followBean != null) {
					log.info(followBean.toString());
					isFollow = followBean.getStatus();
					refreshRelation(isFollow);
				}
			}
			showToast(friendResult.getMsg());
			break;
		}
	}

	/**
	 * Views holder. Fields carrying InjectBinder have their clicks sent to onClick; the others are
	 * only bound to views.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_follow_btn;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_lover_gender;
		ProgressBar pb_calorine_progress;
		ProgressBar pb_running_progress;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		ImageView iv_send_messages;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_data;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_achievement;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RadioButton rb_my_achieve;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RadioButton rb_my_data;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_follow;
		TextView tv_follow;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_fans;
		TextView tv_fans;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_posts;
		TextView tv_posts;
		TextView tv_user_title;
		ImageView iv_head_bg;
		RoundImageView riv_my_head;
		TextView tv_nick;

		TextView tv_city;

		RelativeLayout rl_love_head;
		RoundImageView riv_lover_icon;

		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_medal_container;
		// 数据
		TextView tv_my_data_calorine;
		TextView tv_my_data_running;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_data_calorine;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_my_data_running;

	}

	private void back() {
		Intent intent = getActivity().getIntent();
		// The caller gets the shown user's ID under "userId" and the current follow value under
		// "relation", with RESULT_OK.
		intent.putExtra("userId", uid);
		intent.putExtra("relation", isFollow);
		// The user id and follow value travel on the activity's own launch intent.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

}
