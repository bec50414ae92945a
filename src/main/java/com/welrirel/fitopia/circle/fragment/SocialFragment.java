/*
 * Runs the social home screen: three radio tabs swap recommended, followed-posts and tag-area
 * fragments into one container, and two icons open the add-friend and new-post screens.
 * onCreateView inflates and injects the views, wires the listeners, then checks the starting tab,
 * which fires onCheckedChanged and loads the first fragment. Static flags decide whether the
 * message badge shows and whether onResume jumps to the followed tab.
 */
package com.welrirel.fitopia.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.circle.AddFriendActivity;
import com.welrirel.fitopia.circle.SendPostsActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.MessageCurrentConf;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.utils.SharedPreferencesTool;

/**
 * 社交首页
 */
public class SocialFragment extends _BaseFragment implements
		RadioGroup.OnCheckedChangeListener {
	private SocialPostsFragment socialPostFg;
	private SocialPostsFragment followPostFg;// 关注的fragment
	private SocialPrefectureFragment prefectureFragment;
	private Fragment recommendFg;
	private SharedPreferencesTool preferencesTool;
	@InjectView(R.id.rb_social_menu1)
	private RadioButton hallRb1;
	@InjectView(R.id.rb_social_menu2)
	private RadioButton hallRb2;
	@InjectView(R.id.rb_social_menu3)
	private RadioButton hallRb3;
	@InjectView(R.id.iv_card)
	private ImageView iv_card;
	private ImageView iv_findfriend;
	@InjectView(R.id.rg_social_menu)
	private RadioGroup menuRg;
	private View rootView;
	// 初始选中的标签,0是推荐,1是动态,2是专区
	public static int homeIndex = 0;
	private TextView tv_system_msg_count2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preferencesTool = new SharedPreferencesTool(mContext);
		rootView = inflater.inflate(R.layout.fg_social, container, false);
		tv_system_msg_count2 = (TextView) rootView
				.findViewById(R.id.tv_system_msg_count2);
		iv_findfriend = (ImageView) rootView.findViewById(R.id.iv_findfriend);
		// Loads the stored unread count (key NUM, default 0) into MessageCurrentConf.messageNum;
		// any count above 0 shows the badge.
		MessageCurrentConf.messageNum = (Integer) preferencesTool.getEdit(
				"NUM", 0);
		if (MessageCurrentConf.messageNum > 0) {
			tv_system_msg_count2.setVisibility(View.VISIBLE);
		}
		// Must run before init, which uses menuRg and iv_card; both stay null until injected.
		Handler_Inject.injectFragment(this, rootView);

		init();
		// Shows the badge once for a new message and clears the flag, so a later view creation
		// needs the flag set again.
		if (MessageCurrentConf.isNewMessage) {
			tv_system_msg_count2.setVisibility(View.VISIBLE);
			MessageCurrentConf.isNewMessage = false;
		}
		// Runs after init so that checking a tab reaches onCheckedChanged and places that tab's
		// fragment in the container.
		getData();
		return rootView;
	}

	/**
	 * homeIndex 1 checks hallRb2, 2 checks hallRb3, and 0, a negative value or anything above 2
	 * checks hallRb1; for example, 5 falls to the last else and shows the recommended tab.
	 */
	private void getData() {
		if (homeIndex > 0) {
			if (homeIndex == 0) {
				hallRb1.setChecked(true);
			} else if (1 == homeIndex) {
				hallRb2.setChecked(true);
			} else if (2 == homeIndex) {
				hallRb3.setChecked(true);
			} else {
				hallRb1.setChecked(true);
			}
		} else {
			hallRb1.setChecked(true);
		}
	}

	@Override
	public void onResume() {
		// After a post is sent, the followed tab is selected; checking it goes through
		// onCheckedChanged, which creates followPostFg if needed.
		if (AppConfiguration.isSentPost) {
			if (hallRb2 != null) {
				hallRb2.setChecked(true);
			}
			Log.i("tag", "fragmenet");
			// The flag is reset here only when followPostFg is still null; once that fragment
			// exists, the flag stays true past this method.
			if (null == followPostFg) {
				AppConfiguration.isSentPost = false;
			}
		}
		super.onResume();
	}

	private void init() {
		menuRg.setOnCheckedChangeListener(this);

		// Each click reports check point 48 and opens AddFriendActivity with a fresh Intent.
		iv_findfriend.setOnClickListener(new View.OnClickListener() {
			private Intent intent;

			@Override
			public void onClick(View v) {
				AppConfiguration.checkPoint(48);
				intent = new Intent(mContext, AddFriendActivity.class);
				startActivity(intent);
			}
		});
		// Reports check point 49 before opening SendPostsActivity.
		iv_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfiguration.checkPoint(49);
				startActivity(SendPostsActivity.class);
			}
		});

	}

	/**
	 * Each branch reports a check point (45, 46 or 47), bolds the chosen button and unbolds the
	 * other two, builds its fragment on first use and reuses it afterwards, then swaps it into
	 * fl_social_content. The host activity must be a _BaseActivity, since showBottom is called
	 * through a cast.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_social_menu1:
			AppConfiguration.checkPoint(45);
			hallRb1.getPaint().setFakeBoldText(true);
			hallRb3.getPaint().setFakeBoldText(false);
			hallRb2.getPaint().setFakeBoldText(false);
			if (recommendFg == null) {
				recommendFg = new SocialRecommentFragment();
			}
			if (recommendFg != null) {
				changeFragment(R.id.fl_social_content, recommendFg);
				((_BaseActivity) getActivity()).showBottom();
			}
			break;
		case R.id.rb_social_menu2:
			AppConfiguration.checkPoint(46);
			hallRb2.getPaint().setFakeBoldText(true);
			hallRb1.getPaint().setFakeBoldText(false);
			hallRb3.getPaint().setFakeBoldText(false);
			// 选择的是动态时,标记MessageCurrentConf.isDongTai
			MessageCurrentConf.isDongTai = true;
			if (null == followPostFg) {
				followPostFg = new SocialPostsFragment();
			}
			if (null != followPostFg) {
				// The attention-list endpoint is set again on every selection, before the fragment
				// is shown.
				followPostFg
						.setRequestUrl("/interface/posts/getAttentionPostList",
								null);
				changeFragment(R.id.fl_social_content, followPostFg);
				((_BaseActivity) getActivity()).showBottom();
			}
			break;
		case R.id.rb_social_menu3:
			AppConfiguration.checkPoint(47);
			hallRb3.getPaint().setFakeBoldText(true);
			hallRb2.getPaint().setFakeBoldText(false);
			hallRb1.getPaint().setFakeBoldText(false);
			if (prefectureFragment == null) {
				prefectureFragment = new SocialPrefectureFragment();
			}
			if (null != prefectureFragment) {
				changeFragment(R.id.fl_social_content, prefectureFragment);
				((_BaseActivity) getActivity()).showBottom();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows or hides the badge and guards against calls made before onCreateView; a true value
	 * also calls init2 on followPostFg, which exists only after the followed tab has been opened
	 * once.
	 */
	public void changeGetuiRed(boolean b) {
		if (tv_system_msg_count2 != null) {
			if (b) {
				tv_system_msg_count2.setVisibility(View.VISIBLE);
			} else {
				tv_system_msg_count2.setVisibility(View.GONE);
			}
		}
		if (followPostFg != null) {
			if (b)
				followPostFg.init2();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tag", "pppppppQQQpp");
	}
}
