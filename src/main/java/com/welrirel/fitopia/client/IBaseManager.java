/*
 * Declares the contract the client managers share: hooks run before and after a request, GET and
 * POST entry points that parse a reply into a BaseBean subclass and report it to an INetResult,
 * parameter validation and a cookie map.
 */
package com.welrirel.fitopia.client;

import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.i.INetResult;

import java.util.Map;

public interface IBaseManager
{
    /**
     * HTTP header names; KEY_TOKEN is also used by BaseManagerImpl as a request parameter name for
     * the login token.
     */
    String KEY_DEV_OSVER="x-client-osver";
    String KEY_DEV_ID="x-client-devid";
    String KEY_DEV_NAME="x-client-device";
    String KEY_APP_VER="x-client-appver";
    String KEY_TOKEN="token";

    public void beforeTaskExcute();

    public void afterTaskExcute();

    public void getBusinessResponse(Class<? extends BaseBean> classz, int actionKey, String url,
            Map<String, String> paras, INetResult caller, Map<String, Object> takeOBJ, boolean isShowProgress);

    public void postBusinessResponse(Class<? extends BaseBean> classz, int actionKey, String url,
            Map<String, String> paras, INetResult caller, Map<String, Object> takeOBJ, boolean isShowProgress);

    public boolean validateParams(int actionKey, Map<String, String> params, INetResult callBackInterface);

    public void setCookies(Map<String, String> cookies);

    public Map<String, String> getCookies();
}
