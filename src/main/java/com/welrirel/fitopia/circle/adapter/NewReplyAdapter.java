/*
 * Shows ReplyMsgBean replies as reply_post_item rows, each with the sender's icon, nickname, reply
 * text and creation time. Data arrives only through setData after construction, and until then
 * getCount returns 0, so the list starts out empty. Rows are recycled through a ViewHolder kept in
 * the view tag, and one default head drawable, loaded in the constructor, is passed as the
 * placeholder to every icon load.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.ReplyMsgBean;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UserUtils;

import java.util.List;

public class NewReplyAdapter extends BaseAdapter {
	private Context context;
	private List<ReplyMsgBean> replyList;
	private Drawable defaultDrawable;
	
	public NewReplyAdapter(Context context){
		this.context = context;
		// Resolved once and shared by every row, instead of being looked up from resources on each
		// bind.
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.big_square_default_head);
	}
	
	public void setData(List<ReplyMsgBean> replyList){
		this.replyList = replyList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData is ever
		// called.
		return replyList == null ? 0 : replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.reply_post_item, null);
			mHolder = new ViewHolder();
			mHolder.posterIv = (ImageView) convertView.findViewById(R.id.iv_posts_head_new);
			mHolder.commentTv1 = (TextView) convertView.findViewById(R.id.ll_tv_name);
			mHolder.commentTv2 = (TextView) convertView.findViewById(R.id.ll_tv_content);
			mHolder.commentTv3 = (TextView) convertView.findViewById(R.id.ll_tv_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ReplyMsgBean msgBean = replyList.get(position);
		String imgurl = UserUtils.fixImageUrl(msgBean.getFromIcon());
		// The sender icon URL is normalized with UserUtils.fixImageUrl before being handed to
		// ImageViewUtil.display together with the shared placeholder.
		ImageViewUtil.display(mHolder.posterIv,imgurl,defaultDrawable,0);
		mHolder.commentTv1.setText(msgBean.getFromnike());//用户昵称
		mHolder.commentTv2.setText(msgBean.getData());//内容
		mHolder.commentTv3.setText(msgBean.getCreated());//时间
		return convertView;
	}
	
	/**
	 * As bound in getView, commentTv1 holds the nickname, commentTv2 the reply text and commentTv3
	 * the creation time.
	 */
	class ViewHolder{
		public ImageView posterIv;
		public TextView commentTv1;
		public TextView commentTv2;
		public TextView commentTv3;
	}
}
