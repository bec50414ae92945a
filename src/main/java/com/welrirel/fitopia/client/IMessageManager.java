/*
 * Declares request methods that return nothing and take the DXGBaseFragment or DXGBaseActivity
 * screen that starts them, plus a string parameter map.
 */
package com.welrirel.fitopia.client;

import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.netUtils.TypeMap;

import java.util.Map;

/**
 * Message, invitation and private-letter requests, on top of the shared IBaseManager contract.
 */
public interface IMessageManager extends IBaseManager
{
    /**
     * Fragment-hosted and activity-hosted requests differ only in the first argument's type;
     * elsewhere in this package both types are passed where an INetResult is expected.
     */
    void setDiatanceRank(DXGBaseFragment activityContext, Map<String, String> params);

    void setSystemMessage(DXGBaseActivity activityContext, Map<String, String> params);

    void setAdPicList(DXGBaseFragment activityContext, Map<String, String> params);

    void setHasRead(DXGBaseActivity activityContext, Map<String, String> params);

    void setInvitationList(DXGBaseActivity activityContext, Map<String, String> params);

    void setAdPicListInvitation(DXGBaseFragment activityContext, Map<String, String> params);

    /**
     * These variants also take a TypeMap of extra objects alongside the string parameters, unlike
     * the plain list and ad-picture requests.
     */
    void setAddPlan(DXGBaseFragment activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void setAgreeLover(DXGBaseFragment activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void setDenyLover(DXGBaseFragment activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void setPassInvitation(DXGBaseActivity activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void setDenyInvitation(DXGBaseActivity activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void requestAgreeLover(DXGBaseActivity activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void requestDenyLover(DXGBaseActivity activityContext, Map<String, String> params, TypeMap<String, Object> takeMap);

    void setPrivateLetterList(DXGBaseActivity activityContext, Map<String, String> params);

    void setclearPrivateLetter(DXGBaseActivity activityContext, Map<String, String> params);

    void setAdPicListLetter(DXGBaseActivity activityContext, Map<String, String> params);

    /**
     * The only method here with no caller and no parameters, so its arguments cannot tie it to a
     * particular screen.
     */
    void checkUnreadMsgCount();
}
