/*
 * Backs a list view with GetScoreBean items, one row per bean, showing its event text and its
 * score with a "+" in front. Rows are recycled through a ViewHolder kept in each view's tag. A row
 * is inflated once and later only rebound with new text.
 */
package com.welrirel.fitopia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.GetScoreBean;

import java.util.List;

/**
 * 积分规则列表：每行一个事件和它得到的积分
 */
public class AccumulateScoreRuleListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list reference is kept as given. Changes the caller makes to it show only after
	 * notifyDataSetChanged, and a null list makes getCount throw.
	 */
	private List<GetScoreBean> list;

	public AccumulateScoreRuleListAdapter(Context context, List<GetScoreBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list is reordered
		// or items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false: parent only supplies layout params, and the list view adds
			// the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.accumulate_score_rule_item, parent, false);
			holder = new ViewHolder();
			holder.tv_event = (TextView) convertView.findViewById(R.id.tv_event);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetScoreBean bean = list.get(position);
		holder.tv_event.setText(bean.getEvent());
		// The score is a string, so this is concatenation: score "5" shows as "+5", and a null
		// score shows as "+null".
		holder.tv_score.setText("+" + bean.getScore());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_event;
		TextView tv_score;
	}
}
