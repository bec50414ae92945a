/*
 * Shows the detail of one recorded training session and the actions it contained. After reading
 * the arguments and injecting the views, it requests the record. A response with action key 154
 * and status 0 is kept in trainBean. initView then fills in the text fields and the action list,
 * and adds a click handler that opens an action's detail screen.
 */
package com.welrirel.fitopia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.sports.ActionDetailInfoActivity;
import com.welrirel.fitopia.user.adapter.TrainActionAdapter;
import com.welrirel.fitopia.user.bean.AchieveActionBean;
import com.welrirel.fitopia.user.bean.AchieveTrainBean;
import com.welrirel.fitopia.user.bean.AchieveTrainResultBean;

import java.util.HashMap;
import java.util.Map;

public class AchieveTrainFragment extends DXGBaseFragment{

	private String type;
	
	private String id;
	
	/**
	 * Set only from a successful response and null until then, so initView must not run before a
	 * response has arrived.
	 */
	private AchieveTrainBean trainBean;
	
	@InjectView(R.id.tv_train_name)
	private TextView tv_train_name;
	@InjectView(R.id.tv_train_detail)
	private TextView tv_train_detail;
	@InjectView(R.id.tv_calorine)
	private TextView tv_calorine;
	@InjectView(R.id.tv_equip)
	private TextView tv_equip;
	@InjectView(R.id.tv_actioncount)
	private TextView tv_actioncount;
	@InjectView(R.id.lv_actions)
	private ListView lv_actions;
	
	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.USER);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle data = getArguments();
		type = data.getString("type");
		id = data.getString("id");

		View rootView = inflater.inflate(R.layout.fg_achievetrain, container, false);
		Handler_Inject.injectFragment(this, rootView);

		getAchieveDetail();

		return rootView;
	}
	
	private void getAchieveDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("logid", id);
		params.put("type", type);

		userManager.getAchieveTrain(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);

		switch (actionKey) {
		case 154:
			AchieveTrainResultBean bean = (AchieveTrainResultBean) respModel;
			if (bean.getStatus() == 0) {
				// The bean is stored before initView runs because initView reads only from this
				// field.
				trainBean = bean.getData();
				initView();
			}
			break;
		}
	}

	private void initView() {
		tv_train_name.setText(trainBean.getName());
		
		// time is parsed as an int, divided by 60 and truncated, so "150" gives 2; a non-integer
		// string throws NumberFormatException.
		String currentTime = new StringBuilder().append((int)(Integer.parseInt(trainBean.getTime()) / 60f)).toString();
		// The three values fill the achieve_train_detail string in the order level, minutes,
		// equip, so the resource's placeholders must follow that order.
		tv_train_detail.setText(String.format(mContext.getResources().getString(R.string.achieve_train_detail), trainBean.getLevel(),currentTime,trainBean.getEquip()));
		
		tv_calorine.setText(new StringBuilder().append((int)Float.parseFloat(trainBean.getCalorie())).toString());
		
		// These labels are written inline rather than taken from string resources.
		tv_equip.setText("训练肌肉："+trainBean.getMuscle());
		tv_actioncount.setText("含动作数："+trainBean.getActionCount());
		
		TrainActionAdapter actionAdapter = new TrainActionAdapter(mContext);
		// The adapter receives the actions list from the response; the click handler below expects
		// each item to be an AchieveActionBean.
		actionAdapter.setData(trainBean.getActions());
		lv_actions.setAdapter(actionAdapter);
		lv_actions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // id here is the row id from the click callback, which shadows the fragment's id
                // field inside this method.
                AchieveActionBean action = (AchieveActionBean) parent.getAdapter()
                        .getItem(position);
                // A null item is ignored; otherwise the action's id is passed to
                // ActionDetailInfoActivity under the key actionId.
                if (action != null) {
                    Intent intent = new Intent(mContext,ActionDetailInfoActivity.class);
                    intent.putExtra("actionId", action.getActionId());
                    mActivity.startActivity(intent);
                }
            }
        });
	}
	
}
