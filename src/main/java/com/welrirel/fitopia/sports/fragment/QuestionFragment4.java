/*
 * Final order and payment step. It shows the order total, gathers invoice title, phone, remark,
 * invite code, SMS verification code and delivery address, and submits them for prepayment. If an
 * order id is known when the view is built, getPayInfo() requests the order. The reply, under
 * action key 2010, pre-fills the fields and coach details, then uses handler message 1 to reveal
 * the coach panel 500 ms later. The code button starts a countdown driven by handler message 2. A
 * successful prepay reply (2007) starts PayActivity through the host activity with request code
 * PAY_CODE_OK.
 */
package com.welrirel.fitopia.sports.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.DisclaimerActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.pay.PayActivity;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.sports.bean.OrderBean;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.ToastMaster;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QuestionFragment4 extends DXGBaseFragment {
	/**
	 * Set in onCreate. Only getVeriPhoneCode uses it, passing it to the manager where the other
	 * requests here pass this fragment.
	 */
	private SurveyAndOrderActivity activity;
	private static final int PAY_CODE_OK = 0;
	private View view;
	private EditText et_invoce_title, et_phone,et_beizhu, et_code,et_veri,et_address;
	private CheckBox cb_agree;
	private TextView tv_total_fee;
	private Button tv_getveri, btn;
	/**
	 * Filled by either one-argument constructor. The no-argument constructor leaves it null, so
	 * onCreateView skips getPayInfo().
	 */
	private String orderId;
	private OrderBean.Order order;
	private LinearLayout ll_coach;
	private ImageView iv_waiting, iv_head;
	private TextView tv_name, tv_desc;
	/**
	 * The order must be non-null, because its id is read at once to set orderId.
	 */
	public QuestionFragment4(OrderBean.Order order) {
		super();
		this.order = order;
		this.orderId = order.getOrderid();
	}
	public QuestionFragment4(String orderId) {
		super();
		this.orderId = orderId;
	}
	public QuestionFragment4() {
		super();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (SurveyAndOrderActivity)getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ac_question4_layout, null);
		initView();
		if(!TextUtils.isEmpty(orderId)){
			getPayInfo();
		}
		return view;
	}

	/**
	 * Seconds left on the verification countdown. Message 2 shows it and counts it down, and it is
	 * set back to 59 when it reaches 0.
	 */
	private int count = 59;

	// 1: 显示教练信息; 2: 验证码倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (count <= 0) {
					tv_getveri.setText("重新获取");
					tv_getveri.setEnabled(true);
					count = 59;
				} else {
					tv_getveri.setText("重新获取(" + count + ")");
					count--;
					sendEmptyMessageDelayed(2, 1000);
				}
				break;
			case 1:
				iv_waiting.setVisibility(View.GONE);
				ll_coach.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	private void initView() {
		et_invoce_title = (EditText) view.findViewById(R.id.et_invoce_title);
		cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_beizhu = (EditText) view.findViewById(R.id.et_beizhu);
		tv_total_fee = (TextView) view.findViewById(R.id.tv_total_fee);
		tv_getveri = (Button) view.findViewById(R.id.tv_getveri);
		tv_getveri.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String mobile = et_phone.getText().toString();
				// The phone is checked only for being empty and for a length of exactly 11
				// characters. The characters themselves are not checked.
				if(TextUtils.isEmpty(mobile)){
					ToastMaster.showToast(mContext,"电话号码不能为空");
				}else if(mobile.length()!=11){
					ToastMaster.showToast(mContext,"电话号码格式不对");
				}else {
					tv_getveri.setText("重新获取(60)");
					tv_getveri.setEnabled(false);
					// The first countdown tick is queued before the code request goes out. The
					// countdown runs even if that request fails.
					handler.sendEmptyMessageDelayed(2,1000);
					getVeriPhoneCode();
				}
			}
		});
		et_code = (EditText) view.findViewById(R.id.et_code);
		et_veri  =  (EditText) view.findViewById(R.id.et_veri);
		et_address =  (EditText) view.findViewById(R.id.et_address);
		
		ll_coach = (LinearLayout) view.findViewById(R.id.ll_coach);
		// INVISIBLE keeps the panel's layout space until message 1 shows it.
		ll_coach.setVisibility(View.INVISIBLE);
		iv_waiting = (ImageView) view.findViewById(R.id.iv_waiting);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);

		// With an order object, the total is shown straight away. With only an id, it appears when
		// the 2010 reply arrives.
		if(order!=null){
			tv_total_fee.setText(order.getTotal_fee());
		}
		view.findViewById(R.id.rl_custom).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it =new Intent();
				it.putExtra("friendId", "202389");
				it.putExtra("friendNick", "动享国客服");
				it.setClass(getActivity(), ChatActivity.class);
				startActivity(it);
			}
		});
		btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: agreement box, phone, invite code, verification code,
				// address. The first failure shows a toast and returns, so prepay runs only when
				// all of them pass.
				if (!cb_agree.isChecked()) {
					ToastMaster.showToast(mContext, "请先认同动享国健身计划的责任条款");
				} else {
					String invoceTitle = et_invoce_title.getText().toString();
					String mark = et_beizhu.getText().toString();
					String inviteCode = et_code.getText().toString();
					String mobileNO = et_phone.getText().toString();
					if(TextUtils.isEmpty(mobileNO)){
						ToastMaster.showToast(mContext,"电话号码不能为空");
						return;
					}else if(mobileNO.length()!=11){
						ToastMaster.showToast(mContext,"电话号码格式不对");
						return;
					}
					// The invite code is optional. An empty code passes, but a non-empty one must
					// be exactly 6 characters, so "12345" is rejected.
					if(inviteCode.length()>0&&inviteCode.length()!=6){
						ToastMaster.showToast(mContext,"邀请码格式不正确");
						return;
					}
					// The verification code is trimmed before its length check, and exactly 4
					// characters are required. The phone number is not trimmed.
					String veriCode = et_veri.getText().toString().trim();
					if(veriCode.length()!=4){
						ToastMaster.showToast(mContext,"手机验证码不正确");
						return;
					}
					String address = et_address.getText().toString().trim();
					if(TextUtils.isEmpty(address)){
						ToastMaster.showToast(mContext,"收货地址不能为空");
						return;
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("invoceTitle", invoceTitle);
					map.put("mobile", mobileNO);
					map.put("mark", mark);
					map.put("address", address);
					map.put("inviteCode", inviteCode);
					map.put("veriCode", veriCode);
					// When an order object was passed in, its id is used; otherwise the id from
					// the String constructor is.
					if(order!=null){
						map.put("orderid",order.getOrderid());
					}else{
						map.put("orderid",orderId);
					}
					// Always sent as "1", even when the invoice title is empty.
					map.put("needInvoce", "1");
					prepay(map);
				}
			}
		});
		view.findViewById(R.id.tv_rules).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), DisclaimerActivity.class);
				it.putExtra("url", Urls.H5_URL+"home/about/disclaimer");
				startActivity(it);
			}
		});

	}
	public void prepay(Map<String, String>map){
		SportsManagerImpl impl = SportsManagerImpl.getSportsManager();
		impl.prepay(this,map);
	}
	
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 2007:
			// This local variable shadows the order field. It holds the prepay reply, not the
			// order the fragment was built with.
			OrderBean  order  = (OrderBean) respModel;
			if(order!=null&&order.getData()!=null&&order.getStatus()==0){
				Intent intent = new Intent(getActivity(), PayActivity.class);
				intent.putExtra("total_fee",order.getData().getTotal_fee());
				intent.putExtra("orderId",order.getData().getOrderid());
				// The activity is started through the host activity, so the result is delivered to
				// that activity's onActivityResult.
				getActivity().startActivityForResult(intent, PAY_CODE_OK);

			}else{
				ToastMaster.showToast(mContext,order.getMsg());
			}
			break;
		case 2010:
			OrderBean orBean = (OrderBean) respModel;
			if(orBean!=null&&orBean.getData()!=null&&orBean.getStatus()==0){
				// Remark, invoice title and phone are overwritten only when the reply has a
				// non-empty value, so text the user typed is kept otherwise. The total and the
				// coach details are always overwritten.
				if(!TextUtils.isEmpty(orBean.getData().getMark())){
					et_beizhu.setText(orBean.getData().getMark());
				}
				if(!TextUtils.isEmpty(orBean.getData().getInvoceTitle())){
					et_invoce_title.setText(orBean.getData().getInvoceTitle());
				}
				if(!TextUtils.isEmpty(orBean.getData().getMobile())){
					et_phone.setText(orBean.getData().getMobile());	
				}
				tv_total_fee.setText(orBean.getData().getTotal_fee());
				tv_name.setText(orBean.getData().getCoachName());
				tv_desc.setText(orBean.getData().getCoachDesc());
				ImageViewUtil.display(iv_head, orBean.getData().getCoachIcon(), null);
        	// The coach panel becomes visible through message 1 about 500 ms after the data is
        	// filled in.
        	handler.sendEmptyMessageDelayed(1,500);
			}
			break;
		default:
			break;
		}
	}
	
	public void getPayString(Map<String,String>map) {
		SportsManagerImpl impl = SportsManagerImpl.getSportsManager();
		impl.getPayString(this,map);
	}
	/**
	 * 获取验证码
	 */
	public void getVeriPhoneCode(){
		HashMap<String, String>map = new HashMap<String, String>();
		map.put("mobile",et_phone.getText().toString());
		SportsManagerImpl impl = SportsManagerImpl.getSportsManager();
		// The host activity, rather than this fragment, is passed as the first argument.
		impl.getVeriPhoneCode(activity, map);
	}
	/**
	 * 获取订单信息
	 */
	public void  getPayInfo(){
		SportsManagerImpl impl = SportsManagerImpl.getSportsManager();
		HashMap<String, String> map = new HashMap<String, String>();
		// orderId comes from the constructor. onCreateView calls this only when that id is
		// non-empty.
		map.put("orderid", orderId);
		impl.getPayOrderInfo(this,map);
	}

}
