/*
 * Binds a list of WodActionBean items into list rows that show each action's icon, name and record
 * text. getView inflates item_wod_train_action only when no recycled row is passed in and caches
 * its three child views in a ViewHolder tag. It then refills those views for the current position.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.user.bean.WodActionBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class ShareActionAdapter extends BaseAdapter {

	private Context context;
	private Drawable defaultDrawable;
	private List<WodActionBean> actionList;

	public ShareActionAdapter(Context context, List<WodActionBean> list) {
		this.context = context;
		this.actionList = list;
		// Loaded once, so every row shares the same placeholder that Utility.loadImage shows for
		// the icon.
		defaultDrawable = context.getResources().getDrawable(R.drawable.library_default_action);
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so getItem and getView are not asked for any position.
		return actionList == null ? 0 : actionList.size();
	}

	@Override
	public Object getItem(int position) {

		return actionList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;

		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only for
		// freshly inflated rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wod_train_action, null);
			mHolder = new ViewHolder();
			mHolder.iconIv = (ImageView) convertView.findViewById(R.id.iv_action_item_logo);
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_action_item_name);
			mHolder.numTv = (TextView) convertView.findViewById(R.id.tv_action_item_desc);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		WodActionBean action = actionList.get(position);

		mHolder.nameTv.setText(action.getName());
		mHolder.numTv.setText(action.getRecord());

		// The icon path from the bean is relative and is appended to Urls.IMG_URL to form the full
		// image address.
		Utility.loadImage(Urls.IMG_URL + action.getIcon(), mHolder.iconIv, defaultDrawable);

		return convertView;
	}

	class ViewHolder {
		public ImageView iconIv;
		public TextView nameTv;
		public TextView numTv;
	}

}
