package com.welrirel.fitopia.user.bean;

/**
 * 每天跑步
 */
public class DayRunBean {

}
