/*
 * Lists action items, each with its icon and a bold name. The adapter holds no data until setData
 * supplies a list; until then, or for a null list, it reports zero rows.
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
 * 自由选择活动动作列表Adapter
 * 
 */
public class ActionListAdapter extends BaseAdapter {
	private Context context;
	private List<ActionDetailBean> actionList;
	private Drawable defaultDrawable;//默认图片

	public ActionListAdapter(Context context) {
		this.context = context;
		defaultDrawable = context.getResources().getDrawable(R.drawable.library_default_action);
	}
	
	/**
	 * 设置所有的信息
	 * @param actionList
	 */
	public void setData(List<ActionDetailBean> actionList){
		// Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.actionList = actionList;
	}
	

	public int getCount() {
		return actionList == null ? 0 : actionList.size();
	}

	public Object getItem(int position) {
		return actionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View arg1, ViewGroup arg2) {
		ViewHolder mHolder;
		if (arg1 == null) {
			arg1 = View.inflate(context, R.layout.item_library_child, null);
			mHolder = new ViewHolder();
			mHolder.iconIv = (ImageView) arg1.findViewById(R.id.tv_library_icon);			
			mHolder.nameTv = (TextView) arg1.findViewById(R.id.tv_library_childname);
			arg1.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) arg1.getTag();
		}
		
		ActionDetailBean action = actionList.get(position);
		mHolder.nameTv.setText(action.getNick());
		// Applied on every bind, because recycled rows reuse this TextView and its paint.
		mHolder.nameTv.getPaint().setFakeBoldText(true);
		// The icon URL is the shared image base plus the bean's icon path, and the library default
		// action drawable is passed along with it.
		Utility.loadImage(Urls.IMG_URL + action.getIcon(), mHolder.iconIv, defaultDrawable);
		return arg1;
	}

	class ViewHolder {		
		public ImageView iconIv;//图片
		public TextView nameTv;//名称
		public View view_bottom;
	}

}
