package com.welrirel.fitopia.client.impl;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.IMessageManager;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.message.bean.InviteResultBean;
import com.welrirel.fitopia.message.bean.MsgResultBean;
import com.welrirel.fitopia.message.bean.PrivateLetterListResultBean;
import com.welrirel.fitopia.message.bean.UnreadMsgCountBean;
import com.welrirel.fitopia.message.bean.UnreadMsgResultCountBean;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.bean.RunRankResultBean;
import com.welrirel.fitopia.utils.SharedPreferencesTool;

import java.util.Map;

/**
 * Singleton that maps each message, invitation, private-letter and ad-image request to an action
 * key and server path. The key comes back as actionKey in INetResult.dispatcherResponse, so calls
 * that share a key cannot be told apart by the key alone.
 */
public class MessageManagerImpl extends BaseManagerImpl implements IMessageManager {
	/**
	 * Created when the class loads. The field is public and non-final, so getInstance only builds
	 * a new one if something sets it to null.
	 */
	public static MessageManagerImpl manager = new MessageManagerImpl();
	public static BaseManagerImpl getInstance() {
		synchronized (MessageManagerImpl.class) {
			if (manager == null) {
				manager = new MessageManagerImpl();
			}
		}
		return manager;
	}

	private MessageManagerImpl() {
	}
	@Override
	public void setDiatanceRank(DXGBaseFragment activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(RunRankResultBean.class, 64,"/interface/home/rankRun", params, activityContext);
	}
	
	@Override
	public void setSystemMessage(DXGBaseActivity activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(MsgResultBean.class, 18,"/interface/message/index", params, activityContext);
	}
	@Override
	public void setAdPicList(DXGBaseFragment activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(null, 53,"/interface/message/img", params, activityContext);
	}
	@Override
	public void setHasRead(DXGBaseActivity activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(UnreadMsgResultCountBean.class, 31,"/interface/message/read", params, activityContext);
	}
	
	@Override
	public void setInvitationList(DXGBaseActivity activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(InviteResultBean.class, 57,"/interface/invite/page", params, activityContext);
	}
	@Override
	public void setAdPicListInvitation(DXGBaseFragment activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(null, 54,"/interface/invite/img", params, activityContext);
	}
	@Override
	public void setAddPlan(DXGBaseFragment activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		
		// Key 210 and this path are shared with SportsManagerImpl.addPlan and addPlanInvite.
		proxyGetBusinessResponse(StringResultBean.class, 210,"/interface/nuser/planv2", params, activityContext,takeMap);
	}
	
	@Override
	public void setAgreeLover(DXGBaseFragment activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		
		// Same key 26 and path as requestAgreeLover. Only the context type differs (fragment here,
		// activity there).
		proxyGetBusinessResponse(StringResultBean.class, 26,"/interface/friend/passLover", params, activityContext,takeMap);
	}
	@Override
	public void setDenyLover(DXGBaseFragment activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		
		// Same key 27 and path as requestDenyLover.
		proxyGetBusinessResponse(StringResultBean.class, 27,"/interface/friend/refuseLover", params, activityContext,takeMap);
	}
	
	//邀请关注
	@Override
	public void setPassInvitation(DXGBaseActivity activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		
		proxyGetBusinessResponse(StringResultBean.class, 58,"/interface/invite/pass", params, activityContext,takeMap);
	}
	

	@Override
	public void setDenyInvitation(DXGBaseActivity activityContext, Map<String, String> params, 
			TypeMap<String, Object> takeMap) {
		LoginCurrentConf.getInstance().getToken();
		proxyGetBusinessResponse(StringResultBean.class, 59,"/interface/invite/refuse", params, activityContext,takeMap);
	}
	
	
	@Override
	public void requestAgreeLover(DXGBaseActivity activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		
		proxyGetBusinessResponse(StringResultBean.class, 26,"/interface/friend/passLover", params, activityContext,takeMap);
	}
	@Override
	public void requestDenyLover(DXGBaseActivity activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		LoginCurrentConf.getInstance().getUserId();
		proxyGetBusinessResponse(StringResultBean.class, 27,"/interface/friend/refuseLover", params, activityContext,takeMap);
	}

