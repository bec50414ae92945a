/*
 * Lists training goals by name from a caller-owned GoalBean list, recycling rows through a
 * ViewHolder kept in the view tag. getItem returns the GoalBean itself and the item id is the
 * position, so the hosting list reads the chosen goal by position.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.coach.bean.GoalBean;

import java.util.List;

/**
 * 选择训练目的的列表
 */
public class ChooseGoalAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared with the caller rather than copied; getCount reads its current size on every call.
	 */
	private List<GoalBean> goalList;

	public ChooseGoalAdapter(Context ctx, List<GoalBean> list) {
		mContext = ctx;
		goalList = list;
	}

	@Override
	public int getCount() {
		return goalList.size();
	}

	@Override
	public Object getItem(int position) {
		return goalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// Inflated against the parent for layout params but not attached, as the list view
			// attaches the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_goal_item, parent, false);
			item = new ViewHolder();
			item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(item);
		} else {
			// The tag is always the ViewHolder set when this adapter inflated the row.
			item = (ViewHolder) convertView.getTag();
		}
		item.tv_name.setText(goalList.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}
}
