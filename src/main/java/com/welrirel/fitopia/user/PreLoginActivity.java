/*
 * Entry screen shown before login, which sends the user to login, to registration, or into the
 * main screen in visitor mode.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;

@InjectLayer(R.layout.ac_pre_login)
public class PreLoginActivity extends DXGBaseActivity {
	@InjectInit
	public void init(){
		
	}
	/**
	 * InjectMethod binds clicks on the three listed views to this method. The visitor choice opens
	 * MainActivity with the extra "flag" set to "visitor" instead of logging in.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.btn_login,
		R.id.tv_create_account,
		R.id.tv_visitor},
		listeners = OnClick.class) })
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(LoginActivity.class);
			break;
			
		case R.id.tv_visitor:
			//游客模式
			Intent visitorIntent=new Intent(this, MainActivity.class);
			visitorIntent.putExtra("flag", "visitor");
			startActivity(visitorIntent);
			break;
			
		case R.id.tv_create_account:
			startActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}
}
