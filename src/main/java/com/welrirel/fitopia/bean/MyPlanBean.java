package com.welrirel.fitopia.bean;

/**
 * 我的计划
 */
public class MyPlanBean {

}
