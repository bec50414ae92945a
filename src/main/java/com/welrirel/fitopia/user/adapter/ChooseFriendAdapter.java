/*
 * Supplies rows for a selectable friend list backed by a caller-owned list of FollowerFanBean.
 * Each row shows an avatar, a nickname and a checkbox that mirrors the bean's check flag. Rows are
 * recycled through a ViewHolder stored in the view tag. The adapter never changes the check flag
 * itself: row clicks go to ItemClickListener, so a selection change shows only after the listener
 * updates the bean and the list is redrawn.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * 选择好友列表：头像、昵称和勾选框，点击行交给ItemClickListener处理勾选
 */
public class ChooseFriendAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes appear after the list is
	 * refreshed.
	 */
	private List<FollowerFanBean> friendList;
	private Context mContext = null;
	/**
	 * Stays null until setItemClickListener is called; row clicks are ignored while it is null.
	 */
	private ItemClickListener itemClickListener;

	/**
	 * 行点击回调：convertView和view都是被点击的行
	 */
	public interface ItemClickListener {
		void itemClick(View convertView, View view, int position);
	}

	public ChooseFriendAdapter(Context ctx, List<FollowerFanBean> list) {
		mContext = ctx;
		friendList = list;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it, because the list view attaches rows itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fitness_partner_or_friend_item, parent, false);
			item = new ViewHolder();
			item.riv_head = (RoundImageView) convertView.findViewById(R.id.iv_icon);
			item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			item.cb_checked = (CheckBox) convertView.findViewById(R.id.cb_checked);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		FollowerFanBean friend = friendList.get(position);
		item.tv_name.setText(friend.getNick());
		// Set on every bind because a recycled row would otherwise keep the previous row's
		// checkbox state.
		item.cb_checked.setChecked(friend.isCheck());
		Utility.loadImage(UserUtils.fixImageUrl(friend.getAvatarUrl()), item.riv_head, mContext.getResources().getDrawable(R.drawable.big_square_default_head));

		// A final copy is needed because convertView is reassigned above and so cannot be captured
		// by the anonymous listener.
		final View rowView = convertView;
		// A new listener is set on each bind, so the captured position matches the row's current
		// item after recycling.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.itemClick(rowView, v, position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView riv_head;
		TextView tv_name;
		CheckBox cb_checked;
	}
}
