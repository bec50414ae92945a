package com.welrirel.fitopia.user.bean;

/**
 * 每月体重
 */
public class MonthWeightBean {

}
