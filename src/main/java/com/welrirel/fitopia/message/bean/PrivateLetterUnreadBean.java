package com.welrirel.fitopia.message.bean;

/**
 * 私信列表
 */
public class PrivateLetterUnreadBean {

}
