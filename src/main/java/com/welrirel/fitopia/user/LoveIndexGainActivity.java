/*
 * Shows a fixed layout whose only wired control, the title back area, closes the screen.
 */
package com.welrirel.fitopia.user;

import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;

@InjectLayer(R.layout.ac_loveindex_gain)
public class LoveIndexGainActivity extends DXGBaseActivity{
	
	@InjectAll
	ViewsUi ui;

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}
	
	class ViewsUi{
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;
	}

}
