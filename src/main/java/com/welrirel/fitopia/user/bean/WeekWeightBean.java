package com.welrirel.fitopia.user.bean;

/**
 * 每周体重
 */
public class WeekWeightBean {

}