	public void setDeleteInvitation(DXGBaseActivity activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		proxyGetBusinessResponse(StringResultBean.class, 60,"/interface/invite/del", params, activityContext,takeMap);
	}

	public void setCollectTrain(DXGBaseFragment activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		// Keys 62 and 63 match SportsManagerImpl.collectTrain and cancelcollectTrain, which do not
		// pass the trailing true flag.
		proxyGetBusinessResponse(StringResultBean.class, 62,"/interface/atpr/favorTrain", params, activityContext,takeMap,true);
	}

	public void setCancelCollectTrain(DXGBaseFragment activityContext, Map<String, String> params,
			TypeMap<String, Object> takeMap) {
		proxyGetBusinessResponse(StringResultBean.class, 63,"/interface/atpr/unfavorTrain", params, activityContext,takeMap,true);
	}
	//私信
	@Override
	public void setPrivateLetterList(DXGBaseActivity activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(PrivateLetterListResultBean.class, 42,"/interface/letter/index", params, activityContext);
	}
	@Override
	public void setclearPrivateLetter(DXGBaseActivity activityContext,
			Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 104,"/interface/letter/clear", params, activityContext);
	}
	

	@Override
	public void setAdPicListLetter(DXGBaseActivity activityContext,Map<String, String> params) {
		proxyGetBusinessResponse(null, 49,"/interface/letter/img", params, activityContext);
	}

	@Override
	public void checkUnreadMsgCount() {
		// Only a successful response with status 0 changes anything. Network errors and exceptions
		// are ignored, so a failed poll keeps the stored count as it was.
		INetResult netResult = new INetResult() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T extends BaseBean>void dispatcherResponse(int actionKey,
					T respModel, Map<String, Object> takeObj) {
				try {
					// A null or differently typed respModel throws here. The catch below prints it
					// and drops the response.
					UnreadMsgResultCountBean countBean = (UnreadMsgResultCountBean) respModel;
					if (countBean.getStatus() == 0) {
						UnreadMsgCountBean msgBean = countBean.getData();
						UnreadMsgCountBean oldMsgBean = LoginCurrentConf.getInstance().getMsgCount();
						if (msgBean  != null ) {
							// On the first poll, the count is always stored, but it is broadcast
							// only when the total is above zero. A first result of zero unread is
							// saved silently.
							if (oldMsgBean == null) {
								LoginCurrentConf.getInstance().setMsgCount(msgBean);
								//如果有新消息
								if (msgBean.getAll()>0) {
									Intent intent = new Intent();
									// Receivers have to match this action string and read the
									// count from the "msg" extra. Both branches send the same
									// action and extra.
									intent.setAction("com.bm.msg.action.broadcast");
									intent.putExtra("msg", msgBean);
									FitopiaApplication.getApp().sendBroadcast(intent);
									
									
									// This preferences flag is set only on the first non-zero
									// count. Later changes in the else branch do not set it.
									SharedPreferencesTool spt = new SharedPreferencesTool(FitopiaApplication.mApp);
									spt.setEdit("",true);
								}
							}else if (msgBean.getAll() != oldMsgBean.getAll()) {
								LoginCurrentConf.getInstance().setMsgCount(msgBean);
								Intent intent = new Intent();
								intent.setAction("com.bm.msg.action.broadcast");
								intent.putExtra("msg", msgBean);
								FitopiaApplication.getApp().sendBroadcast(intent);
							}
							
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void processNetException() {
				
			}
			
			@Override
			public void processError(VolleyError error) {
				
			}
		};
		// No params are sent. The result goes to the local callback, not a screen. setHasRead uses
		// the same bean class under key 31.
		proxyGetBusinessResponse(UnreadMsgResultCountBean.class, 30,"/interface/nuser/message", null, netResult);
	}
}
