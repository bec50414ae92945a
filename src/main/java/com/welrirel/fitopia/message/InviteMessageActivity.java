/*
 * Shows a paged list of received invitations and updates it from network responses. init requests
 * the first page of 10 and binds an XListView whose pull-to-refresh resets offset to 0 and whose
 * load-more sets offset to the current list size; both reuse getInvitationList. Results arrive in
 * dispatcherResponse, keyed by action number, which replaces or extends the shared inviteList or
 * changes single entries handed back in takeObj under "inviteBean". A successful acceptance opens
 * the screen matching the invitation type through startInvitation, and for plans may call addPlan,
 * whose result opens the plan detail.
 */
package com.welrirel.fitopia.message;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.MessageManagerImpl;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.adapter.InviteMsgAdapter;
import com.welrirel.fitopia.message.bean.InviteBean;
import com.welrirel.fitopia.message.bean.InviteResultBean;
import com.welrirel.fitopia.netUtils.MsessageUtils;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.ActionDetailInfoActivity;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.ac_invite_message)
public class InviteMessageActivity extends DXGBaseActivity {

	@InjectAll
	ViewsUi ui;

	/**
	 * Start index sent with each list request; when it is 0 the next list response replaces
	 * inviteList instead of appending to it.
	 */
	private int offset = 0;

	private InviteMsgAdapter adapter;
	private List<InviteBean> inviteList;
	
