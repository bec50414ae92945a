/*
 * Binds a list of MsgBean system messages to rows that show an icon, a title, the content and a
 * time, and reuses row views through a ViewHolder kept in each row's tag. Each bind sets a click
 * listener. The listener opens ReceiveScoreActivity with the message id, the score and the
 * creation time, but only for a message that gives score and no bonus. A click on any other row
 * does nothing.
 */
package com.welrirel.fitopia.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.message.ReceiveScoreActivity;
import com.welrirel.fitopia.message.bean.MsgBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * 系统消息列表：图标、标题、内容和时间。送积分（没有奖金）的消息点击后进入领取积分页
 */
public class SystemMsgAdapter extends BaseAdapter {
	private Context context;
	private List<MsgBean> msgList;
	/**
	 * Loaded once here and given to Utility.loadImage as the default image for every row, so it is
	 * not reloaded on each bind.
	 */
	private Drawable defaultDrawable;

	public SystemMsgAdapter(Context context, List<MsgBean> msgList) {
		this.context = context;
		this.msgList = msgList;
		defaultDrawable = context.getResources().getDrawable(R.drawable.default_head_bg);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever msgList changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in the tag. A recycled row reuses the cached holder, so every view
		// below must be set again for the new position.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_system_msg, null);
			viewHolder.riv_msg_icon = (RoundImageView) convertView.findViewById(R.id.riv_msg_icon);
			viewHolder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
			viewHolder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
			viewHolder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MsgBean msgBean = msgList.get(position);
		Utility.loadImage(UserUtils.fixImageUrl(msgBean.getMessageIcon()), viewHolder.riv_msg_icon, defaultDrawable);
		viewHolder.tv_msg_title.setText(msgBean.getTitle());
		viewHolder.tv_msg_content.setText(msgBean.getContent());
		String created = msgBean.getCreated();
		// An empty or null created string shows a blank time and is never passed to
		// Utility.getMDHMTime.
		viewHolder.tv_msg_time.setText(TextUtils.isEmpty(created) ? "" : Utility.getMDHMTime(created));

		// A new listener is set on every bind, so a recycled row captures this position's msgBean
		// rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values arrive as strings. bonus counts as absent when it is empty, "null"
				// or "0", and score must be none of those. For example, bonus "0" with score "20"
				// opens the page, and bonus "5" with score "20" does nothing.
				String bonus = msgBean.getGiveBonus();
				String score = msgBean.getGiveScore();
				// 没有奖金且送了积分时才进入领取积分页
				if ((TextUtils.isEmpty(bonus) || "null".equals(bonus) || "0".equals(bonus))
						&& !TextUtils.isEmpty(score) && !"0".equals(score) && !"null".equals(score)) {
					// The extras use the keys "msgId", "score" and "time". If context is not an
					// Activity, startActivity without FLAG_ACTIVITY_NEW_TASK throws.
					Intent intent = new Intent(context, ReceiveScoreActivity.class);
					intent.putExtra("msgId", msgBean.getId());
					intent.putExtra("score", score);
					intent.putExtra("time", msgBean.getCreated());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView riv_msg_icon;
		TextView tv_msg_title;
		TextView tv_msg_content;
		TextView tv_msg_time;
	}
}
