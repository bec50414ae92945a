package com.welrirel.fitopia.client.models;

/**
 * Key for BaseManagerFactory.getInstance; USER is cast to UserManagerImpl by callers.
 */
public enum ManagerType {
    /**
     * 网络接口管理员类型
     */
    USER,        //用户相关
    SPORTS,      //运动相关
    COACH,       //教练相关
    MESSAGE,     //信息管理员
    BASE         //基层管理类

}
