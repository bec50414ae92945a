package com.welrirel.fitopia.sports.bean;

import com.welrirel.fitopia.bean.BaseBean;

/**
 * 支付信息返回结果
 */
public class PayInfoBean extends BaseBean {

}
