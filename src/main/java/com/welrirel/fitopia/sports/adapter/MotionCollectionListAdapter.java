/*
 * Lists favourite actions, each row showing the action's icon and name, from a list given at
 * construction. Rows are recycled through a ViewHolder stored in the view's tag. A selection index
 * starting at -1 can be stored and read through setSelect and getSelect.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.FavorActionBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

/**
 * 类描述: 收藏动作列表的Adapter
 	
 */
public class MotionCollectionListAdapter extends BaseAdapter {
	private List<FavorActionBean> favorActionList;// 收藏的列表
	private LayoutInflater inflater;
	private Context context;
	private int select = -1;

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public MotionCollectionListAdapter(Context context,List<FavorActionBean> favorActionList) {
		this.context = context;
		this.favorActionList = favorActionList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, because its size is read without a
		// check.
		return favorActionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.motion_collection_item, null);
			viewHolder.iv_motion_logo = (ImageView) convertView
					.findViewById(R.id.iv_motion_logo);
			viewHolder.tv_motion_name = (TextView) convertView
					.findViewById(R.id.tv_motion_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FavorActionBean actionBean = favorActionList.get(position);
		
		String icon = actionBean.getIcon();
		// The icon URL is the shared image base plus the bean's icon path. The long_default_bg
		// drawable is fetched from resources again on every bind.
		Utility.loadImage(Urls.IMG_URL + icon, viewHolder.iv_motion_logo, context.getResources().getDrawable(R.drawable.long_default_bg));
		viewHolder.tv_motion_name.setText(actionBean.getNick());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_motion_logo;// 左侧图标
		TextView tv_motion_name;// 运动名称
	}
}
