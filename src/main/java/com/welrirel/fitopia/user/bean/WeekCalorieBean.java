package com.welrirel.fitopia.user.bean;

/**
 * 每周热量
 */
public class WeekCalorieBean {

}
