package com.welrirel.fitopia.sports.bean;

/**
 * 收藏的计划
 */
public class CollectPlanBean {

}
