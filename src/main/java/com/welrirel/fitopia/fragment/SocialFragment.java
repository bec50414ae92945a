/*
 * Switches the social area between a recommended-posts tab and two post-list tabs with a
 * RadioGroup, placing the chosen fragment in fl_social_content. Each fragment is created the first
 * time its tab is picked and reused later. The hall tab is checked during setup, so it is the
 * first one shown.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity._BaseActivity;

/**
 * 迷圈
 */
public class SocialFragment extends _BaseFragment implements RadioGroup.OnCheckedChangeListener{
	
	@InjectView(R.id.rg_social_menu)
	private RadioGroup menuRg;//迷圈菜单
	
	@InjectView(R.id.rb_social_menu3)
	private RadioButton hallRb;//欢乐大厅
	
	private Fragment recommendFg;//推荐的社区帖子
	private SocialPostsFragment followPostFg;//用户关注的帖子
	private SocialPostsFragment socialPostFg;//社区欢乐大厅的帖子

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_social, container, false);
		Handler_Inject.injectFragment(this, view);
		
		init();
		
		return view;
	}

	private void init(){
		// The listener must be attached before setChecked(true) so the hall tab's fragment is
		// shown straight away.
		menuRg.setOnCheckedChangeListener(this);
		hallRb.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_social_menu1://推荐
			if(recommendFg == null)
				recommendFg = new SocialRecommentFragment();
			if(recommendFg != null){
				changeFragment(R.id.fl_social_content, recommendFg);
				((_BaseActivity)getActivity()).showBottom();
			}
			break;
		case R.id.rb_social_menu2://关注
			if(followPostFg == null)
				followPostFg = new SocialPostsFragment();
			if(followPostFg != null){
				// The URL is set again every time the tab is picked, before the fragment is handed
				// to changeFragment.
				followPostFg.setRequestUrl("/interface/discuss/followList",null);
				changeFragment(R.id.fl_social_content, followPostFg);
				((_BaseActivity)getActivity()).showBottom();
			}
			break;
		case R.id.rb_social_menu3://欢乐大厅
			if(socialPostFg == null)
				socialPostFg = new SocialPostsFragment();
			if(socialPostFg != null){
				// Both post tabs use SocialPostsFragment and differ only in the request URL they
				// are given.
				socialPostFg.setRequestUrl("/interface/discuss/listDiscuss",null);
				changeFragment(R.id.fl_social_content, socialPostFg);
				((_BaseActivity)getActivity()).showBottom();
			}
			break;
		default:
			break;
		}
		
	}
}
