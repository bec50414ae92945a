/*
 * Lets a registering user pick height and weight on two numeric wheels and submits both values in
 * one request. init builds the wheels and places them into the injected containers. The next
 * button reads the wheel positions into the height and weight fields and sends them through the
 * user manager. dispatcherResponse then reads those same fields back, so they must be set before
 * the reply is handled.
 */
package com.welrirel.fitopia.user;

import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.widget.AddressWheelView;
import com.welrirel.fitopia.widget.NumericWheelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration step four: collects height and weight, sends them to the server, and goes on to
 * CompleteInfoActivity when the server reports status 0.
 */
@InjectLayer(R.layout.ac_register_four)
public class RegisterFourActivity extends DXGBaseActivity {
	@InjectView(R.id.ll_height_choose)
	private LinearLayout ll_height_choose;

	@InjectView(R.id.ll_weight_choose)
	private LinearLayout ll_weight_choose;

	/**
	 * The wheels report an index, not a value: the value is always the matching MIN constant plus
	 * the current index.
	 */
	private AddressWheelView wheelHeight, wheelWeight;
	/**
	 * Captured when the request is built and reused in dispatcherResponse, so the local user gets
	 * exactly what was sent, even if a wheel moves while the request is pending.
	 */
	private String height, weight;

	UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);

	@InjectInit
	public void init() {
		// add activityTaskManager
		activityTaskManager.putActivity(RegisterFourActivity.class.getSimpleName(), this);
		wheelHeight = new AddressWheelView(mContext);
		wheelHeight.setVisibleItems(3);
		wheelHeight.setCyclic(false);
		wheelHeight.setAdapter(new NumericWheelAdapter(LoginCurrentConf.MIN_HEIGHT, LoginCurrentConf.MAX_HEIGHT));
		// Converts the default value to an index by subtracting the minimum; for example, a
		// minimum of 100 and a default of 170 start the wheel at index 70.
		wheelHeight.setCurrentItem(LoginCurrentConf.DEFAULT_HEIGHT - LoginCurrentConf.MIN_HEIGHT);
		wheelWeight = new AddressWheelView(mContext);
		wheelWeight.setVisibleItems(3);
		wheelWeight.setCyclic(false);
		wheelWeight.setAdapter(new NumericWheelAdapter(LoginCurrentConf.MIN_WEIGHT, LoginCurrentConf.MAX_WEIGHT));
		wheelWeight.setCurrentItem(LoginCurrentConf.DEFAULT_WEIGHT - LoginCurrentConf.MIN_WEIGHT);
		// Clearing the container first leaves only the new wheel in it, even if init runs more
		// than once.
		ll_height_choose.removeAllViews();
		ll_height_choose.addView(wheelHeight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_weight_choose.removeAllViews();
		ll_weight_choose.addView(wheelWeight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void updateUserInfo() {
		// Reverses the offset used in init: index 70 with a minimum of 100 gives "170".
		height = String.valueOf(LoginCurrentConf.MIN_HEIGHT + wheelHeight.getCurrentItem());
		weight = String.valueOf(LoginCurrentConf.MIN_WEIGHT + wheelWeight.getCurrentItem());
		Map<String, String> params = new HashMap<String, String>();
		params.put("height", height);
		params.put("weight", weight);
		// The request is given this activity. Its outcome is handled in dispatcherResponse, which
		// depends on the height and weight fields assigned just above.
		userManager.updateUserInfo(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// The cast relies on the reply being a StringResultBean, since updateUserInfo is the only
		// request issued from this screen.
		StringResultBean bean = (StringResultBean) respModel;
		if (bean.getStatus() == 0) {
			// The shared user is changed only on success, so a rejected update leaves the cached
			// profile as it was.
			LoginCurrentConf.getInstance().getUser().setHeight(height);
			LoginCurrentConf.getInstance().getUser().setWeight(weight);
			startActivity(CompleteInfoActivity.class);
			// Finishing removes this step from the back stack, so pressing back on the next screen
			// does not return here.
			finish();
		} else {
			// On any non-zero status the user stays on this screen with the current wheel
			// positions and can press next again.
			showToast(bean.getMsg());
		}
	}

	/**
	 * The injection framework binds this handler to both the back and next buttons. Any other id
	 * falls to the empty default case.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.iv_back, R.id.btn_next }, listeners = OnClick.class) })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next:
			updateUserInfo();
			break;
		default:
			break;
		}
	}

}
