/*
 * Lets the user turn two kinds of push messages on or off with switches. On create it asks the
 * user manager for the current settings, and dispatcherResponse copies category 1 into train_push
 * and category 2 into invite_push. Leaving through back sends both switch states to the manager.
 * Each resume rechecks the system notification permission and shows the tv_system notice while it
 * is off.
 */
package com.welrirel.fitopia.user;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.user.bean.PushSettingBean;
import com.welrirel.fitopia.utils.SystemUtils;
import com.welrirel.fitopia.widget.CheckSwitchButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送设置界面
 */
public class PushSettingActivity extends DXGBaseActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Switches for category 1 and category 2 in that order; dispatcherResponse and onBackPressed
	 * both depend on this pairing.
	 */
	private CheckSwitchButton train_push, invite_push;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_push_setting);
		train_push = (CheckSwitchButton) findViewById(R.id.csb_train_push);
		invite_push = (CheckSwitchButton) findViewById(R.id.csb_invite_push);
		train_push.setOnCheckedChangeListener(this);
		invite_push.setOnCheckedChangeListener(this);
		
		// Requested after the listeners are attached, so the setChecked calls made when the reply
		// arrives also reach onCheckedChanged.
		getSetting();
		
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void getSetting(){
		BaseManagerFactory.getUserManager().getPushSetting(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so coming back from the system settings updates the notice;
		// below API 19 the notice is always hidden.
		if(Build.VERSION.SDK_INT >= 19){//判断系统通知权限是否开启
			if (!SystemUtils.isNotificationEnabled(mContext)) {
				findViewById(R.id.tv_system).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.tv_system).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.tv_system).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.csb_train_push:
			
			
			break;
		case R.id.csb_invite_push:
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("messageCatgorys", "1,2");
		// Each flag sits in the same position as its category in messageCatgorys: train on and
		// invite off gives "1,0", meaning category 1 enabled and category 2 disabled.
		params.put("isPushEnable", (train_push.isChecked()?1:0)+","+(invite_push.isChecked()?1:0));
		BaseManagerFactory.getUserManager().setPushSetting(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// The cast happens before the key is checked, so every actionKey routed here is treated as
		// carrying a PushSettingBean.
		PushSettingBean psb = (PushSettingBean) respModel;
		switch (actionKey) {
		case 500:
			if(psb.getStatus() == 0){
				// Categories other than 1 and 2 are ignored; if a category appears twice, the
				// later entry overrides the earlier one.
				for(PushSettingBean.PushSettingData psd : psb.getData()){
					switch (psd.getMessageCatgory()) {
					case 1:
						train_push.setChecked(psd.getIsPushEnable() == 1);
						break;
					case 2:
						invite_push.setChecked(psd.getIsPushEnable() == 1);
						break;

					default:
						break;
					}
				}
			}else{
				showToast("获取设置失败");
			}
			break;
		// The 501 branch only reports the outcome with a toast and leaves both switches as they
		// are.
		case 501:
			if(psb.getStatus() == 0){
				showToast("推送设置保存");
			}else{
				showToast("设置保存失败");
			}
			break;

		default:
			break;
		}
	}

}
