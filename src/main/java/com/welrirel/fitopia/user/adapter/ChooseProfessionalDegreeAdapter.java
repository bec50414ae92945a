/*
 * Lists professional degree labels from a caller-owned string list, one TextView per row, recycled
 * through a ViewHolder in the view tag. getItem returns the label string and the item id is the
 * position.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;

import java.util.List;

/**
 * 选择专业程度（初级、中级、高级）的列表
 */
public class ChooseProfessionalDegreeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so the labels and their order are whatever the caller supplies.
	 */
	private List<String> degreeList;

	public ChooseProfessionalDegreeAdapter(Context ctx, List<String> list) {
		mContext = ctx;
		degreeList = list;
	}

	@Override
	public int getCount() {
		return degreeList.size();
	}

	@Override
	public Object getItem(int position) {
		return degreeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// Inflated against the parent so it gets layout params, but not attached, since the
			// list attaches rows itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_professional_degree_item, parent, false);
			item = new ViewHolder();
			item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// The string is shown unchanged; any translation or formatting has to happen before it
		// enters the list.
		item.tv_name.setText(degreeList.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}
}
