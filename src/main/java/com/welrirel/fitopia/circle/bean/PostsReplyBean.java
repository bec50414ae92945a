package com.welrirel.fitopia.circle.bean;

/**
 * 帖子回复
 */
public class PostsReplyBean {

}
