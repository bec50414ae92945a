/*
 * Shows friend search results as rows with an avatar, a nickname and a relation icon. The relation
 * icon is chosen from each FriendBean's status every time the row is bound. A tap on the icon is
 * handed back to the hosting SearchFriendActivity through addFollow, along with the tapped view
 * and the friend id. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.welrirel.fitopia.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.SearchFriendActivity;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * 同城好友搜索列表：头像、昵称和关注按钮，点击关注按钮交给SearchFriendActivity.addFollow
 */
public class CityFriendAdapter extends BaseAdapter {
	private List<FriendBean> friendList;
	/**
	 * Typed as the activity rather than a plain Context because the icon click calls its addFollow
	 * method. It also serves as the inflater context and the resource source.
	 */
	private SearchFriendActivity mContext = null;

	public CityFriendAdapter(SearchFriendActivity ctx, List<FriendBean> list) {
		mContext = ctx;
		friendList = list;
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
			// Inflated against the parent for layout params, without attaching, because the list
			// attaches the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_partner, parent, false);
			item = new ViewHolder();
			item.item_left_txt = (TextView) convertView.findViewById(R.id.item_left_txt);
			item.riv_my_head = (RoundImageView) convertView.findViewById(R.id.iv_icon);
			item.iv_relation = (ImageView) convertView.findViewById(R.id.item_relation_btn);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures the bean bound in this call, not one from an
		// earlier use of a recycled row.
		final FriendBean friendBean = friendList.get(position);
		item.item_left_txt.setText(friendBean.getNick());
		Utility.loadImage(UserUtils.fixImageUrl(friendBean.getIcon()), item.riv_my_head, mContext.getResources().getDrawable(R.drawable.big_square_default_head));

		// Status 1 shows "already following", status 3 shows "mutual", any other status shows "add",
		// as the follow reply sets the icon.
		if (1 == friendBean.getStatus()) {
			item.iv_relation.setImageResource(R.drawable.other_follow_already);
		} else if (3 == friendBean.getStatus()) {
			item.iv_relation.setImageResource(R.drawable.other_mutualconcern);
		} else {
			item.iv_relation.setImageResource(R.drawable.other_follow_add);
		}

		// 关注
		item.iv_relation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.addFollow(v, friendBean.getFriendId());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView riv_my_head;
		TextView item_left_txt;
		ImageView iv_relation;
	}
}
