package com.welrirel.fitopia.user.bean;

/**
 * 每天体重
 */
public class DayWeightBean {

}
