/*
 * Shows the back-view muscle image with eight tappable buttons laid over it, each opening
 * LibraryActionActivity for one muscle. init derives an available height from the screen, then an
 * image width from that height. It places every button by fractions of those two values plus a
 * left offset that centres the image. Both onCreateView and setData run init; it needs the
 * injected views, so it cannot run before onCreateView. A click maps the button id to a muscle
 * name and passes it in the "muscle" extra.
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

public class MuscleBackFragment extends Fragment{

	@InjectView(R.id.iv_muscle)
	private ImageView iv_muscle;
	@InjectView(R.id.btn_muscle_xfj)
	private Button xfjBtn;
	@InjectView(R.id.btn_muscle_sjj)
	private Button sjjBtn;
	@InjectView(R.id.btn_muscle_gstj)
	private Button gstjBtn;
	@InjectView(R.id.btn_muscle_bkj)
	private Button bkjBtn;
	@InjectView(R.id.btn_muscle_zjj)
	private Button tzjBtn;
	@InjectView(R.id.btn_muscle_tdj)
	private Button tdjBtn;
	@InjectView(R.id.btn_muscle_getj)
	private Button getjBtn;
	@InjectView(R.id.btn_muscle_pcj)
	private Button xtstBtn;
	
	/**
	 * After init, width holds the image width derived from height, not the screen width it starts
	 * from.
	 */
	public int height;
	public int width;
	private int leftWidth;
	private int btnWidth;
	private int btnHeight;
	
	private int btnWidth2;
	private int btnHeight2;
	
	private Intent intent;
	
	private int actionHeight = 55;
	
	/**
	 * When true, init takes a further 63dp off the available height.
	 */
	private boolean inListView ;
	
	/**
	 * Used by the system when it restores the fragment; the activity then shows its own.
	 */
	public MuscleBackFragment(){
	}
	
	/**
	 * The flag is only read by init, so it must be set here, before the view is created.
	 */
	public MuscleBackFragment(boolean inListView){
		this.inListView = inListView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_muscle_back, container, false);
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}
	
	private void init(){
		width = DeviceConf.screenWidth;
		// Example: with a 1920 px screen, dip2px scaling by 3 and a 75 px bar, height = 1920 - 135
		// - 75 - 189 = 1521 (1332 when inListView).
		height = DeviceConf.screenHeight - Handler_System.dip2px(45) - Handler_System.getBarHeight() - Handler_System.dip2px(63);
		if(inListView){
			height -= Handler_System.dip2px(63);
		}
		
		// Computed from screen width while width still holds it; moving this below the
		// reassignment of width would size buttons from the image width instead (1080 px screen
		// gives 194).
		btnWidth = (int)(0.18045112781954886*width);
		// Scales a 55/1012 proportion to the available height; for height 1521 this is 82 px.
		btnHeight = (int)(55/1012.0*height);
		
		// Image width keeps a 1.38 height-to-width ratio: 1521 / 1.38 gives 1102.
		width = (int) (height/1.38f);
		// The image is capped at the screen width, but the button fractions below still use the
		// uncapped width.
		iv_muscle.getLayoutParams().width = Math.min(DeviceConf.screenWidth, width);
		
		// Centres the image with an 18dp allowance; for a 1080 px screen and width 1102 this is
		// (1080 - 1102 - 54) / 2 = -38, clamped to 0.
		leftWidth = (DeviceConf.screenWidth - width - Handler_System.dip2px(18))/2;
		if(leftWidth < 0){
			leftWidth = 0;
		}
		
		// Every button's params are cast to RelativeLayout.LayoutParams, so the buttons must sit
		// directly in a RelativeLayout in fg_muscle_back. Left margins are a fraction of image
		// width plus leftWidth; top margins are a fraction of height.
		RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams) xfjBtn.getLayoutParams();    
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.6954887218045113 * width)+leftWidth;
		lp.topMargin = (int) (0.05135869565217392 * height);

		lp = (RelativeLayout.LayoutParams) gstjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.05639097744360902 * width)+leftWidth;
		lp.topMargin = (int) (0.13451086956521738 * height);
		
		lp = (RelativeLayout.LayoutParams) bkjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.09398496240601503 * width)+leftWidth;
		lp.topMargin = (int) (0.2519021739130435 * height);
		
		lp = (RelativeLayout.LayoutParams) sjjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.7142857142857143 * width)+leftWidth;
		lp.topMargin = (int) (0.3179347826086957 * height);
		
		lp = (RelativeLayout.LayoutParams) tdjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.7142857142857143 * width)+leftWidth;
		lp.topMargin = (int) (0.391304347826087 * height);
		
		lp = (RelativeLayout.LayoutParams) tzjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.05639097744360902 * width)+leftWidth;
		lp.topMargin = (int) (0.3448369565217391 * height);
		
		lp = (RelativeLayout.LayoutParams) getjBtn.getLayoutParams();
		lp.width = btnWidth;
		lp.height  = btnHeight;
		lp.leftMargin = (int) (0.7142857142857143 * width)+leftWidth;
		lp.topMargin = (int) (0.4891304347826087 * height);
		
		// The last button gets a wider box at the same height as the others.
		btnWidth2 = (int)(0.24436090225563908*width);
		btnHeight2 = (int)(55/1012.0*height);
		
		lp  = (RelativeLayout.LayoutParams) xtstBtn.getLayoutParams();
		lp.width = btnWidth2;
		lp.height = btnHeight2;
		lp.leftMargin = (int) (0.06015037593984962 * width)+leftWidth;
		lp.topMargin = (int) (0.6407608695652174 * height);
	}
	
	/**
	 * 点击事件
	 * @param view
	 */
	@InjectMethod({
		@InjectListener(ids={
		R.id.btn_muscle_xfj,R.id.btn_muscle_sjj,R.id.btn_muscle_gstj,R.id.btn_muscle_bkj,
		R.id.btn_muscle_zjj, R.id.btn_muscle_tdj,R.id.btn_muscle_getj, R.id.btn_muscle_pcj},
		listeners={OnClick.class})
	})
	private void click(View view){
		// Every case builds the same intent and differs only in the muscle name put in the
		// "muscle" extra; unmatched ids do nothing.
		switch (view.getId()) {
		case R.id.btn_muscle_xfj: // 斜方肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "斜方肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_pcj: // 小腿三头肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "小腿三头肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_gstj: // 肱三头肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "肱三头肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_sjj: // 竖脊肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "竖脊肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_zjj: // 臀中肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "臀中肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_tdj: // 臀大肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "臀大肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_getj: // 腘绳肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "腘绳肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_bkj: // 背阔肌
			intent =  new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "背阔肌");
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Recomputes the layout from the current screen values; the view must already be injected,
	 * because init dereferences the button fields.
	 */
	public void setData(int height){
		actionHeight = height;
		init();
	}
}
