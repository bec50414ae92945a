/*
 * Shows the couple index when the user has a partner: both avatars, the next level name, the count
 * needed for it, finished trainings, how many users were exceeded, and an animated heart that
 * fills with progress. setData picks the source. With no loveID the logged-in user is shown at
 * once. Otherwise user info for loveID is requested, and dispatcherResponse fills the screen when
 * it arrives. Index figures come from the host LoveIndexActivity and are read in initData and
 * again on each onResume.
 */
package com.welrirel.fitopia.user.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.LoveIndexActivity;
import com.welrirel.fitopia.user.LoveIndexGainActivity;
import com.welrirel.fitopia.user.RankingLoverActivity;
import com.welrirel.fitopia.user.bean.LoveIndexBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 有情侣时的情侣指数
 * 
 */
public class LoveIndexHaveFragment extends DXGBaseFragment {
	private View rootView;
	private ImageView iv_heart;
	private ImageView iv_heart2;
	/**
	 * Top padding as laid out, taken before any animation changes it; each onResume animates down
	 * from this value, not from the current padding.
	 */
	private int heartPaddingTop;
	/**
	 * The running animation set; onPause cancels and clears it so each onResume builds a fresh
	 * one.
	 */
	private AnimatorSet ats;
	private RoundImageView lover_icon;
	private RoundImageView my_icon;

	/** 情侣指数的头像*/
	private String sLovericon;
	/** 自己的头像*/
	private String sUsericon;
	/** 不同等级名称*/
	private TextView tv_nextlevel;
	/** 下一等级需要次数*/
	private TextView tv_nexttimes;
	/** 已完成次数*/

	private TextView tv_compelet;
	/** 超过了多少人*/
	private TextView tv_over;
	/** 去获得*/
	private LinearLayout ll_gain;
	private Button showoff;
	private LoveIndexActivity lia;
	private LoveIndexBean indexBean;

