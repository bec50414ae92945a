/*
 * Hosts the love-index screen. init reads the isMylove and uid extras, builds both fragments with
 * them, and requests the index from the user manager. On a successful reply the index is kept and
 * exposed through getLoverIndexBean. The container then shows the no-lover fragment if the
 * logged-in user has no lover or a lover id of 0, and the have-lover fragment otherwise. A
 * successful share reply opens ShareActivity with the returned strings.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.LoveIndexBean;
import com.welrirel.fitopia.user.bean.LoveIndexResultBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.fragment.LoveIndexHaveFragment;
import com.welrirel.fitopia.user.fragment.LoveIndexNoFragment;

import java.util.Map;

/**
 * @ClassName: LoveIndexActivity 
 * @Description: 恋爱指数中间页面
 */
@InjectLayer(R.layout.ac_loveindex)
public class LoveIndexActivity extends DXGBaseActivity{
	
	@InjectAll
	ViewsUi ui;
	private Intent intent;
	private String isLove;
	private LoveIndexNoFragment noLoverFg;
	private LoveIndexHaveFragment haveLoverFg;
	private LoveIndexBean loverIndex;
	private String loveID;
	
	@InjectInit
	private void init(){
		// The extras must be read before the fragments are built. Both fragments receive isLove,
		// and only the have-lover fragment also gets loveID.
		dealIntent();
		noLoverFg = new LoveIndexNoFragment();
		noLoverFg.setData(isLove);
		haveLoverFg = new LoveIndexHaveFragment();
		haveLoverFg.setData(isLove,loveID);
		getLoverState();
	}
	
	private void dealIntent(){
		intent = getIntent();
		if(intent != null){
			isLove = intent.getStringExtra("isMylove");
			loveID = intent.getStringExtra("uid");
		}
	}
	
	private void getLoverState(){
		// Sends the request whose reply the love-index case of dispatcherResponse handles.
		BaseManagerFactory.getUserManager().getLoverIndex(LoveIndexActivity.this);
		LoginCurrentConf.getInstance().getToken();
		LoginCurrentConf.getInstance().getUserId();
		if(LoginCurrentConf.getInstance().getUser().getLover() != null){
			LoginCurrentConf.getInstance().getUser().getLover().getUserID();
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		
		case 389: // 恋爱指数
			try {
				LoveIndexResultBean lrBean = (LoveIndexResultBean) respModel;
				// A null reply or a non-zero status shows no fragment.
				if (lrBean != null && lrBean.getStatus() == 0) {
					loverIndex = lrBean.getData();
					UserBean userBean = LoginCurrentConf.getInstance().getUser();
					// The fragment is chosen from the locally stored user, not from the reply, and
					// a lover with user id 0 counts as none.
					if(userBean.getLover() == null || userBean.getLover().getUserID() == 0){
						changeFragment(R.id.fl_lover, noLoverFg);
						return;
					}
					changeFragment(R.id.fl_lover, haveLoverFg);
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;	
		case 156: // 分享
			StringArrayResultBean bean = (StringArrayResultBean) respModel;
			// Only status 0 opens the share screen, passing the string array under the key data.
			if (bean.getStatus() == 0) {
				String[] data = bean.getData();
				showShareDialog(data);
			}
			break;
		}
	}
	
	/**
	 * Returns null until a successful love-index reply arrives.
	 */
	public LoveIndexBean getLoverIndexBean(){
		return loverIndex;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.ll_title_back:
			finish();
			break;
		}
	}
	
	class ViewsUi{
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;
	}
	
	public void showShareDialog(String[] data) {
		Bundle bundle=new Bundle();
		bundle.putStringArray("data", data);
		Intent i = new Intent(getApplicationContext(), ShareActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}

}
