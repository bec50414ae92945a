/*
 * Shows one unpaid custom-plan order and lets the user close it or go on to pay. initData reads
 * planOrderID and masterID from the launching intent and asks CoachManagerImpl for the plan
 * evaluation, with this activity as the callback. Replies come back through dispatcherResponse,
 * keyed by action code: 2001 fills the screen through refreshData, which also wires the close and
 * pay buttons, and 2005 answers a close request. planOrderID is shared between initData and the
 * button handlers, and the buttons are wired only after a successful 2001 reply.
 */
package com.welrirel.fitopia.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.CoachManagerImpl;
import com.welrirel.fitopia.coach.bean.CustomPlanEvaluateBean;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.Map;

/**
 * 订单待支付
 */
public class OrderReadyToPayActivity extends DXGBaseActivity {

	private RelativeLayout rl_top_half;
	/**
	 * planOrderID is set in initData and reused by the close and pay handlers; total_fee is set
	 * from the plan fee in refreshData.
	 */
	private String planOrderID,total_fee;
	/**
	 * Request code that onActivityResult must see, together with RESULT_OK, before it finishes
	 * this screen.
	 */
	private static final int PAY_CODE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.ac_custom_order_ready_to_pay);
	    findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    // Runs after setContentView, so the views that refreshData looks up exist when the reply
	    // arrives.
	    initData();
	    
	}

	private void initData() {
		
		Intent intent =getIntent();
		planOrderID=intent.getStringExtra("planOrderID");
		String masterID=intent.getStringExtra("masterID");
		// If either extra is missing or empty, no request is sent. The screen then keeps its
		// layout defaults, and only the close icon works.
		if (TextUtils.isEmpty(planOrderID)|| TextUtils.isEmpty(masterID)) {
			return;
		}
		CoachManagerImpl cmi=(CoachManagerImpl) CoachManagerImpl.getInstance();
		// The manager reports back through dispatcherResponse on this activity, under action key
		// 2001.
		cmi.getCustomPlanEvaluate(masterID, planOrderID, this);
		
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		// 2001 carries the evaluation requested in initData. Status 0 means success and fills the
		// screen; any other status shows the server message as a toast.
		case 2001:
			try {
				CustomPlanEvaluateBean cpeBean=(CustomPlanEvaluateBean) respModel;
				if (cpeBean!=null && cpeBean.getStatus()==0) {
					CustomPlanEvaluateBean.CustomPlanEvaluate data=cpeBean.getData();
					refreshData(data);
				}else{
					showToast(cpeBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 2005 is the reply to closeOrder from the confirm dialog. On status 0 a toast confirms
		// the close and the screen finishes.
		case 2005:
			try {
				BaseBean bean=(BaseBean) respModel;
				if (bean !=null && bean.getStatus()==0) {
					showToast("订单关闭成功");
					finish();
				}else{
					showToast(bean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}

	private void refreshData(CustomPlanEvaluateBean.CustomPlanEvaluate data) {
		// total_fee keeps the raw fee string, while the label adds the yuan unit, so a fee of
		// "199" shows as "199元".
		total_fee=data.getPlanFee();
		TextView tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(data.getNick());
		
		ImageView iv_icon=(ImageView) findViewById(R.id.iv_icon);
		Utility.loadImage(data.getIcon(), iv_icon,null);
		
		TextView tv_number=(TextView) findViewById(R.id.tv_number);
		tv_number.setText(data.getPlanDays());
		
		TextView tv_duration=(TextView) findViewById(R.id.tv_duration);
		tv_duration.setText("依视频时长而定");
		
		TextView tv_fees=(TextView) findViewById(R.id.tv_fees);
		tv_fees.setText(data.getPlanFee()+"元");
		
		TextView tv_close=(TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the dialog's OK button sends the close request; cancel just dismisses the
				// dialog.
				UiUtils.showDialog(OrderReadyToPayActivity.this, "确定要关闭订单吗？", true, new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							UiUtils.dismissDialog();
							CoachManagerImpl cmi=(CoachManagerImpl) CoachManagerImpl.getInstance();
							// The result comes back as action 2005 in dispatcherResponse.
							cmi.closeOrder(planOrderID, OrderReadyToPayActivity.this);
							break;
						case R.id.btn_dialog_cancel:
							UiUtils.dismissDialog();
							break;
						default:
							break;
						}
						
					}
				});
				
			}
		});
		
		View tv_pay=findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay opens SurveyAndOrderActivity with the order id and index 3. This screen then
				// finishes at once instead of waiting for a result.
				Intent intent=new Intent(mContext, SurveyAndOrderActivity.class);
				intent.putExtra("orderId", planOrderID);
				intent.putExtra("index", 3);
				startActivity(intent);
				finish();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both conditions must hold, so a cancelled result or a different request code leaves the
		// screen open.
		if (requestCode==PAY_CODE && resultCode==RESULT_OK) {
			finish();
		}
	}
	
}
