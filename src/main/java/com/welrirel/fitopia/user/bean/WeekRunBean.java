package com.welrirel.fitopia.user.bean;

/**
 * 每周跑步
 */
public class WeekRunBean {

}
