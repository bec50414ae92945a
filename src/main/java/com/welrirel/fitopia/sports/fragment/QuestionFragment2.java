/*
 * Collects two survey answers, an intensity and a scene, each picked from its own dialog and kept
 * in a field. The next button checks that both are set, then writes them into the host
 * SurveyAndOrderActivity under "buidType" and "buidBg", adds a fixed cycle time, and calls
 * getOrder() on it. Each dialog is created on its first tap and reused after that.
 */
package com.welrirel.fitopia.sports.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.widget.SelectAddrDialog;
import com.welrirel.fitopia.widget.SelectStrengthDialog;
import com.welrirel.fitopia.widget.SelectStrengthDialog.OnSelectListener;

public class QuestionFragment2 extends _BaseFragment{
	private View view;
	private TextView tv_type,tv_addr;
	private SelectStrengthDialog strengDialog;
	private SelectAddrDialog addrDialog;
	/**
	 * Both stay null until their dialog reports a choice. TextUtils.isEmpty treats null and "" the
	 * same, so the next button rejects either one.
	 */
	private String type,addr;
	private Button btn_next;;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ac_question2_layout, null);
		initView();
		return view;
	}
	private void initView() {
		tv_addr = (TextView)view.findViewById(R.id.tv_addr);
		tv_type =(TextView) view.findViewById(R.id.tv_type);
		tv_type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Created lazily and kept, so later taps show the same dialog, and its listener
				// keeps writing into tv_type and type.
				if(strengDialog==null){
					strengDialog = new SelectStrengthDialog(getActivity(), new OnSelectListener() {
						
						@Override
						public void onSelect(int index, String str) {
							tv_type.setText(str);
							type = str;
						}
					});
				}
				strengDialog.show();
			}
		});
		tv_addr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same lazy pattern as the intensity dialog. Its listener sets the visible label
				// and the addr field together, so the two always match.
				if(addrDialog==null){
					addrDialog = new SelectAddrDialog(getActivity(), new com.welrirel.fitopia.widget.SelectAddrDialog.OnSelectListener2() {
						@Override
						public void onSelect(int index, String str) {
							tv_addr.setText(str);
							addr = str;
						}
					});
				}
				addrDialog.show();
			}
		});
		btn_next =(Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intensity is checked before the scene, so when both are missing only the
				// intensity message appears. The values reach the activity only when both checks
				// pass.
				if(TextUtils.isEmpty(type)){
					ToastMaster.showToast(mContext, "请选择强度");
				}else if(TextUtils.isEmpty(addr)){
					ToastMaster.showToast(mContext, "请选择场景");
				}else{
			     ((SurveyAndOrderActivity)getActivity()).putParm("buidType", type);
			     ((SurveyAndOrderActivity)getActivity()).putParm("buidBg",addr);
			     ((SurveyAndOrderActivity)getActivity()).putParm("cycleTime","2周");
			     ((SurveyAndOrderActivity)getActivity()).getOrder();
				}
			}
		});
	}

}
