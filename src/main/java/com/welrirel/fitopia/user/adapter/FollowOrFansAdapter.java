/*
 * Shows a list of FriendBean entries as rows with a nickname, a title and a round avatar. Tapping
 * a row opens that friend's personal page. setData swaps in a new list and refreshes, and rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class FollowOrFansAdapter extends BaseAdapter {
	private List<FriendBean> friendList;
	private Context mContext = null;

	public FollowOrFansAdapter(Context ctx, List<FriendBean> list) {
		mContext = ctx;
		friendList = list;
	}

	/**
	 * Replaces the list reference rather than merging into it. notifyDataSetChanged makes the
	 * attached list view call getCount and getView again against the new data.
	 */
	public void setData(List<FriendBean> list) {
		friendList = list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {

			// Inflating against the parent with attachToRoot false keeps the layout params from
			// the row XML without adding the view to the parent yet.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_list, parent, false);
			item = new ViewHolder();
			item.item_left_txt = (TextView) convertView.findViewById(R.id.item_left_txt);
			item.item_left_topic = (TextView) convertView.findViewById(R.id.item_left_topic);
			item.riv_my_head = (RoundImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		final FriendBean friendBean = friendList.get(position);
		// 从bean取出数据填充到view
		item.item_left_txt.setText(friendBean.getNick());
		item.item_left_topic.setText(friendBean.getTitle());

		// The avatar URL goes through UserUtils.fixImageUrl before loading, and the default head
		// drawable is shown while it loads or if it fails.
		Utility.loadImage(UserUtils.fixImageUrl(friendBean.getIcon()), item.riv_my_head, mContext.getResources().getDrawable(R.drawable.big_square_default_head));

		// 点击item, 进入个人主页
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.startPersonalPage(mContext, friendBean.getFriendId());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView riv_my_head;
		TextView item_left_txt;
		TextView item_left_topic;
	}
}