	/**
	 * Used by addAtp; addPlan looks up its own instance from the factory instead.
	 */
	SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.SPORTS);
	
	/**
	 * The list branch of dispatcherResponse writes into inviteList and adapter, which bindAdapter
	 * creates, so both must exist before that response is dispatched.
	 */
	@InjectInit
	private void init() {
		ui.lv_empty_view.setText("您还未收到任何邀请");
		offset = 0;
		getInvitationList();
		bindAdapter();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

	private void getInvitationList() {
		Map<String, String> params = new HashMap<String, String>();
		mApp.getCookies();
		// Paging is by item count, not page number: with 20 items loaded, load-more sends offset
		// 20 and length 10.
		params.put("offset", String.valueOf(offset));
		params.put("length", "10");
		LoginCurrentConf.getInstance().getToken();
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setInvitationList(this, params);
	}

	/**
	 * The adapter is given this activity and the same inviteList instance, so changes made to
	 * inviteList here show up after notifyDataSetChanged.
	 */
	private void bindAdapter() {
		inviteList = new ArrayList<InviteBean>();
		adapter = new InviteMsgAdapter(this, mContext, inviteList,mApp);
		ui.lv_social_invite.setPullLoadEnable(true);
		ui.lv_social_invite.setPullRefreshEnable(true);
		ui.lv_social_invite.setFooterView(false);
		ui.lv_social_invite.setAdapter(adapter);
		ui.lv_social_invite.setEmptyView(ui.lv_empty_view);
		ui.lv_social_invite
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						offset = 0;
						getInvitationList();
					}

					@Override
					public void onLoadMore() {
						// Using the list size as the offset means entries removed locally by the
						// delete branch shift the next page's start back by one per removal.
						offset = inviteList.size();
						getInvitationList();
					}
				});
	}
	
	/**
	 * Each of these request methods forwards params and takeMap to the message manager with this
	 * activity as the receiver; the success branches below read the affected InviteBean from
	 * takeObj under "inviteBean".
	 */
	public void requestAgreeLover(Map<String, String> params , Map<String, String> header,TypeMap<String, Object> takeMap){
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.requestAgreeLover(this, params, takeMap);
	}
	public void requestDenyLover(Map<String, String> params , Map<String, String> header,TypeMap<String, Object> takeMap){
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.requestDenyLover(this, params, takeMap);
	}
	
	public void denyInvitation(Map<String, String> params, Map<String, String> header,TypeMap<String, Object> takeMap){
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setDenyInvitation(this, params, takeMap);
	}

	public void deleteInvitation(Map<String, String> params, Map<String, String> header,TypeMap<String, Object> takeMap){
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setDeleteInvitation(this, params, takeMap);
	}
	
	public void passInvitation(Map<String, String> params, Map<String, String> header,TypeMap<String, Object> takeMap){
		MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.MESSAGE);
		messageManager.setPassInvitation(this, params, takeMap);
	}
	
	/**
	 * Fields are matched to views by the injection library; the back button routes to onClick and
	 * list item clicks to a method named lvItemClick, while the empty view has no listener.
	 */
	class ViewsUi {
		/** 返回 **/
		@InjectBinder(listeners = { OnClick.class }, method = "onClick")
		LinearLayout ll_title_back;

		@InjectBinder(listeners = { OnItemClick.class }, method = "lvItemClick")
		XListView lv_social_invite;
		
		/** 空数据 **/
		TextView lv_empty_view;

	}
	
	/**
	 * Sends the plan id as atpId with type "3" through the sports manager held in the field.
	 */
	private void addAtp(String planId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("atpId", planId);
		params.put("type", "3");
		manager.atpStat(this, params);
	}

	/**
	 * The plan id goes into takeMap so that the 210 branch can read it back and open the plan
	 * detail; the stat call follows the add request.
	 */
	private void addPlan(String planId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", planId);
		TypeMap<String, Object> takeMap = new TypeMap<String, Object>();
		takeMap.put("planId",planId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.addPlanInvite(this, params, takeMap);
		addAtp(planId);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		// The base class handles the response first; the switch then handles only the keys listed,
		// and any other key does nothing more here.
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		// Keys 26 and 27 are handled alike: on success the list reloads from offset 0, and the
		// immediate notify only redraws the current data until that reload returns.
		case 26:
			try {
				StringResultBean sResultBean = (StringResultBean) respModel;
				if (sResultBean.getStatus() == 0) {
					showToast(sResultBean.getData());
					offset = 0;
					getInvitationList();
					adapter.notifyDataSetChanged();
				} else {
					showToast(sResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 27:
			try {
				StringResultBean sResultBean = (StringResultBean) respModel;
				if (sResultBean.getStatus() == 0) {
					showToast(sResultBean.getData());
					offset = 0;
					getInvitationList();
					adapter.notifyDataSetChanged();
				} else {
					showToast(sResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 57:
			try {
				InviteResultBean inviteResultBean = (InviteResultBean) respModel;
				int status = inviteResultBean.getStatus();
				if (status == 0) {
					List<InviteBean> netInviteList = inviteResultBean.getData();
					// A refresh or reload (offset 0) clears the list first; a load-more keeps it,
					// so a second page of 10 makes 20 items.
					if (offset == 0) {
						inviteList.clear();
					}

					// A null or empty page leaves the list unchanged, which is how load-more ends
					// without adding rows.
					if (netInviteList != null && netInviteList.size() != 0) {
						inviteList.addAll(netInviteList);
					}
					
					adapter.notifyDataSetChanged();

				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// These run after the try block, so the pull indicators stop even when status is
			// non-zero or a JsonSyntaxException was caught; only that exception type is caught
			// here.
			ui.lv_social_invite.stopLoadMore();
			ui.lv_social_invite.stopRefresh();
			break;
		case 58:
			try {
				StringResultBean sResultBean = (StringResultBean) respModel;	
				if (sResultBean.getStatus() == 0) {
					showToast(sResultBean.getData());	
					// The bean from takeObj is marked accepted, and so is every list entry with
					// the same id, so entries that are separate objects also show the new status.
					InviteBean inviteBean = ((InviteBean) takeObj.get("inviteBean"));
					inviteBean.setStatus("同意");
					for(int i =0;i<inviteList.size();i++){
						if(inviteList.get(i).getId().equals(inviteBean.getId())){
							inviteList.get(i).setStatus("同意");
							adapter.notifyDataSetChanged();
						}
					}
					
					String type = inviteBean.getType();
					String atpId = inviteBean.getAtpId();
					// After the unread count is checked, the invitation's type and atpId choose
					// which screen to open.
					MsessageUtils.checkUnreadCount(mActivity,mApp);
					startInvitation(type,atpId);
				} else {
					showToast(sResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 59:
			try {
				StringResultBean sResultBean = (StringResultBean) respModel;
				if (sResultBean.getStatus() == 0) {
					showToast(sResultBean.getData());	
					((InviteBean) takeObj.get("inviteBean")).setStatus("拒绝");
					adapter.notifyDataSetChanged();
					MsessageUtils.checkUnreadCount(mActivity,mApp);
				} else {
					showToast(sResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 60:
			try {
				StringResultBean sResultBean = (StringResultBean) respModel;
				if (sResultBean.getStatus() == 0) {
					InviteBean inviteBean = ((InviteBean) takeObj.get("inviteBean"));			
					// Removes only the first entry whose id matches, then stops the loop.
					for(int i =0;i<inviteList.size();i++){
						if(inviteList.get(i).getId().equals(inviteBean.getId())){
							inviteList.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(sResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
			case 62:
				try {
					StringResultBean sResultBean = (StringResultBean) respModel;
					if (sResultBean.getStatus() == 0) {
						showToast(sResultBean.getData());	
						((InviteBean) takeObj.get("inviteBean")).setFavor("1");
						adapter.notifyDataSetChanged();
					} else {
						showToast(sResultBean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 63:
				try {
					StringResultBean sResultBean = (StringResultBean) respModel;
					if (sResultBean.getStatus() == 0) {
						showToast(sResultBean.getData());	
						((InviteBean) takeObj.get("inviteBean")).setFavor("0");
						adapter.notifyDataSetChanged();
					} else {
						showToast(sResultBean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
				
			case 210:
				try {
					StringResultBean sResult = (StringResultBean) respModel;
					if (sResult.getStatus() == 0) {
						showToast(sResult.getData());
						// On a non-zero status nothing is shown and no screen opens; planId here
						// is the value addPlan put in takeMap.
						sendBroadcast(new Intent("updateplan"));// 通知计划跟新界面
						String planId =(String) takeObj.get("planId");
					Intent intent = new Intent(mActivity,
								PlanDetailActivity.class);
						intent.putExtra("id", planId);
						adapter.notifyDataSetChanged();
						startActivity(intent);
					}
					
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				break;
		}

	}
	
	/**
	 * Each matched type string opens its own screen; "情侣" and any unmatched type do nothing.
	 */
	private void startInvitation(String type,String atpId){
		if ("练习".equals(type)) {
			Intent intent = new Intent(mActivity, // 练习
					TrainDetailActivity.class);
			// Position -1 is sent for a single training opened from an invitation.
			intent.putExtra("from", 0);
			intent.putExtra("position", -1);
			intent.putExtra("trainId", atpId);
			mActivity.startActivity(intent);
		} else if ("动作".equals(type)) {// 动作
			Intent intent = new Intent(mActivity,
					ActionDetailInfoActivity.class);
			intent.putExtra("actionId", atpId);
			mActivity.startActivity(intent);

		} else if ("计划".equals(type)) {
			// With no current plan the invited plan is added at once; with the same plan id it
			// goes straight to the plan's next training; with a different id the user must confirm
			// replacing it.
			if(LoginCurrentConf.getInstance().getPlanBean() != null){
	    		if(LoginCurrentConf.getInstance().getPlanId().equals(atpId)){
					Intent intent = new Intent(mActivity, // 直接进入
							TrainDetailActivity.class);
					intent.putExtra("from", 0);
					intent.putExtra("position", LoginCurrentConf.getInstance().getPlanBean().getNextPosition());
					intent.putExtra("trainId", LoginCurrentConf.getInstance().getPlanBean().getNextTrain());
					mActivity.startActivity(intent);
	    		}else{
					// Only the OK button adds the plan; cancel just closes the dialog.
					UiUtils.showDialog(this, "是否替换当前计划，并清除本地文件",
		    				new android.view.View.OnClickListener() {

		    					@Override
		    					public void onClick(View v) {
		    						switch (v.getId()) {
		    						case R.id.btn_dialog_ok:
		    							//是否替换当前计划，清除本地缓存
		    							UiUtils.dismissDialog();
		    							addPlan(atpId);							
		    							break;
		    						case R.id.btn_dialog_cancel:
		    							UiUtils.dismissDialog();
		    							break;

		    						}
		    					}
		    				});
	    		}
	    	}else{
	    		addPlan(atpId);
	    	}

		} else if ("跑步".equals(type)) {// 跑步
			Intent intent = new Intent(mActivity,
					RunAndWalkActivity.class);
			mActivity.startActivity(intent);

		} else if ("自行车".equals(type)) {// 自行车
			Intent intent = new Intent(mActivity,
					RunAndWalkActivity.class);
			// Cycling uses the same activity as running and is told apart by the "bike" extra.
			intent.putExtra("bike", "bike");
			mActivity.startActivity(intent);

		} else if ("情侣".equals(type)) {// 情侣

		}
		
	}
	
}
