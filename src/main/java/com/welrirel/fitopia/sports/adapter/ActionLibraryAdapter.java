/*
 * Backs a two-level expandable list of actions. Each group row shows a type's type2 name, its
 * action count and an arrow, and each child row shows one action's name and icon. setData supplies
 * two parallel lists that every group and child method indexes by the same group position, so
 * their order and length must match. Rows reuse recycled views through holder objects kept in the
 * view tags.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionTypeBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

/**
 * 动作库：分组为动作分类（type2），子项为该分类下的动作（名称和图标）
 */
public class ActionLibraryAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ActionTypeBean> typeList;
	private List<List<ActionDetailBean>> actionList;

	public ActionLibraryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * actionList与typeList按同一顺序：actionList.get(i)是第i个分类的动作
	 */
	public void setData(List<ActionTypeBean> typeList, List<List<ActionDetailBean>> actionList) {
		this.typeList = typeList;
		this.actionList = actionList;
	}

	@Override
	public int getGroupCount() {
		// A null typeList gives zero groups, so the child methods, which read actionList without a
		// null check, are not reached before setData runs.
		return typeList == null ? 0 : typeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ActionDetailBean> actions = actionList.get(groupPosition);
		// A null inner list counts as zero actions, so that type still shows as a group with a
		// count of 0.
		return actions == null ? 0 : actions.size();
	}

	@Override
	public ActionTypeBean getGroup(int groupPosition) {
		return typeList.get(groupPosition);
	}

	@Override
	public ActionDetailBean getChild(int groupPosition, int childPosition) {
		return actionList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds returns false, so they mean nothing once the
		// data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class GroupHolder {
		public TextView nameTv;
		public TextView countTv;
		public ImageView flagIv;
	}

	class ChildHolder {
		public TextView nameTv;
		public ImageView iconIv;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder mHolder;
		// Inflate and look up the views only when there is no recycled row; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_library_group, null);
			mHolder = new GroupHolder();
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_library_groupname);
			mHolder.countTv = (TextView) convertView.findViewById(R.id.tv_library_count);
			mHolder.flagIv = (ImageView) convertView.findViewById(R.id.iv_library_group_flag);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GroupHolder) convertView.getTag();
		}
		mHolder.nameTv.setText(typeList.get(groupPosition).getType2());
		// A type with 5 actions shows "5个动作"; the number comes from getChildrenCount, so it
		// follows the inner list's size.
		mHolder.countTv.setText(getChildrenCount(groupPosition) + "个动作");
		mHolder.flagIv.setImageResource(isExpanded ? R.drawable.icon_library_arrow_down
				: R.drawable.icon_library_arrow_right);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_library_child, null);
			mHolder = new ChildHolder();
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_library_childname);
			mHolder.iconIv = (ImageView) convertView.findViewById(R.id.tv_library_icon);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ChildHolder) convertView.getTag();
		}
		ActionDetailBean action = getChild(groupPosition, childPosition);
		mHolder.nameTv.setText(action.getName());
		// The icon path is appended to Urls.IMG_URL to form the image address, with the default
		// action drawable as the placeholder.
		Utility.loadImage(Urls.IMG_URL + action.getIcon(), mHolder.iconIv,
				context.getResources().getDrawable(R.drawable.library_default_action));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
