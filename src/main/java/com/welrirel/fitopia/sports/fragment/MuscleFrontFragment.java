/*
 * Shows the front-view muscle image with tappable buttons laid over it; a tap opens
 * LibraryActionActivity for one muscle. init takes the screen height minus fixed bars as the
 * available height and derives the image width from it at a 1.38 ratio. Each button is positioned
 * by fractions of those values plus a centring offset. Both onCreateView and setData run init,
 * which needs the injected views. A click maps the view id to a muscle name sent in the "muscle"
 * extra.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_System;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.sports.LibraryActionActivity;

public class MuscleFrontFragment extends Fragment{

	@InjectView(R.id.iv_muscle)
	private ImageView iv_muscle;
	@InjectView(R.id.btn_muscle_xfj)
	private Button xdjBtn;
	@InjectView(R.id.btn_muscle_sjj)
	private Button sjjBtn;
	// 股四头肌
	@InjectView(R.id.btn_muscle_gzj)
	private Button gstjBtn;
	@InjectView(R.id.btn_muscle_fzj)
	private Button hetjBtn;
	@InjectView(R.id.btn_muscle_zj)
	private Button fyxjBtn; // 腹外斜肌
	@InjectView(R.id.btn_muscle_fwxj)
	private Button fzjBtn; // 腹直肌
	@InjectView(R.id.btn_muscle_tdj)
	private Button dtnsBtn; // 大腿内收肌
	
	/**
	 * After init these hold the available height and the image width derived from it.
	 */
	public int height;
	public int width;
	private int leftWidth;
	private int btnWidth;
	private int btnHeight;
	
	private int actionHeight ;
	
	private Intent intent;
	
	private int btnWidth2;
	private int btnHeight2;
	
	/**
	 * When true, init takes a further 63dp off the available height.
	 */
	private boolean inListView ;
	
	/**
	 * Used by the system when it restores the fragment; the activity then shows its own.
	 */
	public MuscleFrontFragment(){
	}
	
	public MuscleFrontFragment(boolean inListView){
		this.inListView = inListView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_muscle_front, container, false);
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}
	
	
	private void init(){
		// Example: with a 1920 px screen, dip2px scaling by 3 and a 75 px bar, height = 1920 - 135
		// - 75 - 189 = 1521.
		height =DeviceConf.screenHeight - Handler_System.dip2px(45) - Handler_System.getBarHeight() - Handler_System.dip2px(63);
		if(inListView){
			height -= Handler_System.dip2px(63);
		}
		// 1521 / 1.38 gives 1102.
		width = (int) (height/1.38f);
		
		// The image is capped at screen width minus 18dp: min(1080 - 54, 1102) = 1026. The button
		// fractions still use the uncapped 1102.
		iv_muscle.getLayoutParams().width = Math.min(DeviceConf.screenWidth-Handler_System.dip2px(18), width);
		
		// Offset that centres the image; here it is negative (-38) and clamps to 0.
		leftWidth = (DeviceConf.screenWidth - width - Handler_System.dip2px(18))/2;
		if(leftWidth < 0){
			leftWidth = 0;
		}
		
		// Button width comes from screen width directly, so it does not depend on the order of the
		// width assignment above (1080 px screen gives 194). Height for 1521 is 74.
		btnWidth = (int)(0.18045112781954886*DeviceConf.screenWidth);
		btnHeight = (int)(0.04891304347826087*height);
		
		// Params are cast to RelativeLayout.LayoutParams, so these buttons must be direct children
		// of a RelativeLayout in fg_muscle_front. Left margins are image-width fractions plus
		// leftWidth; top margins are height fractions.
		RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams) xdjBtn.getLayoutParams();    
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.046992481203007516*width)+leftWidth;
		lp.topMargin = (int) (0.10516304347826087*height);
		
		lp = (RelativeLayout.LayoutParams) sjjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.6390977443609023*width)+leftWidth;
		lp.topMargin = (int) (0.1394021739130435*height);
		
		lp = (RelativeLayout.LayoutParams) fzjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.05639097744360902*width)+leftWidth;
		lp.topMargin = (int) (0.25434782608695655*height);
		
		lp = (RelativeLayout.LayoutParams) hetjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.6578947368421053*width)+leftWidth;
		lp.topMargin = (int) (0.22255434782608696*height);
		
		lp = (RelativeLayout.LayoutParams) fyxjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.03759398496240601*width)+leftWidth;
		lp.topMargin = (int) (0.3203804347826087*height);
		
		// Larger box used only for the inner-thigh button below.
		btnWidth2 = (int)(0.25375939849624063*width);
		btnHeight2 = (int)(0.050271739130434784*height);
		
		lp = (RelativeLayout.LayoutParams) dtnsBtn.getLayoutParams();
		lp.width = btnWidth2;
		lp.height  = btnHeight2;
		lp.leftMargin = (int) (0.6616541353383458*width)+leftWidth;
		lp.topMargin = (int) (0.44021739130434784*height);
		
		lp = (RelativeLayout.LayoutParams) gstjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.6616541353383458*width)+leftWidth;
		lp.topMargin = (int) (0.5086956521739131*height);
	}
	
	/**
	 * Listener ids are given as raw resource numbers rather than R.id constants; the switch below
	 * matches R.id constants, and an id no case matches falls to default.
	 */
	@InjectMethod({
		@InjectListener(ids={
		2131166069, 2131166070, 2131166071, 2131166078,
		2131166079, 2131166080, 2131166074, 2131166081,
		2131166082, 2131166077},
		listeners={OnClick.class})
	})
	private void click(View view){
		// Each case builds the same intent and differs only in the muscle name placed in the
		// "muscle" extra.
		switch (view.getId()) {
		case R.id.btn_muscle_xfj: // 胸大肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "胸大肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_sjj: // 三角肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "三角肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_tdj: // 大腿内收肌群
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "大腿内收肌群");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_fzj: // 肱二头肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "肱二头肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_fwxj: // 腹部
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "腹直肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_zj:
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "腹外斜肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_gzj:
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "股四头肌");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Recomputes the layout; call only after onCreateView has injected the views, since init
	 * dereferences them.
	 */
	public void setData(int height){
		actionHeight = height;
		init();
	}
}
