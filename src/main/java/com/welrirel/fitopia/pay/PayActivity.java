/*
 * Shows the order total passed in as total_fee. The pay button requests a pay string for orderId
 * through SportsManagerImpl. The reply arrives in dispatcherResponse, where key 2008 carries a
 * PayInfoBean. With status 0, its data goes to the static payService, whose answer sets both the
 * result text and the activity result.
 */
package com.welrirel.fitopia.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.sports.bean.PayInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页：显示订单金额，向服务器取支付串，交给支付服务并显示支付结果。
 * 只有支付成功才返回RESULT_OK（调用方据此关闭问卷/订单页）。
 */
@InjectLayer(R.layout.pay_layout)
public class PayActivity extends DXGBaseActivity {

	@InjectAll
	Views ui;

	private String totalFee;
	private String orderId;

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_pay;
		TextView tv_total_fee;
		TextView tv_pay_result;
	}

	@InjectInit
	private void init() {
		totalFee = getIntent().getStringExtra("total_fee");
		orderId = getIntent().getStringExtra("orderId");
		ui.tv_total_fee.setText(TextUtils.isEmpty(totalFee) ? "" : totalFee);
		// The result is set to cancel first, so leaving by either back control reports cancel
		// unless a payment later succeeds.
		setResult(RESULT_CANCELED);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_pay:
			getPayString();
			break;
		default:
			break;
		}
	}

	/**
	 * 取支付串
	 */
	private void getPayString() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		SportsManagerImpl.getSportsManager().getPayString(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		// The base class handles every response first, and this override only adds handling for
		// key 2008.
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 2008:
			PayInfoBean payInfo = (PayInfoBean) respModel;
			// A null bean is ignored. A non-zero status shows the server message and leaves the
			// current result unchanged.
			if (payInfo != null && payInfo.getStatus() == 0) {
				boolean paid = payService.pay(payInfo.getData());
				if (paid) {
					ui.tv_pay_result.setText("支付成功");
					// RESULT_OK is set only here, and a later attempt that does not pay sets the
					// result back to cancel.
					setResult(RESULT_OK);
				} else {
					ui.tv_pay_result.setText("未支付：支付没有完成");
					setResult(RESULT_CANCELED);
				}
			} else if (payInfo != null) {
				showToast(payInfo.getMsg());
			}
			break;
		default:
			break;
		}
	}

	/** 支付服务：拿支付串付款，返回是否已付款 */
	public interface PayService {
		/**
		 * The return value decides both the text shown and the activity result, and true means
		 * paid.
		 */
		boolean pay(String payString);
	}

	/**
	 * Stand-in for the payment service, which no registry serves: it takes no payment and always
	 * answers "unpaid".
	 */
	public static PayService payService = new PayService() {
		@Override
		public boolean pay(String payString) {
			return false;
		}
	};

}
