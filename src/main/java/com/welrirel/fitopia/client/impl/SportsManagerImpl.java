package com.welrirel.fitopia.client.impl;

import android.text.TextUtils;

import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.LogBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.ISportsManager;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.sports.bean.ActionDetailResultBean;
import com.welrirel.fitopia.sports.bean.OrderBean;
import com.welrirel.fitopia.sports.bean.PayInfoBean;
import com.welrirel.fitopia.sports.bean.PlanDetailResultBean;
import com.welrirel.fitopia.sports.bean.PlanFeesBean;
import com.welrirel.fitopia.sports.bean.RewardResultBean;
import com.welrirel.fitopia.sports.bean.SchedleResultBean;
import com.welrirel.fitopia.sports.bean.TitleSloganResultBean;
import com.welrirel.fitopia.sports.bean.TrainDetailResultBean;
import com.welrirel.fitopia.sports.bean.TrainFinishResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that maps each sports, favourite, invitation and custom-order request to an action key
 * and server path. Callbacks tell responses apart by the key.
 */
public class SportsManagerImpl extends BaseManagerImpl implements ISportsManager {
	public static SportsManagerImpl manager = new SportsManagerImpl();
	public static BaseManagerImpl getInstance() {
		// Returns the same instance as getSportsManager, typed as the base class.
		return getSportsManager();
	}

	public static SportsManagerImpl getSportsManager() {
		synchronized (manager) {
			if (manager == null) {
				manager = new SportsManagerImpl();
			}
		}
		return manager;
	}

	private SportsManagerImpl() {
	}

	@Override
	public void getCurrentPlan(INetResult activityContext) {
		proxyGetBusinessResponse(null, 306, "/interface/home/currentPlanv2", null, activityContext);
	}

	/**
	 * 获取当前练习记录
	 */
	@Override
	public void getHomeTrained(INetResult activityContext) {
		proxyGetBusinessResponse(null, 361, "/interface/home/hometrained", null, activityContext);
		
	}
	/**
	 * 获取首页数据
	 */
	@Override
	public void getIndexData(INetResult activity) {
		proxyGetBusinessResponse(null, 311, "/interface/home/gethomerecom", null, activity);
	}
	
	@Override
	public void getPlanStatus(INetResult activity, Map<String, String> params) {
		
		proxyGetBusinessResponse(null, 305, "/interface/nlogin/atpdoCount", params, activity);
	}
	
	@Override
	public void collectPlan(INetResult activity,
			Map<String, String> params, Map<String, Object> takeObj) {
		proxyGetBusinessResponse(StringResultBean.class, 224, "/interface/atpr/favorPlan", params, activity,takeObj);
	}
	
	
	@Override
	public void cancelcollectPlan(INetResult activity, Map<String, String> params, Map<String, Object> takeObj) {
		proxyGetBusinessResponse(StringResultBean.class, 225, "/interface/atpr/unfavorPlan", params, activity,takeObj);
	}
	
	@Override
	public void collectTrain(INetResult activity, Map<String, String> params, Map<String, Object> takeObj) {
		// Keys 62 and 63 are shared with MessageManagerImpl.setCollectTrain and
		// setCancelCollectTrain, which add a true flag.
		proxyGetBusinessResponse(StringResultBean.class, 62, "/interface/atpr/favorTrain", params, activity,takeObj);
	}
	
	
	@Override
	public void cancelcollectTrain(INetResult activity, Map<String, String> params, Map<String, Object> takeObj) {
		proxyGetBusinessResponse(StringResultBean.class, 63, "/interface/atpr/unfavorTrain", params, activity,takeObj);
	}
	
