package com.welrirel.fitopia.user.bean;

/**
 * 用户关系
 */
public class UserRelationBean {

}
