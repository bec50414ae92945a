/*
 * Adds coach list, coach detail and coach index requests to IBaseManager, each taking the calling
 * DXGBaseActivity.
 */
package com.welrirel.fitopia.client;

import com.welrirel.fitopia.base.DXGBaseActivity;

public interface ICoachManager extends IBaseManager
{
    void fetchCoachList(int startID, int pageSize, DXGBaseActivity netResult);

    void fetchCoachInfo(String coachID, DXGBaseActivity netResult);


    void fetchCoachIndexData(DXGBaseActivity netResult);
}