	/**
	 * isLove "love" hides the show-off button; loveID chooses between the logged-in user and a
	 * fetched user.
	 */
	String isLove;
	String loveID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_loveindex_have, container,
				false);
		Handler_Inject.injectFragment(this, rootView);
		this.initThisView();
		// With a loveID but no network, nothing is requested and the texts and avatars keep their
		// layout values.
		if (loveID == null) {

			UserBean u = LoginCurrentConf.getInstance().getUser();
			this.initView(u);
			this.initData(u);
		} else {
			if (Utility.isNetworkAvailable()) {
				BaseManagerFactory.getUserManager().getUserInfo(this, loveID);
			}
		}

		return rootView;
	}

	/**
	 * Runs first so that dealIntent and initData find showoff and the text views already assigned.
	 */
	private void initThisView() {
		this.iv_heart = (ImageView) rootView
				.findViewById(R.id.iv_loveindex_heart);
		this.heartPaddingTop = iv_heart.getPaddingTop();
		this.iv_heart2 = (ImageView) rootView
				.findViewById(R.id.iv_loveindex_heart2);
		this.lover_icon = (RoundImageView) rootView
				.findViewById(R.id.riv_lover_icon);
		this.my_icon = (RoundImageView) rootView.findViewById(R.id.riv_my_icon);
		this.tv_nextlevel = (TextView) rootView
				.findViewById(R.id.tv_loveindex_nextlevel);
		this.tv_nexttimes = (TextView) rootView
				.findViewById(R.id.tv_loveindex_nextleveltimes);
		this.tv_compelet = (TextView) rootView
				.findViewById(R.id.tv_loveindex_compelet);
		this.tv_over = (TextView) rootView.findViewById(R.id.tv_loveindex_over);
		this.ll_gain = (LinearLayout) rootView
				.findViewById(R.id.ll_loveindex_gain);
		this.ll_gain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoveIndexHaveFragment.this
						.startActivity(LoveIndexGainActivity.class);

			}
		});

		LinearLayout ll_rank = (LinearLayout) rootView
				.findViewById(R.id.ll_loveindex_rank);

		ll_rank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(mContext, RankingLoverActivity.class);

				it.putExtra("RankFrag", R.id.rl_lover_top_ten);
				LoveIndexHaveFragment.this.startActivity(it);

			}
		});
		showoff = (Button) this.rootView.findViewById(R.id.btn_lover_showoff);
		showoff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getShareContent();
			}
		});
	}

	/**
	 * Only the exact value "love" hides the share button; null, empty or any other value leaves it
	 * visible.
	 */
	private void dealIntent() {

		if (!TextUtils.isEmpty(isLove)) {

			if ("love".equals(isLove)) {
				showoff.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Must be called before onCreateView, which reads loveID once to choose its path.
	 */
	public void setData(String isLove, String id) {
		this.isLove = isLove;
		this.loveID = id;


	}

	// 获取动享值bean
	private void getLoveindex() {

		// indexBean is replaced only on success; if the activity or its bean is missing, a toast
		// shows and any earlier bean stays.
		lia = (LoveIndexActivity) getActivity();
		if (lia != null && lia.getLoverIndexBean() != null) {

			indexBean = lia.getLoverIndexBean();

		} else {
			showToast("情侣信息获取失败 >_<");
		}

	}

	private void initData(UserBean u) {
		// 数据
		getLoveindex();
		// u.getLover() must be non-null here.
		sLovericon = u.getLover().getAvatarUrl();
		sUsericon = u.getIcon();

		// Null or empty icons become "", while others go through UserUtils.fixImageUrl; loadImage
		// always gets a string plus default_head_bg as its fallback drawable.
		if (TextUtils.isEmpty(sUsericon)) {
			sUsericon = "";
		} else {
			sUsericon = UserUtils.fixImageUrl(sUsericon);
		}
		if (TextUtils.isEmpty(sLovericon)) {
			sLovericon = "";
		} else {
			sLovericon = UserUtils.fixImageUrl(sLovericon);
		}

		Utility.loadImage(sUsericon, my_icon,
				mContext.getResources().getDrawable(R.drawable.default_head_bg));
		Utility.loadImage(sLovericon, lover_icon, mContext.getResources()
				.getDrawable(R.drawable.default_head_bg));

		// Without index data the avatars still load, but the texts keep their layout values.
		if (indexBean == null) {
			return;
		}
		// 下一等级
		this.tv_nextlevel.setText(indexBean.getNextGradeName());
		// 要求感动次数
		this.tv_nexttimes.setText(indexBean.getNextGradeNum() + "");

		// 完成次数
		tv_compelet.setText(indexBean.getFinishTrainCount() + "");

		// 超过了多少人
		this.tv_over.setText(indexBean.getExceed()+ "");

	}

	/**
	 * Binds avatar clicks to each user's personal page, applies the isLove rule, then looks up the
	 * text views again and rebinds the gain, rank and show-off listeners; this rank listener also
	 * calls AppConfiguration.checkPoint(93) before opening the ranking.
	 */
	private void initView(final UserBean u) {
		this.lover_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lover's ID is joined with "" to pass it as a string.
				UiUtils.startPersonalPage(getActivity(), u.getLover()
						.getUserID() + "");
			}
		});

		this.my_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtils.startPersonalPage(getActivity(), u.getUserID());
			}
		});


		// Uses the showoff field set in initThisView, so that method must have run earlier.
		dealIntent();
		// 不同等级名称
		this.tv_nextlevel = (TextView) rootView
				.findViewById(R.id.tv_loveindex_nextlevel);

		// 下一等级需要次数
		this.tv_nexttimes = (TextView) rootView
				.findViewById(R.id.tv_loveindex_nextleveltimes);

		// 已完成次数
		this.tv_compelet = (TextView) rootView
				.findViewById(R.id.tv_loveindex_compelet);
		// 超过了多少人
		this.tv_over = (TextView) rootView.findViewById(R.id.tv_loveindex_over);

		this.ll_gain = (LinearLayout) rootView
				.findViewById(R.id.ll_loveindex_gain);

		this.ll_gain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoveIndexHaveFragment.this
						.startActivity(LoveIndexGainActivity.class);

			}
		});
		LinearLayout ll_rank = (LinearLayout) rootView
				.findViewById(R.id.ll_loveindex_rank);

		ll_rank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfiguration.checkPoint(93);
				Intent it = new Intent(mContext, RankingLoverActivity.class);

				it.putExtra("RankFrag", R.id.rl_lover_top_ten);
				LoveIndexHaveFragment.this.startActivity(it);

			}
		});

		Button showoff = (Button) this.rootView
				.findViewById(R.id.btn_lover_showoff);
		showoff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getShareContent();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on every resume, so the heart reflects the activity's current bean.
		getLoveindex();
		if (indexBean == null) {
			return;
		}

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		// 现在进度
		int progress = indexBean.getProgress();
		final int paddingTop = heartPaddingTop;
		// The padding drops from paddingTop by progress percent: paddingTop 100 and progress 40
		// give 100 - 100*40/100 = 60, so the top padding shrinks from 100 to 60 over 5 seconds.
		ValueAnimator va = ValueAnimator.ofInt(paddingTop, (int)(paddingTop - paddingTop*progress/(100f)));
		
		// 设置动画持续时间
		va.setDuration(5000);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (Integer) animation.getAnimatedValue();
				iv_heart.setPadding(0, height, 0, 0);
				iv_heart2.setPadding(0, height, 0, 0);
			}
		});

		// The two hearts bob 10 px down and back and sway sideways in opposite phase: on a 1080-px
		// wide display iv_heart moves 0, 216, 0 while iv_heart2 moves 216, 0, 216, every 3
		// seconds.
		ObjectAnimator animation = ObjectAnimator.ofFloat(iv_heart, "translationY", 0f, 10f, 0f);
		animation.setDuration(3000).setRepeatCount(ValueAnimator.INFINITE);
		ObjectAnimator animation3 = ObjectAnimator.ofFloat(iv_heart2, "translationY", 0f, 10f, 0f);
		animation3.setDuration(3000).setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator animation2 = ObjectAnimator.ofFloat(iv_heart, "translationX", 0, width/5,0);
		animation2.setDuration(3000).setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator animation4 = ObjectAnimator.ofFloat(iv_heart2, "translationX", width/5,0,width/5);
		animation4.setDuration(3000).setRepeatCount(ValueAnimator.INFINITE);
		
		// 开始播放动画
		ats = new AnimatorSet();
		// All five start together; the padding animator ends after 5 seconds while the others
		// repeat until onPause cancels the set.
		ats.play(va).with(animation).with(animation2).with(animation3).with(animation4);
		ats.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		if (ats != null) {
			ats.cancel();
			ats = null;
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);

		switch (actionKey) {
		// Only key 157 is handled; it expects a UserResultBean, and a cast failure or any other
		// exception is printed and ignored.
		case 157:

			try {

				UserResultBean userResultBean = (UserResultBean) respModel;

				// Status 0 with non-null data rebuilds the screen for the fetched user; any other
				// status shows the response message.
				if (userResultBean.getStatus() == 0) {

					UserBean u = userResultBean.getData();
					if (u != null) {
						initView(u);
						initData(u);
					}
				} else {
					showToast(userResultBean.getMsg());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;

		}

	}

	/**
	 * Requests share content with fixed parameters and an empty id, passing the host activity cast
	 * to LoveIndexActivity.
	 */
	private void getShareContent() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("platform", "0");
		paramsMap.put("type", "2");
		paramsMap.put("id", "");
		BaseManagerFactory.getUserManager().getShareContent(
				(LoveIndexActivity) getActivity(), paramsMap);
	}
}
