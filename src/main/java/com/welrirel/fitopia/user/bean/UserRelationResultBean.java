/*
 * Response wrapper that adds a single UserRelationBean payload to the common fields inherited from
 * BaseBean.
 */
package com.welrirel.fitopia.user.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class UserRelationResultBean extends BaseBean{
	
	private UserRelationBean data;

	public UserRelationBean getData() {
		return data;
	}

	public void setData(UserRelationBean data) {
		this.data = data;
	}

}