	@Override
	public void collectAction(INetResult activity, Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 232, "/interface/atpr/favorAction", params, activity);
	}
	@Override
	public void cancelCollectAction(INetResult activity, Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 265, "/interface/atpr/unfavorAction", params, activity);
	}

	@Override
	public void addAction(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(LogBean.class, 221,"/interface/sports/finishAction", params, activity);
	}
	
	@Override
	public void addTrain(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(TrainFinishResultBean.class, 243,"/interface/sports/finishTrain", params, activity);
	}
	
	@Override
	public void getActionDetail(DXGBaseActivity activity,
			Map<String, String> params) {
		proxyGetBusinessResponse(ActionDetailResultBean.class, 219,"/interface/home/detailAction", params, activity);
	}
	
	@Override
	public void getTrainDetail(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(TrainDetailResultBean.class, 209,"/interface/home/detailTrain", params, activity);
	}
	
	@Override
	public void getPlanDetail(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(PlanDetailResultBean.class, 208,"/interface/home/detailPlan", params, activity);
	}
	
	@Override
	public void atpStat(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 400,"/interface/nlogin/atpStat", params, activity);
	}

	@Override
	public void addPlan(DXGBaseActivity activity, Map<String, String> params) {
		
		// Key 210 is shared with addPlanInvite and MessageManagerImpl.setAddPlan. addPlanInvite
		// differs only by passing takeObj through.
		proxyGetBusinessResponse(StringResultBean.class, 210,"/interface/nuser/planv2", params, activity);
	}
	
	@Override
	public void addPlanInvite(DXGBaseActivity activity, Map<String, String> params, Map<String, Object> takeObj) {
		proxyGetBusinessResponse(StringResultBean.class, 210,"/interface/nuser/planv2", params, activity,takeObj);
	}

	@Override
	public void inviteAction(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 222,"/interface/invite/action", params, activity);
	}
	
	@Override
	public void inviteTrain(DXGBaseActivity activity, Map<String, String> params) {
		// inviteTrain and invitePlan share key 223 and this path, so the callback cannot tell
		// which one was sent.
		proxyGetBusinessResponse(StringResultBean.class, 223,"/interface/invite/", params, activity);
	}
	@Override
	public void invitePlan(DXGBaseActivity activity, Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 223,"/interface/invite/", params, activity);//计划没添加邀请
	}
	
	@Override
	public void getTitleSlogan(INetResult activity) {
		proxyGetBusinessResponse(TitleSloganResultBean.class, 310,"/interface/home/getmaintitleshow", null, activity,null);
	}
	
	@Override
	public void recordSport(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 312,"/interface/atpr/recordDurationSport", params, activity);
	}
	
	@Override
	public void getMyPlanFavorList(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(null, 79,"/interface/atpr/listFavorPlan", params, activity);
	}
	@Override
	public void getMyTrainFavorList(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(null, 78,"/interface/atpr/listFavorTrain", params, activity);
	}
	
	@Override
	public void getMyPlanHistoryList(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(null, 151,"/interface/atpr/getPlanHistoryList", params, activity);
	}
	@Override
	public void getMyTrainHistoryList(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(null, 150,"/interface/atpr/getTrainHistoryList", params, activity);
	}
	@Override
	public void getMyActionFavorList(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(null, 83,"/interface/atpr/listFavorAction", params, activity);
	}
	@Override
	public void inviteRun(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 261,"/interface/invite/run", params, activity);
	}
	@Override
	public void inviteBike(INetResult activity,Map<String, String> params) {
		proxyGetBusinessResponse(StringResultBean.class, 262,"/interface/invite/bike", params, activity);
	}

	@Override
	public void getReward(INetResult activity, Map<String, String> params) {
		proxyGetBusinessResponse(RewardResultBean.class, 390, "/interface/home/getLoginRewardState", params, activity);
	}

	@Override
	public void getSchedule(INetResult activity, Map<String, String> params) {
		// The takeObj argument is passed as null together with a false flag, unlike the other
		// calls here.
		proxyGetBusinessResponse(SchedleResultBean.class, 404, "/interface/atpr/getSchedule", params, activity,null,false);
		
	}
	
	@Override
	public void getOrder(INetResult activity, Map<String, String> params) {
		// getOrder, prepay and getPayOrderInfo all parse into OrderBean. Only the key and path
		// tell them apart.
		proxyGetBusinessResponse(OrderBean.class, 2006, "/interface/custom/survey", params, activity);
		
	}
	@Override
	public void prepay(INetResult activity, Map<String, String> params) {
		proxyGetBusinessResponse(OrderBean.class, 2007, "/interface/custom/prepay", params, activity);
		
	}
	@Override
	public void getPayString(INetResult activity, Map<String, String> params) {
		proxyGetBusinessResponse(PayInfoBean.class, 2008, "/interface/custom/getPayString", params, activity);
		
	}
	@Override
	public void getPayOrderInfo(INetResult activity, Map<String, String> params) {
		proxyGetBusinessResponse(OrderBean.class, 2010, "/interface/custom/getOrderInfo", params, activity);
		
	}
	
	@Override
	public void  getVeriPhoneCode(INetResult activity, Map<String, String> params) {
		// Parsed as a bare BaseBean, so only the common fields are read.
		proxyGetBusinessResponse(BaseBean.class, 2012, "/interface/nlogin/veriPhone", params, activity);
		
	}
	
	
	//发送运动打点信息
	@Override
	public void sendCheckPoint(INetResult activity) {
		// Every entry in checkpoint_sp becomes one action id (the key) and one count (the value).
		// Both strings are built in the same loop, so position i in "actions" pairs with position
		// i in "counts". For example, entries 12→3 and 40→1 give actions "12,40" and counts "3,1".
		// The order follows the map's iteration order, not insertion order.
		String actionIds="";
		String countStrs="";
		Map<String, ?> map = AppConfiguration.checkpoint_sp.getAll();
		for (Map.Entry<String, ?> mapentry : map.entrySet())
		{
			actionIds+=mapentry.getKey()+",";
			countStrs+=mapentry.getValue().toString()+",";
		}
		// If checkpoint_sp is empty, no request is sent.
		if(!TextUtils.isEmpty(actionIds))
		{
			Map<String, String> params = new HashMap<String, String>();
			// Strips the trailing comma. The string is non-empty here, so it holds at least one
			// comma.
			actionIds=actionIds.substring(0, actionIds.length()-1);
			countStrs=countStrs.substring(0, countStrs.length()-1);
			params.put("actions", actionIds);
			params.put("counts", countStrs);
			params.put("notes", "");
			// This method does not remove the sent entries from checkpoint_sp.
			proxyGetBusinessResponse(BaseBean.class, 403,"/interface/anchor/multiRecord", params, activity);		
		}
	}


	@Override
	public void getPlanFees(INetResult inet) {
		proxyGetBusinessResponse(PlanFeesBean.class, 2011,"/interface/custom/fees", null, inet);
	}



}
