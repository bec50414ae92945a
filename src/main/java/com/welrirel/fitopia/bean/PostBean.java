/*
 * Reply to creating a post: status and msg come from BaseBean, and data carries the new postID.
 */
package com.welrirel.fitopia.bean;

/**
 * 发帖返回对象
 */
@SuppressWarnings("serial")
public class PostBean extends BaseBean {

	private DataPost data;

	public DataPost getData() {
		return data;
	}

	/**
	 * DataPost is a non-static inner class, so each instance belongs to an enclosing PostBean.
	 */
	public class DataPost {
		private String postID;

		public String getPostID() {
			return postID;
		}
	}

}
