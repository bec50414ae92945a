/*
 * Adds a single login request that takes the calling DXGBaseActivity and a string parameter map.
 */
package com.welrirel.fitopia.client;

import com.welrirel.fitopia.base.DXGBaseActivity;

import java.util.Map;

public interface IUserManager extends IBaseManager
{
    void login(DXGBaseActivity activityContext, Map<String, String> params);
}
