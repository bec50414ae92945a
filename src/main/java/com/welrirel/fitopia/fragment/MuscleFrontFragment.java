/*
 * Sizes a front-view muscle picture to fit the height left after fixed vertical allowances, and
 * lays seven buttons over it at fixed fractions of the picture's width and height. Tapping a
 * button opens LibraryActionActivity with that muscle's name. onCreateView inflates the layout and
 * lets Handler_Inject bind the annotated views and the click method; only then does it call init,
 * which reads those views. setData reruns init. The picture keeps a height-to-width ratio of 1.38,
 * and leftWidth centres it horizontally and is added to every button's left margin.
 */
package com.welrirel.fitopia.fragment;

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
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.LibraryActionActivity;

/**
 * 身体部位的前页图
 */
public class MuscleFrontFragment extends Fragment {

	/**
	 * Offset that centres the picture: half of MyApplication.a minus the picture width, clamped so
	 * it is never below zero.
	 */
	private int leftWidth;				//左边距
	private int btnWidth, btnHeight;
	private int btnWidth2, btnHeight2;
	private int actionHeight;
	/**
	 * Picture width and the height available to it; both are public and overwritten each time init
	 * runs.
	 */
	public int width,height;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_muscle_front, container,false);
		// Binding must happen before init, which dereferences the injected views and would throw
		// NullPointerException otherwise.
		Handler_Inject.injectFragment(this, view);
		init();		
		return view;
	}

	/**
	 * 按外层高度，宽度，设置View大小
	 */
	private void init(){
		
		width=MyApplication.a;
		
		// Available height is MyApplication.b less dip2px(45), the getBarHeight value and two
		// dip2px(50) strips.
		height=MyApplication.b
				- Handler_System.dip2px(45) 
				- Handler_System.getBarHeight() 
				- Handler_System.dip2px(50) - Handler_System.dip2px(50);
		
		// Width follows from height at a 1.38 ratio, replacing the value set above. Example:
		// height 1000 gives (int)(1000/1.38f) = 724.
		width=(int) (height/1.38f);
		
		// The picture is never wider than MyApplication.a; with a = 720 and width 724 it gets 720.
		iv_muscle.getLayoutParams().width=Math.min(MyApplication.a, width);
		
		// With a = 720 and width 724 this is -2, so the clamp below sets it to 0 and the picture
		// starts at the left edge.
		leftWidth=(MyApplication.a-width)/2;
		if(leftWidth<0){
			leftWidth=0;
		}
		
		// Button sizes and margins are fractions of width and height, so they scale with the
		// picture; for width 724 and height 1000, btnWidth = (int)130.6 = 130 and btnHeight =
		// (int)48.9 = 48.
		btnWidth=(int) (0.18045112781954886*width);
		btnHeight=(int) (0.04891304347826087 * height);
		
		//胸大肌
		RelativeLayout.LayoutParams xdjParams=(RelativeLayout.LayoutParams) xdjBtn.getLayoutParams();
		xdjParams.width=btnWidth;
		xdjParams.height=btnHeight;
		xdjParams.leftMargin=(int) (0.045112781954887216*width)+leftWidth;
		xdjParams.topMargin=(int) (0.10516304347826087 * height);
		
		//三角肌
		RelativeLayout.LayoutParams sjjParams=(RelativeLayout.LayoutParams) sjjBtn.getLayoutParams();
		sjjParams.width=btnWidth;
		sjjParams.height=btnHeight;
		sjjParams.leftMargin=(int) (0.7293233082706767*width)+leftWidth;
		sjjParams.topMargin=(int) (0.14184782608695654 * height);

		//腹直肌
		RelativeLayout.LayoutParams fzjParams=(RelativeLayout.LayoutParams) fzjBtn.getLayoutParams();
		fzjParams.width=btnWidth;
		fzjParams.height=btnHeight;
		fzjParams.leftMargin=(int) (0.07518796992481203*width)+leftWidth;
		fzjParams.topMargin=(int) (0.25923913043478264 * height);
		
		//胳膊
		RelativeLayout.LayoutParams hetjParams=(RelativeLayout.LayoutParams) hetjBtn.getLayoutParams();
		hetjParams.width=btnWidth;
		hetjParams.height=btnHeight;
		hetjParams.leftMargin=(int) (0.7293233082706767*width)+leftWidth;
		hetjParams.topMargin=(int) (0.225 * height);
		
		//腹外斜肌
		RelativeLayout.LayoutParams fyxjParams=(RelativeLayout.LayoutParams) fyxjBtn.getLayoutParams();
		fyxjParams.width=btnWidth;
		fyxjParams.height=btnHeight;
		fyxjParams.leftMargin=(int) (0.0037593984962406013*width)+leftWidth;
		fyxjParams.topMargin=(int) (0.33016304347826086 * height);
		
		// The wider size is used only by the thigh button; for width 724 and height 1000 it gives
		// (int)187.8 = 187 by (int)54.3 = 54.
		btnWidth2=(int) (0.2593984962406015*width);
		btnHeight2=(int) (0.05434782608695652 * height);
		
		//大腿
		RelativeLayout.LayoutParams dtnsParams=(RelativeLayout.LayoutParams) dtnsBtn.getLayoutParams();
		dtnsParams.width=btnWidth2;
		dtnsParams.height=btnHeight2;
		dtnsParams.leftMargin=(int) (0.7293233082706767*width)+leftWidth;
		dtnsParams.topMargin=(int) (0.45978260869565224 * height);

		//股四头肌
		RelativeLayout.LayoutParams gstjParams=(RelativeLayout.LayoutParams) gstjBtn.getLayoutParams();
		gstjParams.width=btnWidth;
		gstjParams.height=btnHeight;
		gstjParams.leftMargin=(int) (0.7443609022556391*width)+leftWidth;
		gstjParams.topMargin=(int) (0.5258152173913043 * height);
	}
	
	@InjectView(R.id.iv_muscle) 
	private ImageView iv_muscle; 
	@InjectView(R.id.btn_muscle_xfj)			//胸大肌
	private Button xdjBtn;
	@InjectView(R.id.btn_muscle_sjj)			//三角肌
	private Button sjjBtn;
	@InjectView(R.id.btn_muscle_fwxj)			//腹直肌
	private Button fzjBtn;
	@InjectView(R.id.btn_muscle_zj)				//腹外斜肌
	private Button fyxjBtn;
	@InjectView(R.id.btn_muscle_tdj)			//大腿
	private Button dtnsBtn;
	@InjectView(R.id.btn_muscle_fzj)			//胳膊
	private Button hetjBtn;
	@InjectView(R.id.btn_muscle_gzj)			//股四头肌
	private Button gstjBtn;
	
	/**
	 * Reused by every click; each case replaces it before launching.
	 */
	private Intent intent;
	/**
	 * One handler is registered for ten ids. The switch picks the name sent under the "muscle"
	 * extra from the clicked view's id, and ids with no case fall to default and start nothing.
	 */
	@InjectMethod(@InjectListener(ids = { 
			R.id.btn_muscle_xfj, R.id.btn_muscle_sjj, R.id.btn_muscle_tdj, 
			R.id.btn_muscle_fzj, R.id.btn_muscle_fwxj, R.id.btn_muscle_zj,
			R.id.btn_muscle_gzj, R.id.btn_muscle_hjz, R.id.btn_muscle_dtn, 
			R.id.btn_muscle_jz }, listeners = { OnClick.class }))
	private void click(View v){
		switch (v.getId()) {
		case R.id.btn_muscle_xfj:	//胸大肌
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "胸大肌");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_muscle_sjj:	//三角肌
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "三角肌");
			getActivity().startActivity(intent);
			break;
			
		case R.id.btn_muscle_tdj:	//大腿
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "大腿内收肌群");
			getActivity().startActivity(intent);
			break;	
			
		case R.id.btn_muscle_fzj:	//肱二头肌
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "肱二头肌");
			getActivity().startActivity(intent);
			break;
			
		case R.id.btn_muscle_fwxj:	//腹直肌
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "腹直肌");
			getActivity().startActivity(intent);
			break;	
			
		case R.id.btn_muscle_zj:	//腹外斜肌
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "腹外斜肌");
			getActivity().startActivity(intent);
			break;	
			
		case R.id.btn_muscle_gzj:	//股四头肌
			intent=new Intent(getActivity(), LibraryActionActivity.class);
			intent.putExtra("muscle", "股四头肌");
			getActivity().startActivity(intent);
			break;	

		default:
			break;
		}
		
	}

	/**
	 * Stores the value in actionHeight and reruns init, which recomputes every button size and
	 * margin from the MyApplication values.
	 */
	public void setData(int height) {
		this.actionHeight=height;
		init();
	}
}
