/*
 * Lists private-letter conversations, one row per PrivateLetterUnreadBean in the caller's list,
 * showing avatar, nick, last message and unread count. A tap opens ChatActivity with that friend's
 * id and nick; a long press asks the hosting PrivateLetterMessageActivity to clear the letters,
 * then drops the row from the same list object the caller passed in.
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
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.message.PrivateLetterMessageActivity;
import com.welrirel.fitopia.message.bean.PrivateLetterUnreadBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * 私信列表：好友头像、昵称、最后一条私信和未读数，点击进入与该好友的聊天，长按清空与该好友的私信
 */
public class PriLetterMsgAdapter extends BaseAdapter {
	private Context context;
	private List<PrivateLetterUnreadBean> letterList;
	private Drawable defaultDrawable;

	public PriLetterMsgAdapter(Context context, List<PrivateLetterUnreadBean> letterList) {
		this.context = context;
		this.letterList = letterList;
		// Loaded once and reused as the placeholder for every avatar.
		defaultDrawable = context.getResources().getDrawable(R.drawable.default_head_bg);
	}

	@Override
	public int getCount() {
		return letterList.size();
	}

	@Override
	public Object getItem(int position) {
		return letterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.private_letter_msg_item, null);
			viewHolder.riv_letter_head = (RoundImageView) convertView.findViewById(R.id.riv_letter_head);
			viewHolder.tv_letter_nick = (TextView) convertView.findViewById(R.id.tv_letter_nick);
			viewHolder.tv_letter_last = (TextView) convertView.findViewById(R.id.tv_letter_last);
			viewHolder.tv_letter_unread = (TextView) convertView.findViewById(R.id.tv_letter_unread);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PrivateLetterUnreadBean bean = letterList.get(position);
		Utility.loadImage(UserUtils.fixImageUrl(bean.getIcon()), viewHolder.riv_letter_head, defaultDrawable);
		viewHolder.tv_letter_nick.setText(bean.getNick());
		viewHolder.tv_letter_last.setText(bean.getLast());
		String unread = bean.getUnread();
		// 没有未读时隐藏未读数
		if (TextUtils.isEmpty(unread) || "0".equals(unread)) {
			viewHolder.tv_letter_unread.setVisibility(View.GONE);
		} else {
			// Set back to visible on purpose, because a recycled row may have been hidden for an
			// earlier friend.
			viewHolder.tv_letter_unread.setVisibility(View.VISIBLE);
			viewHolder.tv_letter_unread.setText(unread);
		}
		// Listeners are set again on each bind so a recycled row acts on the bean it now shows,
		// held by the final local.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("friendId", bean.getFriendId());
				intent.putExtra("friendNick", bean.getNick());
				context.startActivity(intent);
			}
		});
		// The context must be a PrivateLetterMessageActivity, or the cast in this handler fails
		// when the long press happens.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 长按清空与该好友的私信
				((PrivateLetterMessageActivity) context).clearPrivateLetter(bean.getFriendId());
				// Removes the bean from the caller's own list, because the adapter holds that list
				// and not a copy, and then redraws.
				letterList.remove(bean);
				notifyDataSetChanged();
				// Returning true consumes the long press, so the tap handler does not also run.
				return true;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView riv_letter_head;
		TextView tv_letter_nick;
		TextView tv_letter_last;
		TextView tv_letter_unread;
	}
}
