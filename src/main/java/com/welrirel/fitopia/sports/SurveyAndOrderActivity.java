/*
 * Walks the user through a four-step questionnaire. Each step is a radio button that swaps a
 * question fragment into the content area when it becomes checked. Answers passed to putParm go
 * into a static map that onCreate clears, so answers from an earlier visit are dropped. getOrder
 * sends that map, and an action 2006 reply stores the returned order and moves on to step four.
 * The starting step comes from the "index" extra, and an "orderId" extra makes step four use that
 * id instead of the returned order.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.sports.bean.OrderBean;
import com.welrirel.fitopia.sports.fragment.QuestionFragment;
import com.welrirel.fitopia.sports.fragment.QuestionFragment2;
import com.welrirel.fitopia.sports.fragment.QuestionFragment3;
import com.welrirel.fitopia.sports.fragment.QuestionFragment4;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 问卷调查和确认订单 
 *
 */
public class SurveyAndOrderActivity extends DXGBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private int index;
	private String orderId;
	private OrderBean.Order order;
	private QuestionFragment questionFragment;
	private QuestionFragment2 qustionFragment2;
	private QuestionFragment3 qustionFragment3;
	private QuestionFragment4 qustionFragment4;
	private RelativeLayout rl_content;	//内容
 	public String coachId;
	RadioButton rb_1,rb_2,rb_3,rb_4;
	public static final int PAY_OK_CODE=0;
	public static final int PAY_ERR_CODE=1;
	/**
	 * The map is static, so it outlives this instance and is shared by every instance of the
	 * activity; the clear in onCreate is what resets it.
	 */
	private static Map<String, String> map=new HashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_survey_and_order);
		map.clear();
		rb_1=(RadioButton) findViewById(R.id.rb_1);
		rb_2=(RadioButton) findViewById(R.id.rb_2);
		rb_3=(RadioButton) findViewById(R.id.rb_3);
		rb_4=(RadioButton) findViewById(R.id.rb_4);
		rb_1.setOnCheckedChangeListener(this);
		rb_2.setOnCheckedChangeListener(this);
		rb_3.setOnCheckedChangeListener(this);
		rb_4.setOnCheckedChangeListener(this);
		// index 0 to 3 checks rb_1 to rb_4, and checking a button is what shows its fragment; any
		// other value checks none of them here.
		index=getIntent().getIntExtra("index", 0);
		orderId = getIntent().getStringExtra("orderId");
		switch (index) {
		case 0:
			rb_1.setChecked(true);
			break;
		case 1:
			rb_2.setChecked(true);
			break;
		case 2:
			rb_3.setChecked(true);
			break;
		case 3:
			rb_4.setChecked(true);
			break;
		}
		rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// coachId is stored only when it is non-empty, so the request map never carries an empty
		// coachId.
		coachId = getIntent().getStringExtra("coachId");
		if (!TextUtils.isEmpty(coachId)) {
			map.put("coachId", coachId);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_1:
			if (isChecked) {
				changeFragment(R.id.rl_content, new QuestionFragment());
			}
			break;
		case R.id.rb_2:
			// The buttons and fragments cross over here: the second button shows QuestionFragment3
			// and the third shows QuestionFragment2.
			if (isChecked) {
				changeFragment(R.id.rl_content, new QuestionFragment3());
			}
			break;
		case R.id.rb_3:
			if (isChecked) {
				changeFragment(R.id.rl_content, new QuestionFragment2());
			}
			break;
		case R.id.rb_4:
			if (isChecked) {
				// Without an orderId, the fragment gets the order set by the 2006 reply; that
				// field is still unset if step four was opened straight from the "index" extra.
				if(TextUtils.isEmpty(orderId)) {
					changeFragment(R.id.rl_content, new QuestionFragment4(order));
					
				}else {
					changeFragment(R.id.rl_content, new QuestionFragment4(orderId));
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Steps are numbered from 1 here, so next(2) checks rb_2. Any value other than 2, 3 or 4 does
	 * nothing, and the checked change is what swaps the fragment.
	 */
	public void next(int index) {
		switch (index) {
		case 2:
			rb_2.setChecked(true);
			break;
		case 3:
			rb_3.setChecked(true);
			break;
		case 4:
			rb_4.setChecked(true);
			break;
		}
		
	}
	
	/**
	 * 
	 * @param key类型   value值
	 */
	public void putParm(String key,String value){
		map.put(key, value);
	}
	
	/**
	 * Sends everything putParm has collected so far; the 2006 case below reads its reply as an
	 * OrderBean.
	 */
	public void getOrder() {
		SportsManagerImpl impl = SportsManagerImpl.getSportsManager();
		impl.getOrder(this, map);
	}
	
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String,Object> takeObj) {
		// The base handling runs first, for every action, before the order case is checked.
		super.dispatcherResponse(actionKey, respModel,takeObj);
		switch (actionKey) {
		case 2006:
			OrderBean orderBean = (OrderBean) respModel;
			// Only a non-null body with data and status 0 moves to step four; otherwise the
			// response message is shown and the current step stays.
			if(orderBean != null && orderBean.getData() != null
					 && orderBean.getStatus() == 0) {
				order = orderBean.getData();
				next(4);
			} else {
				ToastMaster.showToast(mContext, orderBean.getMsg());
			}
			break;
		}
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes only when a child started with request code PAY_OK_CODE (0) returns RESULT_OK.
		if(requestCode == PAY_OK_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		// Back does not call super, so the screen closes only after the user confirms in a dialog
		// that warns entered answers will be lost.
		UiUtils.showDialog(this, "退出后已填信息无法保存", true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.btn_dialog_ok:
					UiUtils.dismissDialog();
					finish();
					break;
				case R.id.btn_dialog_cancel:
					UiUtils.dismissDialog();
					break;
				}
			}
		});
	}
}
