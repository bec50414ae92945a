package com.welrirel.fitopia.user.bean;

/**
 * 每月热量
 */
public class MonthCalorieBean {

}
