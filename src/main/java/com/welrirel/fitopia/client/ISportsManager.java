/*
 * Declares sports requests for plans, trainings, actions, their favourite and history lists,
 * invitations, sport records, orders and payments, each returning nothing. Callers pass the screen
 * either as an INetResult or, for some methods, as a DXGBaseActivity, which is itself accepted as
 * an INetResult elsewhere in this package, usually with a string parameter map.
 */
package com.welrirel.fitopia.client;

import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.i.INetResult;

import java.util.Map;

/**
 * Sports, favourite, invitation and custom-order requests, on top of the shared IBaseManager contract.
 */
public interface ISportsManager extends IBaseManager
{
    /**
     * These reads take no parameter map, so the method alone defines what is asked for.
     */
    void getCurrentPlan(INetResult activityContext);

    void getHomeTrained(INetResult activityContext);

    void getIndexData(INetResult activity);

    void getPlanStatus(INetResult activity, Map<String, String> params);

    /**
     * Favourite and unfavourite of plans and trainings also take a takeObj map of extra objects;
     * the action variants below do not.
     */
    void collectPlan(INetResult activity, Map<String, String> params, Map<String, Object> takeObj);

    void cancelcollectPlan(INetResult activity, Map<String, String> params, Map<String, Object> takeObj);

    void collectTrain(INetResult activity, Map<String, String> params, Map<String, Object> takeObj);

    void cancelcollectTrain(INetResult activity, Map<String, String> params, Map<String, Object> takeObj);

    void collectAction(INetResult activity, Map<String, String> params);

    void cancelCollectAction(INetResult activity, Map<String, String> params);

    /**
     * From here the caller has to be a DXGBaseActivity rather than any INetResult.
     */
    void addAction(DXGBaseActivity activity, Map<String, String> params);

    void addTrain(DXGBaseActivity activity, Map<String, String> params);

    void getActionDetail(DXGBaseActivity activity, Map<String, String> params);

    void getTrainDetail(DXGBaseActivity activity, Map<String, String> params);

    void getPlanDetail(DXGBaseActivity activity, Map<String, String> params);

    void atpStat(DXGBaseActivity activity, Map<String, String> params);

    void addPlan(DXGBaseActivity activity, Map<String, String> params);

    /**
     * The only DXGBaseActivity method here that also takes a takeObj map.
     */
    void addPlanInvite(DXGBaseActivity activity, Map<String, String> params, Map<String, Object> takeObj);

    void inviteAction(DXGBaseActivity activity, Map<String, String> params);

    void inviteTrain(DXGBaseActivity activity, Map<String, String> params);

    void invitePlan(DXGBaseActivity activity, Map<String, String> params);

    void getTitleSlogan(INetResult activity);

    void recordSport(INetResult activity, Map<String, String> params);

    void getMyPlanFavorList(INetResult activity, Map<String, String> params);

    void getMyTrainFavorList(INetResult activity, Map<String, String> params);

    void getMyPlanHistoryList(INetResult activity, Map<String, String> params);

    void getMyTrainHistoryList(INetResult activity, Map<String, String> params);

    void getMyActionFavorList(INetResult activity, Map<String, String> params);

    void inviteRun(INetResult activity, Map<String, String> params);

    void inviteBike(INetResult activity, Map<String, String> params);

    void getReward(INetResult activity, Map<String, String> params);

    void getSchedule(INetResult activity, Map<String, String> params);

    void getOrder(INetResult activity, Map<String, String> params);

    void prepay(INetResult activity, Map<String, String> params);

    void getPayString(INetResult activity, Map<String, String> params);

    void getPayOrderInfo(INetResult activity, Map<String, String> params);

    void getVeriPhoneCode(INetResult activity, Map<String, String> params);

    /**
     * sendCheckPoint and getPlanFees take only the result target, with no parameters.
     */
    void sendCheckPoint(INetResult activity);

    void getPlanFees(INetResult inet);
}
