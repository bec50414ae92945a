package com.welrirel.fitopia.user.bean;

/**
 * 每月跑步
 */
public class MonthRunBean {

}
