package com.welrirel.fitopia.bean;

import com.welrirel.fitopia.sports.bean.PlanDetailBean;

/**
 * 我的计划
 */
public class MyPlanBean extends PlanDetailBean {

}
