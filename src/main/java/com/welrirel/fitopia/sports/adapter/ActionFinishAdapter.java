/*
 * Shows one page of at most 12 finished actions from a shared list, giving each row an icon, a
 * name and a record. The page number passed to the constructor fixes which slice is shown:
 * getCount, getItem and getView all offset by page * 12.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

/**
 * 训练完成活动列表Adapter
 * 
 */
public class ActionFinishAdapter extends BaseAdapter {
	private Context context;
	private List<ActionDetailBean> actionList;
	private Drawable defaultDrawable;//默认图片
	private int page;//页码

	public ActionFinishAdapter(Context context, List<ActionDetailBean> actionList,
			int page) {
		this.context = context;
		this.actionList = actionList;
		defaultDrawable = context.getResources().getDrawable(R.drawable.default_head_bg);
		this.page = page;
	}	

	public int getCount() {
		// With 30 items, pages 0 and 1 each show 12 rows, and page 2 shows min(30 - 24, 12) = 6.
		return actionList == null ? 0 : Math.min(actionList.size() - page * 12, 12);
	}

	public Object getItem(int position) {
		return actionList.get(position + page * 12);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View arg1, ViewGroup arg2) {
		ViewHolder mHolder;
		// Turns the row index into an index in the full list; getItem applies the same offset.
		position += page * 12;
		if (arg1 == null) {
			arg1 = View.inflate(context, R.layout.item_train_finish, null);
			mHolder = new ViewHolder();
			mHolder.iconIv = (ImageView) arg1.findViewById(R.id.iv_action_icon);	
			mHolder.nameTv = (TextView) arg1.findViewById(R.id.tv_action_name);
			mHolder.recordTv = (TextView) arg1.findViewById(R.id.tv_action_record);
			arg1.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) arg1.getTag();
		}
		 
		// An index past the end is clamped to the last item, so that row repeats the final entry.
		if (position >= actionList.size()) {
			position = actionList.size() - 1;
		}
		ActionDetailBean action = actionList.get(position);
		mHolder.nameTv.setText(action.getNick());
		
		mHolder.recordTv.setText(action.getRecord());
		// The icon URL is the shared image base plus the bean's icon path.
		Utility.loadImage(Urls.IMG_URL + action.getIcon(), mHolder.iconIv, defaultDrawable);
		return arg1;
	}

	//布局组件
	class ViewHolder {
		public TextView calTv;
		public ImageView iconIv;//图片
		public TextView nameTv;//名称	
		public TextView recordTv;//纪录	
	}

}
