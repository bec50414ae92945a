/*
 * Declares a response model with no members of its own beyond those inherited from BaseBean.
 */
package com.welrirel.fitopia.client.models;

import com.welrirel.fitopia.bean.BaseBean;

public class CurrentPlanRespModel  extends BaseBean{
}
