/*
 * Shows the detail of one recorded exercise action. On view creation it reads the record id and
 * type from its arguments, inflates and injects the layout, then asks the user manager for the
 * record. The reply comes back through dispatcherResponse, which fills in the name, description,
 * calorie count and icon.
 */
package com.welrirel.fitopia.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.user.bean.AchieveActionBean;
import com.welrirel.fitopia.user.bean.AchieveActionResultBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class AchieveActionFragment extends DXGBaseFragment{

	private String type;
	
	private String id;

	@InjectView(R.id.iv_action_item_logo)
	private ImageView iv_action_item_logo;
	@InjectView(R.id.tv_action_item_name)
	private TextView tv_action_item_name;
	@InjectView(R.id.tv_action_item_desc)
	private TextView tv_action_item_desc;
	@InjectView(R.id.tv_calorine)
	private TextView tv_calorine;

	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.USER);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must carry "type" and "id"; with no arguments bundle at all, this line
		// throws a NullPointerException.
		Bundle data = getArguments();
		type = data.getString("type");
		id = data.getString("id");

		View rootView = inflater.inflate(R.layout.fg_achieveaction, container,
				false);
		// Injection must run before the request is sent, because the response handler writes
		// straight into these injected views.
		Handler_Inject.injectFragment(this, rootView);

		getAchieveDetail();
		
		return rootView;
	}
	
	private void getAchieveDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("logid", id);
		params.put("type", type);

		userManager.getAchieveAction(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);

		switch (actionKey) {
		// Only action key 154 is handled here; the superclass call above sees every response
		// first.
		case 154:
			AchieveActionResultBean bean = (AchieveActionResultBean) respModel;
			// A status other than 0 leaves the views unchanged.
			if (bean.getStatus() == 0) {
				AchieveActionBean achieveBean = bean.getData();
				
				// The calorie string is parsed as a float and truncated, so "12.8" shows as 12; a
				// non-numeric value throws NumberFormatException.
				tv_calorine.setText(new StringBuilder()
						.append((int)Float.parseFloat(achieveBean.getCalorie())).toString());
				
				tv_action_item_name.setText(achieveBean.getName());
				tv_action_item_desc.setText(achieveBean.getRecord());

				// The icon path is appended to Urls.IMG_URL to build the address passed to
				// Utility.loadImage, together with a default action drawable.
				String bigPicStr = Urls.IMG_URL + achieveBean.getIcon();
				Utility.loadImage(bigPicStr, iv_action_item_logo, mContext
						.getResources().getDrawable(
								R.drawable.library_default_action));
			}
			break;
		}
	}

}
