package com.welrirel.fitopia.coach.bean;

/**
 * 教练详情
 */
public class GodDetailSecBean {

}
