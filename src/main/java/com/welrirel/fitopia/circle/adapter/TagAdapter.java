/*
 * Feeds a grid of topic tags, one TextView per TagBean from the item_tag layout, and marks at most
 * one tag as selected. The caller passes the list at construction and sets the chosen tag with
 * setSelectedBean; getView then compares each row's tagID with it.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.bean.TagBean;

import java.util.List;

/**
 * 话题标签网格，当前选中的标签显示为选中状态
 */
public class TagAdapter extends BaseAdapter {
	private Context context;
	private List<TagBean> list;
	private TagBean selectedBean;

	public TagAdapter(Context context, List<TagBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only stores the tag, so the grid shows the change once the caller calls
	 * notifyDataSetChanged; null clears the selection.
	 */
	public void setSelectedBean(TagBean selectedBean) {
		this.selectedBean = selectedBean;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against parent without attaching, so the cell gets the grid's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TagBean bean = list.get(position);
		holder.tv_name.setText(bean.getTagName());
		// 选中的标签按id比较（传入的bean是序列化后的另一个对象）
		holder.tv_name.setSelected(selectedBean != null && selectedBean.getTagID() != null
				&& selectedBean.getTagID().equals(bean.getTagID()));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}
}
