/*
 * The message list sits one level deeper, at data.data, so callers go through getData().getData().
 * Either step returns null if that level was never filled.
 */
package com.welrirel.fitopia.message.bean;

import com.welrirel.fitopia.bean.BaseBean;

import java.util.List;

/**
 * 评论和赞的消息返回对象
 */
@SuppressWarnings("serial")
public class MsgCommentBean extends BaseBean {

	private CommentData data;

	public CommentData getData() {
		return data;
	}

	public static class CommentData {
		private List<MsgCommenZanReplyBean> data;

		public List<MsgCommenZanReplyBean> getData() {
			return data;
		}
	}

}
