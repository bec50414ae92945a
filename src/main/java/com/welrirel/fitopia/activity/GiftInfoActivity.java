/*
 * Shows a gift passed in through the intent and lets the user redeem it. init reads the "gift"
 * extra and fills the views. The exchange button checks that the recipient name, phone and address
 * are filled in, then posts them with the gift id under request tag 264. dispatcherResponse
 * matches that tag to show the server's reply.
 */
package com.welrirel.fitopia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.GiftBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_gift_info)
public class GiftInfoActivity extends BaseActivity {
	@InjectView(R.id.iv_gift_pic)
	private ImageView giftIv;
	@InjectView(R.id.tv_gift_name)
	private TextView giftNameTv;
	@InjectView(R.id.tv_gift_score)
	private TextView scoreTv;
	@InjectView(R.id.tv_gift_format)
	private TextView formatTv;
	@InjectView(R.id.tv_gift_desc)
	private TextView giftDescTv;
	@InjectView(R.id.tv_gift_people)
	private EditText peopleNameEt;
	@InjectView(R.id.tv_gift_phone)
	private EditText phoneEt;
	@InjectView(R.id.tv_gift_address)
	private EditText addressEt;
	private GiftBean giftBean;

	@InjectInit
	private void init() {
		// The gift may be absent from the intent; initViews then leaves every view as the layout
		// defines it.
		giftBean = (GiftBean) getIntent().getSerializableExtra("gift");
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		if (giftBean != null) {
			this.giftNameTv.setText(giftBean.getName());
			this.scoreTv.setText(giftBean.getScore());
			this.formatTv.setText(giftBean.getFormat());
			this.giftDescTv.setText(giftBean.getDescribe());
			// The image path is appended to b_2.c, and long_default_bg is passed along with the
			// target view.
			ae.a(b_2.c + giftBean.getImg(),
					this.giftIv, getResources().getDrawable(
							R.drawable.long_default_bg));
		}
		
	}

	/**
	 * 点击
	 * 
	 * @param view
	 */
	@InjectMethod(value = { @InjectListener(ids = { R.id.ll_gift_back,
			R.id.btn_gift_exchange }, listeners = OnClick.class) })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_gift_back:
			finish();
			break;
		case R.id.btn_gift_exchange:
			// Fields are checked in the order name, phone, address, so only the first empty one is
			// reported and nothing is sent until all three have text; whitespace-only text counts
			// as filled because isEmpty only checks length.
			if (TextUtils.isEmpty(peopleNameEt.getText())) {
				Toast.makeText(mContext, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phoneEt.getText())) {
				Toast.makeText(mContext, "请输入收货人电话", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(addressEt.getText())) {
				Toast.makeText(mContext, "请输入收货地址", Toast.LENGTH_SHORT).show();
			} else {
				exchangeGift();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 兑换礼物
	 */
	private void exchangeGift() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods", giftBean.getId());
		map.put("name", this.peopleNameEt.getText().toString());
		map.put("mobile", this.phoneEt.getText().toString());
		map.put("address", this.addressEt.getText().toString());
		// Tag 264 is how dispatcherResponse recognises the reply to this request, so changing it
		// here means changing the case there too.
		requestMapNet(264, "/interface/user/buy", map,
				mApp.f());
	}

	/**
	 * 获取网络数据
	 */
	@Override
	protected void dispatcherResponse(int tag, JSONObject responseData, f<String, Object> paseErrorFlag) {
		// The base class receives every response first; this override only adds handling for its
		// own tag.
		super.dispatcherResponse(tag, responseData, paseErrorFlag);
		switch (tag) {
		case 264:
			try {
				StringResultBean result = gson.a(responseData.toString(),
						StringResultBean.class);
				// Only status 0 gives feedback here, showing the data string as the message; other
				// statuses, and an af thrown while reading the reply, show nothing to the user
				// from this method.
				if (result.getStatus() == 0) {
					Toast.makeText(mContext, result.getData(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
}
